// Stand-in for Minecraft 26.1: a block, which may make a block entity and be used by a player.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class Block {
    @Nullable
    private final BiFunction<BlockPos, BlockState, BlockEntity> blockEntityFactory;
    private final BlockState defaultState = new BlockState(this);

    /**
     * A block entity factory takes the place of vanilla's BlockBehaviour.Properties; in vanilla
     * only blocks that implement EntityBlock make block entities.
     */
    public Block(@Nullable BiFunction<BlockPos, BlockState, BlockEntity> blockEntityFactory) {
        this.blockEntityFactory = blockEntityFactory;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntityFactory == null ? null : blockEntityFactory.apply(pos, state);
    }

    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player) {
        return InteractionResult.PASS;
    }
}
