/*
 * Drives the Fabric brew queue screen and menu through a player who has opened the stand. The
 * tests click the two toggle buttons and read their labels, click a selector slot with different
 * carried stacks, and shift-click items between the inventory and the stand. They also render a
 * brew frame and check that every state and pause reason has a translated label. The mod is
 * launched once for the class, and each test opens the stand in a fresh world.
 */
package art.arcane.pepsied.fabric;

import static art.arcane.pepsied.StandInWorld.STAND;
import static art.arcane.pepsied.StandInWorld.potion;
import static art.arcane.pepsied.StandInWorld.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.arcane.pepsied.StandInWorld;
import art.arcane.pepsied.automation.AutomationState;
import art.arcane.pepsied.automation.PauseReason;
import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.menu.BrewQueueMenu;

import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FabricScreenTest {
    @BeforeAll
    static void loadMod() throws Exception {
        FabricLoaderImpl.launch();
    }

    private static StandInWorld opened() {
        StandInWorld world = new StandInWorld(true);
        // Using the stand with an empty hand opens the menu and, on the client, its screen.
        world.level.getBlockState(STAND).useWithoutItem(world.level, world.player, STAND);
        return world;
    }

    @Test
    void buttonsToggleTheStandAndTheirLabelsFollow() {
        StandInWorld world = opened();
        BrewQueueBrewingStandBlockEntity stand = world.delegate();
        // 248, 10 is over the first selector; only the two button labels are checked here.
        assertTrue(texts(world.frameAt(248, 10)).containsAll(List.of("A: Off", "R: Off")));

        // The automation button sits at 190, 10 in GUI coordinates; a client tick runs before the
        // stand and its label are checked.
        world.minecraft.screen.mouseClicked(world.left() + 190, world.top() + 10, 0);
        world.minecraft.tick();
        assertTrue(stand.automationEnabled());
        assertTrue(texts(world.frameAt(248, 10)).contains("A: On"));

        // The redstone button sits at 212, 10; turning it on leaves automation on.
        world.minecraft.screen.mouseClicked(world.left() + 212, world.top() + 10, 0);
        world.minecraft.tick();
        assertTrue(stand.requiresRedstone());
        assertTrue(texts(world.frameAt(248, 10)).containsAll(List.of("A: On", "R: On")));

        // A second click on the automation button turns it off again; here the stand is checked
        // with no client tick in between.
        world.minecraft.screen.mouseClicked(world.left() + 190, world.top() + 10, 0);
        assertFalse(stand.automationEnabled());
    }

    @Test
    void selectorClicksImprintClearOrRefuse() {
        StandInWorld world = opened();
        BrewQueueMenu menu = (BrewQueueMenu) world.player.containerMenu;
        int selector = menu.selectorSlotStart() + 2;

        menu.setCarried(new ItemStack(Items.NETHER_WART, 3));
        // Three carried wart imprint the selector, yet none are taken: the carried count stays 3.
        menu.clicked(selector, 0, ContainerInput.PICKUP, world.player);
        assertEquals("minecraft:nether_wart", world.delegate().getSelectorImprint(2).itemId());
        assertEquals(3, menu.getCarried().getCount());

        menu.setCarried(new ItemStack(Items.GLASS_BOTTLE));
        // A glass bottle is no brewing ingredient, so the click is refused and the wart imprint
        // stays.
        menu.clicked(selector, 0, ContainerInput.PICKUP, world.player);
        assertEquals("minecraft:nether_wart", world.delegate().getSelectorImprint(2).itemId());

        menu.setCarried(ItemStack.EMPTY);
        // An empty hand clears the selector.
        menu.clicked(selector, 0, ContainerInput.PICKUP, world.player);
        assertTrue(world.delegate().getSelectorImprint(2).isEmpty());
    }

    @Test
    void shiftClicksRouteEachItemAndReturnStandSlotsToThePlayer() {
        StandInWorld world = opened();
        BrewQueueMenu menu = (BrewQueueMenu) world.player.containerMenu;
        Inventory inventory = world.player.getInventory();
        inventory.setItem(0, potion(Potions.WATER));
        inventory.setItem(1, new ItemStack(Items.NETHER_WART, 4));
        inventory.setItem(2, new ItemStack(Items.BLAZE_POWDER, 2));
        inventory.setItem(3, new ItemStack(Items.GLASS_BOTTLE, 5));
        // The last nine menu slots are the hotbar, so hotbar + n is inventory slot n.
        int hotbar = menu.slots.size() - 9;
        for (int slot = 0; slot < 4; slot++) {
            menu.clicked(hotbar + slot, 0, ContainerInput.QUICK_MOVE, world.player);
        }

        // The water potion lands in potion slot 0, wart in working slot 3 and blaze powder in fuel
        // slot 4. The bottles land in potion slot 1 because slot 0 is already taken.
        assertTrue(ItemStack.matches(potion(Potions.WATER), world.stand().getItem(0)));
        assertTrue(ItemStack.matches(new ItemStack(Items.NETHER_WART, 4), world.stand().getItem(3)));
        assertTrue(ItemStack.matches(new ItemStack(Items.BLAZE_POWDER, 2), world.stand().getItem(4)));
        assertTrue(ItemStack.matches(new ItemStack(Items.GLASS_BOTTLE, 5), world.stand().getItem(1)));
        assertTrue(inventory.isEmpty());

        world.put(5, new ItemStack(Items.SUGAR, 7));
        // Menu slot 5 is the stand's storage slot 5; shift-clicking it moves the whole sugar stack
        // to the player.
        menu.clicked(5, 0, ContainerInput.QUICK_MOVE, world.player);
        assertTrue(world.stand().getItem(5).isEmpty());
        // The sugar lands in inventory slot 8, the last hotbar slot, although slots 0 to 3 are
        // free, so the move fills the player's slots from the end.
        assertTrue(ItemStack.matches(new ItemStack(Items.SUGAR, 7), inventory.getItem(8)));
        // Potion slot 0 refuses sugar, and the player cannot pick up from the first selector slot.
        assertFalse(menu.getSlot(0).mayPlace(new ItemStack(Items.SUGAR)));
        assertFalse(menu.getSlot(menu.selectorSlotStart()).mayPickup(world.player));
    }

    @Test
    void aFrameDrawsTheTextureIndicatorsAndSelectorTooltip() {
        StandInWorld world = opened();
        world.brewUnderWay();
        world.assertBrewFrame(world.frameAt(248, 10));
    }

    @Test
    void stateAndPauseLabelsReadAsTheLangFileSays() {
        StandInWorld world = opened();
        world.delegate().toggleAutomationEnabled();
        // One tick with automation on and nothing programmed, after which the client menu shows
        // the synced state and reason.
        world.tick(1);
        BrewQueueMenu clientMenu = (BrewQueueMenu) world.minecraft.player.containerMenu;
        assertEquals("Waiting to start", clientMenu.stateLabel().getString());
        assertEquals("No program", clientMenu.pauseReasonLabel().getString());

        BrewQueueMenu menu = (BrewQueueMenu) world.player.containerMenu;
        // Each state ordinal is written into sync value 2 and each pause ordinal into value 5. A
        // label that equals its translation key would mean the lang file lacks that entry.
        for (AutomationState state : AutomationState.values()) {
            world.delegate().getSyncData().set(2, state.ordinal());
            assertNotEquals("screen.brew_queue.state." + state.name().toLowerCase(), menu.stateLabel().getString());
        }
        for (PauseReason reason : PauseReason.values()) {
            world.delegate().getSyncData().set(5, reason.ordinal());
            assertNotEquals("screen.brew_queue.pause." + reason.name().toLowerCase(), menu.pauseReasonLabel().getString());
        }
    }
}
