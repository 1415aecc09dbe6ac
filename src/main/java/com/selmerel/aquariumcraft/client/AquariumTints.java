package com.selmerel.aquariumcraft.client;

import com.selmerel.aquariumcraft.block.AquariumGlassBlock;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.BiomeColors;

/**
 * Block tint sources for the mod's blocks.
 */
public final class AquariumTints {
    /** Plains water colour, used when there is no level to sample. */
    private static final int DEFAULT_WATER_COLOR = 0x3F76E4;

    /**
     * Aquarium glass shows the biome's water colour once filled; an empty tank is not tinted (-1).
     */
    public static final BlockTintSource AQUARIUM_GLASS = (state, level, pos) -> {
        if (!state.hasProperty(AquariumGlassBlock.FILLED) || !state.getValue(AquariumGlassBlock.FILLED)) {
            return -1;
        }
        return level != null && pos != null ? BiomeColors.getAverageWaterColor(level, pos) : DEFAULT_WATER_COLOR;
    };

    private AquariumTints() {
    }
}
