// Stand-in for Minecraft's ItemEntity: a dropped item; it stays where it is placed.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.f_20461_, level);
        this.item = item;
        m_6034_(x, y, z);
    }

    /** Nobody picks items up in this world, so there is no delay to keep. */
    public void m_32010_(int ticks) {}

    /** Items never despawn in this world. */
    public void m_149678_() {}
}
