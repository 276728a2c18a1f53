// Stand-in for Minecraft 26.1: the blocks that runs place.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.ChestBlockEntity;

public final class Blocks {
    public static final Block AIR = new Block(null);
    public static final Block REDSTONE_BLOCK = new Block(null);
    /**
     * Using this chest passes, where vanilla's chest opens its menu.
     */
    public static final Block CHEST = new Block(ChestBlockEntity::new);
    public static final Block BREWING_STAND = new BrewingStandBlock();

    private Blocks() {
    }
}
