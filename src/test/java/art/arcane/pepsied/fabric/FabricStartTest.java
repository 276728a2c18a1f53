/*
 * Checks the Fabric start-up. Launching the loader must log the mod's start message, report Fabric
 * as the platform and register the menu type and the stand's item storage. Using the stand must
 * open the Fabric menu together with its matching client screen. The stand's sided storage must
 * take and give items by face as a brew proceeds.
 */
package art.arcane.pepsied.fabric;

import static art.arcane.pepsied.StandInWorld.STAND;
import static art.arcane.pepsied.StandInWorld.potion;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.arcane.pepsied.BrewQueueServices;
import art.arcane.pepsied.StandInWorld;
import art.arcane.pepsied.fabric.menu.FabricBrewQueueMenu;
import art.arcane.pepsied.fabric.registry.BrewQueueFabricRegistry;
import art.arcane.pepsied.fabric.screen.BrewQueueFabricScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FabricStartTest {
    /**
     * Collects everything written to standard error during the launch, for the start-message
     * check.
     */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    @BeforeAll
    static void loadMod() throws Exception {
        PrintStream err = System.err;
        // Standard error is swapped only around the launch, and finally restores it even if the
        // launch throws.
        System.setErr(new PrintStream(LOG, true));
        try {
            FabricLoaderImpl.launch();
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void mainEntrypointBootstrapsFabricAndRegistersTheMenuAndStorage() {
        assertTrue(LOG.toString().contains("Initialized Brew Queue on Fabric"));
        assertEquals("Fabric", BrewQueueServices.platformAccess().loaderName());
        assertEquals(Identifier.fromNamespaceAndPath("brew_queue", "brew_queue_menu"), BuiltInRegistries.MENU.getKey(BrewQueueFabricRegistry.BREW_QUEUE_MENU));
        StandInWorld world = new StandInWorld(true);
        // Storage is found on the stand's top face but not on the chest beneath it.
        assertInstanceOf(Storage.class, ItemStorage.SIDED.find(world.level, STAND, Direction.UP));
        assertNull(ItemStorage.SIDED.find(world.level, STAND.below(), Direction.UP));
    }

    @Test
    void clientEntrypointRegistersTheScreenThatOpensForTheMenu() {
        StandInWorld world = new StandInWorld(true);
        world.level.getBlockState(STAND).useWithoutItem(world.level, world.player, STAND);

        FabricBrewQueueMenu serverMenu = assertInstanceOf(FabricBrewQueueMenu.class, world.player.containerMenu);
        BrewQueueFabricScreen screen = assertInstanceOf(BrewQueueFabricScreen.class, world.minecraft.screen);
        // Matching container ids tie the client screen to the server menu.
        assertEquals(serverMenu.containerId, screen.getMenu().containerId);
    }

    @Test
    void sidedStorageFollowsTheStandsFaces() {
        // No chest below, so finished potions stay in the stand to be drawn out through the bottom
        // face.
        StandInWorld world = StandInWorld.readyToBrew(false, Items.NETHER_WART);
        Storage<ItemVariant> top = ItemStorage.SIDED.find(world.level, STAND, Direction.UP);
        Storage<ItemVariant> bottom = ItemStorage.SIDED.find(world.level, STAND, Direction.DOWN);

        // Both bottles go in through the top; with the potion slots holding water, they land
        // somewhere in storage slots 5 to 31.
        assertEquals(2, top.insert(ItemVariant.of(new ItemStack(Items.GLASS_BOTTLE)), 2));
        assertTrue(IntStream.range(5, 32).anyMatch(slot -> ItemStack.matches(new ItemStack(Items.GLASS_BOTTLE, 2), world.stand().getItem(slot))));
        // The bottom face takes nothing in.
        assertEquals(0, bottom.insert(ItemVariant.of(new ItemStack(Items.SUGAR)), 1));

        ItemVariant awkward = ItemVariant.of(potion(Potions.AWKWARD));
        world.tick(300);
        // After 300 ticks the brew is unfinished and the water bottles cannot be drawn from below.
        assertEquals(0, bottom.extract(ItemVariant.of(potion(Potions.WATER)), 3));
        world.tick(105);
        // At 405 ticks in total the 400-tick brew is done and slot 0 holds an awkward potion.
        assertTrue(ItemStack.matches(potion(Potions.AWKWARD), world.stand().getItem(0)));
        // Three finished potions come out through the bottom, emptying slot 0.
        assertEquals(3, bottom.extract(awkward, 3));
        assertTrue(world.stand().getItem(0).isEmpty());
    }
}
