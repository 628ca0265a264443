// Stand-in for Minecraft's Item: a kind of item, known by its name.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    static final Map<String, Item> BY_NAME = new HashMap<>();
    private final String name;

    public Item(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    @Override
    public Item m_5456_() { return this; }

    @Override
    public String toString() { return name; }
}
