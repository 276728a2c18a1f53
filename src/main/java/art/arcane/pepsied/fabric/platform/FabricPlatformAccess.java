/*
 * Fabric implementation of platform access, installed by BrewQueueFabric at startup. It reports
 * the loader as Fabric, keeps the interface's default version and creates a new Fabric brewing
 * stand delegate on each call.
 */
package art.arcane.pepsied.fabric.platform;

import art.arcane.pepsied.api.PlatformAccess;
import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.fabric.blockentity.FabricBrewQueueBrewingStandBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class FabricPlatformAccess implements PlatformAccess {
    @Override
    public String loaderName() {
        return "Fabric";
    }

    @Override
    public BrewQueueBrewingStandBlockEntity createBrewingStandDelegate(BlockPos pos, BlockState state) {
        return new FabricBrewQueueBrewingStandBlockEntity(pos, state);
    }
}
