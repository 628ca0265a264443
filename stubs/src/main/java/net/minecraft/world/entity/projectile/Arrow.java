// Stand-in for Minecraft's Arrow: it stays where it is placed.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(Level level, double x, double y, double z) {
        super(EntityType.f_20548_, level);
        m_6034_(x, y, z);
    }
}
