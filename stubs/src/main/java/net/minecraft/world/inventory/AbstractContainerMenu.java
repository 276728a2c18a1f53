// Stand-in for Minecraft 26.1: a menu of slots and data slots, with PICKUP and QUICK_MOVE clicks and the sync to the client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected static void checkContainerSize(Container container, int size) {
        if (container.getContainerSize() < size) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + size);
        }
    }

    protected static void checkContainerDataCount(ContainerData data, int count) {
        if (data.getCount() < count) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + count);
        }
    }

    public MenuType<?> getType() {
        return menuType;
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int slotIndex);

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int index = 0; index < data.getCount(); index++) {
            dataSlots.add(new DataSlot(data, index));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void setData(int id, int value) {
        dataSlots.get(id).data().set(dataSlots.get(id).index(), value);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /**
     * Empty here; in the game, removed() gives a non-empty carried stack back to the player's
     * inventory or drops it.
     */
    public void removed(Player player) {
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        broadcastChanges();
    }

    /**
     * Here every slot and data value is sent on each call; the game sends only those changed since
     * the last sync.
     */
    public void broadcastChanges() {
        if (synchronizer == null) {
            return;
        }
        for (int index = 0; index < slots.size(); index++) {
            synchronizer.sendSlotChange(this, index, slots.get(index).getItem().copy());
        }
        for (int id = 0; id < dataSlots.size(); id++) {
            synchronizer.sendDataChange(this, id, dataSlots.get(id).data().get(dataSlots.get(id).index()));
        }
    }

    /**
     * The button is ignored here, so there is no right-click half split or single placement, and
     * any input other than QUICK_MOVE acts as a pickup. A click outside the slots is dropped here
     * rather than throwing out the carried stack as in the game.
     */
    public void clicked(int slotId, int button, ContainerInput containerInput, Player player) {
        if (slotId < 0 || slotId >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotId);
        if (containerInput == ContainerInput.QUICK_MOVE) {
            if (!slot.mayPickup(player)) {
                return;
            }
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
            return;
        }

        ItemStack slotStack = slot.getItem();
        if (slotStack.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                slot.setByPlayer(carried.split(slot.getMaxStackSize(carried)));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                carried = slot.remove(slotStack.getCount());
                slot.onTake(player, carried);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(slotStack, carried)) {
                    int moved = Math.min(carried.getCount(), slot.getMaxStackSize(carried) - slotStack.getCount());
                    slotStack.grow(Math.max(0, moved));
                    carried.shrink(Math.max(0, moved));
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack taken = slotStack;
                    slot.setByPlayer(carried);
                    carried = taken;
                }
            }
        }
        slot.setChanged();
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
                Slot slot = slots.get(reverse ? end - 1 - step : start + step);
                ItemStack existing = slot.getItem();
                if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(stack, existing)) {
                    int count = Math.min(stack.getCount(), slot.getMaxStackSize(existing) - existing.getCount());
                    if (count > 0) {
                        existing.grow(count);
                        stack.shrink(count);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
            Slot slot = slots.get(reverse ? end - 1 - step : start + step);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
                moved = true;
                break;
            }
        }
        return moved;
    }

    private record DataSlot(ContainerData data, int index) {
    }
}
