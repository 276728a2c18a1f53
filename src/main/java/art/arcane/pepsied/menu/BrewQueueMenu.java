/*
 * Builds the brewing stand screen menu. It mirrors the 32 real container slots, adds nine
 * read-only selector slots backed by SelectorPreviewContainer, then 27 player inventory and 9
 * hotbar slots. Menu indices therefore run as follows: potions 0–2, fuel 3, working 4, storage
 * 5–31, selectors 32–40, player inventory 41–67, hotbar 68–76. Button ids toggle automation or the
 * redstone requirement on the block entity, or imprint the carried stack into a selector. A pickup
 * click on a selector slot is turned into that selector button on the server. Eleven synced data
 * values are decoded into BrewQueueScreenData to build labels.
 */
package art.arcane.pepsied.menu;

import art.arcane.pepsied.automation.PauseReason;
import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.inventory.BrewQueueInventoryLayout;
import art.arcane.pepsied.inventory.BrewQueueSlotRules;
import art.arcane.pepsied.inventory.TransferSource;
import art.arcane.pepsied.screenstate.BrewQueueScreenData;
import art.arcane.pepsied.util.BrewQueueLevels;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class BrewQueueMenu extends AbstractContainerMenu {
    public static final int BUTTON_TOGGLE_AUTOMATION = 0;
    public static final int BUTTON_TOGGLE_REDSTONE = 1;
    /**
     * Selector buttons use ids 100–108, one per selector index 0–8.
     */
    public static final int BUTTON_SELECTOR_BASE = 100;

    protected final Container container;
    protected final ContainerData data;
    private final SelectorPreviewContainer selectorContainer;
    /**
     * This is the index in this.slots of the first selector slot. Given the order slots are added
     * in, it is 32.
     */
    private final int selectorSlotStart;

    /**
     * Client-side constructor, with a placeholder container and data sized to pass the checks.
     * There is no block entity here, so the selector preview stays empty and clickMenuButton
     * returns false.
     */
    protected BrewQueueMenu(MenuType<?> type, int containerId, Inventory playerInventory) {
        this(type, containerId, playerInventory, new SimpleContainer(BrewQueueInventoryLayout.TOTAL_REAL_SLOTS), new SimpleContainerData(BrewQueueBrewingStandBlockEntity.DATA_SLOT_COUNT));
    }

    protected BrewQueueMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, ContainerData data) {
        super(type, containerId);
        checkContainerSize(container, BrewQueueInventoryLayout.TOTAL_REAL_SLOTS);
        checkContainerDataCount(data, BrewQueueBrewingStandBlockEntity.DATA_SLOT_COUNT);
        this.container = container;
        this.data = data;
        // Built before any slots are added, because addSelectorSlots needs it. On the client
        // blockEntity() is null.
        this.selectorContainer = new SelectorPreviewContainer(blockEntity());
        container.startOpen(playerInventory.player);
        addDataSlots(data);
        addBlockSlots();
        // Read after the block slots and before the selectors, so it equals the number of block
        // slots.
        this.selectorSlotStart = this.slots.size();
        addSelectorSlots();
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    /**
     * Menu order differs from container order. The fuel slot (container 4) becomes menu slot 3,
     * and the working slot (container 3) becomes menu slot 4. Storage is mapped row-major as 5 +
     * column + row*3. For example, row 2, column 1 gives container slot 12, drawn at x 25, y 38.
     */
    private void addBlockSlots() {
        addSlot(new PotionSlot(container, BrewQueueInventoryLayout.POTION_SLOT_START, BrewQueueScreenLayout.POTION_LEFT_X, BrewQueueScreenLayout.POTION_LEFT_Y));
        addSlot(new PotionSlot(container, BrewQueueInventoryLayout.POTION_SLOT_START + 1, BrewQueueScreenLayout.POTION_MIDDLE_X, BrewQueueScreenLayout.POTION_MIDDLE_Y));
        addSlot(new PotionSlot(container, BrewQueueInventoryLayout.POTION_SLOT_START + 2, BrewQueueScreenLayout.POTION_RIGHT_X, BrewQueueScreenLayout.POTION_RIGHT_Y));
        addSlot(new FuelSlot(container, BrewQueueInventoryLayout.FUEL_SLOT, BrewQueueScreenLayout.FUEL_SLOT_X, BrewQueueScreenLayout.FUEL_SLOT_Y));
        addSlot(new WorkingIngredientSlot(container, BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT, BrewQueueScreenLayout.WORKING_SLOT_X, BrewQueueScreenLayout.WORKING_SLOT_Y));

        for (int row = 0; row < BrewQueueScreenLayout.STORAGE_ROWS; row++) {
            for (int column = 0; column < BrewQueueScreenLayout.STORAGE_COLUMNS; column++) {
                int slot = BrewQueueInventoryLayout.INTERNAL_STORAGE_START + column + row * BrewQueueScreenLayout.STORAGE_COLUMNS;
                addSlot(new InternalStorageSlot(container, slot, BrewQueueScreenLayout.storageSlotX(column), BrewQueueScreenLayout.storageSlotY(row)));
            }
        }
    }

    private void addSelectorSlots() {
        for (int index = 0; index < BrewQueueInventoryLayout.SELECTOR_SLOT_COUNT; index++) {
            addSlot(new SelectorSlot(selectorContainer, index, BrewQueueScreenLayout.SELECTOR_X, BrewQueueScreenLayout.selectorSlotY(index)));
        }
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // The index skips hotbar indices 0–8. Row 0, column 0 maps to player slot 9, and
                // row 2, column 8 to slot 35.
                addSlot(new Slot(
                        playerInventory,
                        column + (row + 1) * 9,
                        BrewQueueScreenLayout.playerInventorySlotX(column),
                        BrewQueueScreenLayout.playerInventorySlotY(row)
                ));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int slot = 0; slot < 9; slot++) {
            addSlot(new Slot(playerInventory, slot, BrewQueueScreenLayout.hotbarSlotX(slot), BrewQueueScreenLayout.HOTBAR_Y));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }

    @Override
    public void broadcastChanges() {
        // Refreshed before super so that selector changes made on the block entity are sent in the
        // same broadcast.
        selectorContainer.refreshFromBlockEntity();
        super.broadcastChanges();
    }

    /**
     * Returns true only when an action was applied. Unknown ids, or a missing block entity as on
     * the client, return false.
     */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        BrewQueueBrewingStandBlockEntity blockEntity = blockEntity();
        if (blockEntity == null) {
            return false;
        }

        if (id == BUTTON_TOGGLE_AUTOMATION) {
            blockEntity.toggleAutomationEnabled();
            return true;
        }

        if (id == BUTTON_TOGGLE_REDSTONE) {
            blockEntity.toggleRequiresRedstone();
            return true;
        }

        if (id >= BUTTON_SELECTOR_BASE && id < BUTTON_SELECTOR_BASE + BrewQueueInventoryLayout.SELECTOR_SLOT_COUNT) {
            // Tries to imprint the carried stack into selector index id − 100. The preview is
            // refreshed only when the update succeeds.
            boolean updated = blockEntity.tryUpdateSelectorFromStack(id - BUTTON_SELECTOR_BASE, getCarried());
            if (updated) {
                selectorContainer.refreshFromBlockEntity();
            }
            return updated;
        }

        return false;
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput containerInput, Player player) {
        // A pickup on a selector slot never moves items. The server routes it to the selector
        // button, and the client just returns. Other click types reach super, where SelectorSlot
        // refuses both placing and taking.
        if (isSelectorMenuSlot(slotId) && containerInput == ContainerInput.PICKUP) {
            if (!BrewQueueLevels.isClientSide(player.level())) {
                clickMenuButton(player, BUTTON_SELECTOR_BASE + (slotId - selectorSlotStart));
            }
            return;
        }
        super.clicked(slotId, button, containerInput, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // This follows the shift-click contract: return a copy of the original stack when
        // something moved, or EMPTY to stop the caller from repeating.
        Slot slot = this.slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        if (isSelectorMenuSlot(slotIndex)) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        // Block slots followed by the selector slots; player slots start after both.
        int containerSlots = BrewQueueInventoryLayout.TOTAL_REAL_SLOTS + BrewQueueInventoryLayout.SELECTOR_SLOT_COUNT;
        // Stacks from block or selector slots go to the player slots. Because reverse is true, the
        // fill starts from the last hotbar slot.
        if (slotIndex < containerSlots) {
            if (!moveItemStackTo(stack, containerSlots, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveFromPlayerInventory(stack)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // If the count did not change, nothing moved, so EMPTY is returned. This ends the
        // shift-click loop instead of spinning on a full target.
        if (stack.getCount() == moved.getCount()) {
            return ItemStack.EMPTY;
        }

        slot.onTake(player, stack);
        return moved;
    }

    public BrewQueueScreenData getScreenData() {
        // The eleven data values are passed by position, indices 0 to 10, to fromRawData.
        return BrewQueueScreenData.fromRawData(
                data.get(0),
                data.get(1),
                data.get(2),
                data.get(3),
                data.get(4),
                data.get(5),
                data.get(6),
                data.get(7),
                data.get(8),
                data.get(9),
                data.get(10)
        );
    }

    public Component stateLabel() {
        // The translation key is the enum name in lower case. For example, a pause reason of NONE
        // gives "screen.brew_queue.pause.none".
        return Component.translatable("screen.brew_queue.state." + key(getScreenData().state().name()));
    }

    public Component pauseReasonLabel() {
        PauseReason pauseReason = getScreenData().pauseReason();
        return Component.translatable("screen.brew_queue.pause." + key(pauseReason.name()));
    }

    public int selectorSlotStart() {
        return selectorSlotStart;
    }

    public boolean isSelectorSlot(Slot slot) {
        return slot != null && isSelectorMenuSlot(this.slots.indexOf(slot));
    }

    /**
     * Returns a 1-based step number, or 0 when the slot is not a selector. The first selector slot
     * gives 1.
     */
    public int selectorStepNumber(@Nullable Slot slot) {
        int selectorIndex = selectorIndex(slot);
        return selectorIndex < 0 ? 0 : selectorIndex + 1;
    }

    /**
     * Returns −1 for null or for any non-selector slot. indexOf is a linear scan of all 77 slots.
     */
    public int selectorIndex(@Nullable Slot slot) {
        if (slot == null) {
            return -1;
        }

        int slotIndex = slots.indexOf(slot);
        return isSelectorMenuSlot(slotIndex) ? slotIndex - selectorSlotStart : -1;
    }

    // Menu indices: the fuel slot is added before the working ingredient slot (3 = fuel, 4 = working).
    private boolean moveFromPlayerInventory(ItemStack stack) {
        // The order of tries is working ingredient, then potion slots, then fuel, then storage.
        // Each target is tried only if its rule accepts the stack. A stack that qualifies for
        // several targets stops at the first that takes any of it, and any remainder stays in the
        // player slot.
        if (BrewQueueSlotRules.canPlaceInWorkingIngredientSlot(stack)
                && moveItemStackTo(stack, 4, 5, false)) {
            return true;
        }

        if (BrewQueueSlotRules.canPlaceInPotionSlot(stack)
                && moveItemStackTo(stack, BrewQueueInventoryLayout.POTION_SLOT_START, BrewQueueInventoryLayout.POTION_SLOT_END, false)) {
            return true;
        }

        if (BrewQueueSlotRules.canPlaceInFuelSlot(stack)
                && moveItemStackTo(stack, 3, 4, false)) {
            return true;
        }

        // PLAYER is passed so that blaze powder and empty buckets can fall back to storage, for
        // example once the fuel slot is full.
        return BrewQueueSlotRules.canPlaceInInternalStorage(stack, TransferSource.PLAYER)
                && moveItemStackTo(stack, BrewQueueInventoryLayout.INTERNAL_STORAGE_START, BrewQueueInventoryLayout.TOTAL_REAL_SLOTS, false);
    }

    private boolean isSelectorMenuSlot(int slotIndex) {
        return slotIndex >= selectorSlotStart && slotIndex < selectorSlotStart + BrewQueueInventoryLayout.SELECTOR_SLOT_COUNT;
    }

    @Nullable
    private BrewQueueBrewingStandBlockEntity blockEntity() {
        // Null whenever the container is not the block entity, as with the client-side
        // constructor.
        return container instanceof BrewQueueBrewingStandBlockEntity blockEntity ? blockEntity : null;
    }

    private static String key(String enumName) {
        return enumName.toLowerCase(Locale.ROOT);
    }

    /**
     * Each block slot class defers mayPlace to BrewQueueSlotRules, so manual placement follows the
     * same rules as the transfer router uses for PLAYER.
     */
    private static final class PotionSlot extends Slot {
        private PotionSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return BrewQueueSlotRules.canPlaceInPotionSlot(stack);
        }
    }

    private static final class FuelSlot extends Slot {
        private FuelSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return BrewQueueSlotRules.canPlaceInFuelSlot(stack);
        }
    }

    private static final class WorkingIngredientSlot extends Slot {
        private WorkingIngredientSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return BrewQueueSlotRules.canPlaceInWorkingIngredientSlot(stack);
        }
    }

    private static final class InternalStorageSlot extends Slot {
        private InternalStorageSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return BrewQueueSlotRules.canPlaceInInternalStorage(stack, TransferSource.PLAYER);
        }
    }

    /**
     * This slot is for display only. Changes come through the selector buttons, not through item
     * moves.
     */
    private static final class SelectorSlot extends Slot {
        private SelectorSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }
    }
}
