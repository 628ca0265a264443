/*
 * Carries a charge value, its maximum and a user flag from server to client, where the handler
 * passes them to the client charge bar on the main thread.
 */
package net.privomex.cursedregister.net;

import java.util.function.Supplier;

import net.privomex.cursedregister.client.RegisterChargeBar;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Sincroniza la barra de carga en el cliente. */
public class S2CCharge {
    public final int charge;
    public final int max;
    public final boolean isUser;

    public S2CCharge(int charge, int max, boolean isUser) {
        this.charge=charge; this.max=max; this.isUser=isUser;
    }

    /**
     * Write order is charge, max, then the flag; decode must read in exactly this order.
     */
    public void encode(FriendlyByteBuf b){ b.m_130130_(charge); b.m_130130_(max); b.writeBoolean(isUser); }

    public static S2CCharge decode(FriendlyByteBuf b){
        // Java evaluates the arguments left to right, which keeps the reads in encode's order.
        return new S2CCharge(b.m_130242_(), b.m_130242_(), b.readBoolean());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        var c = ctx.get();
        // Work is queued to the main thread, and DistExecutor runs it only on the client, so the
        // server never calls into the client-only bar.
        c.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> RegisterChargeBar.set(charge, max, isUser)
                )
        );
        c.setPacketHandled(true);
    }
}
