/*
 * Binds the shared brew queue menu to the menu type registered for Forge.
 */
package art.arcane.pepsied.forge.menu;

import art.arcane.pepsied.forge.registry.BrewQueueForgeRegistry;
import art.arcane.pepsied.menu.BrewQueueMenu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;

public final class ForgeBrewQueueMenu extends BrewQueueMenu {
    /**
     * This two-argument form matches the factory given to the registered MenuType and receives no
     * stand container or data.
     */
    public ForgeBrewQueueMenu(int containerId, Inventory playerInventory) {
        super(BrewQueueForgeRegistry.BREW_QUEUE_MENU.get(), containerId, playerInventory);
    }

    /**
     * The form the block entity builds, with its own container and sync data.
     */
    public ForgeBrewQueueMenu(int containerId, Inventory playerInventory, Container container, ContainerData data) {
        super(BrewQueueForgeRegistry.BREW_QUEUE_MENU.get(), containerId, playerInventory, container, data);
    }
}
