// Stand-in for Minecraft 26.1: the client's font; the stand-in draws no glyphs, so it holds nothing.
package net.minecraft.client.gui;

public class Font {
}
