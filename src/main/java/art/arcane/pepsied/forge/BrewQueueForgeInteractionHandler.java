/*
 * Intercepts server-side right-clicks on brewing stands whose block entity carries a brew queue
 * delegate and opens that delegate's menu in place of the normal interaction. Client-side clicks,
 * sneaking clicks and clicks on any other block return false and are left alone.
 */
package art.arcane.pepsied.forge;

import art.arcane.pepsied.bridge.BrewQueueDelegateHolder;

import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class BrewQueueForgeInteractionHandler {
    private BrewQueueForgeInteractionHandler() {
    }

    public static boolean onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity().level().isClientSide()) {
            return false;
        }

        // Sneaking clicks fall through to the normal interaction instead of opening the menu.
        if (event.getEntity().isSecondaryUseActive()) {
            return false;
        }

        if (event.getEntity().level().getBlockEntity(event.getPos()) instanceof BrewingStandBlockEntity brewingStand
                && brewingStand instanceof BrewQueueDelegateHolder delegateHolder) {
            event.getEntity().openMenu(delegateHolder.brewQueue$getDelegateForMenu());
            event.getEntity().awardStat(Stats.INTERACT_WITH_BREWINGSTAND);
            // Denying both block use and item use stops the normal handling of this click, and
            // SUCCESS is the result the click reports instead.
            event.setUseBlock(Result.DENY);
            event.setUseItem(Result.DENY);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return true;
        }

        return false;
    }
}
