/*
 * Forge brewing stand block entity that keeps the vanilla brewing stand block entity type while
 * opening the Forge-registered brew queue menu.
 */
package art.arcane.pepsied.forge.blockentity;

import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.forge.menu.ForgeBrewQueueMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class ForgeBrewQueueBrewingStandBlockEntity extends BrewQueueBrewingStandBlockEntity {
    public ForgeBrewQueueBrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BREWING_STAND, pos, state);
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu gets this block entity as its container and the values from getSyncData, so its
        // slots and progress numbers come from this stand.
        return new ForgeBrewQueueMenu(containerId, playerInventory, this, getSyncData());
    }
}
