// Stand-in for Minecraft's DamageSource: the kind of a hit, what dealt it and who caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, @Nullable Entity direct, @Nullable Entity causing) {
    @Nullable
    public Entity m_7639_() { return causing; }
}
