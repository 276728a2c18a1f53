// Stand-in for Minecraft 26.1: a few of vanilla's brewing mixes.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

public final class PotionBrewing {
    private final List<Mix<Item>> containerMixes;
    private final List<Mix<Potion>> potionMixes;

    private PotionBrewing(List<Mix<Item>> containerMixes, List<Mix<Potion>> potionMixes) {
        this.containerMixes = containerMixes;
        this.potionMixes = potionMixes;
    }

    /**
     * Holds only these nine mixes and ignores the feature flags, where vanilla's bootstrap adds
     * its full set of mixes and drops those whose items the enabled features do not allow.
     */
    public static PotionBrewing bootstrap(FeatureFlagSet enabledFeatures) {
        return new PotionBrewing(
                List.of(new Mix<>(Items.POTION, Items.GUNPOWDER, Items.SPLASH_POTION)),
                List.of(
                        new Mix<>(Potions.WATER, Items.NETHER_WART, Potions.AWKWARD),
                        new Mix<>(Potions.WATER, Items.REDSTONE, Potions.MUNDANE),
                        new Mix<>(Potions.WATER, Items.GLOWSTONE_DUST, Potions.THICK),
                        new Mix<>(Potions.WATER, Items.FERMENTED_SPIDER_EYE, Potions.WEAKNESS),
                        new Mix<>(Potions.AWKWARD, Items.SUGAR, Potions.SWIFTNESS),
                        new Mix<>(Potions.AWKWARD, Items.BLAZE_POWDER, Potions.STRENGTH),
                        new Mix<>(Potions.SWIFTNESS, Items.REDSTONE, Potions.LONG_SWIFTNESS),
                        new Mix<>(Potions.SWIFTNESS, Items.FERMENTED_SPIDER_EYE, Potions.SLOWNESS)
                ));
    }

    public boolean isIngredient(ItemStack stack) {
        return containerMixes.stream().anyMatch(mix -> stack.is(mix.ingredient()))
                || potionMixes.stream().anyMatch(mix -> stack.is(mix.ingredient()));
    }

    public boolean hasMix(ItemStack potion, ItemStack ingredient) {
        return mixOrNull(potion, ingredient) != null;
    }

    public ItemStack mix(ItemStack ingredient, ItemStack potion) {
        ItemStack mixed = mixOrNull(potion, ingredient);
        return mixed == null ? potion : mixed;
    }

    @Nullable
    private ItemStack mixOrNull(ItemStack potion, ItemStack ingredient) {
        PotionContents contents = potion.getPotionContents();
        if (potion.isEmpty() || contents == null) {
            return null;
        }
        for (Mix<Item> mix : containerMixes) {
            if (potion.is(mix.from()) && ingredient.is(mix.ingredient())) {
                return PotionContents.createItemStack(mix.to(), contents.potion());
            }
        }
        for (Mix<Potion> mix : potionMixes) {
            if (contents.potion() == mix.from() && ingredient.is(mix.ingredient())) {
                return PotionContents.createItemStack(potion.getItem(), mix.to());
            }
        }
        return null;
    }

    private record Mix<T>(T from, Item ingredient, T to) {
    }
}
