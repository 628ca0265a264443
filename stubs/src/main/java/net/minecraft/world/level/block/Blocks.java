// Stand-in for Minecraft's Blocks: the blocks of the flat world and those the mod names.
package net.minecraft.world.level.block;

/**
 * All are plain blocks, so TNT does not ignite and the anvil does not fall.
 */
public final class Blocks {
    public static final Block f_50016_ = new Block("air", true, false, 0f);
    public static final Block f_50069_ = new Block("stone", false, true, 1.5f);
    public static final Block f_50752_ = new Block("bedrock", false, true, -1f);
    public static final Block f_50077_ = new Block("tnt", false, true, 0f);
    public static final Block f_50322_ = new Block("anvil", false, false, 5f);
    public static final Block f_50075_ = new Block("block_f_50075_", false, true, 2f);
    public static final Block f_50652_ = new Block("block_f_50652_", false, true, 2f);
    public static final Block f_50742_ = new Block("block_f_50742_", false, true, 2f);
    public static final Block f_50745_ = new Block("block_f_50745_", false, true, 2f);

    private Blocks() {}
}
