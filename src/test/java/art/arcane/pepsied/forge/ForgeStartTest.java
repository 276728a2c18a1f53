/*
 * Checks the Forge start-up. After the mod loads, it checks the loader name and the menu
 * registration. A right click on the stand must open the mod's menu and screen over the delegate,
 * in place of the vanilla ones. Clicks by a sneaking player and client-side clicks must be passed
 * over. A rendered frame must show the brew indicators and the redstone button's tooltip.
 */
package art.arcane.pepsied.forge;

import static art.arcane.pepsied.StandInWorld.STAND;
import static art.arcane.pepsied.StandInWorld.tooltip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import art.arcane.pepsied.BrewQueueServices;
import art.arcane.pepsied.StandInWorld;
import art.arcane.pepsied.forge.menu.ForgeBrewQueueMenu;
import art.arcane.pepsied.forge.registry.BrewQueueForgeRegistry;
import art.arcane.pepsied.forge.screen.BrewQueueForgeScreen;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ForgeStartTest {
    @BeforeAll
    static void loadMod() throws Exception {
        ModLoader.launch();
    }

    @Test
    void modConstructorBootstrapsForgeAndRegistersTheMenu() {
        assertEquals("Forge", BrewQueueServices.platformAccess().loaderName());
        assertEquals(Identifier.fromNamespaceAndPath("brew_queue", "brew_queue_menu"), BuiltInRegistries.MENU.getKey(BrewQueueForgeRegistry.BREW_QUEUE_MENU.get()));
    }

    @Test
    void rightClickOpensTheDelegatesMenuAndScreenInsteadOfVanillas() {
        StandInWorld world = new StandInWorld(true);
        // The hook reports SUCCESS, and the menu it opens is the mod's.
        assertEquals(InteractionResult.SUCCESS, ForgeHooks.onRightClickBlock(world.player, STAND));

        ForgeBrewQueueMenu menu = assertInstanceOf(ForgeBrewQueueMenu.class, world.player.containerMenu);
        // Slot 0 belongs to the delegate itself, not to the vanilla stand entity.
        assertSame(world.delegate(), menu.getSlot(0).container);
        // The open is counted once in the player's brewing stand statistic.
        assertEquals(1, world.player.getStat(Stats.INTERACT_WITH_BREWINGSTAND));
        BrewQueueForgeScreen screen = assertInstanceOf(BrewQueueForgeScreen.class, world.minecraft.screen);
        assertEquals("Brew Queue", screen.getTitle().getString());
    }

    @Test
    void sneakingAndClientSideRightClicksAreLeftToVanilla() {
        StandInWorld world = new StandInWorld(true);
        world.player.setShiftKeyDown(true);
        // post returns false, so the event is not cancelled for a sneaking player and no menu
        // opens.
        assertFalse(PlayerInteractEvent.RightClickBlock.BUS.post(new PlayerInteractEvent.RightClickBlock(world.player, STAND)));
        assertNull(world.player.containerMenu);

        // The second level, built with true, is the client-side case; a click there is passed over
        // as well.
        Level clientLevel = new Level(true);
        clientLevel.setBlock(STAND, Blocks.BREWING_STAND.defaultBlockState());
        Player clientPlayer = new Player(clientLevel);
        assertFalse(PlayerInteractEvent.RightClickBlock.BUS.post(new PlayerInteractEvent.RightClickBlock(clientPlayer, STAND)));
        assertNull(clientPlayer.containerMenu);
    }

    @Test
    void aFrameDrawsTheTextureIndicatorsAndSelectorTooltip() {
        StandInWorld world = new StandInWorld(true);
        ForgeHooks.onRightClickBlock(world.player, STAND);
        world.brewUnderWay();
        world.assertBrewFrame(world.frameAt(248, 10));
        // Hovering the redstone button at 212, 10 shows its off state and two lines of help.
        assertEquals(List.of("Redstone required: Off", "When on, automation runs only while the stand is powered",
                "Turn on automation too, then start each cycle with a redstone signal"), tooltip(world.frameAt(212, 10)));
    }
}
