/*
 * Client screen for the brew queue menu: it draws the mod's background and the vanilla fuel, brew
 * progress and bubble indicators from the menu's screen data. Two toggle buttons send their ids to
 * the server, and their labels are rebuilt from the screen data on every container tick. A hovered
 * selector slot's tooltip replaces the item tooltip, and a hovered button then adds its own lines.
 */
package art.arcane.pepsied.forge.screen;

import art.arcane.pepsied.forge.menu.ForgeBrewQueueMenu;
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

public final class BrewQueueForgeScreen extends AbstractContainerScreen<ForgeBrewQueueMenu> {
    /**
     * Background for the whole screen. The sprites below are the vanilla brewing stand parts in
     * the default namespace, drawn on top of it.
     */
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("brew_queue", "textures/gui/brew_queue.png");
    private static final Identifier FUEL_LENGTH_SPRITE = Identifier.withDefaultNamespace("container/brewing_stand/fuel_length");
    private static final Identifier BREW_PROGRESS_SPRITE = Identifier.withDefaultNamespace("container/brewing_stand/brew_progress");
    private static final Identifier BUBBLES_SPRITE = Identifier.withDefaultNamespace("container/brewing_stand/bubbles");
    /**
     * Bubble heights in pixels for a 7-frame cycle, tallest first. The last frame is 0, which
     * draws no bubbles.
     */
    private static final int[] BUBBLE_LENGTHS = new int[]{29, 24, 20, 16, 11, 6, 0};

    /**
     * Both buttons are created in init and stay null until then, which the guards in
     * updateButtonLabels and renderButtonTooltips allow for.
     */
    private Button automationButton;
    private Button redstoneButton;

    public BrewQueueForgeScreen(ForgeBrewQueueMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // These sizes must be set before init, because AbstractContainerScreen.init centers the
        // screen from imageWidth and imageHeight to get leftPos and topPos.
        this.imageWidth = BrewQueueScreenLayout.IMAGE_WIDTH;
        this.imageHeight = BrewQueueScreenLayout.IMAGE_HEIGHT;
        this.titleLabelX = BrewQueueScreenLayout.TITLE_X;
        this.titleLabelY = BrewQueueScreenLayout.TITLE_Y;
        this.inventoryLabelX = BrewQueueScreenLayout.INVENTORY_LABEL_X;
        this.inventoryLabelY = BrewQueueScreenLayout.INVENTORY_LABEL_Y;
    }

