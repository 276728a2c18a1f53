// Stand-in for Minecraft 26.1: a saved data tag.
package net.minecraft.nbt;

public interface Tag {
}
