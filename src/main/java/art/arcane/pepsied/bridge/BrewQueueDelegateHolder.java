/*
 * Exposes the brewing stand delegate that a menu should be built against.
 */
package art.arcane.pepsied.bridge;

import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;

public interface BrewQueueDelegateHolder {
    BrewQueueBrewingStandBlockEntity brewQueue$getDelegateForMenu();
}
