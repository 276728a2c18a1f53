/*
 * Declares the brew queue menu type in a deferred register under the brew_queue namespace. The
 * entry is created only once MENUS has been attached to the mod bus through register.
 */
package art.arcane.pepsied.forge.registry;

import art.arcane.pepsied.forge.menu.ForgeBrewQueueMenu;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BrewQueueForgeRegistry {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "brew_queue");

    /**
     * Registered as brew_queue:brew_queue_menu, and get() is only usable after that registration
     * has run.
     */
    public static final RegistryObject<MenuType<ForgeBrewQueueMenu>> BREW_QUEUE_MENU =
            MENUS.register("brew_queue_menu", () -> new MenuType<>(ForgeBrewQueueMenu::new, FeatureFlags.DEFAULT_FLAGS));

    private BrewQueueForgeRegistry() {
    }

    public static void register(BusGroup modBusGroup) {
        MENUS.register(modBusGroup);
    }
}
