/*
 * Forge implementation of the platform hooks that the shared code reaches through PlatformAccess:
 * it reports the loader name and builds brewing stand delegates whose menus use the Forge menu
 * type.
 */
package art.arcane.pepsied.forge.platform;

import art.arcane.pepsied.api.PlatformAccess;
import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.forge.blockentity.ForgeBrewQueueBrewingStandBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class ForgePlatformAccess implements PlatformAccess {
    @Override
    public String loaderName() {
        return "Forge";
    }

    @Override
    public BrewQueueBrewingStandBlockEntity createBrewingStandDelegate(BlockPos pos, BlockState state) {
        return new ForgeBrewQueueBrewingStandBlockEntity(pos, state);
    }
}
