// Stand-in for Minecraft's Minecart: the rideable cart.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Minecart extends AbstractMinecart {
    public Minecart(EntityType<?> type, Level level) { super(type, level); }

    @Override
    public Type m_6064_() { return Type.RIDEABLE; }
}
