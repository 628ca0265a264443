package net.privomex.cursedregister.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * Client-side mirror of which players hold the Register.
 */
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
}
