/*
 * Decides whether the finished potions in the three potion slots may be pulled out. Every
 * non-empty slot must hold a potion, splash potion or lingering potion, and all of them must share
 * the same item and tags. canExportPotionSlot combines that verdict with the slot index and a
 * pending-export flag.
 */
package art.arcane.pepsied.inventory;

import art.arcane.pepsied.automation.PauseReason;
import art.arcane.pepsied.util.BrewQueueItemStacks;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BrewQueueExportRules {
    private BrewQueueExportRules() {
    }

    /**
     * Empty slots are skipped, so three empty slots return NONE. The first potion found becomes
     * the reference, copied at count 1. With slots [potion A, empty, potion B with other tags],
     * the scan returns INVALID_POTION_SLOT_CONTENTS when it reaches the third slot.
     */
    public static PauseReason exportPotionStateIssue(List<ItemStack> potionSlots) {
        ItemStack expectedResult = ItemStack.EMPTY;

        for (ItemStack potionStack : potionSlots) {
            if (potionStack.isEmpty()) {
                continue;
            }

            if (!isExportablePotionResult(potionStack)) {
                return PauseReason.INVALID_POTION_SLOT_CONTENTS;
            }

            if (expectedResult.isEmpty()) {
                expectedResult = potionStack.copyWithCount(1);
            } else if (!BrewQueueItemStacks.sameItemAndTags(expectedResult, potionStack)) {
                return PauseReason.INVALID_POTION_SLOT_CONTENTS;
            }
        }

        return PauseReason.NONE;
    }

    public static boolean canExportPotionSlot(int slot, ItemStack stack, boolean exportPending, PauseReason exportIssue) {
        return BrewQueueInventoryLayout.isPotionSlot(slot)
                && exportPending
                && exportIssue == PauseReason.NONE
                && isExportablePotionResult(stack);
    }

    /**
     * Glass bottles are not exportable results, although BrewQueueSlotRules lets them into potion
     * slots.
     */
    public static boolean isExportablePotionResult(ItemStack stack) {
        return stack.is(Items.POTION) || stack.is(Items.SPLASH_POTION) || stack.is(Items.LINGERING_POTION);
    }
}
