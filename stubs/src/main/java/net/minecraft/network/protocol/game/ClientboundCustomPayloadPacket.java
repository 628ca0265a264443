// Stand-in for Minecraft's ClientboundCustomPayloadPacket: a mod channel's bytes for the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraftforge.network.simple.SimpleChannel;

public record ClientboundCustomPayloadPacket(SimpleChannel channel, FriendlyByteBuf data) implements Packet<Object> {
}
