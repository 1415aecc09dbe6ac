package com.selmerel.aquariumcraft.entity;

import com.selmerel.aquariumcraft.Registration;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Non-schooling fish that rolls its own palette and seeks plants to hold. The gripping state is
 * synced so clients can tell when it is holding station.
 */
public class Seahorse extends AbstractFish {
    /**
     * Network form only; disk and bucket data store the name under VARIANT_TAG.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT = SynchedEntityData.defineId(Seahorse.class, EntityDataSerializers.INT);
    /** Whether the seahorse is holding on to a plant; synched to clients. */
    private static final EntityDataAccessor<Boolean> DATA_GRIPPING = SynchedEntityData.defineId(Seahorse.class, EntityDataSerializers.BOOLEAN);
    /** String variant id stored on the entity and its bucket item. */
    public static final String VARIANT_TAG = "SeahorseVariant";
    /** Slow movement speed for a gentle drift. */
    private static final double MOVEMENT_SPEED = 0.2;
    public static final int SPAWN_WEIGHT = 12;
    /** Seahorses spawn in pairs, never schools. */
    public static final int SPAWN_MIN_COUNT = 2;
    /**
     * Min and max are equal, so every natural group is exactly two. getMaxSpawnClusterSize returns
     * the same value.
     */
    public static final int SPAWN_MAX_COUNT = 2;
    public static final List<ResourceKey<Biome>> SPAWN_BIOMES = List.of(Biomes.WARM_OCEAN, Biomes.LUKEWARM_OCEAN, Biomes.DEEP_LUKEWARM_OCEAN);
    /** Chance (1 in n) a seahorse with no plant in reach spawns anyway (open-water stragglers). */
    private static final int NO_PLANT_SPAWN_CHANCE = 4;
    /** Horizontal/vertical search range for hold-able plants when deciding natural spawns. */
    private static final int SPAWN_PLANT_RANGE_H = 4;
    /**
     * The box is inclusive, so a natural spawn check scans 9 × 7 × 9 = 567 blocks.
     */
    private static final int SPAWN_PLANT_RANGE_V = 3;

    public Seahorse(EntityType<? extends Seahorse> type, Level level) {
        super(type, level);
    }

    public static EntityType.Builder<Seahorse> typeBuilder() {
        return EntityType.Builder.of(Seahorse::new, MobCategory.WATER_AMBIENT)
                .sized(0.3F, 0.6F)
                .eyeHeight(0.5F)
                .clientTrackingRange(4);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Overrides the base fish speed; the goals' speed factors (1.0 to 1.6) multiply this.
        return AbstractFish.createAttributes().add(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED);
    }

    /** Components a seahorse carries home as a bucket — mirrors vanilla's tropical fish so it feeds like one. */
    public static Item.Properties bucketProperties(Item.Properties properties) {
        // Stacks of 1 because each bucket holds one seahorse's data. Feeds like a tropical fish.
        return properties.stacksTo(1)
                .component(DataComponents.BUCKET_ENTITY_DATA, CustomData.EMPTY)
                .component(DataComponents.FOOD, Foods.TROPICAL_FISH);
    }

    /**
     * Seahorses need something to hold onto: once a natural seahorse's spawn attempt passes the
     * surface water animal rules it only appears if a hold-able plant is within reach (seagrass
     * or kelp) — with a 1-in-{@link #NO_PLANT_SPAWN_CHANCE} chance for open-water stragglers.
     * Other spawn reasons only need the surface water animal rules.
     */
    public static boolean checkSeahorseSpawnRules(EntityType<? extends WaterAnimal> type, LevelAccessor level,
                                                  EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Surface rules are checked first, so the block scan only runs for spots that could spawn
        // anyway.
        if (!WaterAnimal.checkSurfaceWaterAnimalSpawnRules(type, level, reason, pos, random)) {
            return false;
        }
        // Spawn eggs, buckets, commands and other non-natural reasons skip the plant requirement.
        boolean natural = reason == EntitySpawnReason.NATURAL || reason == EntitySpawnReason.CHUNK_GENERATION;
        if (!natural) {
            return true;
        }
        // The random roll only happens when no plant is found, giving open water a 1-in-4 chance.
        return findNearestPlant(level, pos, SPAWN_PLANT_RANGE_H, SPAWN_PLANT_RANGE_V) != null
                || random.nextInt(NO_PLANT_SPAWN_CHANCE) == 0;
    }

