// Stand-in for Minecraft's Tag: one value of the NBT tree.
package net.minecraft.nbt;

public interface Tag {
    /** The NBT type id: 8 for a string, 9 for a list, 10 for a compound. */
    byte m_7060_();
}
