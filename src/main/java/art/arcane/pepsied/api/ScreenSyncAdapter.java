/*
 * Wraps raw synced container data in the mod's screen data view.
 */
package art.arcane.pepsied.api;

import art.arcane.pepsied.screenstate.BrewQueueScreenData;

import net.minecraft.world.inventory.ContainerData;

public interface ScreenSyncAdapter {
    BrewQueueScreenData createScreenData(ContainerData data);
}
