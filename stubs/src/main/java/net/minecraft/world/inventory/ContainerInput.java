// Stand-in for Minecraft 26.1: the kinds of menu clicks that runs use.
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP,
    QUICK_MOVE
}
