/*
 * Runs the queue on a vanilla brewing stand with the Fabric mod loaded. The vanilla entity must
 * hand out the queue's menu, and automation must brew the program, export to the chest and refill
 * bottles. It must pause with the right reason for each missing piece and wait on redstone when
 * asked. The stand must also expose all 32 slots to hoppers, keep the queue through saving and
 * loading, and drop imprints the validation service rejects.
 */
package art.arcane.pepsied.mixin;

import static art.arcane.pepsied.StandInWorld.potion;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.arcane.pepsied.BrewQueueServices;
import art.arcane.pepsied.StandInWorld;
import art.arcane.pepsied.automation.AutomationState;
import art.arcane.pepsied.automation.PauseReason;
import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.fabric.menu.FabricBrewQueueMenu;
import art.arcane.pepsied.menu.BrewQueueMenu;
import art.arcane.pepsied.validation.BrewingIngredientValidationService;

import java.util.stream.IntStream;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.storage.ValueInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VanillaBrewingStandTest {
    @BeforeAll
    static void loadMod() throws Exception {
        FabricLoaderImpl.launch();
    }

    /**
     * Compares ordinals: sync value 2 holds the automation state and value 5 the pause reason.
     */
    private static void assertState(StandInWorld world, AutomationState state, PauseReason reason) {
        BrewQueueBrewingStandBlockEntity delegate = world.delegate();
        assertEquals(state.ordinal(), delegate.getSyncData().get(2));
        assertEquals(reason.ordinal(), delegate.getSyncData().get(5));
    }

    @Test
    void vanillaCreateMenuGivesTheDelegatesMenu() {
        StandInWorld world = new StandInWorld(true);
        // createMenu is the vanilla method, yet the menu it returns is the mod's.
        BrewQueueMenu menu = (BrewQueueMenu) world.stand().createMenu(1, world.player.getInventory(), world.player);

        assertInstanceOf(FabricBrewQueueMenu.class, menu);
        assertSame(world.delegate(), menu.getSlot(0).container);
        // The 32 stand slots come first, then 9 selectors, then the player's 36 slots, 77 in all.
        assertEquals(32, menu.selectorSlotStart());
        assertEquals(32 + 9 + 36, menu.slots.size());
    }

    @Test
    void automationBrewsTheProgramExportsAndRefills() {
        // Wart, then sugar, turns water into awkward and then into swiftness potions.
        StandInWorld world = StandInWorld.readyToBrew(true, Items.NETHER_WART, Items.SUGAR);
        // Three bottles and a water bucket in storage let the stand refill its potion slots after
        // exporting.
        world.put(10, new ItemStack(Items.GLASS_BOTTLE, 3));
        world.put(11, new ItemStack(Items.WATER_BUCKET));

        // 900 ticks cover both steps, the export and the refill, after which no wart or sugar is
        // left for another cycle.
        world.tick(900);

        for (int slot = 0; slot < 3; slot++) {
            assertTrue(ItemStack.matches(potion(Potions.SWIFTNESS), world.chest().getItem(slot)), "chest slot " + slot);
            assertTrue(ItemStack.matches(potion(Potions.WATER), world.stand().getItem(slot)), "potion slot " + slot);
        }
        // The bottles are used up, while the water bucket is still a water bucket.
        assertTrue(world.stand().getItem(10).isEmpty());
        assertTrue(world.stand().getItem(11).is(Items.WATER_BUCKET));
        assertState(world, AutomationState.PAUSED, PauseReason.MISSING_INGREDIENT);
    }

    @Test
    void automationPausesForWhatItLacks() {
        StandInWorld noFuel = StandInWorld.readyToBrew(true, Items.NETHER_WART);
        // Storage slot 5 held the only blaze powder, so the first tick pauses for fuel.
        noFuel.put(5, ItemStack.EMPTY);
        noFuel.tick(1);
        assertState(noFuel, AutomationState.PAUSED, PauseReason.MISSING_FUEL);

        StandInWorld noIngredient = StandInWorld.readyToBrew(true, Items.NETHER_WART);
        // Slot 6 held the only wart.
        noIngredient.put(6, ItemStack.EMPTY);
        noIngredient.tick(1);
        assertState(noIngredient, AutomationState.PAUSED, PauseReason.MISSING_INGREDIENT);

        StandInWorld noProgram = new StandInWorld(true);
        noProgram.delegate().toggleAutomationEnabled();
        noProgram.tick(1);
        // With nothing programmed, automation does not pause but waits, reporting an invalid
        // selector.
        assertState(noProgram, AutomationState.WAITING_FOR_VALID_START, PauseReason.INVALID_SELECTOR);

        StandInWorld foreignItem = StandInWorld.readyToBrew(true, Items.NETHER_WART);
        // Sugar, which is not in the program, already in working slot 3 blocks the start.
        foreignItem.put(3, new ItemStack(Items.SUGAR));
        foreignItem.tick(1);
        assertState(foreignItem, AutomationState.PAUSED, PauseReason.INVALID_WORKING_SLOT_STATE);

        StandInWorld noBottles = StandInWorld.readyToBrew(true, Items.NETHER_WART);
        // Empty potion slots with no spare bottles pause for bottles. Adding bottles then changes
        // the reason to the missing water bucket.
        IntStream.range(0, 3).forEach(slot -> noBottles.put(slot, ItemStack.EMPTY));
        noBottles.tick(1);
        assertState(noBottles, AutomationState.PAUSED, PauseReason.MISSING_BOTTLES);
        noBottles.put(10, new ItemStack(Items.GLASS_BOTTLE, 3));
        noBottles.tick(1);
        assertState(noBottles, AutomationState.PAUSED, PauseReason.MISSING_WATER_BUCKET);

        StandInWorld fullChest = StandInWorld.readyToBrew(true, Items.NETHER_WART);
        // All 27 chest slots hold full stacks, so the awkward potions finished by tick 410 cannot
        // leave and stay in slot 0.
        IntStream.range(0, 27).forEach(slot -> fullChest.chest().setItem(slot, new ItemStack(Items.SUGAR, 64)));
        fullChest.tick(410);
        assertState(fullChest, AutomationState.PAUSED, PauseReason.OUTPUT_BLOCKED);
        assertTrue(ItemStack.matches(potion(Potions.AWKWARD), fullChest.stand().getItem(0)));

        StandInWorld mixedResults = StandInWorld.readyToBrew(true, Items.GUNPOWDER);
        // Gunpowder turns water and awkward into splash potions of two kinds, so nothing is
        // exported and all 27 chest slots stay empty.
        mixedResults.put(2, potion(Potions.AWKWARD));
        mixedResults.tick(410);
        assertState(mixedResults, AutomationState.PAUSED, PauseReason.INVALID_POTION_SLOT_CONTENTS);
        assertTrue(ItemStack.matches(PotionContents.createItemStack(Items.SPLASH_POTION, Potions.WATER), mixedResults.stand().getItem(0)));
        assertTrue(ItemStack.matches(PotionContents.createItemStack(Items.SPLASH_POTION, Potions.WATER), mixedResults.stand().getItem(1)));
        assertTrue(ItemStack.matches(PotionContents.createItemStack(Items.SPLASH_POTION, Potions.AWKWARD), mixedResults.stand().getItem(2)));
        assertTrue(IntStream.range(0, 27).allMatch(slot -> mixedResults.chest().getItem(slot).isEmpty()));
    }

    @Test
    void redstoneRequirementPausesTheCycleUntilPowered() {
        StandInWorld world = StandInWorld.readyToBrew(true, Items.NETHER_WART, Items.SUGAR);
        // With redstone required and no power, the first tick pauses before any ingredient reaches
        // working slot 3.
        world.delegate().toggleRequiresRedstone();
        world.tick(1);
        assertState(world, AutomationState.PAUSED, PauseReason.REDSTONE_REQUIRED);
        assertTrue(world.stand().getItem(3).isEmpty());

        // A redstone block to the east powers the stand for 405 ticks, enough for the wart step.
        world.level.setBlock(StandInWorld.STAND.relative(Direction.EAST), Blocks.REDSTONE_BLOCK.defaultBlockState());
        world.tick(405);
        // Power is lost between steps: the cycle pauses again with the sugar for the next step
        // already in slot 3.
        world.level.setBlock(StandInWorld.STAND.relative(Direction.EAST), Blocks.AIR.defaultBlockState());
        world.tick(1);
        assertState(world, AutomationState.PAUSED, PauseReason.REDSTONE_REQUIRED);
        assertTrue(world.stand().getItem(3).is(Items.SUGAR));

        // Powered again, the sugar step finishes and the swiftness potion reaches the chest.
        world.level.setBlock(StandInWorld.STAND.relative(Direction.EAST), Blocks.REDSTONE_BLOCK.defaultBlockState());
        world.tick(410);
        assertTrue(ItemStack.matches(potion(Potions.SWIFTNESS), world.chest().getItem(0)));
    }

    @Test
    void hopperCallsOnTheVanillaStandReachAllThirtyTwoSlots() {
        StandInWorld world = new StandInWorld(true);
        BrewingStandBlockEntity stand = world.stand();

        assertEquals(32, stand.getContainerSize());
        assertArrayEquals(new int[]{0, 1, 2}, stand.getSlotsForFace(Direction.DOWN));
        // 31 face slots: all but working slot 3.
        assertEquals(31, stand.getSlotsForFace(Direction.UP).length);
        assertTrue(stand.canPlaceItemThroughFace(31, new ItemStack(Items.SUGAR), Direction.UP));
        assertFalse(stand.canPlaceItemThroughFace(0, new ItemStack(Items.GLASS_BOTTLE), Direction.NORTH));
        assertFalse(stand.canPlaceItemThroughFace(5, new ItemStack(Items.BUCKET), Direction.UP));
        // A bucket may be placed into storage directly but not through a face.
        assertTrue(stand.canPlaceItem(5, new ItemStack(Items.BUCKET)));

        stand.setItem(31, new ItemStack(Items.SUGAR, 5));
        // Writes through the vanilla entity show in the delegate, and removeItem splits the 5
        // sugar into 2 taken and 3 left.
        assertTrue(world.delegate().getItem(31).is(Items.SUGAR));
        assertEquals(2, stand.removeItem(31, 2).getCount());
        assertEquals(3, stand.getItem(31).getCount());

        stand.setItem(0, potion(Potions.AWKWARD));
        // Both calls return the very same stack object.
        assertSame(stand.getItem(0), world.delegate().getItem(0));
        // The awkward potion in slot 0 cannot be taken from below here.
        assertFalse(stand.canTakeItemThroughFace(0, stand.getItem(0), Direction.DOWN));
    }

    @Test
    void savingAndLoadingTheVanillaStandKeepsTheQueue() {
        StandInWorld world = StandInWorld.readyToBrew(true, Items.NETHER_WART, Items.SUGAR);
        // With fuel removed, redstone required and a redstone block above powering the stand, the
        // pause reason is fuel.
        world.put(5, ItemStack.EMPTY);
        world.delegate().toggleRequiresRedstone();
        world.level.setBlock(StandInWorld.STAND.relative(Direction.UP), Blocks.REDSTONE_BLOCK.defaultBlockState());
        world.tick(1);
        assertState(world, AutomationState.PAUSED, PauseReason.MISSING_FUEL);

        // Saved without metadata and loaded into the stand of a second, fresh world.
        CompoundTag saved = world.stand().saveWithoutMetadata();
        StandInWorld loaded = new StandInWorld(true);
        loaded.stand().loadWithComponents(new ValueInput(saved));

        BrewQueueBrewingStandBlockEntity delegate = loaded.delegate();
        // Flags, imprints, the paused state and reason, and the slot contents all come back.
        assertTrue(delegate.automationEnabled());
        assertTrue(delegate.requiresRedstone());
        assertEquals("minecraft:nether_wart", delegate.getSelectorImprint(0).itemId());
        assertEquals("minecraft:sugar", delegate.getSelectorImprint(1).itemId());
        assertState(loaded, AutomationState.PAUSED, PauseReason.MISSING_FUEL);
        assertTrue(ItemStack.matches(new ItemStack(Items.NETHER_WART), loaded.stand().getItem(6)));
        assertTrue(ItemStack.matches(potion(Potions.WATER), loaded.stand().getItem(2)));
    }

    @Test
    void imprintsTheValidationServiceRejectsAreClearedOnTheNextTick() {
        StandInWorld world = new StandInWorld(true);
        world.program(Items.NETHER_WART, Items.SUGAR);
        BrewingIngredientValidationService vanilla = BrewQueueServices.ingredientValidationService();
        // The replacement rejects sugar and otherwise defers to the default service. It is in
        // effect for exactly one tick, and finally restores the default.
        BrewQueueServices.setIngredientValidationService(stack -> !stack.is(Items.SUGAR) && vanilla.isValidIngredient(stack));
        try {
            world.tick(1);
        } finally {
            BrewQueueServices.setIngredientValidationService(vanilla);
        }
        // That tick cleared the sugar imprint and kept the wart one.
        assertEquals("minecraft:nether_wart", world.delegate().getSelectorImprint(0).itemId());
        assertTrue(world.delegate().getSelectorImprint(1).isEmpty());
    }
}
