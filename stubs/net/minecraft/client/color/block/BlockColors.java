// Stand-in for the game's BlockColors: the tint sources registered per block.
package net.minecraft.client.color.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public final class BlockColors {
    public static final Map<Block, BlockTintSource> SOURCES = new LinkedHashMap<>();

    private BlockColors() { }

    public static void register(BlockTintSource source, Block... blocks) {
        for (Block block : blocks) {
            SOURCES.put(block, source);
        }
    }

    /** The tint of a state in the world, -1 when its block has no tint source. */
    public static int getColor(BlockState state, @Nullable BlockGetter level, @Nullable BlockPos pos) {
        BlockTintSource source = SOURCES.get(state.getBlock());
        return source == null ? -1 : source.colorInWorld(state, level, pos);
    }
}
