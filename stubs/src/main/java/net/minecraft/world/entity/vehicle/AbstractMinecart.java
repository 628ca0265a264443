// Stand-in for Minecraft's AbstractMinecart: a cart that rolls on with its motion (no rails here).
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractMinecart extends Entity {
    public enum Type { RIDEABLE, CHEST, FURNACE, TNT, SPAWNER, HOPPER, COMMAND_BLOCK }

    protected AbstractMinecart(EntityType<?> type, Level level) { super(type, level); }

    public abstract Type m_6064_();

    public BlockState m_6390_() { return Blocks.f_50016_.m_49966_(); }

    /**
     * No gravity or rails act here, unlike Minecraft's cart, which falls and follows track.
     */
    @Override
    public void m_8119_() {
        move(m_20184_());
        m_20256_(m_20184_().m_82490_(0.95));
    }
}
