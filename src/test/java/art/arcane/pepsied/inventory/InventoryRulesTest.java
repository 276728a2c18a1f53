/*
 * Unit-tests the rules beneath the queue, with no loader launched by this class. It covers the
 * ingredient validation service and its replacement, potion mixing, and which items each kind of
 * slot accepts from players and from hoppers. It also checks which slots each face reaches, when
 * finished potions may be exported, and how the selector program view counts steps. Stands are
 * built directly as Fabric block entities, outside any level.
 */
package art.arcane.pepsied.inventory;

import static art.arcane.pepsied.StandInWorld.potion;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.arcane.pepsied.BrewQueueServices;
import art.arcane.pepsied.automation.PauseReason;
import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.fabric.blockentity.FabricBrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.selector.SelectorImprint;
import art.arcane.pepsied.selector.SelectorProgramView;
import art.arcane.pepsied.util.BrewQueuePotions;
import art.arcane.pepsied.validation.BrewingIngredientValidationService;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class InventoryRulesTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private static BrewQueueBrewingStandBlockEntity delegate() {
        // Built outside any level, so only the entity's own slots and sync data come into play.
        return new FabricBrewQueueBrewingStandBlockEntity(POS, Blocks.BREWING_STAND.defaultBlockState());
    }

    @Test
    void ingredientServiceJudgesStacksAndImprintsAndCanBeReplaced() {
        // The service in effect by default, which the test restores afterwards.
        BrewingIngredientValidationService vanilla = BrewQueueServices.ingredientValidationService();
        assertTrue(vanilla.isValidIngredient(new ItemStack(Items.SUGAR)));
        assertFalse(vanilla.isValidIngredient(new ItemStack(Items.GLASS_BOTTLE)));
        assertFalse(vanilla.isValidIngredient(ItemStack.EMPTY));
        assertTrue(vanilla.isValidSelectorImprint(SelectorImprint.EMPTY));
        assertTrue(vanilla.isValidSelectorImprint(new SelectorImprint("minecraft:nether_wart")));
        assertFalse(vanilla.isValidSelectorImprint(new SelectorImprint("minecraft:glass_bottle")));
        // Imprints are judged by item id: an unknown id, a string that is no id and a known
        // non-ingredient all fail.
        assertFalse(vanilla.isValidSelectorImprint(new SelectorImprint("minecraft:no_such_item")));
        assertFalse(vanilla.isValidSelectorImprint(new SelectorImprint("Not An Id")));

        // The service is global, so swapping it changes what selectors accept everywhere until it
        // is restored. finally puts the default back even if an assertion fails.
        BrewQueueServices.setIngredientValidationService(stack -> stack.is(Items.GLASS_BOTTLE));
        try {
            // Under the replacement a glass bottle may imprint a selector and sugar may not, so
            // canImprintSelector follows the current service.
            assertTrue(BrewQueueSlotRules.canImprintSelector(new ItemStack(Items.GLASS_BOTTLE)));
            assertFalse(BrewQueueSlotRules.canImprintSelector(new ItemStack(Items.SUGAR)));
        } finally {
            BrewQueueServices.setIngredientValidationService(vanilla);
        }
        // Asking the platform for a delegate here throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> BrewQueueServices.platformAccess().createBrewingStandDelegate(POS, Blocks.BREWING_STAND.defaultBlockState()));
    }

    @Test
    void potionsMixTheIngredientIntoThePotion() {
        // Nether wart mixed into a water bottle gives an awkward potion.
        assertTrue(ItemStack.matches(potion(Potions.AWKWARD), BrewQueuePotions.mix(new ItemStack(Items.NETHER_WART), potion(Potions.WATER))));
    }

    @Test
    void slotRulesKeepEachSlotToItsItems() {
        // Potion slots take bottles and potions, lingering ones included, but not sugar.
        assertTrue(BrewQueueSlotRules.canPlaceInPotionSlot(new ItemStack(Items.GLASS_BOTTLE)));
        assertTrue(BrewQueueSlotRules.canPlaceInPotionSlot(PotionContents.createItemStack(Items.LINGERING_POTION, Potions.AWKWARD)));
        assertFalse(BrewQueueSlotRules.canPlaceInPotionSlot(new ItemStack(Items.SUGAR)));
        // The fuel slot takes blaze powder but not gunpowder, which the working slot does take.
        assertTrue(BrewQueueSlotRules.canPlaceInFuelSlot(new ItemStack(Items.BLAZE_POWDER)));
        assertFalse(BrewQueueSlotRules.canPlaceInFuelSlot(new ItemStack(Items.GUNPOWDER)));
        assertTrue(BrewQueueSlotRules.canPlaceInWorkingIngredientSlot(new ItemStack(Items.GUNPOWDER)));
        assertFalse(BrewQueueSlotRules.canPlaceInWorkingIngredientSlot(new ItemStack(Items.WATER_BUCKET)));

        // Storage depends on who inserts. Players may stock blaze powder and empty buckets and
        // hoppers may not, while hoppers may add water buckets and glass bottles. A water potion
        // or an empty stack is refused.
        assertTrue(BrewQueueSlotRules.canPlaceInInternalStorage(new ItemStack(Items.BLAZE_POWDER), TransferSource.PLAYER));
        assertFalse(BrewQueueSlotRules.canPlaceInInternalStorage(new ItemStack(Items.BLAZE_POWDER), TransferSource.HOPPER));
        assertTrue(BrewQueueSlotRules.canPlaceInInternalStorage(new ItemStack(Items.BUCKET), TransferSource.PLAYER));
        assertFalse(BrewQueueSlotRules.canPlaceInInternalStorage(new ItemStack(Items.BUCKET), TransferSource.HOPPER));
        assertTrue(BrewQueueSlotRules.canPlaceInInternalStorage(new ItemStack(Items.WATER_BUCKET), TransferSource.HOPPER));
        assertTrue(BrewQueueSlotRules.canPlaceInInternalStorage(new ItemStack(Items.GLASS_BOTTLE), TransferSource.HOPPER));
        assertFalse(BrewQueueSlotRules.canPlaceInInternalStorage(potion(Potions.WATER), TransferSource.PLAYER));
        assertFalse(BrewQueueSlotRules.canPlaceInInternalStorage(ItemStack.EMPTY, TransferSource.PLAYER));
        assertFalse(BrewQueueSlotRules.canImprintSelector(ItemStack.EMPTY));
    }

    @Test
    void routerSendsEachItemToItsSlotsByFace() {
        // Up and west reach potion slots 0 to 2, fuel slot 4 and storage 5 to 31, 31 slots in all,
        // leaving out working slot 3; the bottom reaches only the potion slots.
        int[] insertSlots = IntStream.concat(IntStream.of(0, 1, 2, 4), IntStream.range(5, 32)).toArray();
        assertArrayEquals(new int[]{0, 1, 2}, BrewQueueTransferRouter.accessibleSlots(Direction.DOWN));
        assertArrayEquals(insertSlots, BrewQueueTransferRouter.accessibleSlots(Direction.UP));
        assertArrayEquals(insertSlots, BrewQueueTransferRouter.accessibleSlots(Direction.WEST));

        BrewQueueBrewingStandBlockEntity stand = delegate();
        ItemStack blaze = new ItemStack(Items.BLAZE_POWDER);
        // Blaze powder from a hopper goes to the fuel slot first, and storage slot 5 refuses it
        // while slot 4 has room.
        assertTrue(BrewQueueTransferRouter.canInsert(stand, 4, blaze, Direction.UP, TransferSource.HOPPER));
        assertFalse(BrewQueueTransferRouter.canInsert(stand, 5, blaze, Direction.UP, TransferSource.HOPPER));
        // A full stack of 64 in slot 4 turns that round: the fuel slot refuses it and storage
        // takes the overflow.
        stand.setItem(4, new ItemStack(Items.BLAZE_POWDER, 64));
        assertFalse(BrewQueueTransferRouter.canInsert(stand, 4, blaze, Direction.UP, TransferSource.HOPPER));
        assertTrue(BrewQueueTransferRouter.canInsert(stand, 5, blaze, Direction.UP, TransferSource.HOPPER));

        ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
        // From the north a bottle cannot enter potion slot 0 but can enter storage. A water potion
        // from above may enter potion slot 2 but not storage.
        assertFalse(BrewQueueTransferRouter.canInsert(stand, 0, bottle, Direction.NORTH, TransferSource.HOPPER));
        assertTrue(BrewQueueTransferRouter.canInsert(stand, 31, bottle, Direction.NORTH, TransferSource.HOPPER));
        assertTrue(BrewQueueTransferRouter.canInsert(stand, 2, potion(Potions.WATER), Direction.UP, TransferSource.HOPPER));
        assertFalse(BrewQueueTransferRouter.canInsert(stand, 5, potion(Potions.WATER), Direction.UP, TransferSource.HOPPER));
        // Sugar from above may go into storage but not straight into working slot 3. Buckets are
        // refused, and nothing enters from below.
        assertTrue(BrewQueueTransferRouter.canInsert(stand, 5, new ItemStack(Items.SUGAR), Direction.UP, TransferSource.HOPPER));
        assertFalse(BrewQueueTransferRouter.canInsert(stand, 3, new ItemStack(Items.SUGAR), Direction.UP, TransferSource.HOPPER));
        assertFalse(BrewQueueTransferRouter.canInsert(stand, 5, new ItemStack(Items.BUCKET), Direction.UP, TransferSource.HOPPER));
        assertFalse(BrewQueueTransferRouter.canInsert(stand, 5, new ItemStack(Items.SUGAR), Direction.DOWN, TransferSource.HOPPER));

        stand.setItem(0, potion(Potions.SWIFTNESS));
        // The swiftness potion stays put until sync value 9 is 1. It may then leave through the
        // bottom but not the top, and an empty slot yields nothing.
        assertFalse(BrewQueueTransferRouter.canExtract(stand, 0, stand.getItem(0), Direction.DOWN));
        stand.getSyncData().set(9, 1);
        assertTrue(BrewQueueTransferRouter.canExtract(stand, 0, stand.getItem(0), Direction.DOWN));
        assertFalse(BrewQueueTransferRouter.canExtract(stand, 0, stand.getItem(0), Direction.UP));
        assertFalse(BrewQueueTransferRouter.canExtract(stand, 1, ItemStack.EMPTY, Direction.DOWN));
    }

    @Test
    void exportRulesWantOneKindOfFinishedPotion() {
        ItemStack swiftness = potion(Potions.SWIFTNESS);
        // Empty slots are skipped, so two swiftness potions pass. A long swiftness or a bottle
        // among them counts as invalid contents.
        assertEquals(PauseReason.NONE, BrewQueueExportRules.exportPotionStateIssue(List.of(swiftness, ItemStack.EMPTY, potion(Potions.SWIFTNESS))));
        assertEquals(PauseReason.INVALID_POTION_SLOT_CONTENTS, BrewQueueExportRules.exportPotionStateIssue(List.of(swiftness, potion(Potions.LONG_SWIFTNESS), ItemStack.EMPTY)));
        assertEquals(PauseReason.INVALID_POTION_SLOT_CONTENTS, BrewQueueExportRules.exportPotionStateIssue(List.of(swiftness, new ItemStack(Items.GLASS_BOTTLE), ItemStack.EMPTY)));

        // The arguments are the slot, the stack, a flag and the pause reason. Each case below
        // fails on one of them: a slot outside 0 to 2, a false flag, a pause reason or a bottle. A
        // splash potion still qualifies.
        assertTrue(BrewQueueExportRules.canExportPotionSlot(2, PotionContents.createItemStack(Items.SPLASH_POTION, Potions.SWIFTNESS), true, PauseReason.NONE));
        assertFalse(BrewQueueExportRules.canExportPotionSlot(3, swiftness, true, PauseReason.NONE));
        assertFalse(BrewQueueExportRules.canExportPotionSlot(0, swiftness, false, PauseReason.NONE));
        assertFalse(BrewQueueExportRules.canExportPotionSlot(0, swiftness, true, PauseReason.INVALID_POTION_SLOT_CONTENTS));
        assertFalse(BrewQueueExportRules.canExportPotionSlot(0, new ItemStack(Items.GLASS_BOTTLE), true, PauseReason.NONE));
    }

    @Test
    void programViewSkipsEmptySelectorsAndCountsDoneSteps() {
        // Imprints sit at selectors 1 and 3, between empty ones, so the program has two steps.
        SelectorImprint wart = new SelectorImprint("minecraft:nether_wart");
        SelectorImprint sugar = new SelectorImprint("minecraft:sugar");
        List<SelectorImprint> imprints = List.of(SelectorImprint.EMPTY, wart, SelectorImprint.EMPTY, sugar, SelectorImprint.EMPTY);

        // 1 gives 2, and 7 gives 5, the list's size.
        assertEquals(2, SelectorProgramView.inferNextSelectorSlot(imprints, 1));
        assertEquals(5, SelectorProgramView.inferNextSelectorSlot(imprints, 7));
        // From 2 the next selector skips the empty slot 2 and lands on the sugar at 3.
        SelectorProgramView afterFirst = SelectorProgramView.resolve(imprints, 1, 2);
        assertEquals(2, afterFirst.totalStepCount());
        assertEquals(3, afterFirst.nextSelectorSlot());
        assertEquals(sugar, afterFirst.nextStep());
        // With 2 and 4 the program still has steps, but none is left to run.
        SelectorProgramView done = SelectorProgramView.resolve(imprints, 2, 4);
        assertTrue(done.hasAnySteps());
        assertFalse(done.hasNextStep());
        // A list of only empty imprints has no steps.
        assertFalse(SelectorProgramView.resolve(List.of(SelectorImprint.EMPTY), 0, 0).hasAnySteps());
    }
}
