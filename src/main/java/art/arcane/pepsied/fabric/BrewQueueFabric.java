/*
 * Fabric entry point. It bootstraps platform access first, so later shared code can create
 * delegates. It then logs startup, registers the menu type and exposes vanilla brewing stands to
 * Fabric item transfer.
 */
package art.arcane.pepsied.fabric;

import art.arcane.pepsied.BrewQueue;
import art.arcane.pepsied.BrewQueueServices;
import art.arcane.pepsied.fabric.platform.FabricPlatformAccess;
import art.arcane.pepsied.fabric.platform.FabricStorageBridge;
import art.arcane.pepsied.fabric.registry.BrewQueueFabricRegistry;

import net.fabricmc.api.ModInitializer;

public final class BrewQueueFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        BrewQueueServices.bootstrap(new FabricPlatformAccess());
        BrewQueue.init("Fabric");
        BrewQueueFabricRegistry.register();
        FabricStorageBridge.register();
    }
}
