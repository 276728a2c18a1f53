/*
 * Gets an item's display name by building a one-item stack and reading its hover name.
 */
package art.arcane.pepsied.util;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BrewQueueItems {
    private BrewQueueItems() {
    }

    public static Component description(Item item) {
        return new ItemStack(item).getHoverName();
    }
}
