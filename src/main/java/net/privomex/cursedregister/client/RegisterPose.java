package net.privomex.cursedregister.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side reach pose for Register users.
 *
 * <p>Each rendered player gets a {@link RegisterArmAnimation} layer once, and while a player is reaching an item is
 * drawn in their right hand after the player has been rendered.</p>
 */
@Mod.EventBusSubscriber(modid = "cursedregister", value = Dist.CLIENT)
public final class RegisterPose {

    private RegisterPose() {}

    /** Player -> the client tick count at which the reach ends. */
    private static final Map<UUID, Integer> REACHING = new HashMap<>();
    /**
     * Counts END-phase client ticks; it is the clock that reach deadlines are measured against.
     */
    private static int clientTicks;

    /**
     * A reach at tick 500 for 20 ticks ends at 520; a new reach replaces any earlier deadline, and
     * zero or fewer ticks ends it on the next tick.
     */
    public static void reach(UUID player, int ticks) { REACHING.put(player, clientTicks + ticks); }

    public static boolean isReaching(UUID player) { return REACHING.containsKey(player); }

    /**
     * Player entities already given a layer; the entity is kept even when adding the layer fails, so
     * it is not retried. A new entity for the same player (a respawn) gets its own layer.
     */
    private static final Set<AbstractClientPlayer> LAYERED = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Gives this player their own {@link RegisterArmAnimation}, once, at layer priority 2200.
     */
    public static void ensureLayer(AbstractClientPlayer player) {
        if (!LAYERED.add(player)) return;
        try {
            PlayerAnimationAccess.getPlayerAnimLayer(player)
                    .addAnimLayer(2200, new RegisterArmAnimation(player.m_20148_()));
        } catch (Throwable ignored) {
            // The arm simply keeps its usual pose.
        }
    }

    /**
     * Clearing the set lets layers be added again when players are next rendered.
     */
    public static void forget() {
        REACHING.clear();
        LAYERED.clear();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        clientTicks++;
        if (REACHING.isEmpty()) return;
        // Deadlines are checked after the increment, so a reach lasts exactly the ticks given.
        Iterator<Map.Entry<UUID, Integer>> it = REACHING.entrySet().iterator();
        while (it.hasNext()) if (clientTicks >= it.next().getValue()) it.remove();
        // Drop every reach once the world is gone.
        if (Minecraft.m_91087_().f_91073_ == null) REACHING.clear();
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        // Runs before every player render; the set keeps the layer from being added more than
        // once.
        ensureLayer((AbstractClientPlayer) event.getEntity());
    }

    /**
     * Draws the held item in the right hand of a reaching player, posed from the right arm of the player model.
     */
    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        AbstractClientPlayer player = (AbstractClientPlayer) event.getEntity();
        if (!REACHING.containsKey(player.m_20148_())) return;

        Minecraft mc = Minecraft.m_91087_();
        PoseStack pose = event.getPoseStack();
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();

        // Rebuild the renderer's body transform: body yaw, the model flip and its vertical offset.
        float bodyYaw = Mth.m_14189_(event.getPartialTick(), player.f_20884_, player.f_20883_);

        // Pushed here and popped after the item is drawn, so the renderer's pose is left as it
        // was.
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        pose.m_252880_(0.0F, -1.501F, 0.0F);
        // Applies the right arm's pivot and rotation as the model last posed it.
        model.f_102811_.m_104299_(pose);

        // Move into the hand and tilt the item forward.
        pose.m_252880_(-0.0625F, 0.72F, -0.06F);
        pose.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
        pose.m_85841_(0.75F, 0.75F, 0.75F);

        // Always draws this one fixed item, not what the player is holding.
        mc.m_91291_().m_269128_(new ItemStack(Items.f_42516_), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                event.getPackedLight(), OverlayTexture.f_118083_,
                pose, event.getMultiBufferSource(), player.m_9236_(), player.m_19879_());
        pose.m_85849_();
    }
}
