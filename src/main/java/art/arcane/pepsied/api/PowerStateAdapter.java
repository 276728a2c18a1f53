/*
 * Answers whether the block at a given position in a level is powered.
 */
package art.arcane.pepsied.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface PowerStateAdapter {
    boolean isPowered(Level level, BlockPos pos);
}
