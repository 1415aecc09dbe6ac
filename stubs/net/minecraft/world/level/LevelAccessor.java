// Stand-in for the game's LevelAccessor: read/write access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader, ScheduledTickAccess {
    RandomSource getRandom();

    long getGameTime();

    boolean setBlock(BlockPos pos, BlockState state, int flags);
}