    @Override
    protected void init() {
        // super.init computes leftPos and topPos, and the button bounds below are offset from
        // them.
        super.init();
        // Menu button ids: 0 toggles automation, 1 toggles the redstone requirement
        this.automationButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> this.sendMenuButton(BrewQueueMenu.BUTTON_TOGGLE_AUTOMATION))
                        .bounds(this.leftPos + BrewQueueScreenLayout.AUTOMATION_BUTTON_X, this.topPos + BrewQueueScreenLayout.TOGGLE_BUTTON_Y, BrewQueueScreenLayout.TOGGLE_BUTTON_WIDTH, BrewQueueScreenLayout.TOGGLE_BUTTON_HEIGHT)
                        .build());
        this.redstoneButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> this.sendMenuButton(BrewQueueMenu.BUTTON_TOGGLE_REDSTONE))
                        .bounds(this.leftPos + BrewQueueScreenLayout.REDSTONE_BUTTON_X, this.topPos + BrewQueueScreenLayout.TOGGLE_BUTTON_Y, BrewQueueScreenLayout.TOGGLE_BUTTON_WIDTH, BrewQueueScreenLayout.TOGGLE_BUTTON_HEIGHT)
                        .build());
        this.updateButtonLabels();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Refreshing on every tick keeps the labels in step with the toggle states the server
        // syncs back after a click.
        this.updateButtonLabels();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
        int x = this.leftPos;
        int y = this.topPos;
        // Draws the full imageWidth by imageHeight area from the texture's top-left corner. The
        // texture size arguments make the UVs map one texture pixel to one screen pixel.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0.0F, 0.0F, this.imageWidth, this.imageHeight, BrewQueueScreenLayout.TEXTURE_WIDTH, BrewQueueScreenLayout.TEXTURE_HEIGHT);
        this.renderVanillaIndicators(guiGraphics, this.menu.getScreenData(), x, y);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        // A hovered selector slot shows only its own tooltip. Any other slot falls back to the
        // normal item tooltip.
        if (!this.renderSelectorTooltip(guiGraphics, mouseX, mouseY)) {
            super.extractTooltip(guiGraphics, mouseX, mouseY);
        }
        this.renderButtonTooltips(guiGraphics, mouseX, mouseY);
    }

    private static Component onOffComponent(boolean value) {
        return Component.translatable(value ? "screen.brew_queue.on" : "screen.brew_queue.off");
    }

    private void updateButtonLabels() {
        if (this.automationButton == null || this.redstoneButton == null) {
            return;
        }

        BrewQueueScreenData screenData = this.menu.getScreenData();
        this.automationButton.setMessage(Component.translatable(
                screenData.automationEnabled() ? "screen.brew_queue.button.automation_enabled" : "screen.brew_queue.button.automation_disabled"
        ));
        this.redstoneButton.setMessage(Component.translatable(
                screenData.requiresRedstone() ? "screen.brew_queue.button.redstone_enabled" : "screen.brew_queue.button.redstone_disabled"
        ));
    }

    /**
     * Sends the button id through the client game mode to the server, where the menu acts on it.
     * Without a client or a game mode, the click is dropped.
     */
    private void sendMenuButton(int id) {
        if (this.minecraft == null || this.minecraft.gameMode == null) {
            return;
        }
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
    }

    /**
     * Builds a tooltip that starts with the step number, then shows either an empty note and the
     * general hint or the item's name and a replace hint, and always ends with a clear hint. It
     * returns false when no selector slot is hovered.
     */
    private boolean renderSelectorTooltip(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        if (this.hoveredSlot == null || !this.menu.isSelectorSlot(this.hoveredSlot)) {
            return false;
        }

        ItemStack selectorStack = this.hoveredSlot.getItem();
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("screen.brew_queue.selector.step", this.menu.selectorStepNumber(this.hoveredSlot)));
        if (selectorStack.isEmpty()) {
            lines.add(Component.translatable("screen.brew_queue.selector.empty"));
            lines.add(Component.translatable("screen.brew_queue.selector.tooltip"));
        } else {
            lines.add(selectorStack.getHoverName());
            lines.add(Component.translatable("screen.brew_queue.selector.tooltip_replace"));
        }
        lines.add(Component.translatable("screen.brew_queue.selector.tooltip_clear"));
        guiGraphics.setTooltipForNextFrame(this.font, lines, Optional.empty(), mouseX, mouseY);
        return true;
    }

    /**
     * The automation button is checked first and returns early, so at most one button tooltip is
     * set per frame.
     */
    private void renderButtonTooltips(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        BrewQueueScreenData screenData = this.menu.getScreenData();
        if (this.automationButton != null && this.automationButton.isMouseOver(mouseX, mouseY)) {
            this.renderWrappedTooltip(
                    guiGraphics,
                    mouseX,
                    mouseY,
                    Component.translatable("screen.brew_queue.tooltip.automation_state", onOffComponent(screenData.automationEnabled())),
                    Component.translatable("screen.brew_queue.tooltip.automation")
            );
            return;
        }

        if (this.redstoneButton != null && this.redstoneButton.isMouseOver(mouseX, mouseY)) {
            this.renderWrappedTooltip(
                    guiGraphics,
                    mouseX,
                    mouseY,
                    Component.translatable("screen.brew_queue.tooltip.redstone_state", onOffComponent(screenData.requiresRedstone())),
                    Component.translatable("screen.brew_queue.tooltip.redstone"),
                    Component.translatable("screen.brew_queue.tooltip.redstone_pair")
            );
        }
    }

    /**
     * Passes the lines unchanged as the tooltip for the next frame. Optional.empty attaches no
     * extra tooltip image.
     */
    private void renderWrappedTooltip(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, Component... lines) {
        guiGraphics.setTooltipForNextFrame(this.font, List.of(lines), Optional.empty(), mouseX, mouseY);
    }

    private void renderVanillaIndicators(GuiGraphicsExtractor guiGraphics, BrewQueueScreenData screenData, int x, int y) {
        // Fuel width is scaled to the 18-pixel sprite. Only the left fuelWidth columns of the 18
        // by 4 sprite are drawn, and nothing is drawn at 0.
        int fuelWidth = screenData.fuelProgressScaled(18);
        if (fuelWidth > 0) {
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, FUEL_LENGTH_SPRITE, 18, 4, 0, 0, x + BrewQueueScreenLayout.VANILLA_FUEL_X, y + BrewQueueScreenLayout.VANILLA_FUEL_Y, fuelWidth, 4);
        }

        // Brew progress is scaled to 28 pixels, and the 9 by 28 sprite is cut from its top down to
        // brewHeight rows.
        int brewHeight = screenData.brewProgressScaled(28);
        if (brewHeight > 0) {
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, BREW_PROGRESS_SPRITE, 9, 28, 0, 0, x + BrewQueueScreenLayout.VANILLA_PROGRESS_X, y + BrewQueueScreenLayout.VANILLA_PROGRESS_Y, 9, brewHeight);
        }

        // The frame moves every 2 ticks of brewTime and cycles through the 7 lengths. For example,
        // brewTime 11 gives index 5 and height 6, brewTime 12 gives height 0, and brewTime 14
        // wraps to index 0 and height 29.
        int bubbleHeight = screenData.brewTime() > 0 ? BUBBLE_LENGTHS[(screenData.brewTime() / 2) % BUBBLE_LENGTHS.length] : 0;
        if (bubbleHeight > 0) {
            // The sprite's v offset and the screen y are both shifted by 29 - bubbleHeight, so
            // only the bottom rows are drawn and the bubbles grow upward from the base. For
            // example, a height of 6 starts 23 pixels down.
            guiGraphics.blitSprite(
                    RenderPipelines.GUI_TEXTURED,
                    BUBBLES_SPRITE,
                    12,
                    29,
                    0,
                    29 - bubbleHeight,
                    x + BrewQueueScreenLayout.VANILLA_BUBBLE_X,
                    y + BrewQueueScreenLayout.VANILLA_BUBBLE_Y + 29 - bubbleHeight,
                    12,
                    bubbleHeight
            );
        }
    }
}
