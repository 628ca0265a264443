// Stand-in for Forge's ForgeRegistries: the registries mods here add to.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;

/**
 * Holds just two registries, far fewer than Forge's.
 */
public final class ForgeRegistries {
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>();
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();
    public static final List<ForgeRegistry<?>> ALL = List.of(ENTITY_TYPES, MOB_EFFECTS);

    private ForgeRegistries() {}
}
