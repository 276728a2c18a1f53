/*
 * Defines an ingredient check for item stacks. It derives a selector imprint check from it by
 * resolving the imprint's item id and testing a single stack of that item.
 */
package art.arcane.pepsied.validation;

import art.arcane.pepsied.selector.SelectorImprint;
import art.arcane.pepsied.util.BrewQueueIds;

import net.minecraft.world.item.ItemStack;

public interface BrewingIngredientValidationService {
    boolean isValidIngredient(ItemStack candidate);

    default boolean isValidSelectorImprint(SelectorImprint imprint) {
        // An empty imprint, or one with no item id, passes; an id that fails to parse or names no
        // registered item fails.
        if (imprint.isEmpty() || imprint.itemId() == null) {
            return true;
        }

        return BrewQueueIds.itemOptional(imprint.itemId())
                .map(ItemStack::new)
                .map(this::isValidIngredient)
                .orElse(false);
    }
}
