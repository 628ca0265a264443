// Stand-in for Minecraft's Items: the items the mod names; all but paper are plain items.
package net.minecraft.world.item;

/**
 * Each entry is a plain Item with no behaviour of its own, while Minecraft gives many items their
 * own subclasses and properties.
 */
public final class Items {
    public static final Item f_41852_ = new Item("air");
    public static final Item f_42516_ = new Item("paper");
    public static final Item f_41960_ = new Item("itemf_41960_");
    public static final Item f_41962_ = new Item("itemf_41962_");
    public static final Item f_41984_ = new Item("itemf_41984_");
    public static final Item f_41997_ = new Item("itemf_41997_");
    public static final Item f_42009_ = new Item("itemf_42009_");
    public static final Item f_42028_ = new Item("itemf_42028_");
    public static final Item f_42146_ = new Item("itemf_42146_");
    public static final Item f_42406_ = new Item("itemf_42406_");
    public static final Item f_42499_ = new Item("itemf_42499_");
    public static final Item f_42502_ = new Item("itemf_42502_");
    public static final Item f_42514_ = new Item("itemf_42514_");
    public static final Item f_42543_ = new Item("itemf_42543_");
    public static final Item f_42544_ = new Item("itemf_42544_");
    public static final Item f_42570_ = new Item("itemf_42570_");
    public static final Item f_42582_ = new Item("itemf_42582_");
    public static final Item f_42618_ = new Item("itemf_42618_");
    public static final Item f_42620_ = new Item("itemf_42620_");
    public static final Item f_42650_ = new Item("itemf_42650_");
    public static final Item f_42687_ = new Item("itemf_42687_");
    public static final Item f_42719_ = new Item("itemf_42719_");
    public static final Item f_42768_ = new Item("itemf_42768_");
    public static final Item f_42769_ = new Item("itemf_42769_");
    public static final Item f_42770_ = new Item("itemf_42770_");
    public static final Item f_42771_ = new Item("itemf_42771_");
    public static final Item f_42773_ = new Item("itemf_42773_");
    public static final Item f_42775_ = new Item("itemf_42775_");
    public static final Item f_42778_ = new Item("itemf_42778_");

    private Items() {}
}
