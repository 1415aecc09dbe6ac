/*
 * Checks the spawn placement rules of the mod's fish after a Fabric load by calling
 * SpawnPlacements.checkSpawnRules directly against hand-built water columns. column() sets stone
 * at floor and water from floor + 1 up to top, and passes() counts how many tries succeed. JUnit
 * makes a new instance for each test, so each gets an empty level and a RandomSource seeded with
 * 42, and the counts repeat from run to run.
 */
package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.*;

import example.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;

class SpawnRulesTest {
    final ServerLevel level = new ServerLevel();
    final RandomSource random = RandomSource.create(42);

    @BeforeAll
    static void load() {
        Start.loadFabric(false);
    }

    void column(int x, int z, int floor, int top) {
        level.setBlock(new BlockPos(x, floor, z), Blocks.STONE.defaultBlockState(), 3);
        for (int y = floor + 1; y <= top; y++) level.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 3);
    }

    int passes(EntityType<?> type, EntitySpawnReason reason, int x, int y, int z, int tries) {
        int n = 0;
        for (int i = 0; i < tries; i++) if (SpawnPlacements.checkSpawnRules(type, level, reason, new BlockPos(x, y, z), random)) n++;
        return n;
    }

    @Test
    void shallowWaterNearGroundPassesAndNaturalSpawnsRollOneInN() {
        // Column x 0 has stone at 52 and water 53 to 64; column x 2 has stone at 60 and water 61
        // to 64.
        column(0, 0, 52, 64);
        column(2, 0, 60, 64);
        EntitySpawnReason egg = EntitySpawnReason.SPAWN_ITEM_USE, natural = EntitySpawnReason.NATURAL;
        for (EntityType<?> type : new EntityType<?>[] {Registration.BETTA.get(), Registration.NEON_TETRA.get()}) {
            // At x 0 only y 55, three above the stone, passes for a spawn egg; at x 2, y 63, three
            // above its stone, passes, and 64, the top water block, fails.
            assertEquals(1, passes(type, egg, 0, 55, 0, 1));
            assertEquals(0, passes(type, egg, 0, 54, 0, 1));
            assertEquals(0, passes(type, egg, 0, 56, 0, 1));
            assertEquals(1, passes(type, egg, 2, 63, 0, 1));
            assertEquals(0, passes(type, egg, 2, 64, 0, 1));
        }
        // The double delta overload: betta natural spawns must pass 600 of 6000 tries within 90,
        // about one in ten, and neon tetras 1000 within 110, about one in six.
        assertEquals(600, passes(Registration.BETTA.get(), natural, 2, 62, 0, 6000), 90);
        assertEquals(1000, passes(Registration.NEON_TETRA.get(), natural, 2, 62, 0, 6000), 110);
    }

    @Test
    void seahorseNeedsAPlantNearOnlyForNaturalSpawns() {
        EntityType<?> seahorse = Registration.SEAHORSE.get();
        EntitySpawnReason natural = EntitySpawnReason.NATURAL;
        // Five columns with stone at 54 and water 55 to 63; kelp sits at x 4 and seagrass at (20,
        // 61, -4).
        for (int x : new int[] {0, 4, 20, 40}) column(x, 0, 54, 63);
        column(20, -4, 54, 63);
        level.setBlock(new BlockPos(4, 58, 0), Blocks.KELP.defaultBlockState(), 3);
        level.setBlock(new BlockPos(20, 61, -4), Blocks.SEAGRASS.defaultBlockState(), 3);
        // Spawns beside the kelp at x 0 and near the seagrass at x 20 pass all 1000 tries, while x
        // 40, with no plant placed, passes about 1000 of 4000, give or take 130.
        assertEquals(1000, passes(seahorse, natural, 0, 60, 0, 1000));
        assertEquals(1000, passes(seahorse, natural, 20, 58, 0, 1000));
        assertEquals(1000, passes(seahorse, natural, 40, 58, 0, 4000), 130);
        // A bucket release at x 40 passes at y 58 but fails at y 55, just above the stone at 54.
        assertEquals(1, passes(seahorse, EntitySpawnReason.BUCKET, 40, 58, 0, 1));
        assertEquals(0, passes(seahorse, EntitySpawnReason.BUCKET, 40, 55, 0, 1));
    }
}
