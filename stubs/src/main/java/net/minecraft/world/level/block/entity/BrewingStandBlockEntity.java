// Stand-in for Minecraft 26.1: the vanilla brewing stand, five slots (potions 0-2, ingredient 3, fuel 4), brewing as vanilla does.
// A blaze powder gives 20 fuel; an ingredient that mixes with a potion slot starts a 400-tick brew for one fuel,
// which then mixes every potion slot and uses one ingredient.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class BrewingStandBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {
    private static final PotionBrewing POTION_BREWING = PotionBrewing.bootstrap(FeatureFlags.DEFAULT_FLAGS);
    private static final int[] SLOTS_FOR_UP = {3};
    private static final int[] SLOTS_FOR_DOWN = {0, 1, 2, 3};
    private static final int[] SLOTS_FOR_SIDES = {0, 1, 2, 4};

    private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private int brewTime;
    private boolean[] lastPotionCount = new boolean[3];
    @Nullable
    private Item ingredient;
    private int fuel;

    public BrewingStandBlockEntity(BlockPos pos, BlockState blockState) {
        super(BlockEntityType.BREWING_STAND, pos, blockState);
    }

    /**
     * Brews as vanilla's tick does, except that the potion bits are stored every tick and never
     * set the block's bottle properties, which vanilla updates whenever the bits change.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, BrewingStandBlockEntity entity) {
        ItemStack fuelStack = entity.items.get(4);
        if (entity.fuel <= 0 && fuelStack.is(Items.BLAZE_POWDER)) {
            entity.fuel = 20;
            fuelStack.shrink(1);
            entity.setChanged();
        }

        boolean brewable = isBrewable(entity.items);
        ItemStack ingredientStack = entity.items.get(3);
        if (entity.brewTime > 0) {
            entity.brewTime--;
            if (entity.brewTime == 0 && brewable) {
                doBrew(level, pos, entity.items);
            } else if (!brewable || !ingredientStack.is(entity.ingredient)) {
                entity.brewTime = 0;
            }
            entity.setChanged();
        } else if (brewable && entity.fuel > 0) {
            entity.fuel--;
            entity.brewTime = 400;
            entity.ingredient = ingredientStack.getItem();
            entity.setChanged();
        }
        entity.lastPotionCount = entity.getPotionBits();
    }

    private static boolean isBrewable(NonNullList<ItemStack> items) {
        ItemStack ingredientStack = items.get(3);
        if (ingredientStack.isEmpty() || !POTION_BREWING.isIngredient(ingredientStack)) {
            return false;
        }
        for (int slot = 0; slot < 3; slot++) {
            if (POTION_BREWING.hasMix(items.get(slot), ingredientStack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike vanilla, this uses the fixed static mixes rather than the level's potion brewing, and
     * leaves no crafting remainder of the ingredient in slot 3.
     */
    private static void doBrew(Level level, BlockPos pos, NonNullList<ItemStack> items) {
        ItemStack ingredientStack = items.get(3);
        for (int slot = 0; slot < 3; slot++) {
            items.set(slot, POTION_BREWING.mix(ingredientStack, items.get(slot)));
        }
        ingredientStack.shrink(1);
        level.levelEvent(1035, pos, 0);
    }

    private boolean[] getPotionBits() {
        boolean[] bits = new boolean[3];
        for (int slot = 0; slot < 3; slot++) {
            bits[slot] = !items.get(slot).isEmpty();
        }
        return bits;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.brewing");
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory playerInventory) {
        // Throws, where vanilla returns a BrewingStandMenu that syncs brew time and fuel.
        throw new UnsupportedOperationException("The vanilla brewing stand menu is not part of the stand-in");
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == 3) {
            return POTION_BREWING.isIngredient(stack);
        }
        if (slot == 4) {
            return stack.is(Items.BLAZE_POWDER);
        }
        return (stack.is(Items.POTION) || stack.is(Items.SPLASH_POTION) || stack.is(Items.LINGERING_POTION) || stack.is(Items.GLASS_BOTTLE))
                && getItem(slot).isEmpty();
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return side == Direction.UP ? SLOTS_FOR_UP : side == Direction.DOWN ? SLOTS_FOR_DOWN : SLOTS_FOR_SIDES;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return slot != 3 || stack.is(Items.GLASS_BOTTLE);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // Both values are read as ints and the ingredient is not restored; vanilla uses a short
        // and a byte and takes the ingredient from slot 3 when BrewTime is above zero.
        brewTime = input.getIntOr("BrewTime", 0);
        fuel = input.getIntOr("Fuel", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("BrewTime", brewTime);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Fuel", fuel);
    }
}
