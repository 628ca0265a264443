package net.privomex.cursedregister.net;

import java.util.UUID;
import java.util.function.Supplier;

import net.privomex.cursedregister.client.RegisterClientState;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S2CUser lleva el UUID del jugador y si usa el Register. */
public class S2CUser {
    public final UUID player;
    public final boolean isUser;

    public S2CUser(UUID player, boolean isUser) {
        this.player = player;
        this.isUser = isUser;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(player);
        buf.writeBoolean(isUser);
    }

    public static S2CUser decode(FriendlyByteBuf buf) {
        // Reads the UUID, then the flag, in the order encode writes them.
        return new S2CUser(buf.m_130259_(), buf.readBoolean());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        var c = ctx.get();
        // The mirror update waits for the main thread and runs only on a client.
        c.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> RegisterClientState.set(this.player, this.isUser)
                )
        );
        c.setPacketHandled(true);
    }
}
