/*
 * Sends a player's UUID and a tick count from server to client, where the handler passes them to
 * the client pose code on the main thread.
 */
package net.privomex.cursedregister.net;

import java.util.UUID;
import java.util.function.Supplier;

import net.privomex.cursedregister.client.RegisterPose;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2CReach lleva el UUID del jugador y los ticks de alcance al cliente.
 */
public class S2CReach {
    public final UUID player;
    public final int ticks;

    public S2CReach(UUID player, int ticks) {
        this.player = player;
        this.ticks = ticks;
    }

    /**
     * UUID first, then ticks; decode relies on Java evaluating its arguments left to right to read
     * them back in this order.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(player);
        buf.m_130130_(ticks);
    }

    public static S2CReach decode(FriendlyByteBuf buf) {
        return new S2CReach(buf.m_130259_(), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        var c = ctx.get();
        // Queued to the main thread and run only on the client dist, so a dedicated server skips
        // the pose call.
        c.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> RegisterPose.reach(this.player, this.ticks)
                )
        );
        c.setPacketHandled(true);
    }
}
