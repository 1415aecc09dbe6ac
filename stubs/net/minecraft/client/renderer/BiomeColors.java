// Stand-in for the game's BiomeColors: the stand-in level has one biome, so one water colour.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class BiomeColors {
    public static final int WATER_COLOR = 0x3F76E4;

    private BiomeColors() { }
    public static int getAverageWaterColor(BlockGetter level, BlockPos pos) { return WATER_COLOR; }
}
