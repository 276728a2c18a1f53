/*
 * Contract for per-side slot access: which slots a direction exposes, and whether a stack may
 * enter or leave a slot from that side.
 */
package art.arcane.pepsied.api;

import art.arcane.pepsied.inventory.TransferSource;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public interface InventoryAccessAdapter {
    boolean canInsert(int slot, ItemStack stack, Direction direction, TransferSource source);

    boolean canExtract(int slot, ItemStack stack, Direction direction);

    int[] getAccessibleSlots(Direction direction);
}
