/*
 * Fixes the real slot indices of the block's container: 0–2 hold potions, 3 the working
 * ingredient, 4 fuel, and 5–31 internal storage, for 32 in total. The predicates test an index
 * against these ranges.
 */
package art.arcane.pepsied.inventory;

public final class BrewQueueInventoryLayout {
    public static final int POTION_SLOT_START = 0;
    public static final int POTION_SLOT_COUNT = 3;
    /**
     * Exclusive end, so the value is 3, and isPotionSlot accepts 0, 1 and 2.
     */
    public static final int POTION_SLOT_END = POTION_SLOT_START + POTION_SLOT_COUNT;
    public static final int WORKING_INGREDIENT_SLOT = 3;
    public static final int FUEL_SLOT = 4;
    public static final int INTERNAL_STORAGE_START = 5;
    public static final int INTERNAL_STORAGE_SIZE = 27;
    public static final int TOTAL_REAL_SLOTS = INTERNAL_STORAGE_START + INTERNAL_STORAGE_SIZE;
    /**
     * Selector slots are not counted in TOTAL_REAL_SLOTS, because the menu backs them with a
     * separate container.
     */
    public static final int SELECTOR_SLOT_COUNT = 9;

    private BrewQueueInventoryLayout() {
    }

    public static boolean isPotionSlot(int slot) {
        return slot >= POTION_SLOT_START && slot < POTION_SLOT_END;
    }

    public static boolean isVanillaBrewingStandSlot(int slot) {
        // Inclusive range 0–4, covering the potion, working ingredient and fuel slots but no
        // storage.
        return slot >= POTION_SLOT_START && slot <= FUEL_SLOT;
    }

    public static boolean isInternalStorageSlot(int slot) {
        return slot >= INTERNAL_STORAGE_START && slot < TOTAL_REAL_SLOTS;
    }
}
