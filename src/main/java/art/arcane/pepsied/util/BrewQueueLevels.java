/*
 * Wraps level side checks, so interaction handlers can return one value on both sides:
 * sidedSuccess gives SUCCESS on the client and CONSUME on the server.
 */
package art.arcane.pepsied.util;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;

public final class BrewQueueLevels {
    private BrewQueueLevels() {
    }

    public static boolean isClientSide(Level level) {
        return level.isClientSide();
    }

    public static InteractionResult sidedSuccess(Level level) {
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
