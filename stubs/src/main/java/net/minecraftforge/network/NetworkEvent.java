// Stand-in for Forge's NetworkEvent: the context a message handler gets.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        @Nullable
        private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) { this.sender = sender; }

        /** The player who sent a message to the server; null on the client. */
        @Nullable
        public ServerPlayer getSender() { return sender; }

        /** The game runs on one thread, which is the main thread, so the work runs at once. */
        public void enqueueWork(Runnable work) { work.run(); }

        /** Every message here has its handler, so nothing checks this. */
        public void setPacketHandled(boolean handled) {}
    }
}
