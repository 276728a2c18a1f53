/*
 * Wires the brew queue mod into Forge at load time: it hands the shared code a Forge platform
 * implementation, initializes it, registers the menu type and client screen on the mod bus, and
 * hooks right-clicks on blocks so brewing stands can open the brew queue menu.
 */
package art.arcane.pepsied.forge;

import art.arcane.pepsied.BrewQueue;
import art.arcane.pepsied.BrewQueueServices;
import art.arcane.pepsied.forge.platform.ForgePlatformAccess;
import art.arcane.pepsied.forge.registry.BrewQueueForgeRegistry;
import art.arcane.pepsied.forge.screen.BrewQueueForgeClient;

import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("brew_queue")
public final class BrewQueueForge {
    public BrewQueueForge(FMLJavaModLoadingContext context) {
        BrewQueueServices.bootstrap(new ForgePlatformAccess());
        BrewQueue.init("Forge");

        BusGroup modBusGroup = context.getModBusGroup();
        BrewQueueForgeRegistry.register(modBusGroup);
        BrewQueueForgeClient.register(modBusGroup);
        PlayerInteractEvent.RightClickBlock.BUS.addListener(BrewQueueForgeInteractionHandler::onRightClickBlock);
    }
}
