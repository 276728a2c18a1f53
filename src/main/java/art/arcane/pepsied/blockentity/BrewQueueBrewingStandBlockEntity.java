/*
 * Adds selector-driven automation to a vanilla brewing stand that hosts this object. Each server
 * tick copies the brew time, fuel and ingredient seen on the host, detects when a brew starts or
 * ends, and then settles on one automation state and pause reason. While the program has a next
 * step, one matching ingredient is moved from internal storage into the working slot. Once the
 * steps run out, potions are pushed into a container below, the stand is refilled with water
 * bottles, and the cycle starts again. After bindVanillaHost, the potion, ingredient and fuel
 * slots read and write the host's item list. Saved state is repaired by normalizeLoadedState, and
 * syncData exposes eleven values to the menu.
 */
package art.arcane.pepsied.blockentity;

import art.arcane.pepsied.BrewQueueServices;
import art.arcane.pepsied.automation.AutomationState;
import art.arcane.pepsied.automation.PauseReason;
import art.arcane.pepsied.inventory.BrewQueueExportRules;
import art.arcane.pepsied.inventory.BrewQueueInventoryLayout;
import art.arcane.pepsied.inventory.BrewQueueSlotRules;
import art.arcane.pepsied.inventory.BrewQueueTransferRouter;
import art.arcane.pepsied.inventory.TransferSource;
import art.arcane.pepsied.selector.SelectorImprint;
import art.arcane.pepsied.selector.SelectorProgramView;
import art.arcane.pepsied.util.BrewQueueIds;
import art.arcane.pepsied.util.BrewQueueItemStacks;
import art.arcane.pepsied.util.BrewQueueNbt;
import art.arcane.pepsied.util.BrewQueuePotions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Owns sidecar automation state, selector-driven ingredient loading, and side
 * access rules.
 */
public abstract class BrewQueueBrewingStandBlockEntity extends BlockEntity implements Container, WorldlyContainer, MenuProvider {
    /**
     * Must equal the number of indices that syncData.get and syncData.set handle (0 through 10);
     * changing one without the other shifts what the menu reads.
     */
    public static final int DATA_SLOT_COUNT = 11;

    /**
     * Brew length that tickBrewingProcess sets when it starts a brew; the timer then drops by one
     * per call until finishBrewing runs at zero.
     */
    private static final int BREW_TIME_TOTAL = 400;
    /**
     * Fuel uses granted for each blaze powder consumed; every brew that finishes in finishBrewing
     * subtracts one, floored at zero.
     */
    private static final int FUEL_PER_BLAZE_POWDER = 20;
    /**
     * Storage keys shared by loadAdditional and saveAdditional; each field must use the same key
     * in both, or its saved value loads back as the default.
     */
    private static final String AUTOMATION_ENABLED_KEY = "AutomationEnabled";
    private static final String REQUIRES_REDSTONE_KEY = "RequiresRedstone";
    private static final String SELECTOR_IMPRINTS_KEY = "SelectorImprints";
    private static final String CURRENT_STEP_KEY = "CurrentStep";
    private static final String ACTIVE_STEP_COUNT_KEY = "ActiveStepCount";
    private static final String NEXT_SELECTOR_SLOT_KEY = "NextSelectorSlot";
    private static final String STATE_KEY = "State";
    private static final String LAST_INSERTED_BY_AUTOMATION_KEY = "LastInsertedByAutomation";
    private static final String LAST_INSERTED_INGREDIENT_KEY = "LastInsertedIngredientIdentity";
    private static final String EXPORT_PENDING_KEY = "ExportPending";
    private static final String REFILL_PENDING_KEY = "RefillPending";
    private static final String INVENTORY_DIRTY_KEY = "InventoryDirty";
    private static final String SELECTOR_DIRTY_KEY = "SelectorDirty";
    private static final String SYNC_DIRTY_KEY = "SyncDirty";
    private static final String LAST_KNOWN_POWERED_KEY = "LastKnownPowered";
    private static final String PAUSE_REASON_KEY = "PauseReason";
    private static final String BREW_TIME_KEY = "BrewTime";
    private static final String FUEL_UNITS_KEY = "FuelUnits";
    private static final String BREWING_INGREDIENT_KEY = "BrewingIngredientIdentity";

