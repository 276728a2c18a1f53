/*
 * Client-side setup that links the registered brew queue menu type to its screen once Forge fires
 * client setup.
 */
package art.arcane.pepsied.forge.screen;

import art.arcane.pepsied.forge.menu.ForgeBrewQueueMenu;
import art.arcane.pepsied.forge.registry.BrewQueueForgeRegistry;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class BrewQueueForgeClient {
    private BrewQueueForgeClient() {
    }

    public static void register(BusGroup modBusGroup) {
        FMLClientSetupEvent.getBus(modBusGroup).addListener(BrewQueueForgeClient::onClientSetup);
    }

    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registration on the main thread instead of the parallel setup
        // thread, and the lambda builds a new screen for each menu that opens.
        event.enqueueWork(() -> MenuScreens.register(BrewQueueForgeRegistry.BREW_QUEUE_MENU.get(),
                (ForgeBrewQueueMenu menu, Inventory playerInventory, Component title) ->
                        new BrewQueueForgeScreen(menu, playerInventory, title)));
    }
}
