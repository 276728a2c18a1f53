// Stand-in for Minecraft 26.1: a list of saved data tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
}
