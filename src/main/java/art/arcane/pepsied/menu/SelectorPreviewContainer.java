/*
 * Keeps a nine-slot local copy of the block entity's selector preview stacks, and the menu's
 * selector slots display this copy. The menu refreshes it before each broadcast so that syncing
 * picks up changes. With no block entity, as on the client, the copy stays empty.
 */
package art.arcane.pepsied.menu;

import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.inventory.BrewQueueInventoryLayout;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

final class SelectorPreviewContainer extends SimpleContainer {
    @Nullable
    private final BrewQueueBrewingStandBlockEntity blockEntity;

    SelectorPreviewContainer(@Nullable BrewQueueBrewingStandBlockEntity blockEntity) {
        super(BrewQueueInventoryLayout.SELECTOR_SLOT_COUNT);
        this.blockEntity = blockEntity;
        refreshFromBlockEntity();
    }

    void refreshFromBlockEntity() {
        if (blockEntity == null) {
            return;
        }

        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack next = blockEntity.getSelectorPreviewStack(i);
            // Only slots whose stack differs in item, count or components are written.
            if (!ItemStack.matches(getItem(i), next)) {
                super.setItem(i, next);
            }
        }
    }
}
