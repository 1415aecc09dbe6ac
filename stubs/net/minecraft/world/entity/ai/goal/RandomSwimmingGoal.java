// Stand-in for the game's RandomSwimmingGoal: now and then swims to a random water spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class RandomSwimmingGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    protected @Nullable Vec3 wanted;

    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The game also refuses while the mob carries a rider or has not idled long enough; here
        // only the random roll decides.
        if (mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) {
            return false;
        }
        wanted = getPosition();
        return wanted != null;
    }

    protected @Nullable Vec3 getPosition() {
        return DefaultRandomPos.getPos(mob, 10, 7);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(wanted.x, wanted.y, wanted.z, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
