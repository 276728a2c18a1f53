/*
 * Client entry point that binds the registered brew queue menu type to its screen, so opening that
 * menu on the client shows BrewQueueFabricScreen.
 */
package art.arcane.pepsied.fabric;

import art.arcane.pepsied.fabric.registry.BrewQueueFabricRegistry;
import art.arcane.pepsied.fabric.screen.BrewQueueFabricScreen;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.gui.screens.MenuScreens;

public final class BrewQueueFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MenuScreens.register(BrewQueueFabricRegistry.BREW_QUEUE_MENU, BrewQueueFabricScreen::new);
    }
}
