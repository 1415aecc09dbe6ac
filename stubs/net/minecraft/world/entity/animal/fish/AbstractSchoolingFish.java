// Stand-in for the game's AbstractSchoolingFish: fish that gather in schools behind a leader.
package net.minecraft.world.entity.animal.fish;

import java.util.stream.Stream;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.FollowFlockLeaderGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import org.jspecify.annotations.Nullable;

public abstract class AbstractSchoolingFish extends AbstractFish {
    private @Nullable AbstractSchoolingFish leader;
    private int schoolSize = 1;

    protected AbstractSchoolingFish(EntityType<? extends AbstractSchoolingFish> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        goalSelector.addGoal(5, new FollowFlockLeaderGoal(this));
    }

    public int getMaxSchoolSize() {
        return 4;
    }

    @Override
    public int getMaxSpawnClusterSize() {
        return getMaxSchoolSize();
    }

    @Override
    protected boolean canRandomSwim() {
        return !isFollower();
    }

    public @Nullable AbstractSchoolingFish getLeader() {
        return leader;
    }

    public boolean isFollower() {
        return leader != null && leader.isAlive();
    }

    public AbstractSchoolingFish startFollowing(AbstractSchoolingFish newLeader) {
        leader = newLeader;
        newLeader.schoolSize++;
        return newLeader;
    }

    public void stopFollowing() {
        if (leader != null) {
            leader.schoolSize--;
            leader = null;
        }
    }

    public boolean canBeFollowed() {
        return hasFollowers() && schoolSize < getMaxSchoolSize();
    }

    public boolean hasFollowers() {
        return schoolSize > 1;
    }

    public int getSchoolSize() {
        return schoolSize;
    }

    public boolean inRangeOfLeader() {
        return leader != null && distanceToSqr(leader) <= 121.0;
    }

    public void pathToLeader() {
        if (isFollower()) {
            getNavigation().moveTo(leader, 1.0);
        }
    }

    // Fish that follow no one join this one until the school is full.
    public void addFollowers(Stream<? extends AbstractSchoolingFish> candidates) {
        candidates.filter(f -> f != this && !f.isFollower() && !f.hasFollowers())
                .limit(Math.max(0, getMaxSchoolSize() - schoolSize))
                .forEach(f -> f.startFollowing(this));
    }

    @Override
    public void tick() {
        super.tick();
        // Only fish whose leader is this one are counted. The game's schooling fish instead resets
        // when no other fish of its class at all is within 8 blocks.
        if (hasFollowers() && random.nextInt(200) == 1
                && level().getEntitiesOfClass(getClass(), getBoundingBox().inflate(8.0), f -> f.getLeader() == this).size() <= 1) {
            schoolSize = 1;
        }
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        super.finalizeSpawn(level, difficulty, reason, groupData);
        // Group data of another kind is replaced here by a new school led by this fish. The game's
        // version starts a school only when the data is null.
        if (groupData instanceof SchoolSpawnGroupData school) {
            startFollowing(school.leader);
            return school;
        }
        return new SchoolSpawnGroupData(this);
    }

    public static class SchoolSpawnGroupData implements SpawnGroupData {
        public final AbstractSchoolingFish leader;

        public SchoolSpawnGroupData(AbstractSchoolingFish leader) {
            this.leader = leader;
        }
    }
}
