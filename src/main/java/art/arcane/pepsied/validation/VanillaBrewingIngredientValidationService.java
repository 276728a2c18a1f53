/*
 * Accepts a stack as a brewing ingredient only when it is non-empty and the shared vanilla brewing
 * table lists it as an ingredient.
 */
package art.arcane.pepsied.validation;

import art.arcane.pepsied.util.BrewQueuePotions;

import net.minecraft.world.item.ItemStack;

public final class VanillaBrewingIngredientValidationService implements BrewingIngredientValidationService {
    @Override
    public boolean isValidIngredient(ItemStack stack) {
        return !stack.isEmpty() && BrewQueuePotions.isIngredient(stack);
    }
}
