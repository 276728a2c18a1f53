/*
 * Registers a sided item storage lookup for vanilla brewing stand block entities. Each one is
 * wrapped as a Fabric ContainerStorage for the queried side, so transfer API users can move items.
 */
package art.arcane.pepsied.fabric.platform;

import net.fabricmc.fabric.api.transfer.v1.item.ContainerStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class FabricStorageBridge {
    private FabricStorageBridge() {
    }

    public static void register() {
        ItemStorage.SIDED.registerForBlockEntity(
                (blockEntity, direction) -> ContainerStorage.of(blockEntity, direction),
                BlockEntityType.BREWING_STAND
        );
    }
}
