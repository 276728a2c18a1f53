// Stand-in for Minecraft 26.1: the game's built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Potion> POTION = new Registry<>();
    public static final Registry<MenuType<?>> MENU = new Registry<>();

    static {
        // The game's bootstrap fills the item and potion registries before anything reads them.
        try {
            Class.forName("net.minecraft.world.item.Items");
            Class.forName("net.minecraft.world.item.alchemy.Potions");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private BuiltInRegistries() {
    }
}
