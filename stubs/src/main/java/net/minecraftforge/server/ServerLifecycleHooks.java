// Stand-in for Forge's ServerLifecycleHooks: the running server, if any.
package net.minecraftforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

/**
 * Holds what setCurrentServer gives, whereas Forge sets it itself.
 */
public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    private ServerLifecycleHooks() {}

    @Nullable
    public static MinecraftServer getCurrentServer() { return current; }

    public static void setCurrentServer(@Nullable MinecraftServer server) { current = server; }
}
