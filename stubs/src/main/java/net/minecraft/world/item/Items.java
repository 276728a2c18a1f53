// Stand-in for Minecraft 26.1: the items that the mod names and the brewing ingredients used in runs.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item POTION = register("potion", 1);
    public static final Item SPLASH_POTION = register("splash_potion", 1);
    public static final Item LINGERING_POTION = register("lingering_potion", 1);
    public static final Item GLASS_BOTTLE = register("glass_bottle", 64);
    public static final Item BUCKET = register("bucket", 16);
    public static final Item WATER_BUCKET = register("water_bucket", 1);
    public static final Item BLAZE_POWDER = register("blaze_powder", 64);
    public static final Item NETHER_WART = register("nether_wart", 64);
    public static final Item SUGAR = register("sugar", 64);
    public static final Item REDSTONE = register("redstone", 64);
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", 64);
    public static final Item GUNPOWDER = register("gunpowder", 64);
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye", 64);

    private Items() {
    }

    private static Item register(String name, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(maxStackSize));
    }
}
