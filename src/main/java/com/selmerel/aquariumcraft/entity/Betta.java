/*
 * Betta fish entity with two synced values: a colour variant and a flaring flag. The variant is
 * stored by name under VARIANT_TAG in both entity save data and bucket data. It defaults to RED
 * and is replaced by a random one in finalizeSpawn. On the server, FlareAtRivalGoal sets the flag
 * while another betta is close. On clients, tick() eases flareAmount toward 0 or 1 so
 * getFlareAmount gives renderers a smooth value. Spawn rules, bucket properties and tropical-fish
 * sounds complete the entity.
 */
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
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Betta fish with texture-only color variants and a fin-flaring display
 * toward nearby rival bettas.
 */
public class Betta extends AbstractFish {
    /**
     * Holds the variant's ordinal id. Reads go through byId, which maps any out-of-range id to
     * RED.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.defineId(Betta.class, EntityDataSerializers.INT);
    // Synced switch: true while flaring at a same-species rival.
    private static final EntityDataAccessor<Boolean> DATA_FLARING =
            SynchedEntityData.defineId(Betta.class, EntityDataSerializers.BOOLEAN);

    /**
     * One key shared by entity save data, bucket data and variantFromBucket.
     */
    public static final String VARIANT_TAG = "BettaVariant";

    /**
     * Min and max count are both 1, so bettas spawn singly.
     */
    public static final int SPAWN_WEIGHT = 2;
    public static final int SPAWN_MIN_COUNT = 1;
    public static final int SPAWN_MAX_COUNT = 1;

    public static final List<ResourceKey<Biome>> SPAWN_BIOMES = List.of(
            Biomes.SWAMP,
            Biomes.MANGROVE_SWAMP,
            Biomes.JUNGLE,
            Biomes.SPARSE_JUNGLE,
            Biomes.BAMBOO_JUNGLE);

    // Chance value passed to the shallow-water spawn check.
    private static final int NATURAL_SPAWN_CHANCE = 10;

    // Flare animation timing (ticks).
    public static final int FLARE_RAMP_IN_TICKS = 5;
    /**
     * The goal holds a flare for FLARE_HOLD_TICKS + FLARE_RAMP_IN_TICKS = 35 ticks unless the
     * rival leaves first.
     */
    public static final int FLARE_HOLD_TICKS = 30;
    public static final int FLARE_RAMP_OUT_TICKS = 10;

    /**
     * Client-only display values that are neither saved nor synced. The previous tick's value is
     * kept for interpolation.
     */
    private float flareAmount;
    private float prevFlareAmount;

    public Betta(EntityType<? extends Betta> entityType, Level level) {
        super(entityType, level);
    }

    public static EntityType.Builder<Betta> typeBuilder() {
        return EntityType.Builder.of(Betta::new, MobCategory.WATER_AMBIENT)
                .sized(0.4F, 0.4F)
                .eyeHeight(0.2F)
                .clientTrackingRange(4);
    }

    // Betta buckets are edible: vanilla tropical fish food component.
    public static Item.Properties bucketProperties(Item.Properties properties) {
        // Starts each bucket with empty entity data, which saveToBucketTag fills when a fish is
        // scooped.
        return properties.stacksTo(1)
                .component(DataComponents.BUCKET_ENTITY_DATA, CustomData.EMPTY)
                .component(DataComponents.FOOD, Foods.TROPICAL_FISH);
    }

    // Shared shallow-water spawn check, thinned by NATURAL_SPAWN_CHANCE.
    public static boolean checkBettaSpawnRules(EntityType<? extends WaterAnimal> entityType, LevelAccessor level,
            EntitySpawnReason spawnReason, BlockPos pos, RandomSource random) {
        return ShallowWaterSpawnRules.check(level, spawnReason, pos, random, NATURAL_SPAWN_CHANCE);
    }

    // Reads the variant stored in a betta bucket's entity data, or null if
    // there is no data or no known variant.
    public static @Nullable BettaVariant variantFromBucket(ItemStack bucket) {
        CustomData customData = bucket.get(DataComponents.BUCKET_ENTITY_DATA);
        if (customData == null) {
            return null;
        }
        // The tag is a copy. A missing string or an unknown name both end as null through the
        // Optional chain.
        return customData.copyTag().getString(VARIANT_TAG).map(BettaVariant::byName).orElse(null);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder entityData) {
        super.defineSynchedData(entityData);
        // RED stays until finalizeSpawn, save data or bucket data sets another variant.
        entityData.define(DATA_VARIANT, BettaVariant.RED.id());
        entityData.define(DATA_FLARING, false);
    }

    public BettaVariant getVariant() {
        return BettaVariant.byId(this.entityData.get(DATA_VARIANT));
    }

    public void setVariant(BettaVariant variant) {
        this.entityData.set(DATA_VARIANT, variant.id());
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Written as the lowercase name, not the ordinal id.
        output.putString(VARIANT_TAG, getVariant().getSerializedName());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing or unknown name leaves the current variant unchanged.
        input.getString(VARIANT_TAG).map(BettaVariant::byName).ifPresent(this::setVariant);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason spawnReason, @Nullable SpawnGroupData spawnGroupData) {
        spawnGroupData = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        setVariant(BettaVariant.random(level.getRandom()));
        return spawnGroupData;
    }

    @Override
    public ItemStack getBucketItemStack() {
        return new ItemStack(Registration.BETTA_BUCKET.get());
    }

