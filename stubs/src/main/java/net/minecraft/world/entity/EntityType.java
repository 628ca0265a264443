// Stand-in for Minecraft's EntityType: how to make an entity, and its size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<IronGolem> f_20460_ = vanilla(IronGolem::new, MobCategory.MISC, 1.4f, 2.7f, "iron_golem");
    public static final EntityType<Zombie> f_20501_ = vanilla(Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f, "zombie");
    /**
     * No factory, so m_20615_ throws here; Minecraft creates these entities.
     */
    public static final EntityType<Player> f_20532_ = vanilla(null, MobCategory.MISC, 0.6f, 1.8f, "player");
    public static final EntityType<ItemEntity> f_20461_ = vanilla(null, MobCategory.MISC, 0.25f, 0.25f, "item");
    public static final EntityType<Arrow> f_20548_ = vanilla(null, MobCategory.MISC, 0.5f, 0.5f, "arrow");
    public static final EntityType<FallingBlockEntity> f_20450_ = vanilla(null, MobCategory.MISC, 0.98f, 0.98f, "falling_block");
    public static final EntityType<EndCrystal> f_20564_ = vanilla(null, MobCategory.MISC, 2f, 2f, "end_crystal");
    public static final EntityType<Minecart> f_20469_ = vanilla(Minecart::new, MobCategory.MISC, 0.98f, 0.7f, "minecart");

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final float width, height;
    private final String id;

    private EntityType(EntityFactory<T> factory, float width, float height, String id) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> vanilla(EntityFactory<T> f, MobCategory c, float w, float h, String id) {
        return Builder.m_20704_(f, c).m_20699_(w, h).m_20712_(id);
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public float width() { return width; }

    public float height() { return height; }

    @Override
    public String toString() { return id; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * Drops the category, which Minecraft keeps for its spawning rules.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Ignored here, as is the interval below; Minecraft uses both when tracking the entity for
         * clients.
         */
        public Builder<T> m_20702_(int range) { return this; }

        public Builder<T> m_20717_(int interval) { return this; }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, width, height, id); }
    }
}