    /** Which palette a bucketed seahorse carries, or null when the bucket carries none. */
    public static @Nullable SeahorseVariant variantFromBucket(ItemStack bucket) {
        CustomData data = bucket.get(DataComponents.BUCKET_ENTITY_DATA);
        if (data == null) {
            return null;
        }
        return data.copyTag().getString(VARIANT_TAG).map(SeahorseVariant::byName).orElse(null);
    }

    /** Plants a seahorse can coil around: seagrass (short or tall) and kelp (body or top). */
    public static boolean isHoldablePlant(BlockState state) {
        // KELP is the growing top and KELP_PLANT the stalk; both count.
        return state.is(Blocks.SEAGRASS) || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.KELP) || state.is(Blocks.KELP_PLANT);
    }

    /** Nearest hold-able plant (by squared distance) within a box around the center, or null. */
    static @Nullable BlockPos findNearestPlant(LevelAccessor level, BlockPos center, int rangeH, int rangeV) {
        BlockPos best = null;
        double bestDistSq = Double.MAX_VALUE;
        // Both corners are inclusive, so the box is (2 × rangeH + 1) by (2 × rangeV + 1) by (2 ×
        // rangeH + 1).
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-rangeH, -rangeV, -rangeH),
                center.offset(rangeH, rangeV, rangeH))) {
            if (!isHoldablePlant(level.getBlockState(pos))) {
                continue;
            }
            double distSq = pos.distSqr(center);
            // The strict < keeps the first of equally near plants, in iteration order.
            if (distSq < bestDistSq) {
                // betweenClosed reuses one mutable position, so it must be copied before being
                // kept.
                best = pos.immutable();
                bestDistSq = distSq;
            }
        }
        return best;
    }

    @Override
    public int getMaxSpawnClusterSize() {
        return SPAWN_MAX_COUNT;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder entityData) {
        super.defineSynchedData(entityData);
        // YELLOW is a placeholder until finalizeSpawn or saved data replaces it. Gripping always
        // starts false and is never saved.
        entityData.define(DATA_VARIANT, SeahorseVariant.YELLOW.id());
        entityData.define(DATA_GRIPPING, false);
    }

    public SeahorseVariant getVariant() {
        return SeahorseVariant.byId(this.entityData.get(DATA_VARIANT));
    }

    public void setVariant(SeahorseVariant variant) {
        this.entityData.set(DATA_VARIANT, variant.id());
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putString(VARIANT_TAG, this.getVariant().getSerializedName());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // With no tag, or an unmatched name, the entity keeps its current variant.
        input.getString(VARIANT_TAG).map(SeahorseVariant::byName).ifPresent(this::setVariant);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        groupData = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        // Each seahorse rolls its own variant, unlike tetras' single-hued schools.
        this.setVariant(SeahorseVariant.random(level.getRandom()));
        return groupData;
    }

    @Override
    public ItemStack getBucketItemStack() {
        return new ItemStack(Registration.SEAHORSE_BUCKET.get());
    }

    @Override
    public void saveToBucketTag(ItemStack bucket) {
        super.saveToBucketTag(bucket);
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, bucket, tag -> tag.putString(VARIANT_TAG, this.getVariant().getSerializedName()));
    }

    @Override
    public void loadFromBucketTag(CompoundTag tag) {
        super.loadFromBucketTag(tag);
        tag.getString(VARIANT_TAG).map(SeahorseVariant::byName).ifPresent(this::setVariant);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Panic and player avoidance pre-empt holding, and holding pre-empts
        // free swimming.
        this.goalSelector.addGoal(0, new PanicGoal(this, 1.5));
        // Keep away from nearby players.
        this.goalSelector.addGoal(1, new AvoidEntityGoal<>(this, Player.class, 4.0F, 1.4, 1.6, EntitySelector.NO_SPECTATORS));
        // Goal priority above RandomSwimmingGoal (4): hold on when near a plant, else swim free.
        this.goalSelector.addGoal(2, new HoldOnToPlantGoal(this));
        // Both this goal and HoldOnToPlantGoal take the MOVE flag, so random swimming cannot run
        // while a plant is being held. The override keeps the base canRandomSwim check.
        this.goalSelector.addGoal(4, new RandomSwimmingGoal(this, 1.0, 120) {
            @Override
            public boolean canUse() {
                return Seahorse.this.canRandomSwim() && super.canUse();
            }
        });
    }

    public boolean isGripping() {
        return this.entityData.get(DATA_GRIPPING);
    }

    /**
     * Package-private so only the hold goal sets it. Writes from the server sync to clients.
     */
    void setGripping(boolean gripping) {
        this.entityData.set(DATA_GRIPPING, gripping);
    }

    @Override
    public void aiStep() {
        // Runs after super so the nudge adds to this tick's computed motion.
        super.aiStep();
        // Idle sway: when minding its own business (not gripping, not navigating), small random nudges.
        if (!this.level().isClientSide() && this.isInWater() && !this.isGripping()
                && this.getNavigation().isDone() && this.getRandom().nextInt(40) == 0) {
            RandomSource random = this.getRandom();
            this.setDeltaMovement(this.getDeltaMovement().add(
                    (random.nextDouble() - 0.5) * 0.01,
                    (random.nextDouble() - 0.5) * 0.006,
                    (random.nextDouble() - 0.5) * 0.01));
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.TROPICAL_FISH_AMBIENT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.TROPICAL_FISH_DEATH;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.TROPICAL_FISH_HURT;
    }

    @Override
    protected SoundEvent getFlopSound() {
        return SoundEvents.TROPICAL_FISH_FLOP;
    }

    /**
     * Seahorses gently seek a hold-able plant: search a bounded area, swim to a water cell beside
     * the plant (never inside it), then hold station there with a light per-tick pull while facing
     * the plant. The hold ends when its time runs out, the plant is gone, or the seahorse is knocked
     * off station. Goal flags MOVE + LOOK so nothing else fights the station-keeping or the facing.
     */
    static class HoldOnToPlantGoal extends Goal {
        /**
         * Search box is 11 × 7 × 11 = 847 blocks, larger than the natural spawn box.
         */
        private static final int SEARCH_RANGE_H = 5;
        private static final int SEARCH_RANGE_V = 3;
        /**
         * Passed through reducedTickDelay, which halves it (60 becomes 30), because canUse is
         * checked only every other tick. That averages about one search per 60 ticks.
         */
        private static final int SEARCH_CHANCE = 60; // 1 in n chance per search check
        private static final int MAX_APPROACH_TICKS = 300; // Give up on one plant after 15 s
        private static final double ARRIVE_DISTANCE_SQR = 0.36; // 0.6 blocks
        private static final double LET_GO_DISTANCE_SQR = 2.25; // Knocked 1.5+ blocks off station
        /**
         * Maximum yaw change in degrees per tick while gripping.
         */
        private static final float TURN_SPEED = 6.0F;

        private final Seahorse seahorse;
        private @Nullable BlockPos plantPos;
        private @Nullable Vec3 holdPos;
        private int approachTicks;
        private int holdTicks;
        /**
         * Game time before which canUse refuses without rolling or scanning.
         */
        private long nextSearchTime;

        HoldOnToPlantGoal(Seahorse seahorse) {
            this.seahorse = seahorse;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (!this.seahorse.isInWater() || this.seahorse.level().getGameTime() < this.nextSearchTime) {
                return false;
            }
            // Only search occasionally.
            if (this.seahorse.getRandom().nextInt(reducedTickDelay(SEARCH_CHANCE)) != 0) {
                return false;
            }
            this.plantPos = findNearestPlant(this.seahorse.level(), this.seahorse.blockPosition(),
                    SEARCH_RANGE_H, SEARCH_RANGE_V);
            if (this.plantPos == null) {
                // An empty area is not rescanned for 100 ticks.
                this.nextSearchTime = this.seahorse.level().getGameTime() + 100L;
                return false;
            }
            // The hold spot is fixed here for this whole use of the goal; it is not recomputed as
            // the seahorse moves.
            this.holdPos = pickHoldPos(this.plantPos);
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            if (this.plantPos == null || this.holdPos == null || !this.seahorse.isInWater()) {
                return false;
            }
            // The plant broke (or was replaced by water): let go.
            if (!isHoldablePlant(this.seahorse.level().getBlockState(this.plantPos))) {
                return false;
            }
            if (this.seahorse.isGripping()) {
                // While gripping, the hold ends when holdTicks hits 0 or the seahorse is pushed
                // 1.5 blocks or more from the spot.
                return this.holdTicks > 0 && this.seahorse.position().distanceToSqr(this.holdPos) < LET_GO_DISTANCE_SQR;
            }
            // While approaching, the goal gives up once the 300-tick budget is spent.
            return this.approachTicks > 0;
        }

        @Override
        public void start() {
            this.approachTicks = MAX_APPROACH_TICKS;
            this.holdTicks = 0;
            if (this.holdPos != null) {
                this.seahorse.getNavigation().moveTo(this.holdPos.x, this.holdPos.y, this.holdPos.z, 1.0);
            }
        }

        @Override
        public void stop() {
            this.seahorse.setGripping(false);
            this.seahorse.getNavigation().stop();
            this.plantPos = null;
            this.holdPos = null;
            // Don't immediately re-grab; resume searching after a drift.
            this.nextSearchTime = this.seahorse.level().getGameTime() + 200L + this.seahorse.getRandom().nextInt(400);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // The counters are decremented in tick(); without per-tick updates they would last
            // about twice as long.
            return true;
        }

        @Override
        public void tick() {
            if (this.holdPos == null || this.plantPos == null) {
                return;
            }
            if (!this.seahorse.isGripping()) {
                this.approachTicks--;
                boolean arrived = this.seahorse.position().distanceToSqr(this.holdPos) < ARRIVE_DISTANCE_SQR;
                // Repaths only when navigation has finished or failed short of the spot.
                if (!arrived && this.seahorse.getNavigation().isDone()) {
                    this.seahorse.getNavigation().moveTo(this.holdPos.x, this.holdPos.y, this.holdPos.z, 1.0);
                }
                if (arrived) {
                    this.seahorse.getNavigation().stop();
                    this.seahorse.setGripping(true);
                    // Hold lasts 100 to 299 ticks.
                    this.holdTicks = 100 + this.seahorse.getRandom().nextInt(200);
                }
                return;
            }
            // Gripping: light station-keeping pull, then face the plant.
            this.holdTicks--;
            // Replaces velocity rather than adding to it, at 5% of the gap per tick. For example,
            // 1 block off gives a speed of 0.05 blocks per tick.
            Vec3 pull = this.holdPos.subtract(this.seahorse.position()).scale(0.05);
            this.seahorse.setDeltaMovement(pull);
            // Turn body and head toward the plant's center, limited to TURN_SPEED degrees per tick.
            double dx = this.plantPos.getX() + 0.5 - this.seahorse.getX();
            double dz = this.plantPos.getZ() + 0.5 - this.seahorse.getZ();
            // Skips turning within 0.01 blocks horizontally, where the direction is unstable.
            if (dx * dx + dz * dz > 0.0001) {
                // Yaw 0 faces +Z. A plant due south (dx 0, dz 1) gives atan2 = 90°, minus 90 = 0.
                float targetYaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
                float yaw = Mth.approachDegrees(this.seahorse.getYRot(), targetYaw, TURN_SPEED);
                this.seahorse.setYRot(yaw);
                // Body and head are set together so neither lags behind the turn.
                this.seahorse.yBodyRot = yaw;
                this.seahorse.setYHeadRot(yaw);
            }
        }

        /** Water cell beside the plant nearest to the seahorse, or the plant's own cell if none. */
        private Vec3 pickHoldPos(BlockPos plant) {
            BlockPos best = plant;
            double bestDistSq = Double.MAX_VALUE;
            // Only the four horizontal neighbours are tried. A neighbour that is another plant or
            // any non-water block is skipped.
            for (BlockPos candidate : new BlockPos[]{plant.north(), plant.south(), plant.east(), plant.west()}) {
                if (this.seahorse.level().getBlockState(candidate).is(Blocks.WATER)) {
                    double distSq = candidate.distSqr(this.seahorse.blockPosition());
                    if (distSq < bestDistSq) {
                        best = candidate;
                        bestDistSq = distSq;
                    }
                }
            }
            // Centre of the chosen cell, 0.1 above its floor. With no water neighbour this falls
            // back to the plant's own cell.
            return new Vec3(best.getX() + 0.5, best.getY() + 0.1, best.getZ() + 0.5);
        }
    }
}
