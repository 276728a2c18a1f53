// Stand-in for Minecraft 26.1: a potion, named for its translation key.
package net.minecraft.world.item.alchemy;

public final class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
