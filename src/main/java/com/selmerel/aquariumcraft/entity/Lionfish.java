/*
 * Venomous fish that poisons other creatures in two ways. hurtServer poisons a living melee
 * attacker once its hit has landed. aiStep, on the server only, polls living entities within a box
 * grown by TOUCH_RANGE each tick and poisons each eligible one. The lastTouchSting map limits
 * touch stings to one per entity per cooldown and is pruned every tick. Both stings apply 60 ticks
 * of level I Poison.
 */
package com.selmerel.aquariumcraft.entity;

import com.selmerel.aquariumcraft.Registration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;

/**
 * Venomous fish: poisons melee attackers and living entities that touch it.
 */
public class Lionfish extends AbstractFish {
    // Poison duration (ticks) for both melee and touch stings.
    private static final int STING_DURATION_TICKS = 60;

    /**
     * Spawns in groups of one or two.
     */
    public static final int SPAWN_WEIGHT = 10;
    public static final int SPAWN_MIN_COUNT = 1;
    public static final int SPAWN_MAX_COUNT = 2;

    // Touch stinging: nearby entities are polled each tick and stung at most
    // once per cooldown.
    private static final int TOUCH_STING_COOLDOWN_TICKS = 20;
    // How far the bounding box is grown when looking for touching entities.
    private static final double TOUCH_RANGE = 0.3;
    /**
     * Server-side record of the game tick of each entity's last touch sting, keyed by UUID. It is
     * not saved, so cooldowns reset on reload.
     */
    private final Map<UUID, Long> lastTouchSting = new HashMap<>();

    public static EntityType.Builder<Lionfish> typeBuilder() {
        return EntityType.Builder.of(Lionfish::new, MobCategory.WATER_AMBIENT)
                .sized(0.5F, 0.5F)
                .eyeHeight(0.3F)
                .clientTrackingRange(4);
    }

    // Bucketed lionfish are edible: vanilla tropical fish food component.
    public static Item.Properties bucketProperties(Item.Properties properties) {
        // Same settings as the betta bucket: single stack, empty entity data, edible.
        return properties.stacksTo(1)
                .component(DataComponents.BUCKET_ENTITY_DATA, CustomData.EMPTY)
                .component(DataComponents.FOOD, Foods.TROPICAL_FISH);
    }

    public static MobBucketItem createBucket(EntityType<Lionfish> entityType, Item.Properties properties) {
        return new MobBucketItem(entityType, Fluids.WATER, SoundEvents.BUCKET_EMPTY_FISH, properties);
    }

    public Lionfish(EntityType<? extends Lionfish> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public ItemStack getBucketItemStack() {
        return new ItemStack(Registration.LIONFISH_BUCKET.get());
    }

    // Contact stinging: being struck with a direct melee attack poisons the
    // living attacker.
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        boolean hurt = super.hurtServer(level, source, damage);
        // Only hits that dealt damage count, and only when the causing entity is a living attacker
        // that is still alive.
        if (hurt && isMeleeAttack(source) && source.getEntity() instanceof LivingEntity attacker && attacker.isAlive()) {
            // Amplifier 0 is Poison I, and 60 ticks are 3 seconds.
            attacker.addEffect(new MobEffectInstance(MobEffects.POISON, STING_DURATION_TICKS, 0), this);
        }
        return hurt;
    }

    // Creative and spectator players are spared from touch stings.
    private boolean canTouchSting(LivingEntity entity) {
        if (entity == this || !entity.isAlive()) {
            return false;
        }
        // Other fish and axolotls are never stung.
        if (entity instanceof AbstractFish || entity instanceof Axolotl) {
            return false; // fish share the aquarium
        }
        if (entity instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return false;
        }
        return true;
    }

    private static boolean isMeleeAttack(DamageSource source) {
        // isDirect means the causing entity delivered the hit itself, so projectiles and other
        // indirect damage do not count.
        return source.isDirect()
                && (source.is(DamageTypes.PLAYER_ATTACK)
                        || source.is(DamageTypes.MOB_ATTACK)
                        || source.is(DamageTypes.MOB_ATTACK_NO_AGGRO));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Only a live lionfish stings, and only on the server.
        if (!(level() instanceof ServerLevel serverLevel) || !isAlive()) {
            return;
        }
        long gameTime = serverLevel.getGameTime();
        List<LivingEntity> nearby =
                serverLevel.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(TOUCH_RANGE), this::canTouchSting);
        for (LivingEntity victim : nearby) {
            Long last = lastTouchSting.get(victim.getUUID());
            // Example: an entity stung at tick 100 is skipped through tick 119 and can be stung
            // again from tick 120.
            if (last != null && gameTime - last < TOUCH_STING_COOLDOWN_TICKS) {
                continue;
            }
            // The cooldown and sound follow only when addEffect reports the effect was applied.
            // Otherwise the entity is tried again next tick.
            if (victim.addEffect(new MobEffectInstance(MobEffects.POISON, STING_DURATION_TICKS, 0), this)) {
                lastTouchSting.put(victim.getUUID(), gameTime);
                playSound(SoundEvents.PUFFER_FISH_STING, 1.0F, 1.0F);
            }
        }
        // Drop expired entries so the map only holds entities still on cooldown.
        lastTouchSting.values().removeIf(lastTick -> gameTime - lastTick >= TOUCH_STING_COOLDOWN_TICKS);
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
}
