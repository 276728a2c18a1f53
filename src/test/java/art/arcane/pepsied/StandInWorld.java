/*
 * Builds a level holding a brewing stand at a fixed position, optionally with a chest beneath it,
 * plus a player and a client bound to that player, and gives the tests shortcuts into it. The
 * setup helpers program selectors and fill slots through the vanilla stand. tick advances the
 * level, then runs one client tick. frameAt renders the open screen so the assertion helpers can
 * read back what was drawn and which tooltip lines appeared. stand(), chest() and delegate() look
 * their block entities up afresh from the level each time.
 */
package art.arcane.pepsied;

import static org.junit.jupiter.api.Assertions.assertEquals;

import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.bridge.BrewQueueDelegateHolder;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/** A stand-in level with a vanilla brewing stand (over a chest, if asked), a player beside it and that player's client. */
public final class StandInWorld {
    /**
     * Every helper addresses the stand here; the chest, when built, sits at STAND.below().
     */
    public static final BlockPos STAND = new BlockPos(0, 64, 0);

    public final Level level = new Level(false);
    public final Player player;
    public final Minecraft minecraft;

    public StandInWorld(boolean chestBelow) {
        level.setBlock(STAND, Blocks.BREWING_STAND.defaultBlockState());
        if (chestBelow) {
            level.setBlock(STAND.below(), Blocks.CHEST.defaultBlockState());
        }
        player = new Player(level);
        // Centred on the stand's column in x and two blocks over in z, so the player is next to
        // the stand.
        player.setPos(0.5, 64.0, 2.5);
        minecraft = new Minecraft(player);
    }

    /** Water bottles in the potion slots, a blaze powder and one of each step's ingredient in storage, automation on. */
    public static StandInWorld readyToBrew(boolean chestBelow, Item... steps) {
        StandInWorld world = new StandInWorld(chestBelow);
        world.program(steps);
        for (int slot = 0; slot < 3; slot++) {
            world.put(slot, potion(Potions.WATER));
        }
        world.put(5, new ItemStack(Items.BLAZE_POWDER));
        for (int index = 0; index < steps.length; index++) {
            world.put(6 + index, new ItemStack(steps[index]));
        }
        // A toggle, not a set: a fresh delegate starts with automation off, as the "A: Off" label
        // in FabricScreenTest shows.
        world.delegate().toggleAutomationEnabled();
        return world;
    }

    public static ItemStack potion(Potion potion) {
        return PotionContents.createItemStack(Items.POTION, potion);
    }

    public BrewingStandBlockEntity stand() {
        return (BrewingStandBlockEntity) level.getBlockEntity(STAND);
    }

    public BrewQueueBrewingStandBlockEntity delegate() {
        // Reaches the delegate through the holder interface the vanilla entity is cast to. Tests
        // read state, imprints and sync data here, while put() writes through the vanilla entity.
        return ((BrewQueueDelegateHolder) stand()).brewQueue$getDelegateForMenu();
    }

    public ChestBlockEntity chest() {
        return (ChestBlockEntity) level.getBlockEntity(STAND.below());
    }

    public void program(Item... steps) {
        // Step i imprints selector i, so a program always starts at selector 0, and selectors past
        // the last step keep what they held.
        for (int index = 0; index < steps.length; index++) {
            delegate().tryUpdateSelectorFromStack(index, new ItemStack(steps[index]));
        }
    }

    public void put(int slot, ItemStack stack) {
        stand().setItem(slot, stack);
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // All level ticks run before a single client tick, so the client sees only the state
            // after the last level tick.
            level.tick();
        }
        minecraft.tick();
    }

    /** A manual brew of nether wart into water bottles, 100 ticks in, with sugar on the first selector. */
    public void brewUnderWay() {
        // Wart and blaze powder go straight into working slot 3 and fuel slot 4 with automation
        // off, so plain vanilla brewing runs. The sugar only fills selector 0, giving the frame a
        // selector tooltip.
        program(Items.SUGAR);
        for (int slot = 0; slot < 3; slot++) {
            put(slot, potion(Potions.WATER));
        }
        put(3, new ItemStack(Items.NETHER_WART));
        put(4, new ItemStack(Items.BLAZE_POWDER));
        // One tick starts the brew and takes one of the blaze powder's 20 fuel; the other 100
        // ticks bring its 400 brew ticks down to 300.
        tick(101);
    }

    /** Draws a frame of the open screen with the mouse at x, y inside the GUI (the first selector slot is at 248, 10). */
    public GuiGraphicsExtractor frameAt(int x, int y) {
        Screen screen = minecraft.screen;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Partial tick 0; GUI-relative mouse coordinates become screen coordinates by adding
        // left() and top().
        screen.extractRenderState(graphics, left() + x, top() + y, 0.0F);
        return graphics;
    }

    public int left() {
        // Centres the 264-pixel-wide GUI; a 400-wide screen gives (400 - 264) / 2 = 68.
        return (minecraft.screen.width - 264) / 2;
    }

    public int top() {
        return (minecraft.screen.height - 166) / 2;
    }

    /** What a frame of either loader's screen shows for brewUnderWay(): 19 fuel, 300 brew ticks left, the sugar step. */
    public void assertBrewFrame(GuiGraphicsExtractor graphics) {
        // The background must be drawn at the GUI's own corner at its full 264 by 166 size.
        assertEquals(new GuiGraphicsExtractor.Drawn("texture", "brew_queue:textures/gui/brew_queue.png", left(), top(), 264, 166),
                drawn(graphics, "brew_queue:textures/gui/brew_queue.png"));
        // 18 is the full width of the fuel bar, which 19 fuel still fills.
        assertEquals(18, drawn(graphics, "minecraft:container/brewing_stand/fuel_length").width());
        // A height of 7, a quarter of the 28-pixel arrow, matches 100 of 400 brew ticks done.
        assertEquals(7, drawn(graphics, "minecraft:container/brewing_stand/brew_progress").height());
        assertEquals(16, drawn(graphics, "minecraft:container/brewing_stand/bubbles").height());
        // These lines come from the hovered first selector, which brewUnderWay() set to sugar.
        assertEquals(List.of("Step 1", "Sugar", "Click with another ingredient to replace it", "Click with an empty hand to clear it"),
                tooltip(graphics));
    }

    public static List<String> tooltip(GuiGraphicsExtractor graphics) {
        return graphics.tooltip().stream().map(Component::getString).toList();
    }

    public static List<String> texts(GuiGraphicsExtractor graphics) {
        return graphics.drawn().stream().filter(drawn -> drawn.kind().equals("text")).map(GuiGraphicsExtractor.Drawn::what).toList();
    }

    private static GuiGraphicsExtractor.Drawn drawn(GuiGraphicsExtractor graphics, String what) {
        // orElseThrow throws NoSuchElementException when nothing by that name was drawn, which
        // fails the calling assertion.
        return graphics.drawn().stream().filter(drawn -> drawn.what().equals(what)).findFirst().orElseThrow();
    }
}
