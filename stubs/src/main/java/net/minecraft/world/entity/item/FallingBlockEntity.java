// Stand-in for Minecraft's FallingBlockEntity: a block that falls and, on landing, is removed.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends Entity {
    public int f_31942_;
    private BlockState state;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

    /** Makes a falling block at the centre of pos, leaving air where it stands, and adds it to the level. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(EntityType.f_20450_, level);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        e.state = state;
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0f, 0f);
        level.m_7967_(e);
        return e;
    }

    public void m_149656_(float perBlock, int max) {}

    @Override
    public void m_8119_() {
        f_31942_++;
        m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        move(m_20184_());
        m_20256_(m_20184_().m_82490_(0.98));
        if (m_20096_() || f_31942_ > 600) m_146870_();
    }
}
