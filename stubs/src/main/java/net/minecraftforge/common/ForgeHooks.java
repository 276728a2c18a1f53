// Stand-in for Forge: a player's right click on a block, as Forge's patched game handles it: RightClickBlock is posted,
// and only when no listener cancelled it, and the block's use is not denied, is the block used as vanilla does.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class ForgeHooks {
    private ForgeHooks() {
    }

    public static InteractionResult onRightClickBlock(Player player, BlockPos pos) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, pos);
        if (PlayerInteractEvent.RightClickBlock.BUS.post(event)) {
            return event.getCancellationResult();
        }
        if (event.getUseBlock() == Result.DENY) {
            return InteractionResult.PASS;
        }
        return player.level().getBlockState(pos).useWithoutItem(player.level(), player, pos);
    }
}
