// Stand-in for Minecraft 26.1: a block entity type.
package net.minecraft.world.level.block.entity;

/**
 * These types hold no factory or valid blocks, unlike vanilla's.
 */
public final class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = new BlockEntityType<>();
    public static final BlockEntityType<BrewingStandBlockEntity> BREWING_STAND = new BlockEntityType<>();

    private BlockEntityType() {
    }
}
