// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; packets go to its client, if any.
package net.minecraft.server.network;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    @Nullable
    private final Consumer<Packet<?>> client;

    public ServerGamePacketListenerImpl(@Nullable Consumer<Packet<?>> client) { this.client = client; }

    public void m_9829_(Packet<?> packet) {
        if (client != null) client.accept(packet);
    }
}
