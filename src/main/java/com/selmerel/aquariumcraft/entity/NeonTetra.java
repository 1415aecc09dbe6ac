/*
 * Defines a small schooling water fish whose colour palette lives in a synched int id. The palette
 * is written by its string name to entity saves and to the bucket's entity data, so it survives
 * reloads and bucketing. Natural spawns go through the shared shallow-water rules. On spawn,
 * finalizeSpawn either rolls a random palette or copies the palette of the school's leader, so
 * each group shares one hue. Static helpers set up the bucket item's components and let the bucket
 * read the palette back for its tooltip.
 */
package com.selmerel.aquariumcraft.entity;

import com.selmerel.aquariumcraft.Registration;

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
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.animal.fish.AbstractSchoolingFish;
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

public class NeonTetra extends AbstractSchoolingFish {
    /**
     * Palette as an int id, synched to clients; getVariant and setVariant convert through
     * TetraVariant.byId and id(), while saves use the string name instead.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT = SynchedEntityData.defineId(NeonTetra.class, EntityDataSerializers.INT);
    /** String variant id stored on the entity and its bucket item. */
    public static final String VARIANT_TAG = "TetraVariant";
    /** Largest school a tetra will form. */
    private static final int MAX_SCHOOL_SIZE = 8;
    /**
     * Spawn group size runs from 4 to 8; the upper bound equals MAX_SCHOOL_SIZE, so a full group
     * still fits in one school.
     */
    public static final int SPAWN_WEIGHT = 4;
    public static final int SPAWN_MIN_COUNT = 4;
    public static final int SPAWN_MAX_COUNT = 8;
    /** Biomes where tetras spawn naturally. */
    public static final List<ResourceKey<Biome>> SPAWN_BIOMES = List.of(Biomes.JUNGLE, Biomes.SPARSE_JUNGLE, Biomes.BAMBOO_JUNGLE);
    /** Natural spawn chance (1 in n) passed to the shallow-water spawn rules. */
    private static final int NATURAL_SPAWN_CHANCE = 6;

    public NeonTetra(EntityType<? extends NeonTetra> type, Level level) {
        super(type, level);
    }

    public static EntityType.Builder<NeonTetra> typeBuilder() {
        // Hitbox is 0.3 wide and 0.2 tall with eyes at 0.12; the client tracking range is in
        // chunks.
        return EntityType.Builder.of(NeonTetra::new, MobCategory.WATER_AMBIENT)
                .sized(0.3F, 0.2F)
                .eyeHeight(0.12F)
                .clientTrackingRange(4);
    }

    /** Components a tetra carries home as a bucket — mirrors vanilla's tropical fish so it feeds like one. */
    public static Item.Properties bucketProperties(Item.Properties properties) {
        // The bucket holds one fish's data, so it does not stack. Entity data starts as
        // CustomData.EMPTY, so for a fresh bucket variantFromBucket finds the component but no
        // VARIANT_TAG and returns null.
        return properties.stacksTo(1)
                .component(DataComponents.BUCKET_ENTITY_DATA, CustomData.EMPTY)
                .component(DataComponents.FOOD, Foods.TROPICAL_FISH);
    }

    /**
     * Delegates to the shared shallow-water spawn rules with a natural spawn chance of
     * 1 in {@link #NATURAL_SPAWN_CHANCE}.
     */
    public static boolean checkNeonTetraSpawnRules(EntityType<? extends WaterAnimal> type, LevelAccessor level,
                                                   EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // The type argument is ignored; only the position, reason and random roll, with a chance
        // of 6, decide.
        return ShallowWaterSpawnRules.check(level, reason, pos, random, NATURAL_SPAWN_CHANCE);
    }

    /** Which palette a bucketed tetra carries, or null when the bucket carries none. */
    public static @Nullable TetraVariant variantFromBucket(ItemStack bucket) {
        CustomData data = bucket.get(DataComponents.BUCKET_ENTITY_DATA);
        if (data == null) {
            return null;
        }
        // copyTag reads a copy, so the stack is not touched. A missing key gives an empty
        // Optional, and so null.
        return data.copyTag().getString(VARIANT_TAG).map(TetraVariant::byName).orElse(null);
    }

    @Override
    public int getMaxSchoolSize() {
        return MAX_SCHOOL_SIZE;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder entityData) {
        super.defineSynchedData(entityData);
        // NEON is the value until finalizeSpawn, a save load or a bucket load replaces it.
        entityData.define(DATA_VARIANT, TetraVariant.NEON.id());
    }

    public TetraVariant getVariant() {
        return TetraVariant.byId(this.entityData.get(DATA_VARIANT));
    }

    public void setVariant(TetraVariant variant) {
        this.entityData.set(DATA_VARIANT, variant.id());
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Stores the name rather than the synched int id, under the same key that
        // readAdditionalSaveData reads.
        output.putString(VARIANT_TAG, this.getVariant().getSerializedName());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // If the tag is absent, or byName yields null, Optional.map leaves it empty and the
        // current variant stays.
        input.getString(VARIANT_TAG).map(TetraVariant::byName).ifPresent(this::setVariant);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        // Super runs first so that groupData is the school's shared object. The first fish of a
        // group is recorded as leader and takes the else branch, rolling a random palette. With a
        // group of 5, fish two to five then see that leader and copy its palette.
        groupData = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        if (groupData instanceof AbstractSchoolingFish.SchoolSpawnGroupData schoolData
                && schoolData.leader != this && schoolData.leader instanceof NeonTetra leader) {
            // Followers copy the leader's variant so a school shares one hue.
            this.setVariant(leader.getVariant());
        } else {
            // Also covers null or non-school group data, for example a tetra spawned on its own.
            this.setVariant(TetraVariant.random(level.getRandom()));
        }
        return groupData;
    }

    @Override
    public ItemStack getBucketItemStack() {
        // Returns an empty bucket; saveToBucketTag then fills in this fish's data.
        return new ItemStack(Registration.NEON_TETRA_BUCKET.get());
    }

    @Override
    public void saveToBucketTag(ItemStack bucket) {
        super.saveToBucketTag(bucket);
        // Adds the palette name after the standard bucket data, under the key that
        // variantFromBucket and loadFromBucketTag read.
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, bucket, tag -> tag.putString(VARIANT_TAG, this.getVariant().getSerializedName()));
    }

    @Override
    public void loadFromBucketTag(CompoundTag tag) {
        super.loadFromBucketTag(tag);
        // Same rule as a save load: a missing or unknown name keeps the current variant.
        tag.getString(VARIANT_TAG).map(TetraVariant::byName).ifPresent(this::setVariant);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // All four sounds reuse the tropical fish set.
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
}
