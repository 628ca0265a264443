/*
 * Sets up one versioned Forge network channel for the mod, binds each message class to a numeric
 * id with its encoder, decoder and handler, and offers helpers that push a player's state to the
 * clients that see that player. The channel is built when the class loads; register must run
 * before any send so both sides know the ids.
 */
package net.privomex.cursedregister.net;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * RegisterNet esquema y envíos centralizados.
 */
public final class RegisterNet {
    /**
     * Both accept predicates compare against this same string, so client and server connect only
     * when their values match; bump it whenever a message layout changes.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("cursedregister", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    private RegisterNet() {}

    /**
     * Ids go on the wire in place of the class, so client and server must make the same
     * registrations with the same ids.
     */
    public static void register() {
        CHANNEL.registerMessage(0, S2CReach.class, S2CReach::encode, S2CReach::decode, S2CReach::handle);
        CHANNEL.registerMessage(1, C2SDiscard.class, C2SDiscard::encode, C2SDiscard::decode, C2SDiscard::handle);
        CHANNEL.registerMessage(2, S2CUser.class, S2CUser::encode, S2CUser::decode, S2CUser::handle);
        CHANNEL.registerMessage(3, S2CHand.class, S2CHand::encode, S2CHand::decode, S2CHand::handle);
        CHANNEL.registerMessage(4, S2CCharge.class, S2CCharge::encode, S2CCharge::decode, S2CCharge::handle);
        CHANNEL.registerMessage(4, net.privomex.cursedregister.net.S2CCharge.class,
                net.privomex.cursedregister.net.S2CCharge::encode,
                net.privomex.cursedregister.net.S2CCharge::decode,
                net.privomex.cursedregister.net.S2CCharge::handle);
    }

    /** Envía el estado de usuario del jugador a quienes lo rastrean y a él mismo. */
    public static void userToAll(ServerPlayer p, boolean isUser) {
        // Goes to every client tracking p plus p itself, keyed by p's UUID.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> p), new S2CUser(p.m_20148_(), isUser));
    }

    /** Avisa a todos (incl. self) del alcance del lanzador. */
    public static void reachToAll(ServerPlayer caster, int ticks) {
        // Same audience as userToAll, so the caster also receives its own reach ticks.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> caster), new S2CReach(caster.m_20148_(), ticks));
    }
}
