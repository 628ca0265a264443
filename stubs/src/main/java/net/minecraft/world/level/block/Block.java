// Stand-in for Minecraft's Block: a kind of block with the properties the mod reads.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    /** A full block is solid and conducts redstone; a negative hardness is unbreakable. */
    public Block(String name, boolean air, boolean full, float hardness) {
        this.name = name;
        this.defaultState = new BlockState(this, air, full, hardness);
    }

    public BlockState m_49966_() { return defaultState; }

    @Override
    public String toString() { return name; }
}
