/*
 * Answers brewing questions against one brewing table: whether a stack is an ingredient, whether
 * it mixes with a potion, and the result of the mix. The table is built lazily from the default
 * feature flags and shared by every call. The file also builds a water bottle stack.
 */
package art.arcane.pepsied.util;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

public final class BrewQueuePotions {
    private static volatile PotionBrewing brewing;

    private BrewQueuePotions() {
    }

    public static boolean isIngredient(ItemStack stack) {
        return brewing().isIngredient(stack);
    }

    public static boolean hasMix(ItemStack ingredient, ItemStack potionStack) {
        // The potion goes first and the ingredient second in the call to hasMix, the reverse of
        // this method's parameter order.
        return brewing().hasMix(potionStack, ingredient);
    }

    public static ItemStack mix(ItemStack ingredient, ItemStack potionStack) {
        return brewing().mix(ingredient, potionStack);
    }

    public static ItemStack waterBottle() {
        return PotionContents.createItemStack(Items.POTION, Potions.WATER);
    }

    /**
     * The volatile field is read once into a local for the fast path, then checked again under the
     * class lock, so only one table is ever bootstrapped.
     */
    private static PotionBrewing brewing() {
        PotionBrewing current = brewing;
        if (current != null) {
            return current;
        }

        synchronized (BrewQueuePotions.class) {
            if (brewing == null) {
                brewing = PotionBrewing.bootstrap(FeatureFlags.DEFAULT_FLAGS);
            }
            return brewing;
        }
    }
}
