/*
 * Client screen for the brew queue menu. It draws the mod's background texture and vanilla-style
 * fuel, progress and bubble indicators from the menu's synced screen data, and adds two toggle
 * buttons for automation and redstone. Button clicks travel to the server as inventory button ids.
 * Labels are refreshed from screen data at init and on every container tick, so they follow
 * server-side changes. Selector slots get a custom tooltip that replaces the normal item and
 * button tooltips.
 */
package art.arcane.pepsied.fabric.screen;

import art.arcane.pepsied.fabric.menu.FabricBrewQueueMenu;
import art.arcane.pepsied.menu.BrewQueueMenu;
import art.arcane.pepsied.menu.BrewQueueScreenLayout;
import art.arcane.pepsied.screenstate.BrewQueueScreenData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class BrewQueueFabricScreen extends AbstractContainerScreen<FabricBrewQueueMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("brew_queue", "textures/gui/brew_queue.png");
    private static final Identifier FUEL_LENGTH_SPRITE = Identifier.withDefaultNamespace("container/brewing_stand/fuel_length");
    private static final Identifier BREW_PROGRESS_SPRITE = Identifier.withDefaultNamespace("container/brewing_stand/brew_progress");
    private static final Identifier BUBBLES_SPRITE = Identifier.withDefaultNamespace("container/brewing_stand/bubbles");
    /**
     * Bubble heights in pixels, stepped through every two brew-time units; the final 0 leaves one
     * blank frame in each seven-step cycle.
     */
    private static final int[] BUBBLE_LENGTHS = {29, 24, 20, 16, 11, 6, 0};

    /**
     * Created in init and null before that, which updateButtonLabels and the tooltip code guard
     * against.
     */
    private Button automationButton;
    private Button redstoneButton;

    public BrewQueueFabricScreen(FabricBrewQueueMenu menu, Inventory playerInventory, Component title) {
        // Screen size comes from the shared layout, so the background blit in extractBackground,
        // which uses imageWidth and imageHeight, covers the same area.
        super(menu, playerInventory, title, BrewQueueScreenLayout.IMAGE_WIDTH, BrewQueueScreenLayout.IMAGE_HEIGHT);
        this.titleLabelX = BrewQueueScreenLayout.TITLE_X;
        this.titleLabelY = BrewQueueScreenLayout.TITLE_Y;
        this.inventoryLabelX = BrewQueueScreenLayout.INVENTORY_LABEL_X;
        this.inventoryLabelY = BrewQueueScreenLayout.INVENTORY_LABEL_Y;
    }

    @Override
    protected void init() {
        // super.init sets leftPos and topPos, which the button bounds below depend on, so it has
        // to run first.
        super.init();
        // Buttons start with empty text; updateButtonLabels fills it in right after both exist.
        this.automationButton = addRenderableWidget(Button.builder(Component.empty(), button -> sendMenuButton(BrewQueueMenu.BUTTON_TOGGLE_AUTOMATION))
                .bounds(leftPos + BrewQueueScreenLayout.AUTOMATION_BUTTON_X, topPos + BrewQueueScreenLayout.TOGGLE_BUTTON_Y, BrewQueueScreenLayout.TOGGLE_BUTTON_WIDTH, BrewQueueScreenLayout.TOGGLE_BUTTON_HEIGHT)
                .build());
        this.redstoneButton = addRenderableWidget(Button.builder(Component.empty(), button -> sendMenuButton(BrewQueueMenu.BUTTON_TOGGLE_REDSTONE))
                .bounds(leftPos + BrewQueueScreenLayout.REDSTONE_BUTTON_X, topPos + BrewQueueScreenLayout.TOGGLE_BUTTON_Y, BrewQueueScreenLayout.TOGGLE_BUTTON_WIDTH, BrewQueueScreenLayout.TOGGLE_BUTTON_HEIGHT)
                .build());
        updateButtonLabels();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Re-reads the synced flags each tick, so a toggle applied on the server shows up in the
        // label once the data arrives.
        updateButtonLabels();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Draws the whole background at the screen origin from UV 0,0, passing the texture's full
        // size from the layout so UVs map one to one.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, BrewQueueScreenLayout.TEXTURE_WIDTH, BrewQueueScreenLayout.TEXTURE_HEIGHT);
        // Indicators must be drawn after the blit so they sit on top of the background.
        renderVanillaIndicators(graphics, menu.getScreenData());
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // A selector slot tooltip takes priority: the vanilla item tooltip and the button tooltips
        // are skipped for that frame.
        if (renderSelectorTooltip(graphics, mouseX, mouseY)) {
            return;
        }
        super.extractTooltip(graphics, mouseX, mouseY);
        renderButtonTooltips(graphics, mouseX, mouseY);
    }

    private static Component onOffComponent(boolean value) {
        return Component.translatable(value ? "screen.brew_queue.on" : "screen.brew_queue.off");
    }

    private void updateButtonLabels() {
        // Guards calls made before init has created the buttons.
        if (automationButton == null || redstoneButton == null) {
            return;
        }
        BrewQueueScreenData screenData = menu.getScreenData();
        automationButton.setMessage(Component.translatable(
                screenData.automationEnabled() ? "screen.brew_queue.button.automation_enabled" : "screen.brew_queue.button.automation_disabled"
        ));
        redstoneButton.setMessage(Component.translatable(
                screenData.requiresRedstone() ? "screen.brew_queue.button.redstone_enabled" : "screen.brew_queue.button.redstone_disabled"
        ));
    }

    private void sendMenuButton(int id) {
        // Without a game mode there is nowhere to send the click, so it is ignored.
        if (minecraft == null || minecraft.gameMode == null) {
            return;
        }
        // Sends the button id for this menu to the server; the label changes only after the synced
        // data reflects the toggle.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
    }

    private boolean renderSelectorTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Only selector slots get this tooltip; returning false lets the caller fall back to the
        // normal tooltips.
        if (hoveredSlot == null || !menu.isSelectorSlot(hoveredSlot)) {
            return false;
        }
        ItemStack selectorStack = hoveredSlot.getItem();
        List<Component> lines = new ArrayList<>();
        // The first line always names the step. An empty selector then shows how to set it, a
        // filled one shows its item name and how to replace it, and every case ends with the clear
        // hint.
        lines.add(Component.translatable("screen.brew_queue.selector.step", menu.selectorStepNumber(hoveredSlot)));
        if (selectorStack.isEmpty()) {
            lines.add(Component.translatable("screen.brew_queue.selector.empty"));
            lines.add(Component.translatable("screen.brew_queue.selector.tooltip"));
        } else {
            lines.add(selectorStack.getHoverName());
            lines.add(Component.translatable("screen.brew_queue.selector.tooltip_replace"));
        }
        lines.add(Component.translatable("screen.brew_queue.selector.tooltip_clear"));
        graphics.setTooltipForNextFrame(font, lines, Optional.empty(), mouseX, mouseY);
        return true;
    }

    private void renderButtonTooltips(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        BrewQueueScreenData screenData = menu.getScreenData();
        // Checked before the redstone button; when the cursor is over the automation button, the
        // method returns without checking redstone.
        if (automationButton != null && automationButton.isMouseOver(mouseX, mouseY)) {
            graphics.setTooltipForNextFrame(font, List.of(
                    Component.translatable("screen.brew_queue.tooltip.automation_state", onOffComponent(screenData.automationEnabled())),
                    Component.translatable("screen.brew_queue.tooltip.automation")
            ), Optional.empty(), mouseX, mouseY);
            return;
        }
        if (redstoneButton != null && redstoneButton.isMouseOver(mouseX, mouseY)) {
            graphics.setTooltipForNextFrame(font, List.of(
                    Component.translatable("screen.brew_queue.tooltip.redstone_state", onOffComponent(screenData.requiresRedstone())),
                    Component.translatable("screen.brew_queue.tooltip.redstone"),
                    Component.translatable("screen.brew_queue.tooltip.redstone_pair")
            ), Optional.empty(), mouseX, mouseY);
        }
    }

    private void renderVanillaIndicators(GuiGraphicsExtractor graphics, BrewQueueScreenData screenData) {
        // The fuel bar width is the fuel value scaled to 18, the sprite width, drawn from the left
        // at 4 pixels high; zero skips the draw.
        int fuelWidth = screenData.fuelProgressScaled(18);
        if (fuelWidth > 0) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FUEL_LENGTH_SPRITE, 18, 4, 0, 0, leftPos + BrewQueueScreenLayout.VANILLA_FUEL_X, topPos + BrewQueueScreenLayout.VANILLA_FUEL_Y, fuelWidth, 4);
        }

        int brewHeight = screenData.brewProgressScaled(28);
        if (brewHeight > 0) {
            // Draws the top brewHeight rows of the 9 by 28 progress sprite at the layout's
            // progress position.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BREW_PROGRESS_SPRITE, 9, 28, 0, 0, leftPos + BrewQueueScreenLayout.VANILLA_PROGRESS_X, topPos + BrewQueueScreenLayout.VANILLA_PROGRESS_Y, 9, brewHeight);
        }

        // The height changes every two brew-time units. For example, brewTime 9 gives index 4 and
        // 11 pixels, 14 wraps to index 0 and 29 pixels, and 12 or 13 give 0, so nothing is drawn.
        // Zero or negative brew time hides the bubbles.
        int bubbleHeight = screenData.brewTime() > 0
                ? BUBBLE_LENGTHS[(screenData.brewTime() / 2) % BUBBLE_LENGTHS.length]
                : 0;
        if (bubbleHeight > 0) {
            // The source V offset and the screen Y are both shifted by 29 minus bubbleHeight, so
            // only the bottom rows show, anchored at the sprite's base; 11 pixels start at row 18.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BUBBLES_SPRITE, 12, 29, 0, 29 - bubbleHeight, leftPos + BrewQueueScreenLayout.VANILLA_BUBBLE_X, topPos + BrewQueueScreenLayout.VANILLA_BUBBLE_Y + 29 - bubbleHeight, 12, bubbleHeight);
        }
    }
}
