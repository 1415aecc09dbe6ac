// Stand-in for the game's FollowFlockLeaderGoal: schooling fish join a leader and swim after it.
package net.minecraft.world.entity.ai.goal;

import java.util.List;
import net.minecraft.world.entity.animal.fish.AbstractSchoolingFish;

public class FollowFlockLeaderGoal extends Goal {
    private final AbstractSchoolingFish mob;
    private int timeToRecalcPath;
    private int nextStartTick;

    public FollowFlockLeaderGoal(AbstractSchoolingFish mob) {
        this.mob = mob;
        this.nextStartTick = nextStartTick();
    }

    protected int nextStartTick() {
        return reducedTickDelay(100 + mob.getRandom().nextInt(100));
    }

    @Override
    public boolean canUse() {
        if (mob.hasFollowers()) {
            return false;
        }
        if (mob.isFollower()) {
            return true;
        }
        if (nextStartTick > 0) {
            nextStartTick--;
            return false;
        }
        nextStartTick = nextStartTick();
        // Takes every living fish of the class; the game keeps only fish that can be followed or
        // are not yet following.
        List<? extends AbstractSchoolingFish> school = mob.level().getEntitiesOfClass(mob.getClass(),
                mob.getBoundingBox().inflate(8.0, 8.0, 8.0), f -> f.isAlive());
        AbstractSchoolingFish leader = school.stream().<AbstractSchoolingFish>map(f -> f)
                .filter(AbstractSchoolingFish::canBeFollowed).findAny().orElse(mob);
        leader.addFollowers(school.stream().filter(f -> !f.isFollower()));
        return mob.isFollower();
    }

    @Override
    public boolean canContinueToUse() {
        return mob.isFollower() && mob.inRangeOfLeader();
    }

    @Override
    public void start() {
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        mob.stopFollowing();
    }

    @Override
    public void tick() {
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = adjustedTickDelay(10);
            mob.pathToLeader();
        }
    }
}
