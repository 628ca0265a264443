// Stand-in for Minecraft's EndCrystal: it stays where it is placed.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
    public EndCrystal(Level level, double x, double y, double z) {
        super(EntityType.f_20564_, level);
        m_6034_(x, y, z);
    }

    /** No renderer draws the crystal's base here. */
    public void m_31056_(boolean show) {}
}
