// Stand-in for Minecraft's Packet: a message on a connection, handled by the client that receives it.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
