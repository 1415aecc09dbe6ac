/*
 * Decides whether an aquarium fish may spawn at a position, through one static check that reads
 * the level and keeps no state. The position must hold water, sit at or up to eight blocks below
 * sea level, and have a non-water block within three blocks beneath it. Only then does the spawn
 * reason matter: natural and chunk-generation spawns also need a one-in-naturalChance roll, while
 * every other reason passes.
 */
package com.selmerel.aquariumcraft.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.LevelAccessor;

/**
 * Shared spawn rules for aquarium fish that live in shallow water just below sea level.
 */
public final class ShallowWaterSpawnRules {
    private static final int SHALLOW_DEPTH = 3;
    private static final int MAX_DEPTH_BELOW_SEA_LEVEL = 8;

    private ShallowWaterSpawnRules() {
    }

    public static boolean check(LevelAccessor level,
                                EntitySpawnReason spawnReason,
                                BlockPos pos,
                                RandomSource random,
                                int naturalChance) {
        if (!level.getFluidState(pos).is(FluidTags.WATER)) {
            return false;
        }

        int seaLevel = level.getSeaLevel();
        // With sea level 63, only y from 55 to 63 passes.
        if (pos.getY() > seaLevel || pos.getY() < seaLevel - MAX_DEPTH_BELOW_SEA_LEVEL) {
            return false;
        }

        boolean foundLand = false;
        // Looks at y-1, y-2 and y-3 only, so water deeper than three blocks under the fish rejects
        // it.
        for (int i = 1; i <= SHALLOW_DEPTH; i++) {
            BlockPos below = pos.below(i);
            if (!level.getFluidState(below).is(FluidTags.WATER)) {
                foundLand = true;
                break;
            }
        }
        if (!foundLand) {
            return false;
        }

        boolean naturalSpawn = spawnReason == EntitySpawnReason.NATURAL || spawnReason == EntitySpawnReason.CHUNK_GENERATION;
        // Short-circuits for non-natural reasons, so the random source is left untouched; with
        // naturalChance 10, a natural spawn passes one time in ten.
        return !naturalSpawn || random.nextInt(naturalChance) == 0;
    }
}