    // Slots 0-2 hold potions, 3 the working ingredient, 4 fuel, 5-31 internal storage.
    private final NonNullList<ItemStack> items = NonNullList.withSize(BrewQueueInventoryLayout.TOTAL_REAL_SLOTS, ItemStack.EMPTY);
    /**
     * Fixed at SELECTOR_SLOT_COUNT entries that start as EMPTY; entries are only replaced with set
     * or fill and never added or removed, so the size() bounds checks below stay valid.
     */
    private final List<SelectorImprint> selectorImprints = new ArrayList<>(Collections.nCopies(BrewQueueInventoryLayout.SELECTOR_SLOT_COUNT, SelectorImprint.EMPTY));
    /**
     * Copies of the potion slots taken when a brew of an automation-loaded ingredient starts;
     * after the brew ends they are compared with the current slots to judge whether the brew
     * really transformed the potions.
     */
    private final NonNullList<ItemStack> automationBrewStartPotions = NonNullList.withSize(BrewQueueInventoryLayout.POTION_SLOT_COUNT, ItemStack.EMPTY);
    /**
     * Exposes the automation fields to the menu as integers: booleans as 0 or 1 and enums as
     * ordinals. Unknown indices read as 0 and are ignored on write.
     */
    private final ContainerData syncData = new ContainerData() {
        @Override
        public int get(final int index) {
            return switch (index) {
                case 0 -> automationEnabled ? 1 : 0;
                case 1 -> requiresRedstone ? 1 : 0;
                case 2 -> state.ordinal();
                case 3 -> currentStep;
                case 4 -> activeStepCount;
                case 5 -> pauseReason.ordinal();
                case 6 -> lastKnownPowered ? 1 : 0;
                case 7 -> brewTime;
                case 8 -> fuelUnits;
                case 9 -> exportPending ? 1 : 0;
                case 10 -> refillPending ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(final int index, final int value) {
            switch (index) {
                case 0 -> automationEnabled = value != 0;
                case 1 -> requiresRedstone = value != 0;
                // An ordinal that is out of range, for example a value sent from an older enum
                // layout, falls back to IDLE instead of throwing.
                case 2 -> state = enumValue(AutomationState.values(), value, AutomationState.IDLE);
                case 3 -> currentStep = value;
                case 4 -> activeStepCount = value;
                case 5 -> pauseReason = enumValue(PauseReason.values(), value, PauseReason.NONE);
                case 6 -> lastKnownPowered = value != 0;
                // Negative brew times and fuel counts are clamped to zero, so a bad value can
                // never make the stand look like it is mid-brew with negative time.
                case 7 -> brewTime = Math.max(0, value);
                case 8 -> fuelUnits = Math.max(0, value);
                case 9 -> exportPending = value != 0;
                case 10 -> refillPending = value != 0;
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return DATA_SLOT_COUNT;
        }
    };

    protected boolean automationEnabled;
    protected boolean requiresRedstone;
    /**
     * Number of program steps finished in the current cycle; after load it is clamped to the range
     * 0 to activeStepCount.
     */
    protected int currentStep;
    protected int activeStepCount;
    /**
     * Selector index where the active or upcoming step is expected; tryLoadNextIngredient records
     * it, and completeCurrentAutomationStep re-infers it.
     */
    protected int nextSelectorSlot;
    protected AutomationState state = AutomationState.IDLE;
    /**
     * True while the working slot holds an ingredient this class moved there;
     * clearAutomationTracking resets it together with the identity below and the brew snapshot.
     */
    protected boolean lastInsertedByAutomation;
    @Nullable
    protected String lastInsertedIngredientIdentity;
    /**
     * Phase flags: serverTick runs the export phase before the refill phase, and both run before
     * any program step is considered.
     */
    protected boolean exportPending;
    protected boolean refillPending;
    /**
     * Raised together with setChanged whenever items, imprints or synced values change, and saved
     * with the other fields.
     */
    protected boolean inventoryDirty;
    protected boolean selectorDirty;
    protected boolean syncDirty;
    protected boolean lastKnownPowered;
    protected PauseReason pauseReason = PauseReason.NONE;
    /**
     * Remaining brew ticks. Each serverTick overwrites it with the value observed on the host, so
     * writes to it only last until the next refresh while a host is bound.
     */
    protected int brewTime;
    protected int fuelUnits;
    @Nullable
    protected String brewingIngredientIdentity;
    @Nullable
    protected BrewingStandBlockEntity vanillaHost;
    @Nullable
    protected List<ItemStack> vanillaItemsView;
    /**
     * Last values reported by the host through bindVanillaHost; refreshMirroredVanillaState copies
     * them into brewTime, fuelUnits and brewingIngredientIdentity.
     */
    protected int observedVanillaBrewTime;
    protected int observedVanillaFuelUnits;
    @Nullable
    protected String observedVanillaIngredientIdentity;
    /**
     * True only while automationBrewStartPotions holds a valid start snapshot; it is not saved,
     * and normalizeLoadedState rebuilds it after load.
     */
    protected boolean automationBrewSnapshotActive;

    protected BrewQueueBrewingStandBlockEntity(final BlockEntityType<?> blockEntityType, final BlockPos pos, final BlockState blockState) {
        super(blockEntityType, pos, blockState);
    }

    /**
     * Entry point for the block ticker; it forwards to the instance tick, which needs a non-null
     * level.
     */
    public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final BrewQueueBrewingStandBlockEntity blockEntity) {
        blockEntity.serverTick(level);
    }

    /** Returns the synchronized automation data view exposed to the menu. */
    public final ContainerData getSyncData() {
        return syncData;
    }

    /** Returns an immutable view of the nine selector imprints. */
    public final List<SelectorImprint> getSelectorImprints() {
        return Collections.unmodifiableList(selectorImprints);
    }

    /** Returns one selector imprint or an empty imprint when the index is invalid. */
    public final SelectorImprint getSelectorImprint(final int index) {
        // An out-of-range index returns EMPTY instead of throwing, so the menu can ask for any
        // slot.
        if (index < 0 || index >= selectorImprints.size()) {
            return SelectorImprint.EMPTY;
        }
        return selectorImprints.get(index);
    }

    /** Returns a stack preview for one selector imprint. */
    public final ItemStack getSelectorPreviewStack(final int index) {
        final SelectorImprint selectorImprint = getSelectorImprint(index);
        if (selectorImprint.isEmpty() || selectorImprint.itemId() == null) {
            return ItemStack.EMPTY;
        }

        // An id the item registry no longer knows produces an empty preview instead of an error.
        return BrewQueueIds.itemOptional(selectorImprint.itemId()).map(ItemStack::new).orElse(ItemStack.EMPTY);
    }

    /** Writes one selector imprint directly into the logical selector grid. */
    public final void setSelectorImprint(final int index, final SelectorImprint selectorImprint) {
        // Out-of-range indices are ignored silently, and null is stored as EMPTY, so the list
        // never holds null entries.
        if (index < 0 || index >= selectorImprints.size()) {
            return;
        }

        selectorImprints.set(index, selectorImprint == null ? SelectorImprint.EMPTY : selectorImprint);
        selectorDirty = true;
        syncDirty = true;
        setChanged();
    }

    /** Imprints one selector slot from a stack; an empty stack clears the slot. */
    public final boolean tryUpdateSelectorFromStack(final int index, final ItemStack stack) {
        // An empty stack clears the slot and counts as success, and a stack that may not imprint
        // leaves the slot unchanged. Only the registry id is kept, so two stacks of the same item
        // with different components imprint the same way.
        if (stack.isEmpty()) {
            clearSelectorImprint(index);
            return true;
        }
        if (!BrewQueueSlotRules.canImprintSelector(stack)) {
            return false;
        }

        setSelectorImprint(index, new SelectorImprint(stackItemId(stack)));
        return true;
    }

    /** Clears one selector imprint from the logical selector grid. */
    public final void clearSelectorImprint(final int index) {
        setSelectorImprint(index, SelectorImprint.EMPTY);
    }

    /** Returns whether automation is currently enabled. */
    public final boolean automationEnabled() {
        return automationEnabled;
    }

    /** Returns whether redstone power is required before automation may run. */
    public final boolean requiresRedstone() {
        return requiresRedstone;
    }

    /** Toggles the automation enable flag. */
    public final void toggleAutomationEnabled() {
        automationEnabled = !automationEnabled;
        // Turning automation off unwinds the cycle and first tries to move an automation-loaded
        // ingredient back to storage. Turning it on only flags a sync, and the next serverTick
        // chooses the state.
        if (!automationEnabled) {
            stopAutomationCycle(true);
            updateAutomationState(AutomationState.IDLE, PauseReason.NONE);
        } else {
            syncDirty = true;
            setChanged();
        }
    }

    /** Toggles whether redstone power is required before automation may run. */
    public final void toggleRequiresRedstone() {
        requiresRedstone = !requiresRedstone;
        syncDirty = true;
        setChanged();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.brew_queue.brewing_stand");
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        // Goes through getItem so that host-backed slots are counted as well.
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(final int slot) {
        // Potion, ingredient and fuel slots come from the host list once it is bound; every other
        // slot, and all slots before binding, come from items.
        return usesVanillaSlotView(slot) ? vanillaItemsView.get(slot) : items.get(slot);
    }

    @Override
    public ItemStack removeItem(final int slot, final int amount) {
        // Removes from whichever list owns the slot; the dirty flags are raised only when
        // something was actually taken out.
        final ItemStack removed = ContainerHelper.removeItem(slotView(slot), slot, amount);
        if (!removed.isEmpty()) {
            inventoryDirty = true;
            syncDirty = true;
            setChanged();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(final int slot) {
        final ItemStack removed = ContainerHelper.takeItem(slotView(slot), slot);
        if (!removed.isEmpty()) {
            inventoryDirty = true;
            syncDirty = true;
            setChanged();
        }
        return removed;
    }

    @Override
    public void setItem(final int slot, final ItemStack stack) {
        // The list keeps the same stack object, so clamping the count after storing it still trims
        // the stored stack. The dirty flags are raised even when an empty stack is set.
        slotView(slot).set(slot, stack);
        if (stack.getCount() > getMaxStackSize()) {
            stack.setCount(getMaxStackSize());
        }
        inventoryDirty = true;
        syncDirty = true;
        setChanged();
    }

    @Override
    public boolean stillValid(final Player player) {
        // Valid only while a level is present, a brewing stand block entity (the host) sits at
        // this position, the block is unchanged, and the player is within 8 blocks of the center
        // (64 is 8 squared).
        if (level == null) {
            return false;
        }
        if (!(level.getBlockEntity(worldPosition) instanceof BrewingStandBlockEntity)) {
            return false;
        }
        if (!level.getBlockState(worldPosition).is(getBlockState().getBlock())) {
            return false;
        }
        return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public boolean canPlaceItem(final int slot, final ItemStack stack) {
        // Each slot kind has its own rule; for internal storage the player counts as the source.
        // Any slot index outside the known ranges is rejected.
        if (BrewQueueInventoryLayout.isPotionSlot(slot)) {
            return BrewQueueSlotRules.canPlaceInPotionSlot(stack);
        }
        if (slot == BrewQueueInventoryLayout.FUEL_SLOT) {
            return canAcceptFuelStack(stack);
        }
        if (slot == BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT) {
            return BrewQueueSlotRules.canPlaceInWorkingIngredientSlot(stack);
        }
        if (BrewQueueInventoryLayout.isInternalStorageSlot(slot)) {
            return BrewQueueSlotRules.canPlaceInInternalStorage(stack, TransferSource.PLAYER);
        }
        return false;
    }

    /** Returns whether the stack can be accepted in the dedicated fuel slot. */
    public boolean canAcceptFuelStack(final ItemStack stack) {
        // An empty fuel slot accepts any allowed fuel. Otherwise the item must match and there
        // must be room below the smaller of the item limit and the container limit. For example,
        // with 63 in the slot and both limits at 64 the stack is accepted; at 64 it is refused.
        if (!BrewQueueSlotRules.canPlaceInFuelSlot(stack)) {
            return false;
        }

        final ItemStack existingFuel = getItem(BrewQueueInventoryLayout.FUEL_SLOT);
        if (existingFuel.isEmpty()) {
            return true;
        }
        if (!existingFuel.is(stack.getItem())) {
            return false;
        }
        return existingFuel.getCount() < Math.min(existingFuel.getMaxStackSize(), getMaxStackSize());
    }

    @Override
    public int[] getSlotsForFace(final Direction side) {
        // The slots each face exposes are decided by the transfer router.
        return BrewQueueTransferRouter.accessibleSlots(side);
    }

    @Override
    public boolean canPlaceItemThroughFace(final int slot, final ItemStack stack, @Nullable final Direction side) {
        // A null side means insertion without a direction and uses the general slot rules. A real
        // side goes through the router, which treats the source as a hopper.
        if (side == null) {
            return canPlaceItem(slot, stack);
        }

        return BrewQueueTransferRouter.canInsert(this, slot, stack, side, TransferSource.HOPPER);
    }

    @Override
    public boolean canTakeItemThroughFace(final int slot, final ItemStack stack, final Direction side) {
        return BrewQueueTransferRouter.canExtract(this, slot, stack, side);
    }

    @Override
    public void clearContent() {
        // Clears through slotView, so the host's slots are emptied as well when a host is bound.
        for (int slot = 0; slot < getContainerSize(); slot++) {
            slotView(slot).set(slot, ItemStack.EMPTY);
        }
        inventoryDirty = true;
        syncDirty = true;
        setChanged();
    }

    @Override
    public void setChanged() {
        // Forwarded so the host block entity, which persists this sidecar, is also marked as
        // needing a save.
        super.setChanged();
        if (vanillaHost != null) {
            vanillaHost.setChanged();
        }
    }

    @Override
    protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        // Fills only the internal items list; the host's own slots are not written here.
        BrewQueueNbt.loadAllItems(input, items);

        automationEnabled = BrewQueueNbt.getBoolean(input, AUTOMATION_ENABLED_KEY);
        requiresRedstone = BrewQueueNbt.getBoolean(input, REQUIRES_REDSTONE_KEY);
        currentStep = BrewQueueNbt.getInt(input, CURRENT_STEP_KEY);
        activeStepCount = BrewQueueNbt.getInt(input, ACTIVE_STEP_COUNT_KEY);
        nextSelectorSlot = BrewQueueNbt.getInt(input, NEXT_SELECTOR_SLOT_KEY);
        // Enums are stored as ordinals; an unknown ordinal loads as IDLE or NONE.
        state = enumValue(AutomationState.values(), BrewQueueNbt.getInt(input, STATE_KEY), AutomationState.IDLE);
        lastInsertedByAutomation = BrewQueueNbt.getBoolean(input, LAST_INSERTED_BY_AUTOMATION_KEY);
        lastInsertedIngredientIdentity = BrewQueueNbt.getStringOrNull(input, LAST_INSERTED_INGREDIENT_KEY);
        exportPending = BrewQueueNbt.getBoolean(input, EXPORT_PENDING_KEY);
        refillPending = BrewQueueNbt.getBoolean(input, REFILL_PENDING_KEY);
        inventoryDirty = BrewQueueNbt.getBoolean(input, INVENTORY_DIRTY_KEY);
        selectorDirty = BrewQueueNbt.getBoolean(input, SELECTOR_DIRTY_KEY);
        syncDirty = BrewQueueNbt.getBoolean(input, SYNC_DIRTY_KEY);
        lastKnownPowered = BrewQueueNbt.getBoolean(input, LAST_KNOWN_POWERED_KEY);
        pauseReason = enumValue(PauseReason.values(), BrewQueueNbt.getInt(input, PAUSE_REASON_KEY), PauseReason.NONE);
        brewTime = BrewQueueNbt.getInt(input, BREW_TIME_KEY);
        fuelUnits = BrewQueueNbt.getInt(input, FUEL_UNITS_KEY);
        brewingIngredientIdentity = BrewQueueNbt.getStringOrNull(input, BREWING_INGREDIENT_KEY);

        // All imprints are reset first so that slots missing from the saved list end up empty.
        // Entries with a missing Slot (read as -1), an out-of-range Slot, or a blank or missing
        // ItemId are skipped.
        Collections.fill(selectorImprints, SelectorImprint.EMPTY);
        for (final ValueInput imprintInput : input.childrenListOrEmpty(SELECTOR_IMPRINTS_KEY)) {
            final int index = imprintInput.getIntOr("Slot", -1);
            final String itemId = BrewQueueNbt.getStringOrNull(imprintInput, "ItemId");
            if (index >= 0 && index < selectorImprints.size() && itemId != null && !itemId.isBlank()) {
                selectorImprints.set(index, new SelectorImprint(itemId));
            }
        }

        // With no saved next slot, the value is inferred from the imprints and currentStep, so a
        // cycle that was in progress resumes at the matching selector.
        if (!BrewQueueNbt.contains(input, NEXT_SELECTOR_SLOT_KEY)) {
            nextSelectorSlot = SelectorProgramView.inferNextSelectorSlot(selectorImprints, currentStep);
        }

        // Invalid imprints are cleared before normalization, so the program view that
        // normalizeLoadedState builds contains only valid steps.
        validateSelectors();
        normalizeLoadedState();
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        // Copies the host's potion, ingredient and fuel slots and its observed brew values into
        // this object before writing, so the saved data matches the host.
        syncVanillaStateForSerialization();
        BrewQueueNbt.saveAllItems(output, items);

        output.putBoolean(AUTOMATION_ENABLED_KEY, automationEnabled);
        output.putBoolean(REQUIRES_REDSTONE_KEY, requiresRedstone);
        output.putInt(CURRENT_STEP_KEY, currentStep);
        output.putInt(ACTIVE_STEP_COUNT_KEY, activeStepCount);
        output.putInt(NEXT_SELECTOR_SLOT_KEY, nextSelectorSlot);
        output.putInt(STATE_KEY, state.ordinal());
        output.putBoolean(LAST_INSERTED_BY_AUTOMATION_KEY, lastInsertedByAutomation);
        // Null identities are left out instead of being written.
        if (lastInsertedIngredientIdentity != null) {
            output.putString(LAST_INSERTED_INGREDIENT_KEY, lastInsertedIngredientIdentity);
        }
        output.putBoolean(EXPORT_PENDING_KEY, exportPending);
        output.putBoolean(REFILL_PENDING_KEY, refillPending);
        output.putBoolean(INVENTORY_DIRTY_KEY, inventoryDirty);
        output.putBoolean(SELECTOR_DIRTY_KEY, selectorDirty);
        output.putBoolean(SYNC_DIRTY_KEY, syncDirty);
        output.putBoolean(LAST_KNOWN_POWERED_KEY, lastKnownPowered);
        output.putInt(PAUSE_REASON_KEY, pauseReason.ordinal());
        output.putInt(BREW_TIME_KEY, brewTime);
        output.putInt(FUEL_UNITS_KEY, fuelUnits);
        if (brewingIngredientIdentity != null) {
            output.putString(BREWING_INGREDIENT_KEY, brewingIngredientIdentity);
        }

        // Only non-empty imprints are written, each with its index, so loadAdditional can put
        // every one back in its original slot.
        final var imprintsOutput = output.childrenList(SELECTOR_IMPRINTS_KEY);
        for (int index = 0; index < selectorImprints.size(); index++) {
            final SelectorImprint selectorImprint = selectorImprints.get(index);
            if (selectorImprint.isEmpty() || selectorImprint.itemId() == null) {
                continue;
            }

            final ValueOutput imprintOutput = imprintsOutput.addChild();
            imprintOutput.putInt("Slot", index);
            imprintOutput.putString("ItemId", selectorImprint.itemId());
        }
    }

    /** Loads the Brew Queue sidecar data from the given value input. */
    public final void loadSidecarData(final ValueInput input) {
        // Public route for the host to load this sidecar's state; it runs the whole load,
        // including selector validation and normalization.
        loadAdditional(input);
    }

    /** Saves the Brew Queue sidecar data into the given value output. */
    public final void saveSidecarData(final ValueOutput output) {
        saveAdditional(output);
    }

    /** Binds the host level, when present, and the host block state. */
    public final void bindHostContext(@Nullable final Level level, final BlockState blockState) {
        // A null level leaves the current level in place, while the block state is always
        // replaced.
        if (level != null) {
            setLevel(level);
        }
        setBlockState(blockState);
    }

    /**
     * Binds this helper to the vanilla brewing stand that hosts it and records the
     * brew state observed on the host.
     */
    public final void bindVanillaHost(final BrewingStandBlockEntity host,
                                      final List<ItemStack> vanillaItems,
                                      final int vanillaBrewTime,
                                      final int vanillaFuelUnits,
                                      @Nullable final Item vanillaIngredient) {
        // Stores references, not copies, so later slot reads and writes act directly on the host's
        // list. Brew time and fuel are clamped to zero or above, and an ingredient identity is
        // recorded only while a brew is running.
        vanillaHost = host;
        vanillaItemsView = vanillaItems;
        bindHostContext(host.getLevel(), host.getBlockState());
        observedVanillaBrewTime = Math.max(0, vanillaBrewTime);
        observedVanillaFuelUnits = Math.max(0, vanillaFuelUnits);
        observedVanillaIngredientIdentity = ingredientIdentity(vanillaIngredient, observedVanillaBrewTime);
    }

    private void syncVanillaStateForSerialization() {
        // Before any host is bound there is nothing to mirror, and items already holds every slot.
        if (vanillaItemsView == null) {
            return;
        }

        // Covers slots 0 through FUEL_SLOT inclusive, which are the potion, ingredient and fuel
        // slots. It copies each stack so that items does not share objects with the host.
        for (int slot = 0; slot <= BrewQueueInventoryLayout.FUEL_SLOT; slot++) {
            items.set(slot, vanillaItemsView.get(slot).copy());
        }
        refreshMirroredVanillaState();
    }

    /**
     * Seeds side-table state from the vanilla brewing stand, including an
     * in-progress brew.
     */
    public final void initializeFromVanillaState(final List<ItemStack> vanillaItems,
                                                 final int vanillaBrewTime,
                                                 final int vanillaFuelUnits,
                                                 @Nullable final Item vanillaIngredient) {
        // Copies the host's slots into items, which getItem reads only while no host view is
        // bound. An ingredient identity is kept only when a brew is running and the ingredient is
        // a real item other than air.
        for (int slot = 0; slot <= BrewQueueInventoryLayout.FUEL_SLOT; slot++) {
            items.set(slot, vanillaItems.get(slot).copy());
        }
        brewTime = Math.max(0, vanillaBrewTime);
        fuelUnits = Math.max(0, vanillaFuelUnits);
        brewingIngredientIdentity = brewTime > 0 && vanillaIngredient != null && vanillaIngredient != Items.AIR
                ? BuiltInRegistries.ITEM.getKey(vanillaIngredient).toString()
                : null;
    }

    /** Copies the side-table potion, ingredient and fuel slots back into the vanilla brewing stand host. */
    public final void copyVanillaSlotsTo(final NonNullList<ItemStack> vanillaItems) {
        // Writes copies, so the host and this object never share stack instances through this
        // path.
        for (int slot = 0; slot <= BrewQueueInventoryLayout.FUEL_SLOT; slot++) {
            vanillaItems.set(slot, items.get(slot).copy());
        }
    }

    /** Returns the remaining vanilla brew ticks mirrored from the host block entity. */
    public final int vanillaBrewTime() {
        return brewTime;
    }

    /** Returns the remaining vanilla fuel uses mirrored from the host block entity. */
    public final int vanillaFuelUnits() {
        return fuelUnits;
    }

    /** Returns the current brewing ingredient item, or air when nothing is brewing. */
    @Nullable
    public final Item vanillaIngredientItem() {
        // Returns air, not null, when nothing is brewing or the working slot is empty.
        final ItemStack workingStack = getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT);
        return brewTime > 0 && !workingStack.isEmpty() ? workingStack.getItem() : Items.AIR;
    }

    /** Returns the three potion-slot occupancy bits expected by vanilla's container data sync. */
    public final boolean[] vanillaPotionBits() {
        // Each entry is true when the matching potion slot holds anything, valid or not.
        final boolean[] bits = new boolean[BrewQueueInventoryLayout.POTION_SLOT_COUNT];
        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            bits[slot] = !getItem(slot).isEmpty();
        }
        return bits;
    }

    private void serverTick(final Level level) {
        // Captured before the refresh so that transition detection compares last tick's mirrored
        // values with the host's current ones. For example, 1 before and 0 now marks a finished
        // brew.
        final int previousBrewTime = brewTime;
        final String previousBrewingIngredientIdentity = brewingIngredientIdentity;
        refreshMirroredVanillaState();
        validateSelectors();
        // Runs before the program view is built, because completing a step raises currentStep and
        // changes which step comes next.
        handleObservedVanillaBrewTransition(previousBrewTime, previousBrewingIngredientIdentity);
        // When every imprint has been removed, a partial cycle is unwound here before any state is
        // chosen.
        clearProgramStateWhenNoActiveSteps();
        final SelectorProgramView selectorProgram = selectorProgramView();
        // Refreshed on every tick so that the menu shows the current number of steps, even while
        // automation is off.
        activeStepCount = selectorProgram.totalStepCount();

        // Power is sampled every tick, even with automation disabled, so the menu always shows the
        // current redstone state.
        final boolean powered = level.hasNeighborSignal(worldPosition);
        if (powered != lastKnownPowered) {
            lastKnownPowered = powered;
            syncDirty = true;
            setChanged();
        }

        if (!automationEnabled) {
            updateAutomationState(AutomationState.IDLE, PauseReason.NONE);
            return;
        }

        if (requiresRedstone && !lastKnownPowered) {
            updateAutomationState(AutomationState.PAUSED, PauseReason.REDSTONE_REQUIRED);
            return;
        }

        // Export and refill take priority over the program, and each phase ends the tick after its
        // handler has run.
        if (exportPending) {
            handleExportPhase(level);
            return;
        }
        if (refillPending) {
            handleRefillPhase();
            return;
        }

        if (!selectorProgram.hasAnySteps()) {
            updateAutomationState(AutomationState.WAITING_FOR_VALID_START, PauseReason.INVALID_SELECTOR);
            return;
        }
        // A program at rest with all three potion slots empty skips export and goes straight to
        // refilling, so an empty stand primes itself with water bottles.
        if (shouldPrimeBottleRefill(selectorProgram)) {
            refillPending = true;
            syncDirty = true;
            setChanged();
            handleRefillPhase();
            return;
        }
        // Every potion slot must hold something valid before any ingredient is loaded; a single
        // empty slot pauses with MISSING_BOTTLES.
        final PauseReason potionInputIssue = generalPotionInputIssue();
        if (potionInputIssue != PauseReason.NONE) {
            updateAutomationState(AutomationState.WAITING_FOR_VALID_START, potionInputIssue);
            return;
        }

        // No next step means every step has run. The export phase starts, and it is handled from
        // the next tick on.
        if (!selectorProgram.hasNextStep()) {
            exportPending = true;
            updateAutomationState(AutomationState.EXPORTING_RESULTS, PauseReason.NONE);
            return;
        }
        // One blaze powder may be moved into an empty fuel slot first. The stand pauses only when
        // it has no fuel units and no powder in the fuel slot or in storage.
        tryLoadFuelSlotFromInternalStorage();
        if (getItem(BrewQueueInventoryLayout.FUEL_SLOT).isEmpty() && !hasAvailableFuel()) {
            updateAutomationState(AutomationState.PAUSED, PauseReason.MISSING_FUEL);
            return;
        }

        final ItemStack workingStack = getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT);
        // With the working slot occupied, the state depends on who placed the item. An
        // automation-loaded item must still match and, while idle, must mix with every potion. A
        // manually placed item only needs to mix with some potion while idle. If these checks
        // pass, the stand waits for the brew to use the item up.
        if (!workingStack.isEmpty()) {
            if (lastInsertedByAutomation) {
                if (!matchesLastInsertedIngredient(workingStack)) {
                    updateAutomationState(AutomationState.PAUSED, PauseReason.INVALID_WORKING_SLOT_STATE);
                    return;
                }
                final PauseReason automationPotionIssue = automationPotionRunIssue(workingStack);
                if (brewTime == 0 && automationPotionIssue != PauseReason.NONE) {
                    updateAutomationState(AutomationState.PAUSED, automationPotionIssue);
                    return;
                }
                updateAutomationState(AutomationState.WAITING_FOR_BREW_CONSUME, PauseReason.NONE);
                return;
            }
            if (brewTime == 0 && !canBrew(workingStack)) {
                updateAutomationState(AutomationState.PAUSED, PauseReason.INVALID_WORKING_SLOT_STATE);
                return;
            }
            updateAutomationState(AutomationState.WAITING_FOR_WORKING_SLOT_EMPTY, PauseReason.NONE);
            return;
        }

        // An empty working slot with tracking still set means the item was used or removed without
        // a recognized completion, so tracking is cleared before the next item is loaded.
        if (lastInsertedByAutomation) {
            clearAutomationTracking();
        }

        final SelectorImprint nextStep = selectorProgram.nextStep();
        // The next ingredient is checked against all three potions before anything is moved, so a
        // step that cannot brew pauses without taking anything from storage.
        final PauseReason nextStepIssue = automationPotionRunIssue(nextStep.itemId());
        if (nextStepIssue != PauseReason.NONE) {
            updateAutomationState(AutomationState.PAUSED, nextStepIssue);
            return;
        }

        // Failure here means storage has no stack whose registry id matches the step.
        if (tryLoadNextIngredient(nextStep, selectorProgram.nextSelectorSlot())) {
            updateAutomationState(AutomationState.WAITING_FOR_BREW_CONSUME, PauseReason.NONE);
            return;
        }

        updateAutomationState(AutomationState.PAUSED, PauseReason.MISSING_INGREDIENT);
    }

    private void refreshMirroredVanillaState() {
        brewTime = observedVanillaBrewTime;
        fuelUnits = observedVanillaFuelUnits;
        brewingIngredientIdentity = observedVanillaIngredientIdentity;
    }

    /**
     * Handles three cases. A brew that just started takes a potion snapshot. A brew that just
     * ended either completes the automation step or, when the working slot is empty, drops
     * tracking. In every other case a manually driven stand drops its snapshot.
     */
    private void handleObservedVanillaBrewTransition(final int previousBrewTime,
                                                     @Nullable final String previousBrewingIngredientIdentity) {
        if (previousBrewTime == 0 && brewTime > 0) {
            captureAutomationBrewStartState();
            return;
        }

        if (previousBrewTime > 0 && brewTime == 0) {
            if (lastInsertedByAutomation && didAutomationBrewComplete(previousBrewingIngredientIdentity)) {
                completeCurrentAutomationStep();
            } else if (lastInsertedByAutomation && getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT).isEmpty()) {
                clearAutomationTracking();
            }
            clearAutomationBrewSnapshot();
            return;
        }

        if (!lastInsertedByAutomation) {
            clearAutomationBrewSnapshot();
        }
    }

    private void captureAutomationBrewStartState() {
        final ItemStack workingStack = getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT);
        // A snapshot is taken only when the working slot holds the ingredient that automation
        // loaded; otherwise any old snapshot is discarded.
        if (!lastInsertedByAutomation || workingStack.isEmpty() || !matchesLastInsertedIngredient(workingStack)) {
            clearAutomationBrewSnapshot();
            return;
        }

        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            automationBrewStartPotions.set(slot, getItem(slot).copy());
        }
        automationBrewSnapshotActive = true;
    }

    private boolean didAutomationBrewComplete(@Nullable final String previousBrewingIngredientIdentity) {
        // The snapshot comparison is tried first, and the check on the current potions serves as
        // the fallback, for example when no snapshot was taken.
        if (didAutomationBrewCompleteFromSnapshot()) {
            return true;
        }

        return didAutomationBrewCompleteFromObservedState(previousBrewingIngredientIdentity);
    }

    /**
     * The brew counts as complete when every snapshot potion was present and could mix with the
     * ingredient, every current potion is still valid, the working slot is now empty, and at least
     * one potion changed. Three unchanged potions return false.
     */
    private boolean didAutomationBrewCompleteFromSnapshot() {
        if (!automationBrewSnapshotActive || lastInsertedIngredientIdentity == null) {
            return false;
        }

        final ItemStack ingredientStack = BrewQueueIds.itemOptional(lastInsertedIngredientIdentity)
            .map(ItemStack::new)
            .orElse(ItemStack.EMPTY);
        if (ingredientStack.isEmpty()) {
            return false;
        }

        boolean anyPotionChanged = false;
        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            final ItemStack before = automationBrewStartPotions.get(slot);
            if (before.isEmpty() || !BrewQueuePotions.hasMix(ingredientStack, before)) {
                return false;
            }

            final ItemStack after = getItem(slot);
            if (after.isEmpty() || !BrewQueueSlotRules.canPlaceInPotionSlot(after)) {
                return false;
            }

            if (!BrewQueueItemStacks.sameItemAndTags(before, after)) {
                anyPotionChanged = true;
            }
        }

        return getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT).isEmpty() && anyPotionChanged;
    }

    /**
     * Fallback without a snapshot: if the working slot is empty, all potions are present and
     * valid, and the loaded ingredient no longer mixes with all of them, the potions are taken to
     * have been transformed already.
     */
    private boolean didAutomationBrewCompleteFromObservedState(@Nullable final String previousBrewingIngredientIdentity) {
        if (lastInsertedIngredientIdentity == null
            || !getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT).isEmpty()
            || generalPotionInputIssue() != PauseReason.NONE) {
            return false;
        }

        return automationPotionRunIssue(lastInsertedIngredientIdentity) != PauseReason.NONE;
    }

    private void clearAutomationBrewSnapshot() {
        automationBrewSnapshotActive = false;
        for (int index = 0; index < automationBrewStartPotions.size(); index++) {
            automationBrewStartPotions.set(index, ItemStack.EMPTY);
        }
    }

    /**
     * Asks the validation service about every imprint and clears the ones it rejects; the dirty
     * flags are raised only when at least one imprint changed.
     */
    private void validateSelectors() {
        boolean changed = false;
        for (int index = 0; index < selectorImprints.size(); index++) {
            final SelectorImprint selectorImprint = selectorImprints.get(index);
            if (!BrewQueueServices.ingredientValidationService().isValidSelectorImprint(selectorImprint)) {
                selectorImprints.set(index, SelectorImprint.EMPTY);
                changed = true;
            }
        }

        if (changed) {
            selectorDirty = true;
            syncDirty = true;
            setChanged();
        }
    }

    /**
     * Local brew simulation. A running brew is cancelled (timer and identity cleared) when the
     * ingredient no longer fits or has changed. Otherwise the timer counts down, and finishBrewing
     * runs on the call that takes it from 1 to 0. An idle stand starts a brew only once fuel has
     * been secured.
     */
    private void tickBrewingProcess(final Level level) {
        final ItemStack ingredient = getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT);
        final boolean automationIngredientMismatch = lastInsertedByAutomation
            && !ingredient.isEmpty()
            && !matchesLastInsertedIngredient(ingredient);
        final PauseReason automationPotionIssue = automationPotionRunIssue(ingredient);
        final boolean automationCanBrew = lastInsertedByAutomation
            && matchesLastInsertedIngredient(ingredient)
            && automationPotionIssue == PauseReason.NONE;
        final boolean canBrew = canBrew(ingredient);

        if (brewTime > 0) {
            // Automation-loaded ingredients must keep mixing with all three potions, while manual
            // ingredients need to mix with only one.
            final boolean canContinueBrewing = lastInsertedByAutomation ? automationCanBrew : canBrew;
            if (automationIngredientMismatch || !canContinueBrewing || hasBrewingIngredientChanged(ingredient)) {
                brewTime = 0;
                brewingIngredientIdentity = null;
                syncDirty = true;
                setChanged();
                return;
            }

            brewTime--;
            if (brewTime == 0) {
                finishBrewing(level, ingredient);
            } else {
                syncDirty = true;
                setChanged();
            }
            return;
        }

        // Automation and manual brewing share the same brew duration and
        // completion rules.
        final boolean canStartBrewing = lastInsertedByAutomation ? automationCanBrew : canBrew;
        if (automationIngredientMismatch || !canStartBrewing) {
            return;
        }

        if (!consumeFuelIfNeeded()) {
            return;
        }

        brewTime = BREW_TIME_TOTAL;
        brewingIngredientIdentity = stackItemId(ingredient);
        syncDirty = true;
        setChanged();
    }

    /**
     * Manual rule: the ingredient must be valid and mix with at least one non-empty potion slot;
     * empty potion slots are skipped.
     */
    private boolean canBrew(final ItemStack ingredient) {
        if (ingredient.isEmpty() || !BrewQueueServices.ingredientValidationService().isValidIngredient(ingredient)) {
            return false;
        }

        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            final ItemStack potionStack = getItem(slot);
            if (!potionStack.isEmpty() && BrewQueuePotions.hasMix(ingredient, potionStack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null id, or an id the registry cannot resolve, is reported as invalid potion contents.
     */
    private PauseReason automationPotionRunIssue(@Nullable final String ingredientId) {
        if (ingredientId == null) {
            return PauseReason.INVALID_POTION_SLOT_CONTENTS;
        }

        return BrewQueueIds.itemOptional(ingredientId)
            .map(ItemStack::new)
            .map(this::automationPotionRunIssue)
            .orElse(PauseReason.INVALID_POTION_SLOT_CONTENTS);
    }

    /**
     * Automation rule, stricter than canBrew: all three slots must be filled, valid and mixable
     * with the ingredient. The first slot that fails decides the reason, so an empty slot 0
     * reports MISSING_BOTTLES before the other slots are checked.
     */
    private PauseReason automationPotionRunIssue(final ItemStack ingredient) {
        if (ingredient.isEmpty() || !BrewQueueServices.ingredientValidationService().isValidIngredient(ingredient)) {
            return PauseReason.INVALID_POTION_SLOT_CONTENTS;
        }

        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            final ItemStack potionStack = getItem(slot);
            if (potionStack.isEmpty()) {
                return PauseReason.MISSING_BOTTLES;
            }
            if (!BrewQueueSlotRules.canPlaceInPotionSlot(potionStack)) {
                return PauseReason.INVALID_POTION_SLOT_CONTENTS;
            }
            if (!BrewQueuePotions.hasMix(ingredient, potionStack)) {
                return PauseReason.INVALID_POTION_SLOT_CONTENTS;
            }
        }

        return PauseReason.NONE;
    }

    /**
     * Checks only that the potion slots are present and valid, without looking at any ingredient.
     */
    private PauseReason generalPotionInputIssue() {
        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            final ItemStack stack = getItem(slot);
            if (stack.isEmpty()) {
                return PauseReason.MISSING_BOTTLES;
            }
            if (!BrewQueueSlotRules.canPlaceInPotionSlot(stack)) {
                return PauseReason.INVALID_POTION_SLOT_CONTENTS;
            }
        }
        return PauseReason.NONE;
    }

    /**
     * A missing recorded identity or an empty working slot never counts as a change; only two
     * different registry ids do.
     */
    private boolean hasBrewingIngredientChanged(final ItemStack ingredient) {
        return brewingIngredientIdentity != null && !ingredient.isEmpty() && !brewingIngredientIdentity.equals(stackItemId(ingredient));
    }

    /**
     * Uses fuel in this order: remaining units, then the fuel slot, then the first blaze powder in
     * storage. Each powder gives FUEL_PER_BLAZE_POWDER units, so one powder lasts 20 brews.
     */
    private boolean consumeFuelIfNeeded() {
        if (fuelUnits > 0) {
            return true;
        }

        if (consumeBlazePowderFromSlot(BrewQueueInventoryLayout.FUEL_SLOT)) {
            inventoryDirty = true;
            fuelUnits = FUEL_PER_BLAZE_POWDER;
            syncDirty = true;
            setChanged();
            return true;
        }

        for (int slot = BrewQueueInventoryLayout.INTERNAL_STORAGE_START; slot < BrewQueueInventoryLayout.TOTAL_REAL_SLOTS; slot++) {
            if (consumeBlazePowderFromSlot(slot)) {
                fuelUnits = FUEL_PER_BLAZE_POWDER;
                inventoryDirty = true;
                syncDirty = true;
                setChanged();
                return true;
            }
        }

        return false;
    }

    /**
     * Like consumeFuelIfNeeded, but it draws only on the fuel slot, never on storage.
     */
    private void topOffFuelFromFuelSlot() {
        if (fuelUnits > 0 || !consumeBlazePowderFromSlot(BrewQueueInventoryLayout.FUEL_SLOT)) {
            return;
        }

        inventoryDirty = true;
        fuelUnits = FUEL_PER_BLAZE_POWDER;
        syncDirty = true;
        setChanged();
    }

    /**
     * Shrinks the stack in place, and an emptied slot is replaced with EMPTY in whichever list
     * owns it.
     */
    private boolean consumeBlazePowderFromSlot(final int slot) {
        final ItemStack stack = getItem(slot);
        if (!stack.is(Items.BLAZE_POWDER)) {
            return false;
        }

        stack.shrink(1);
        if (stack.isEmpty()) {
            slotView(slot).set(slot, ItemStack.EMPTY);
        }
        return true;
    }

    private void finishBrewing(final Level level, final ItemStack ingredient) {
        // Decided before the ingredient shrinks, because using up the last item empties the slot
        // and the identity match would then fail.
        final boolean advanceAutomationStep = lastInsertedByAutomation && matchesLastInsertedIngredient(ingredient);
        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            final ItemStack potionStack = getItem(slot);
            if (!potionStack.isEmpty() && BrewQueuePotions.hasMix(ingredient, potionStack)) {
                setItem(slot, BrewQueuePotions.mix(ingredient, potionStack));
            }
        }

        // One ingredient is used per brew, however many potions changed.
        ingredient.shrink(1);
        if (ingredient.isEmpty()) {
            setItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT, ItemStack.EMPTY);
        }

        brewTime = 0;
        brewingIngredientIdentity = null;
        fuelUnits = Math.max(0, fuelUnits - 1);
        if (advanceAutomationStep) {
            completeCurrentAutomationStep();
        }
        inventoryDirty = true;
        syncDirty = true;
        setChanged();
        // 1035: brewing stand "brew finished" level event
        level.levelEvent(1035, worldPosition, 0);
    }

    private boolean hasAvailableFuel() {
        if (fuelUnits > 0) {
            return true;
        }
        if (getItem(BrewQueueInventoryLayout.FUEL_SLOT).is(Items.BLAZE_POWDER)) {
            return true;
        }

        for (int slot = BrewQueueInventoryLayout.INTERNAL_STORAGE_START; slot < BrewQueueInventoryLayout.TOTAL_REAL_SLOTS; slot++) {
            if (getItem(slot).is(Items.BLAZE_POWDER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when fuel units are exhausted and the fuel slot is empty, moving exactly one
     * powder from the first storage stack that has any. Storage slots are read directly from items
     * because they never live in the host view.
     */
    private boolean tryLoadFuelSlotFromInternalStorage() {
        if (fuelUnits > 0 || !getItem(BrewQueueInventoryLayout.FUEL_SLOT).isEmpty()) {
            return false;
        }

        for (int slot = BrewQueueInventoryLayout.INTERNAL_STORAGE_START; slot < BrewQueueInventoryLayout.TOTAL_REAL_SLOTS; slot++) {
            final ItemStack stack = items.get(slot);
            if (!stack.is(Items.BLAZE_POWDER)) {
                continue;
            }

            setItem(BrewQueueInventoryLayout.FUEL_SLOT, new ItemStack(Items.BLAZE_POWDER));
            stack.shrink(1);
            if (stack.isEmpty()) {
                items.set(slot, ItemStack.EMPTY);
            }
            inventoryDirty = true;
            syncDirty = true;
            setChanged();
            return true;
        }

        return false;
    }

    private void handleExportPhase(final Level level) {
        // Slots that are already empty, for example because an external machine pulled them, skip
        // straight to refilling.
        if (allPotionSlotsEmpty()) {
            exportPending = false;
            refillPending = true;
            syncDirty = true;
            setChanged();
            updateAutomationState(AutomationState.REFILLING_BOTTLES, PauseReason.NONE);
            return;
        }

        final PauseReason exportIssue = exportPotionStateIssue();
        if (exportIssue != PauseReason.NONE) {
            updateAutomationState(AutomationState.PAUSED, exportIssue);
            return;
        }

        final Container below = containerBelow(level);
        // With no container below, the stand waits; potions can still leave through the sides that
        // canExportPotionSlot allows.
        if (below == null) {
            updateAutomationState(AutomationState.WAITING_FOR_POTION_SLOTS_EMPTY, PauseReason.NONE);
            return;
        }

        final boolean movedAny = exportFinishedPotions(below);
        if (allPotionSlotsEmpty()) {
            exportPending = false;
            refillPending = true;
            syncDirty = true;
            setChanged();
            updateAutomationState(AutomationState.REFILLING_BOTTLES, PauseReason.NONE);
        } else {
            // A partial export keeps waiting, while a tick that moved nothing reports
            // OUTPUT_BLOCKED.
            updateAutomationState(
                movedAny ? AutomationState.WAITING_FOR_POTION_SLOTS_EMPTY : AutomationState.PAUSED,
                movedAny ? PauseReason.NONE : PauseReason.OUTPUT_BLOCKED
            );
        }
    }

    private void handleRefillPhase() {
        // Needs empty potion slots, at least POTION_SLOT_COUNT glass bottles in storage, and a
        // water bucket that is checked for but not used. Only the bottles are removed, and each
        // potion slot gets a fresh water bottle.
        if (!allPotionSlotsEmpty()) {
            updateAutomationState(AutomationState.WAITING_FOR_POTION_SLOTS_EMPTY, PauseReason.NONE);
            return;
        }

        if (!hasAtLeastCount(Items.GLASS_BOTTLE, BrewQueueInventoryLayout.POTION_SLOT_COUNT)) {
            updateAutomationState(AutomationState.PAUSED, PauseReason.MISSING_BOTTLES);
            return;
        }
        if (!hasAtLeastCount(Items.WATER_BUCKET, 1)) {
            updateAutomationState(AutomationState.PAUSED, PauseReason.MISSING_WATER_BUCKET);
            return;
        }

        removeItemsFromInternalStorage(Items.GLASS_BOTTLE, BrewQueueInventoryLayout.POTION_SLOT_COUNT);
        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            setItem(slot, BrewQueuePotions.waterBottle());
        }

        // Counters reset so that the program runs again from its first selector on the new
        // bottles.
        currentStep = 0;
        nextSelectorSlot = 0;
        refillPending = false;
        inventoryDirty = true;
        syncDirty = true;
        setChanged();
        updateAutomationState(AutomationState.WAITING_FOR_VALID_START, PauseReason.NONE);
    }

    /**
     * Each potion is tried as a copy, and the source slot is emptied only when the whole copy was
     * placed.
     */
    private boolean exportFinishedPotions(final Container target) {
        boolean movedAny = false;
        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            final ItemStack potionStack = getItem(slot);
            if (potionStack.isEmpty()) {
                continue;
            }

            final ItemStack remainder = potionStack.copy();
            if (tryInsertIntoContainer(target, remainder)) {
                setItem(slot, ItemStack.EMPTY);
                movedAny = true;
            }
        }

        if (movedAny) {
            inventoryDirty = true;
            syncDirty = true;
            setChanged();
        }
        return movedAny;
    }

    private PauseReason exportPotionStateIssue() {
        // Passes the first POTION_SLOT_COUNT entries of whichever list owns slot 0, which is the
        // host list once bound.
        return BrewQueueExportRules.exportPotionStateIssue(slotView(0).subList(0, BrewQueueInventoryLayout.POTION_SLOT_COUNT));
    }

    private boolean isExportablePotionResult(final ItemStack stack) {
        return BrewQueueExportRules.isExportablePotionResult(stack);
    }

    /**
     * Worldly containers are filled only through the slots of their top face, the face that points
     * at this stand. Plain containers are filled slot by slot. The result is true only when the
     * whole stack was placed.
     */
    private boolean tryInsertIntoContainer(final Container target, final ItemStack stack) {
        if (target instanceof WorldlyContainer worldly) {
            for (int slot : worldly.getSlotsForFace(Direction.UP)) {
                if (tryInsertIntoTargetSlot(target, stack, slot, worldly, Direction.UP) && stack.isEmpty()) {
                    return true;
                }
            }
            return stack.isEmpty();
        }

        for (int slot = 0; slot < target.getContainerSize(); slot++) {
            if (tryInsertIntoTargetSlot(target, stack, slot, null, null) && stack.isEmpty()) {
                return true;
            }
        }
        return stack.isEmpty();
    }

    /**
     * An empty target slot takes the whole copy. An occupied slot merges only a stack with the
     * same item and tags, up to its limit. For example, 14 of 16 plus 5 moves 2 and leaves 3,
     * returning true with stack still non-empty, so the caller moves on to the next slot.
     */
    private boolean tryInsertIntoTargetSlot(
        final Container target,
        final ItemStack stack,
        final int slot,
        @Nullable final WorldlyContainer worldly,
        @Nullable final Direction direction
    ) {
        if (stack.isEmpty()) {
            return true;
        }

        final boolean canInsert = worldly != null && direction != null
            ? worldly.canPlaceItemThroughFace(slot, stack, direction)
            : target.canPlaceItem(slot, stack);
        if (!canInsert) {
            return false;
        }

        final ItemStack existing = target.getItem(slot);
        if (existing.isEmpty()) {
            target.setItem(slot, stack.copy());
            stack.setCount(0);
            target.setChanged();
            return true;
        }

        if (!BrewQueueItemStacks.sameItemAndTags(existing, stack) || existing.getCount() >= existing.getMaxStackSize()) {
            return false;
        }

        final int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
        if (moved <= 0) {
            return false;
        }

        existing.grow(moved);
        stack.shrink(moved);
        target.setChanged();
        return true;
    }

    @Nullable
    private Container containerBelow(final Level level) {
        // Only a block entity that is itself a Container counts as an output; anything else reads
        // as no output.
        final BlockEntity blockEntity = level.getBlockEntity(worldPosition.below());
        return blockEntity instanceof Container container ? container : null;
    }

    private boolean allPotionSlotsEmpty() {
        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            if (!getItem(slot).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only at rest: steps exist, no phase is pending, no brew is running, and both the
     * working slot and all potion slots are empty.
     */
    final boolean shouldPrimeBottleRefill(final SelectorProgramView selectorProgram) {
        return selectorProgram.hasAnySteps()
            && !exportPending
            && !refillPending
            && brewTime == 0
            && getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT).isEmpty()
            && allPotionSlotsEmpty();
    }

    /** Returns whether a potion slot may currently be pulled by an external machine. */
    public final boolean canExportPotionSlot(final int slot) {
        // The router decision for external extraction, based on this slot's contents, the export
        // flag and the state of all potion slots.
        return BrewQueueExportRules.canExportPotionSlot(slot, getItem(slot), exportPending, exportPotionStateIssue());
    }

    /**
     * Adds up matching counts across storage slots. For example, stacks of 2 and 2 meet a
     * requirement of 3 at the second stack.
     */
    private boolean hasAtLeastCount(final Item item, final int requiredCount) {
        int remaining = requiredCount;
        for (int slot = BrewQueueInventoryLayout.INTERNAL_STORAGE_START; slot < BrewQueueInventoryLayout.TOTAL_REAL_SLOTS; slot++) {
            final ItemStack stack = getItem(slot);
            if (!stack.is(item)) {
                continue;
            }
            remaining -= stack.getCount();
            if (remaining <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes items from the earliest matching stacks first; with stacks of 2 and 2 and a count of
     * 3, it empties the first and leaves 1 in the second. Callers check hasAtLeastCount
     * beforehand.
     */
    private void removeItemsFromInternalStorage(final Item item, final int count) {
        int remaining = count;
        for (int slot = BrewQueueInventoryLayout.INTERNAL_STORAGE_START; slot < BrewQueueInventoryLayout.TOTAL_REAL_SLOTS && remaining > 0; slot++) {
            final ItemStack stack = getItem(slot);
            if (!stack.is(item)) {
                continue;
            }

            final int removed = Math.min(remaining, stack.getCount());
            stack.shrink(removed);
            remaining -= removed;
            if (stack.isEmpty()) {
                items.set(slot, ItemStack.EMPTY);
            }
        }
    }

    private void stopAutomationCycle(final boolean tryReturnWorkingIngredient) {
        // Computed before the ingredient is returned, because returning it empties the working
        // slot and hasOwnedWorkingIngredient would then read false.
        final boolean clearOwnedBrew = hasOwnedWorkingIngredient()
            || lastInsertedIngredientIdentity != null
            || exportPending
            || refillPending;
        if (tryReturnWorkingIngredient) {
            tryReturnWorkingIngredientToStorage();
        }
        // With a host bound, the timer is left alone, because the next tick overwrites it from the
        // host anyway.
        if (clearOwnedBrew && vanillaItemsView == null) {
            brewTime = 0;
            brewingIngredientIdentity = null;
        }
        currentStep = 0;
        nextSelectorSlot = 0;
        activeStepCount = selectorProgramView().totalStepCount();
        clearAutomationTracking();
        exportPending = false;
        refillPending = false;
        syncDirty = true;
        setChanged();
    }

    /**
     * Clears tracking, moves the step count forward by one, and recomputes which selector holds
     * the new next step.
     */
    private void completeCurrentAutomationStep() {
        clearAutomationTracking();
        currentStep++;
        nextSelectorSlot = SelectorProgramView.inferNextSelectorSlot(selectorImprints, currentStep);
        syncDirty = true;
        setChanged();
    }

    private void clearAutomationTracking() {
        // Returns early when nothing is tracked, so idle ticks do not keep flagging a sync.
        if (!lastInsertedByAutomation && lastInsertedIngredientIdentity == null && !automationBrewSnapshotActive) {
            return;
        }

        lastInsertedByAutomation = false;
        lastInsertedIngredientIdentity = null;
        clearAutomationBrewSnapshot();
        syncDirty = true;
        setChanged();
    }

    private void updateAutomationState(final AutomationState nextState, final PauseReason nextPauseReason) {
        // A sync is flagged only when the state or the reason actually changes.
        if (state == nextState && pauseReason == nextPauseReason) {
            return;
        }

        state = nextState;
        pauseReason = nextPauseReason;
        syncDirty = true;
        setChanged();
    }

    /**
     * Acts only when no step remains and some cycle progress exists, so an idle stand with an
     * empty program is left untouched.
     */
    final void clearProgramStateWhenNoActiveSteps() {
        final SelectorProgramView selectorProgram = selectorProgramView();
        if (selectorProgram.hasAnySteps() || !hasProgrammedCycleState()) {
            return;
        }

        // When every selector is empty there is no program left to continue, so
        // any partial cycle should be unwound once without stranding previously
        // inserted ingredients in the working slot.
        if (hasOwnedWorkingIngredient()) {
            tryStoreWorkingIngredientInInternalStorage();
        }

        stopAutomationCycle(false);
    }

    private void normalizeLoadedState() {
        // The upper bound is the list size, not size minus one. For example, a saved currentStep
        // of 5 with 3 active steps becomes 3.
        nextSelectorSlot = Math.max(0, Math.min(nextSelectorSlot, selectorImprints.size()));
        final SelectorProgramView selectorProgram = selectorProgramView();
        activeStepCount = selectorProgram.totalStepCount();
        currentStep = Math.max(0, Math.min(currentStep, activeStepCount));
        brewTime = Math.max(0, brewTime);
        fuelUnits = Math.max(0, fuelUnits);

        final ItemStack workingStack = getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT);
        // Captured before the fix-ups below clear the tracking flags, because the no-imprints
        // branch still needs to know whether the working item belonged to automation.
        final boolean hadOwnedWorkingIngredient = hasOwnedWorkingIngredient();
        // Realignment runs first, so that a brew in progress maps back onto the selector that
        // loaded its ingredient.
        realignActiveAutomationSelectorSlot(workingStack);
        // An empty working slot cannot be brewing. If the loaded ingredient no longer mixes with
        // the potions present, the brew evidently finished before saving, so the step is advanced;
        // otherwise tracking is dropped.
        if (workingStack.isEmpty()) {
            brewTime = 0;
            brewingIngredientIdentity = null;
            if (shouldAdvanceCompletedAutomationStepAfterLoad()) {
                completeCurrentAutomationStep();
            } else {
                lastInsertedByAutomation = false;
                lastInsertedIngredientIdentity = null;
            }
        } else if (!BrewQueueSlotRules.canPlaceInWorkingIngredientSlot(workingStack)) {
            if (vanillaItemsView == null) {
                brewTime = 0;
                brewingIngredientIdentity = null;
            }
            lastInsertedByAutomation = false;
            lastInsertedIngredientIdentity = null;
            if (automationEnabled) {
                state = AutomationState.PAUSED;
                pauseReason = PauseReason.INVALID_WORKING_SLOT_STATE;
            }
        } else if (lastInsertedByAutomation && !matchesLastInsertedIngredient(workingStack)) {
            if (vanillaItemsView == null) {
                brewTime = 0;
                brewingIngredientIdentity = null;
            }
            lastInsertedByAutomation = false;
            lastInsertedIngredientIdentity = null;
            if (automationEnabled) {
                state = AutomationState.PAUSED;
                pauseReason = PauseReason.INVALID_WORKING_SLOT_STATE;
            }
        }

        // An export with no potions left has nothing to do, so it moves on to refilling.
        if (exportPending && allPotionSlotsEmpty()) {
            exportPending = false;
            refillPending = true;
        }

        // With automation off, all cycle progress, tracking and phase flags are reset, and the
        // state is IDLE.
        if (!automationEnabled) {
            final boolean clearOwnedBrew = lastInsertedByAutomation
                || lastInsertedIngredientIdentity != null
                || exportPending
                || refillPending;
            state = AutomationState.IDLE;
            pauseReason = PauseReason.NONE;
            currentStep = 0;
            nextSelectorSlot = 0;
            activeStepCount = selectorProgramView().totalStepCount();
            if (clearOwnedBrew && vanillaItemsView == null) {
                brewTime = 0;
                brewingIngredientIdentity = null;
            }
            lastInsertedByAutomation = false;
            lastInsertedIngredientIdentity = null;
            exportPending = false;
            refillPending = false;
        } else if (!hasAnySelectorImprints()) {
            if (hasProgrammedCycleState()) {
                if (hadOwnedWorkingIngredient) {
                    tryStoreWorkingIngredientInInternalStorage();
                }
                stopAutomationCycle(false);
            } else {
                currentStep = 0;
                nextSelectorSlot = 0;
                activeStepCount = 0;
            }
            state = AutomationState.WAITING_FOR_VALID_START;
            pauseReason = PauseReason.INVALID_SELECTOR;
        }

        // The snapshot is not saved, so it is retaken from the current potions whenever an
        // automation brew is still running.
        restoreAutomationBrewSnapshotIfNeeded();
        syncDirty = true;
        setChanged();
    }

    private void realignActiveAutomationSelectorSlot(final ItemStack workingStack) {
        // Runs only while a brew of the automation-loaded ingredient is in progress.
        if (brewTime <= 0
            || !lastInsertedByAutomation
            || lastInsertedIngredientIdentity == null
            || workingStack.isEmpty()
            || !matchesLastInsertedIngredient(workingStack)) {
            return;
        }

        final int resolvedSelectorSlot = resolveActiveAutomationSelectorSlot();
        if (resolvedSelectorSlot < 0) {
            return;
        }

        // currentStep becomes the number of non-empty imprints before the resolved slot. For
        // example, with imprints at 0, 2 and 5 and a resolved slot of 5, it becomes 2.
        currentStep = completedStepsBeforeSelectorSlot(resolvedSelectorSlot);
        nextSelectorSlot = resolvedSelectorSlot;
    }

    private int completedStepsBeforeSelectorSlot(final int selectorSlot) {
        int completedSteps = 0;
        for (int index = 0; index < Math.min(selectorSlot, selectorImprints.size()); index++) {
            if (!selectorImprints.get(index).isEmpty()) {
                completedSteps++;
            }
        }
        return completedSteps;
    }

    /**
     * Tries four searches in order: the saved nextSelectorSlot, then the non-empty imprint at
     * position currentStep, then the first match at or after nextSelectorSlot, then the first
     * match anywhere. It returns -1 when nothing matches.
     */
    private int resolveActiveAutomationSelectorSlot() {
        if (selectorMatchesActiveIngredient(nextSelectorSlot)) {
            return nextSelectorSlot;
        }

        int completedStepCount = 0;
        for (int slot = 0; slot < selectorImprints.size(); slot++) {
            final SelectorImprint selectorImprint = selectorImprints.get(slot);
            if (selectorImprint.isEmpty()) {
                continue;
            }

            if (completedStepCount == currentStep && selectorMatchesActiveIngredient(slot)) {
                return slot;
            }
            completedStepCount++;
        }

        for (int slot = Math.max(0, nextSelectorSlot); slot < selectorImprints.size(); slot++) {
            if (selectorMatchesActiveIngredient(slot)) {
                return slot;
            }
        }

        for (int slot = 0; slot < selectorImprints.size(); slot++) {
            if (selectorMatchesActiveIngredient(slot)) {
                return slot;
            }
        }

        return -1;
    }

    /**
     * Compares registry id strings, so a null identity or an empty imprint never matches.
     */
    private boolean selectorMatchesActiveIngredient(final int slot) {
        return slot >= 0
            && slot < selectorImprints.size()
            && !selectorImprints.get(slot).isEmpty()
            && lastInsertedIngredientIdentity != null
            && lastInsertedIngredientIdentity.equals(selectorImprints.get(slot).itemId());
    }

    private void restoreAutomationBrewSnapshotIfNeeded() {
        final ItemStack workingStack = getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT);
        if (brewTime > 0 && lastInsertedByAutomation && matchesLastInsertedIngredient(workingStack)) {
            captureAutomationBrewStartState();
        } else {
            clearAutomationBrewSnapshot();
        }
    }

    /**
     * The load-time version of the completion check. All potion slots must be filled and valid,
     * and the loaded ingredient must no longer mix with all of them.
     */
    private boolean shouldAdvanceCompletedAutomationStepAfterLoad() {
        if (!lastInsertedByAutomation || lastInsertedIngredientIdentity == null) {
            return false;
        }

        final ItemStack ingredientStack = BrewQueueIds.itemOptional(lastInsertedIngredientIdentity)
            .map(ItemStack::new)
            .orElse(ItemStack.EMPTY);
        if (ingredientStack.isEmpty()) {
            return false;
        }

        boolean hasPotionContents = false;
        for (int slot = 0; slot < BrewQueueInventoryLayout.POTION_SLOT_COUNT; slot++) {
            final ItemStack potionStack = getItem(slot);
            if (potionStack.isEmpty() || !BrewQueueSlotRules.canPlaceInPotionSlot(potionStack)) {
                return false;
            }
            hasPotionContents = true;
        }

        return hasPotionContents && automationPotionRunIssue(ingredientStack) != PauseReason.NONE;
    }

    /**
     * Maps a stored ordinal back to a constant; negative or too-large values return the fallback.
     */
    private static <T> T enumValue(final T[] values, final int index, final T fallback) {
        if (index >= 0 && index < values.length) {
            return values[index];
        }
        return fallback;
    }

    private SelectorProgramView selectorProgramView() {
        return SelectorProgramView.resolve(selectorImprints, currentStep, nextSelectorSlot);
    }

    /**
     * True when any sign of a cycle in progress remains: a step count, a selector offset, tracked
     * insertion, or a pending phase.
     */
    private boolean hasProgrammedCycleState() {
        return currentStep > 0
            || nextSelectorSlot > 0
            || lastInsertedByAutomation
            || lastInsertedIngredientIdentity != null
            || exportPending
            || refillPending;
    }

    /**
     * Counts as owned only when the working slot is non-empty and some automation tracking is
     * still set.
     */
    private boolean hasOwnedWorkingIngredient() {
        final ItemStack workingStack = getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT);
        return !workingStack.isEmpty()
            && (lastInsertedByAutomation || lastInsertedIngredientIdentity != null);
    }

    private boolean hasAnySelectorImprints() {
        for (final SelectorImprint selectorImprint : selectorImprints) {
            if (!selectorImprint.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves one item from the first storage stack whose registry id matches the imprint, then
     * records tracking and the selector slot that supplied it.
     */
    private boolean tryLoadNextIngredient(final SelectorImprint imprint, final int selectorSlot) {
        if (imprint.isEmpty() || imprint.itemId() == null) {
            return false;
        }

        for (int slot = BrewQueueInventoryLayout.INTERNAL_STORAGE_START; slot < BrewQueueInventoryLayout.TOTAL_REAL_SLOTS; slot++) {
            final ItemStack storedStack = items.get(slot);
            if (!storedStack.isEmpty() && matchesImprint(storedStack, imprint)) {
                final ItemStack movedStack = storedStack.copyWithCount(1);
                setItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT, movedStack);
                storedStack.shrink(1);
                if (storedStack.isEmpty()) {
                    items.set(slot, ItemStack.EMPTY);
                }
                lastInsertedByAutomation = true;
                lastInsertedIngredientIdentity = imprint.itemId();
                nextSelectorSlot = selectorSlot;
                inventoryDirty = true;
                syncDirty = true;
                setChanged();
                return true;
            }
        }
        return false;
    }

    private boolean tryReturnWorkingIngredientToStorage() {
        final ItemStack workingStack = getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT);
        // Returns only an item that automation itself loaded and that still matches; a manually
        // placed item stays where it is.
        if (workingStack.isEmpty() || !lastInsertedByAutomation || !matchesLastInsertedIngredient(workingStack)) {
            return false;
        }

        return tryStoreWorkingIngredientInInternalStorage();
    }

    private boolean tryStoreWorkingIngredientInInternalStorage() {
        final ItemStack workingStack = getItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT);
        if (workingStack.isEmpty()) {
            return false;
        }

        // Works on a copy, and the working slot is cleared only when the whole copy found room in
        // storage.
        final ItemStack remainder = workingStack.copy();
        if (!tryStoreInInternalInventory(remainder)) {
            return false;
        }

        setItem(BrewQueueInventoryLayout.WORKING_INGREDIENT_SLOT, ItemStack.EMPTY);
        inventoryDirty = true;
        syncDirty = true;
        setChanged();
        return true;
    }

    /**
     * First merges into matching stacks up to the smaller of the item limit and the container
     * limit, then places whatever is left whole into the first empty storage slot.
     */
    private boolean tryStoreInInternalInventory(final ItemStack stack) {
        for (int slot = BrewQueueInventoryLayout.INTERNAL_STORAGE_START; slot < BrewQueueInventoryLayout.TOTAL_REAL_SLOTS; slot++) {
            final ItemStack existing = items.get(slot);
            if (existing.isEmpty() || !BrewQueueItemStacks.sameItemAndTags(existing, stack)) {
                continue;
            }

            final int maxCount = Math.min(existing.getMaxStackSize(), getMaxStackSize());
            final int transferable = Math.min(stack.getCount(), maxCount - existing.getCount());
            if (transferable <= 0) {
                continue;
            }

            existing.grow(transferable);
            stack.shrink(transferable);
            if (stack.isEmpty()) {
                return true;
            }
        }

        for (int slot = BrewQueueInventoryLayout.INTERNAL_STORAGE_START; slot < BrewQueueInventoryLayout.TOTAL_REAL_SLOTS; slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.copy());
                stack.setCount(0);
                return true;
            }
        }
        return stack.isEmpty();
    }

    private boolean matchesImprint(final ItemStack stack, final SelectorImprint imprint) {
        // Matching uses the registry id only, so components on the stored stack are ignored.
        return imprint.itemId() != null && imprint.itemId().equals(stackItemId(stack));
    }

    private boolean matchesLastInsertedIngredient(final ItemStack stack) {
        return lastInsertedIngredientIdentity != null && lastInsertedIngredientIdentity.equals(stackItemId(stack));
    }

    private static String stackItemId(final ItemStack stack) {
        // Identity is the item's registry key as a string.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private boolean usesVanillaSlotView(final int slot) {
        // True only for host-owned slots and only after a host list has been bound.
        return BrewQueueInventoryLayout.isVanillaBrewingStandSlot(slot) && vanillaItemsView != null;
    }

    private List<ItemStack> slotView(final int slot) {
        return usesVanillaSlotView(slot) ? vanillaItemsView : items;
    }

    @Nullable
    private static String ingredientIdentity(@Nullable final Item item, final int activeBrewTime) {
        return activeBrewTime > 0 && item != null && item != Items.AIR
            ? BuiltInRegistries.ITEM.getKey(item).toString()
            : null;
    }
}
