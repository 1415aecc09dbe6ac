// Stand-in for the game's WaterAnimal: a mob that breathes water and suffocates on land.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public abstract class WaterAnimal extends PathfinderMob {
    private static final int MAX_AIR_TICKS = 300;
    /**
     * A private counter stands in for air here, so the entity's own air supply, which the game's
     * WaterAnimal counts down, is never touched.
     */
    protected int airTicks = MAX_AIR_TICKS;

    protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    // Water at the spot and the one below it, within 13 blocks under sea level.
    public static boolean checkSurfaceWaterAnimalSpawnRules(EntityType<? extends WaterAnimal> type, LevelAccessor level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        int seaLevel = level.getSeaLevel();
        return pos.getY() >= seaLevel - 13 && pos.getY() <= seaLevel
                && level.getFluidState(pos).is(FluidTags.WATER)
                && level.getFluidState(pos.below()).is(FluidTags.WATER);
    }

    @Override
    public void tick() {
        super.tick();
        if (!isAlive() || !(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (isInWater()) {
            airTicks = MAX_AIR_TICKS;
        } else if (--airTicks <= -20) {
            airTicks = 0;
            hurtServer(serverLevel, damageSources().drown(), 2.0F);
        }
    }
}
