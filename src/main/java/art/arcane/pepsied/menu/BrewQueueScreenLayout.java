/*
 * Gives the pixel positions for the brew queue screen, a 264×166 image taken from a 512×256
 * texture. Every slot grid steps 18 pixels per slot. Storage sits on the left as 3 columns by 9
 * rows, and the selector column is on the right at x 240. Player inventory, hotbar and labels line
 * up with the centre panel, 8 pixels in from it. The position helpers turn a grid index into a
 * coordinate, and BrewQueueMenu passes their results straight into its slots.
 */
package art.arcane.pepsied.menu;

public final class BrewQueueScreenLayout {
    public static final int IMAGE_WIDTH = 264;
    public static final int IMAGE_HEIGHT = 166;
    public static final int TEXTURE_WIDTH = 512;
    public static final int TEXTURE_HEIGHT = 256;

    public static final int CENTER_PANEL_X = 62;
    /**
     * CENTER_PANEL_X + 8 = 70. The inventory label and the player grid share this x.
     */
    public static final int TITLE_X = CENTER_PANEL_X + 8;
    public static final int TITLE_Y = 6;
    public static final int INVENTORY_LABEL_X = CENTER_PANEL_X + 8;
    public static final int INVENTORY_LABEL_Y = 72;

    public static final int STORAGE_X = 7;
    public static final int STORAGE_Y = 2;
    /**
     * 3 × 9 = 27 matches INTERNAL_STORAGE_SIZE. The menu's storage loop uses these counts to
     * compute container indices, so changing them shifts which storage slots are shown.
     */
    public static final int STORAGE_COLUMNS = 3;
    public static final int STORAGE_ROWS = 9;

    public static final int SELECTOR_X = 240;
    public static final int SELECTOR_Y = 2;

    public static final int FUEL_SLOT_X = 79;
    public static final int FUEL_SLOT_Y = 17;
    public static final int POTION_LEFT_Y = 51;
    /**
     * The middle potion sits 7 pixels lower than the two outer ones, which share y 51.
     */
    public static final int POTION_MIDDLE_Y = 58;
    public static final int POTION_RIGHT_Y = 51;
    public static final int POTION_LEFT_X = 118;
    public static final int POTION_MIDDLE_X = 141;
    public static final int POTION_RIGHT_X = 164;
    public static final int WORKING_SLOT_X = 141;
    public static final int WORKING_SLOT_Y = 17;

    public static final int PLAYER_INVENTORY_X = CENTER_PANEL_X + 8;
    public static final int PLAYER_INVENTORY_Y = 84;
    public static final int HOTBAR_Y = 142;

    public static final int AUTOMATION_BUTTON_X = 184;
    public static final int REDSTONE_BUTTON_X = 206;
    public static final int TOGGLE_BUTTON_Y = 4;
    public static final int TOGGLE_BUTTON_WIDTH = 20;
    public static final int TOGGLE_BUTTON_HEIGHT = 18;

    public static final int VANILLA_FUEL_X = 122;
    public static final int VANILLA_FUEL_Y = 44;
    public static final int VANILLA_BUBBLE_X = 125;
    public static final int VANILLA_BUBBLE_Y = 14;
    public static final int VANILLA_PROGRESS_X = 159;
    public static final int VANILLA_PROGRESS_Y = 16;

    private BrewQueueScreenLayout() {
    }

    /**
     * Column 2 gives 7 + 36 = 43.
     */
    public static int storageSlotX(int column) {
        return STORAGE_X + column * 18;
    }

    public static int storageSlotY(int row) {
        return STORAGE_Y + row * 18;
    }

    /**
     * Index 8 gives 2 + 144 = 146, which keeps the last selector inside the 166-pixel height.
     */
    public static int selectorSlotY(int index) {
        return SELECTOR_Y + index * 18;
    }

    public static int playerInventorySlotX(int column) {
        return PLAYER_INVENTORY_X + column * 18;
    }

    public static int playerInventorySlotY(int row) {
        return PLAYER_INVENTORY_Y + row * 18;
    }

    /**
     * The hotbar shares the inventory columns' x. Its y, 142, lies 4 pixels below the 84 + 3*18 =
     * 138 end of the inventory grid.
     */
    public static int hotbarSlotX(int slot) {
        return PLAYER_INVENTORY_X + slot * 18;
    }
}
