package net.privomex.cursedregister.net;

import java.util.function.Supplier;

import net.privomex.cursedregister.ability.RegisterManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C2SDiscard pide al servidor armar o cancelar el descarte del jugador que lo envía. */
public class C2SDiscard {

    public void encode(FriendlyByteBuf buf) {
        // No fields: the packet id alone carries the request.
    }

    public static C2SDiscard decode(FriendlyByteBuf buf) {
        return new C2SDiscard();
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        var c = ctx.get();
        // Toggled on the server thread for the player who sent it.
        c.enqueueWork(() -> {
            ServerPlayer sender = c.getSender();
            if (sender != null) RegisterManager.toggleDiscard(sender);
        });
        c.setPacketHandled(true);
    }
}
