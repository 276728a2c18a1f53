/*
 * Decides which side-based transfers into and out of the brewing stand block entity are allowed.
 * From below, only the three potion slots are exposed, and only for extraction. Every other side
 * sees the potion, fuel and storage slots for insertion. canInsert first sorts the stack into one
 * target kind and then checks that the offered slot belongs to that kind. canExtract defers to the
 * block entity's own export check.
 */
package art.arcane.pepsied.inventory;

import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BrewQueueTransferRouter {
    /**
     * Holds 0, 1, 2, 4 and then 5–31. The working ingredient slot 3 is left out, so side insertion
     * can never reach it.
     */
    private static final int[] INSERT_SLOTS = createInsertSlots();
    private static final int[] DOWNWARD_EXTRACT_SLOTS = {
            BrewQueueInventoryLayout.POTION_SLOT_START,
            BrewQueueInventoryLayout.POTION_SLOT_START + 1,
            BrewQueueInventoryLayout.POTION_SLOT_START + 2
    };

    private BrewQueueTransferRouter() {
    }

    public static int[] accessibleSlots(Direction side) {
        return side == Direction.DOWN ? DOWNWARD_EXTRACT_SLOTS : INSERT_SLOTS;
    }

    public static boolean canInsert(
            BrewQueueBrewingStandBlockEntity blockEntity,
            int slot,
            ItemStack stack,
            Direction side,
            TransferSource source
    ) {
        // The bottom face is extract-only.
        if (stack.isEmpty() || side == Direction.DOWN) {
            return false;
        }

        return switch (insertionTarget(blockEntity, stack, source)) {
            case NONE -> false;
            case POTION -> BrewQueueInventoryLayout.isPotionSlot(slot);
            case FUEL -> slot == BrewQueueInventoryLayout.FUEL_SLOT;
            case INTERNAL -> BrewQueueInventoryLayout.isInternalStorageSlot(slot);
        };
    }

    public static boolean canExtract(
            BrewQueueBrewingStandBlockEntity blockEntity,
            int slot,
            ItemStack stack,
            Direction side
    ) {
        return side == Direction.DOWN
                && !stack.isEmpty()
                && blockEntity.canExportPotionSlot(slot);
    }

    /**
     * The checks run in this order: fuel, glass bottle, potion, storage. Blaze powder goes to the
     * fuel slot when the block entity accepts it, and otherwise to storage. HOPPER is passed on as
     * PLAYER so that hopper-fed blaze powder can spill into storage, while AUTOMATION cannot store
     * it.
     */
    private static InsertionTarget insertionTarget(
            BrewQueueBrewingStandBlockEntity blockEntity,
            ItemStack stack,
            TransferSource source
    ) {
        if (BrewQueueSlotRules.canPlaceInFuelSlot(stack)) {
            if (blockEntity.canAcceptFuelStack(stack)) {
                return InsertionTarget.FUEL;
            }

            if (BrewQueueSlotRules.canPlaceInInternalStorage(stack, source == TransferSource.HOPPER ? TransferSource.PLAYER : source)) {
                return InsertionTarget.INTERNAL;
            }

            return InsertionTarget.NONE;
        }

        // Glass bottles are routed to storage even though canPlaceInPotionSlot accepts them. This
        // check must stay ahead of the potion check.
        if (stack.is(Items.GLASS_BOTTLE)) {
            return InsertionTarget.INTERNAL;
        }

        if (BrewQueueSlotRules.canPlaceInPotionSlot(stack)) {
            return InsertionTarget.POTION;
        }

        if (BrewQueueSlotRules.canPlaceInInternalStorage(stack, source)) {
            return InsertionTarget.INTERNAL;
        }

        return InsertionTarget.NONE;
    }

    private static int[] createInsertSlots() {
        // The array has 3 + 1 + 27 = 31 entries, matching the three loops and single write below.
        int[] slots = new int[BrewQueueInventoryLayout.POTION_SLOT_COUNT + 1 + BrewQueueInventoryLayout.INTERNAL_STORAGE_SIZE];
        int index = 0;

        for (int slot = BrewQueueInventoryLayout.POTION_SLOT_START; slot < BrewQueueInventoryLayout.POTION_SLOT_END; slot++) {
            slots[index++] = slot;
        }

        slots[index++] = BrewQueueInventoryLayout.FUEL_SLOT;

        for (int slot = BrewQueueInventoryLayout.INTERNAL_STORAGE_START; slot < BrewQueueInventoryLayout.TOTAL_REAL_SLOTS; slot++) {
            slots[index++] = slot;
        }

        return slots;
    }

    private enum InsertionTarget {
        NONE,
        POTION,
        FUEL,
        INTERNAL
    }
}
