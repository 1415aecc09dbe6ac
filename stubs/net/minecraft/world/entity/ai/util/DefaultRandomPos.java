// Stand-in for the game's DefaultRandomPos: random reachable spots near a mob.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public final class DefaultRandomPos {
    private DefaultRandomPos() {
    }

    public static @Nullable Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return getPosAway(mob, horizontal, vertical, null);
    }

    // Up to 10 tries for a block centre the navigation accepts; with `away`, the spot must lie on the far side of the mob from it.
    public static @Nullable Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, @Nullable Vec3 away) {
        RandomSource random = mob.getRandom();
        BlockPos origin = mob.blockPosition();
        for (int i = 0; i < 10; i++) {
            BlockPos pos = origin.offset(random.nextInt(2 * horizontal + 1) - horizontal,
                    random.nextInt(2 * vertical + 1) - vertical, random.nextInt(2 * horizontal + 1) - horizontal);
            Vec3 spot = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            if (away != null && (spot.x - mob.getX()) * (mob.getX() - away.x) + (spot.z - mob.getZ()) * (mob.getZ() - away.z) <= 0) {
                continue;
            }
            if (mob.getNavigation().isStableDestination(pos)) {
                return spot;
            }
        }
        return null;
    }
}
