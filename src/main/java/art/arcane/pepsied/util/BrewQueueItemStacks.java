/*
 * Compares two item stacks by item and data components, ignoring count, through
 * ItemStack.isSameItemSameComponents.
 */
package art.arcane.pepsied.util;

import net.minecraft.world.item.ItemStack;

public final class BrewQueueItemStacks {
    private BrewQueueItemStacks() {
    }

    public static boolean sameItemAndTags(ItemStack first, ItemStack second) {
        return ItemStack.isSameItemSameComponents(first, second);
    }
}
