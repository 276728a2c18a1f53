// Stand-in for Minecraft 26.1: the potions brewed in runs.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Potions {
    public static final Potion WATER = register("water", "water");
    public static final Potion MUNDANE = register("mundane", "mundane");
    public static final Potion THICK = register("thick", "thick");
    public static final Potion AWKWARD = register("awkward", "awkward");
    public static final Potion SWIFTNESS = register("swiftness", "swiftness");
    public static final Potion LONG_SWIFTNESS = register("long_swiftness", "swiftness");
    public static final Potion SLOWNESS = register("slowness", "slowness");
    public static final Potion STRENGTH = register("strength", "strength");
    public static final Potion WEAKNESS = register("weakness", "weakness");

    private Potions() {
    }

    /**
     * Each potion here is a bare Potion with only a name and no effects; vanilla exposes these as
     * registry holders of potions that carry their mob effects.
     */
    private static Potion register(String id, String name) {
        return Registry.register(BuiltInRegistries.POTION, Identifier.withDefaultNamespace(id), new Potion(name));
    }
}
