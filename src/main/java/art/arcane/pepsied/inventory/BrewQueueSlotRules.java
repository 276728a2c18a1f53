/*
 * Placement rules for each slot kind, used both by the menu's slot classes and by
 * BrewQueueTransferRouter. Whether a stack is an ingredient is left to the ingredient validation
 * service obtained from BrewQueueServices.
 */
package art.arcane.pepsied.inventory;

import art.arcane.pepsied.BrewQueueServices;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BrewQueueSlotRules {
    private BrewQueueSlotRules() {
    }

    public static boolean canPlaceInPotionSlot(ItemStack stack) {
        return stack.is(Items.GLASS_BOTTLE)
                || stack.is(Items.POTION)
                || stack.is(Items.SPLASH_POTION)
                || stack.is(Items.LINGERING_POTION);
    }

    public static boolean canPlaceInFuelSlot(ItemStack stack) {
        return stack.is(Items.BLAZE_POWDER);
    }

    public static boolean canPlaceInWorkingIngredientSlot(ItemStack stack) {
        return BrewQueueServices.ingredientValidationService().isValidIngredient(stack);
    }

    /**
     * An empty stack is never accepted. Blaze powder and empty buckets are accepted only from
     * PLAYER. Otherwise any source may store valid ingredients, glass bottles and water buckets.
     * The blaze powder check runs first, so the source rule applies to it even if the service also
     * counts it as an ingredient.
     */
    public static boolean canPlaceInInternalStorage(ItemStack stack, TransferSource source) {
        if (stack.isEmpty()) {
            return false;
        }

        if (canPlaceInFuelSlot(stack)) {
            return source == TransferSource.PLAYER;
        }

        if (stack.is(Items.BUCKET)) {
            return source == TransferSource.PLAYER;
        }

        return BrewQueueServices.ingredientValidationService().isValidIngredient(stack)
                || stack.is(Items.GLASS_BOTTLE)
                || stack.is(Items.WATER_BUCKET);
    }

    /**
     * Imprinting needs a non-empty stack that the ingredient service accepts.
     */
    public static boolean canImprintSelector(ItemStack stack) {
        return !stack.isEmpty() && BrewQueueServices.ingredientValidationService().isValidIngredient(stack);
    }
}
