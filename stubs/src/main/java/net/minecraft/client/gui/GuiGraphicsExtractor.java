// Stand-in for Minecraft 26.1: records what a frame draws, and the tooltip set for the next frame.
// A texture is looked up as assets/<namespace>/<path> on the classpath and reported when missing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuiGraphicsExtractor {
    private static final Logger LOGGER = LoggerFactory.getLogger(GuiGraphicsExtractor.class);

    private final List<Drawn> drawn = new ArrayList<>();
    private List<Component> tooltip = List.of();

    /**
     * Each draw call here only appends a Drawn record, and nothing is rendered as in the game.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        boolean found = GuiGraphicsExtractor.class.getClassLoader().getResource(path) != null;
        if (!found) {
            LOGGER.warn("Missing texture {} ({} not on the classpath)", texture, path);
        }
        drawn.add(new Drawn(found ? "texture" : "missing texture", texture.toString(), x, y, width, height));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
        drawn.add(new Drawn("sprite", sprite.toString(), x, y, width, height));
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        drawn.add(new Drawn("fill", Integer.toHexString(color), x0, y0, x1 - x0, y1 - y0));
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        drawn.add(new Drawn("text", text.getString(), x, y, 0, 9));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", stack.toString(), x, y, 16, 16));
    }

    /**
     * Only the lines are kept here; the font, the image and the x, y position that the game uses
     * to place the tooltip are ignored.
     */
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        tooltip = List.copyOf(lines);
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    public List<Component> tooltip() {
        return tooltip;
    }

    public record Drawn(String kind, String what, int x, int y, int width, int height) {
    }
}
