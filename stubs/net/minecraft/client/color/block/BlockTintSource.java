// Stand-in for the game's BlockTintSource: the tint colour of a block state (-1 for none).
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface BlockTintSource {
    int colorInWorld(BlockState state, @Nullable BlockGetter level, @Nullable BlockPos pos);

    default int color(BlockState state) { return colorInWorld(state, null, null); }
}
