/*
 * Loader-specific hooks: the loader name and version, plus a factory for the brewing stand block
 * entity delegate. unknown() returns a fresh fallback named Unknown that reports version unknown.
 * Its factory throws IllegalStateException, so a missing bootstrap fails at the first delegate
 * creation.
 */
package art.arcane.pepsied.api;

import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface PlatformAccess {
    String loaderName();

    default String loaderVersion() {
        return "unknown";
    }

    BrewQueueBrewingStandBlockEntity createBrewingStandDelegate(BlockPos pos, BlockState state);

    static PlatformAccess unknown() {
        return new PlatformAccess() {
            @Override
            public String loaderName() {
                return "Unknown";
            }

            @Override
            public BrewQueueBrewingStandBlockEntity createBrewingStandDelegate(BlockPos pos, BlockState state) {
                throw new IllegalStateException("Platform access has not been bootstrapped");
            }
        };
    }
}
