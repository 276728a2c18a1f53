// Stand-in for Fabric API: a storage over a container's slots, seen from one face; a WorldlyContainer's
// getSlotsForFace, canPlaceItemThroughFace and canTakeItemThroughFace decide what moves.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.stream.IntStream;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class ContainerStorage implements Storage<ItemVariant> {
    private final Container container;
    @Nullable
    private final Direction direction;

    private ContainerStorage(Container container, @Nullable Direction direction) {
        this.container = container;
        this.direction = direction;
    }

    public static ContainerStorage of(Container container, @Nullable Direction direction) {
        return new ContainerStorage(container, direction);
    }

    /**
     * Takes no transaction and writes to the container at once, so nothing can be rolled back;
     * Fabric API's Storage insert and extract take a TransactionContext and undo their changes
     * when it aborts.
     */
    @Override
    public long insert(ItemVariant resource, long maxAmount) {
        long inserted = 0;
        for (int slot : slots()) {
            ItemStack existing = container.getItem(slot);
            ItemStack offered = resource.toStack((int) (maxAmount - inserted));
            boolean allowed = container instanceof WorldlyContainer worldly && direction != null
                    ? worldly.canPlaceItemThroughFace(slot, offered, direction)
                    : container.canPlaceItem(slot, offered);
            if (inserted >= maxAmount || !allowed || !(existing.isEmpty() || resource.matches(existing))) {
                continue;
            }
            int count = (int) Math.min(maxAmount - inserted, container.getMaxStackSize(offered) - existing.getCount());
            if (count > 0) {
                container.setItem(slot, resource.toStack(existing.getCount() + count));
                inserted += count;
            }
        }
        return inserted;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount) {
        long extracted = 0;
        for (int slot : slots()) {
            ItemStack existing = container.getItem(slot);
            boolean allowed = !(container instanceof WorldlyContainer worldly && direction != null)
                    || worldly.canTakeItemThroughFace(slot, existing, direction);
            if (extracted < maxAmount && allowed && !existing.isEmpty() && resource.matches(existing)) {
                extracted += container.removeItem(slot, (int) (maxAmount - extracted)).getCount();
            }
        }
        return extracted;
    }

    private int[] slots() {
        return container instanceof WorldlyContainer worldly && direction != null
                ? worldly.getSlotsForFace(direction)
                : IntStream.range(0, container.getContainerSize()).toArray();
    }
}
