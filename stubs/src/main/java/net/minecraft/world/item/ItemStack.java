// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_);

    private final Item item;
    private final int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() { return item; }

    public boolean m_41619_() { return item == Items.f_41852_ || count <= 0; }

    public CompoundTag m_41739_(CompoundTag tag) {
        // Writes the bare name and an int Count, where Minecraft writes a namespaced id and a byte
        // Count.
        tag.m_128359_("id", item.toString());
        tag.m_128405_("Count", count);
        return tag;
    }

    /** Reads a saved stack; an unknown id reads as empty. */
    public static ItemStack m_41712_(CompoundTag tag) {
        Item item = Item.BY_NAME.get(tag.m_128461_("id"));
        return item == null ? f_41583_ : new ItemStack(item, tag.m_128451_("Count"));
    }

    @Override
    public String toString() { return count + " " + item; }
}
