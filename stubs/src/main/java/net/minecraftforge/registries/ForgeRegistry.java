// Stand-in for Forge's registry: values by name, filled during registration.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Keeps only names, with no numeric ids, tags or defaults.
 */
public class ForgeRegistry<T> {
    private final Map<ResourceLocation, T> byName = new LinkedHashMap<>();

    public void register(ResourceLocation name, T value) {
        if (byName.putIfAbsent(name, value) != null) throw new IllegalStateException("Duplicate registration " + name);
    }

    public T getValue(ResourceLocation name) { return byName.get(name); }
}