    @Override
    public void saveToBucketTag(ItemStack bucketItemStack) {
        super.saveToBucketTag(bucketItemStack);
        // Runs after super has written its bucket data, adding the variant to the same component.
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, bucketItemStack,
                tag -> tag.putString(VARIANT_TAG, getVariant().getSerializedName()));
    }

    @Override
    public void loadFromBucketTag(CompoundTag customData) {
        super.loadFromBucketTag(customData);
        customData.getString(VARIANT_TAG).map(BettaVariant::byName).ifPresent(this::setVariant);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Registered at priority 3 on top of the inherited fish goals.
        this.goalSelector.addGoal(3, new FlareAtRivalGoal(this));
    }

    public boolean isFlaring() {
        return this.entityData.get(DATA_FLARING);
    }

    /**
     * Package-private so FlareAtRivalGoal can toggle the synced flag.
     */
    void setFlaring(boolean flaring) {
        this.entityData.set(DATA_FLARING, flaring);
    }

    // Client-side display easing: drives getFlareAmount() so the renderer's
    // flare animation fades in/out even though the synced flag is binary.
    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            // Saved before the update so getFlareAmount can interpolate between the two ticks.
            this.prevFlareAmount = this.flareAmount;
            // Steps of 1/5 up and 1/10 down: a full flare takes 5 ticks to open and 10 to fade.
            this.flareAmount = isFlaring()
                    ? Math.min(1.0F, this.flareAmount + 1.0F / FLARE_RAMP_IN_TICKS)
                    : Math.max(0.0F, this.flareAmount - 1.0F / FLARE_RAMP_OUT_TICKS);
        }
    }

    /** Client-side 0..1 flare intensity, interpolated for the given partial tick. */
    public float getFlareAmount(float partialTick) {
        // Example: with prev 0.4, current 0.6 and partialTick 0.5 the result is 0.5.
        return Mth.lerp(partialTick, this.prevFlareAmount, this.flareAmount);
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
     * Betta flaring: when a same-species rival swims close, this betta
     * stops in place, turns toward it and spreads its fins for a short
     * while, then waits out a cooldown before flaring again.
     */
    static class FlareAtRivalGoal extends Goal {
        /**
         * Starting needs a squared distance of at most 16 (4 blocks). Continuing allows up to 24,
         * about 4.9 blocks, so a rival drifting slightly away does not end the flare at once.
         */
        private static final double RANGE = 4.0;
        /**
         * Largest yaw change per tick while turning toward the rival.
         */
        private static final float TURN_SPEED = 20.0F;

        private final Betta betta;
        @Nullable
        private Betta rival;
        private int flareTicks;
        /**
         * Game tick before which canUse refuses. It starts at 0, so the first flare needs no wait.
         */
        private long nextFlareTime;

        FlareAtRivalGoal(Betta betta) {
            this.betta = betta;
            // While this goal runs, the selector blocks other goals that also claim MOVE or LOOK.
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Cooldown and water are checked before the entity search, skipping the query on most
            // ticks.
            if (this.betta.level().getGameTime() < this.nextFlareTime || !this.betta.isInWater()) {
                return false;
            }
            this.rival = findRival();
            return this.rival != null;
        }

        @Override
        public boolean canContinueToUse() {
            return this.flareTicks > 0
                    && this.rival != null
                    && this.rival.isAlive()
                    && this.rival.isInWater()
                    && this.betta.isInWater()
                    && this.betta.distanceToSqr(this.rival) <= RANGE * RANGE * 1.5;
        }

        @Override
        public void start() {
            // Counts down in tick(). canContinueToUse stops the goal when it reaches 0.
            this.flareTicks = FLARE_HOLD_TICKS + FLARE_RAMP_IN_TICKS;
            this.betta.getNavigation().stop();
            this.betta.setFlaring(true);
        }

        @Override
        public void stop() {
            this.betta.setFlaring(false);
            this.rival = null;
            this.flareTicks = 0;
            // Several seconds before flaring again.
            this.nextFlareTime = this.betta.level().getGameTime() + 100 + this.betta.getRandom().nextInt(100);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            // Decremented before the null check so the counter always runs out.
            this.flareTicks--;
            if (this.rival == null) {
                return;
            }
            // Damping by 0.8 each tick brings the fish almost to a halt while it flares.
            this.betta.setDeltaMovement(this.betta.getDeltaMovement().scale(0.8));
            double dx = this.rival.getX() - this.betta.getX();
            double dz = this.rival.getZ() - this.betta.getZ();
            // atan2 minus 90° converts to Minecraft yaw. Example: a rival straight along +z gives
            // atan2(1, 0) = 90°, so yaw 0, facing +z.
            float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
            // Limits each step to TURN_SPEED, so a 180° turn takes 9 ticks.
            yaw = Mth.approachDegrees(this.betta.getYRot(), yaw, TURN_SPEED);
            this.betta.setYRot(yaw);
            // Body and head are set with the yaw so the whole model faces the rival.
            this.betta.yBodyRot = yaw;
            this.betta.setYHeadRot(yaw);
        }

        @Nullable
        private Betta findRival() {
            Betta closest = null;
            // Starting at RANGE² rejects entities in the inflated box's corners that lie beyond 4
            // blocks.
            double closestDistance = RANGE * RANGE;
            for (Betta candidate : this.betta.level().getEntitiesOfClass(Betta.class,
                    this.betta.getBoundingBox().inflate(RANGE),
                    entity -> entity != this.betta && entity.isAlive() && entity.isInWater())) {
                double distance = this.betta.distanceToSqr(candidate);
                // With <=, a tie goes to the candidate found later.
                if (distance <= closestDistance) {
                    closest = candidate;
                    closestDistance = distance;
                }
            }
            return closest;
        }
    }
}
