package net.privomex.cursedregister.net;

import java.util.function.Supplier;

import net.privomex.cursedregister.client.RegisterIcons;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S2CHand lleva al cliente los ordinales de la mano; -1 es un espacio vacío. */
public class S2CHand {
    public final int[] hand;

    public S2CHand(int[] hand) {
        this.hand = hand;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130089_(hand);
    }

    public static S2CHand decode(FriendlyByteBuf buf) {
        return new S2CHand(buf.m_130100_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        var c = ctx.get();
        // The icons are rebuilt on the main thread, and only on a client.
        c.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> RegisterIcons.setHand(this.hand)
                )
        );
        c.setPacketHandled(true);
    }
}
