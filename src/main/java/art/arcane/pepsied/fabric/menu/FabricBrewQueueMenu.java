/*
 * Binds the shared brew queue menu to the Fabric-registered menu type. The two-argument
 * constructor is the factory the menu type calls on the client. The four-argument one is used from
 * the block entity with the real container and data.
 */
package art.arcane.pepsied.fabric.menu;

import art.arcane.pepsied.fabric.registry.BrewQueueFabricRegistry;
import art.arcane.pepsied.menu.BrewQueueMenu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;

public final class FabricBrewQueueMenu extends BrewQueueMenu {
    public FabricBrewQueueMenu(int containerId, Inventory playerInventory) {
        super(BrewQueueFabricRegistry.BREW_QUEUE_MENU, containerId, playerInventory);
    }

    public FabricBrewQueueMenu(int containerId, Inventory playerInventory, Container container, ContainerData data) {
        super(BrewQueueFabricRegistry.BREW_QUEUE_MENU, containerId, playerInventory, container, data);
    }
}
