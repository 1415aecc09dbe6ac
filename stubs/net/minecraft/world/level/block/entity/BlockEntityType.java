// Stand-in for the game's BlockEntityType: a block entity factory and its valid blocks.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    private final BlockEntitySupplier<? extends T> factory;
    /**
     * Stored but never consulted here; the game's type checks a state's block against this set.
     */
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<? extends Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = Set.copyOf(validBlocks);
    }

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
        this(factory, Set.copyOf(Arrays.asList(validBlocks)));
    }

    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }


}
