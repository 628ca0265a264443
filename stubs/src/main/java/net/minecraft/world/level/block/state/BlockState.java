// Stand-in for Minecraft's BlockState: a block as placed.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;
    private final boolean air, full;
    private final float hardness;

    public BlockState(Block block, boolean air, boolean full, float hardness) {
        this.block = block;
        this.air = air;
        this.full = full;
        this.hardness = hardness;
    }

    public boolean m_60795_() { return air; }

    /**
     * Only air counts as replaceable; in Minecraft, plants and fluids can be too.
     */
    public boolean m_247087_() { return air; }

    public float m_60800_(BlockGetter level, BlockPos pos) { return hardness; }

    public boolean m_60804_(BlockGetter level, BlockPos pos) { return full; }

    @Override
    public String toString() { return block.toString(); }
}
