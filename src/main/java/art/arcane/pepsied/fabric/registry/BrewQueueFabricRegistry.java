/*
 * Creates the brew queue menu type when the class loads, with the client factory and default
 * feature flags. register adds it under the brew_queue namespace with the path brew_queue_menu,
 * and must run during init before the menu is opened.
 */
package art.arcane.pepsied.fabric.registry;

import art.arcane.pepsied.fabric.menu.FabricBrewQueueMenu;
import art.arcane.pepsied.util.BrewQueueIds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public final class BrewQueueFabricRegistry {
    public static final MenuType<FabricBrewQueueMenu> BREW_QUEUE_MENU = new MenuType<>(
            FabricBrewQueueMenu::new,
            FeatureFlags.DEFAULT_FLAGS
    );

    private BrewQueueFabricRegistry() {
    }

    public static void register() {
        BrewQueueIds.register(BuiltInRegistries.MENU, "brew_queue", "brew_queue_menu", BREW_QUEUE_MENU);
    }
}
