package net.privomex.cursedregister.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.privomex.cursedregister.net.C2SDiscard;
import net.privomex.cursedregister.net.RegisterNet;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side mirror of which players hold the Register. It also sends the discard key's clicks and
 * forgets the client state when the player leaves a world.
 */
@Mod.EventBusSubscriber(modid = "cursedregister", value = Dist.CLIENT)
public final class RegisterClientState {

    private RegisterClientState() {
    }

    /**
     * A set, so repeated adds for one player have no effect.
     */
    private static final Set<UUID> USERS = new HashSet<>();

    public static void set(UUID player, boolean owned) {
        // Adding never touches icons. Only removing the local player clears them.
        if (owned) {
            USERS.add(player);
            return;
        }
        USERS.remove(player);
        // When it is the local player, clear their icons too.
        LocalPlayer me = Minecraft.m_91087_().f_91074_;
        // The local player is null outside a world. Removal then clears only the set.
        if (me != null && me.m_20148_().equals(player)) {
            RegisterIcons.forget();
        }
    }

    public static boolean isUser(UUID player) {
        return USERS.contains(player);
    }

    public static void forget() {
        USERS.clear();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Each click asks the server to arm or cancel the pick; the server decides.
        while (RegisterClient.DISCARD.m_90859_()) {
            RegisterNet.CHANNEL.sendToServer(new C2SDiscard());
        }
    }

    /**
     * Leaving a world drops the users, the bar, the reach poses, the icons and the Manor mesh, so
     * none of them carries over to the next world.
     */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        forget();
        RegisterChargeBar.forget();
        RegisterPose.forget();
        RegisterIcons.forget();
        ManorMesh.invalidate();
    }
}
