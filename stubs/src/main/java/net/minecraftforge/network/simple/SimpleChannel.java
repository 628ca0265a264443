// Stand-in for Forge's SimpleChannel.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Messages by id, encoded into a byte buffer on one side and decoded and handled on the other.
 * Registering an id again replaces it.
 */
public class SimpleChannel {
    /**
     * Unlike Forge's channel, nothing crosses a network: bytes go straight to receive or into a
     * payload packet per player, on the calling thread.
     */
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void handle(FriendlyByteBuf buf, NetworkEvent.Context ctx) { handler.accept(decoder.apply(buf), () -> ctx); }
    }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        byId.put(id, new Message<>(type, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        for (Map.Entry<Integer, Message<?>> e : byId.entrySet()) {
            if (e.getValue().type() != message.getClass()) continue;
            FriendlyByteBuf buf = new FriendlyByteBuf().m_130130_(e.getKey());
            ((Message<M>) e.getValue()).encoder().accept(message, buf);
            return buf;
        }
        throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on " + name);
    }

    /** Decodes a message by its id and hands it to its handler; sender is null on the client. */
    public void receive(FriendlyByteBuf buf, @Nullable ServerPlayer sender) {
        int id = buf.m_130242_();
        Message<?> message = byId.get(id);
        if (message == null) throw new IllegalStateException("Unknown message id " + id + " on " + name);
        message.handle(buf, new NetworkEvent.Context(sender));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            player.f_8906_.m_9829_(new ClientboundCustomPayloadPacket(this, encode(message)));
        }
    }

    /** From this client to the server, as the server's copy of the local player. */
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer sender = server == null || mc == null || mc.f_91074_ == null ? null
                : server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
        // The message is handled synchronously before sendToServer returns; when the server or
        // local player is missing, it is silently dropped.
        if (sender != null) receive(encode(message), sender);
    }
}
