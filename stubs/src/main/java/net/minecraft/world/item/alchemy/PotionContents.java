// Stand-in for Minecraft 26.1: the potion component of a stack.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Potion potion) {
    public static ItemStack createItemStack(Item item, Potion potion) {
        ItemStack stack = new ItemStack(item);
        stack.setPotionContents(new PotionContents(potion));
        return stack;
    }
}
