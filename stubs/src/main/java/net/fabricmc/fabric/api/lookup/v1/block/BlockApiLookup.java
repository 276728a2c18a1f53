// Stand-in for Fabric API: finds an API (such as an item storage) for the block entity at a position, by its type.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

public final class BlockApiLookup<A, C> {
    private final Map<BlockEntityType<?>, BiFunction<BlockEntity, C, A>> providers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> void registerForBlockEntity(BiFunction<? super T, C, @Nullable A> provider, BlockEntityType<T> blockEntityType) {
        providers.put(blockEntityType, (blockEntity, context) -> provider.apply((T) blockEntity, context));
    }

    /**
     * Only providers registered by block entity type are asked here; Fabric's lookup also tries
     * block and fallback providers.
     */
    @Nullable
    public A find(Level level, BlockPos pos, C context) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null || !providers.containsKey(blockEntity.getType())) {
            return null;
        }
        return providers.get(blockEntity.getType()).apply(blockEntity, context);
    }
}
