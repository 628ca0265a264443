// Stand-in for Minecraft's IronGolem: a mob that keeps the target set on it.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class IronGolem extends Mob {
    public IronGolem(EntityType<? extends IronGolem> type, Level level) { super(type, level); }

    @Override
    public float m_21233_() { return 100f; }

    /** Nothing in this world tells player-made golems apart. */
    public void m_28887_(boolean playerCreated) {}
}
