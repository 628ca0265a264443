// Stand-in for Minecraft's DamageSources: makes the damage sources the mod deals.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Kinds are strings here, not Minecraft's registered damage types.
 */
public class DamageSources {
    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) { return new DamageSource("explosion", direct, causing); }

    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player); }

    public DamageSource m_269230_(Entity block) { return new DamageSource("fallingBlock", block, null); }

    public DamageSource m_269564_(Entity anvil) { return new DamageSource("anvil", anvil, null); }

    public DamageSource m_269425_() { return new DamageSource("generic", null, null); }
}
