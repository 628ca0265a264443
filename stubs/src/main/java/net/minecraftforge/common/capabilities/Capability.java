// Stand-in for Forge's Capability: data another mod attaches to entities; here its owner says what each entity has.
package net.minecraftforge.common.capabilities;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class Capability<T> {
    private final Function<Entity, T> provider;

    public Capability(Function<Entity, T> provider) { this.provider = provider; }

    @Nullable
    public T provide(Entity entity) { return provider.apply(entity); }
}
