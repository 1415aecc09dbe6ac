// Stand-in for the game's LivingEntity: health, attributes, effects, damage and movement.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/**
 * Keeps a living entity's health in synced data, along with attributes taken from the type's
 * defaults, active effects and two hand items. The constructor needs the type's attributes to hold
 * max health before setHealth runs. hurtServer feeds actuallyHurt, knockback and die. Each tick,
 * baseTick counts down timers, ticks effects and advances death, while aiStep runs the AI, travel
 * and pushing.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private @Nullable LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected boolean dead;
    protected float lastHurt;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        supplier.values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        setHealth(getMaxHealth());
        yHeadRot = getYRot();
        yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    // --- attributes ---

    public double getAttributeValue(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.getValue();
    }

    // --- health ---

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, getMaxHealth())));
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    // --- effects ---

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    // Adds the effect, or strengthens/lengthens one already active; false if nothing changed.
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) {
            return false;
        }
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current == null) {
            activeEffects.put(effect.getEffect(), new MobEffectInstance(effect.getEffect(), effect.getDuration(), effect.getAmplifier()));
            return true;
        }
        return current.update(effect);
    }

    /**
     * Unlike the game, which rules effects out by effect and entity type, this stub accepts any
     * effect while the entity is alive.
     */
    public boolean canBeAffected(MobEffectInstance effect) {
        return isAlive();
    }

    public boolean hasEffect(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public @Nullable MobEffectInstance getEffect(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(MobEffect effect) {
        return activeEffects.remove(effect) != null;
    }

    protected void tickEffects() {
        if (level().isClientSide()) {
            return;
        }
        activeEffects.values().removeIf(e -> !e.tick(this));
    }

    // --- damage ---

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Here only removal makes the entity immune, whereas the game also checks its invulnerable
        // flag, creative players and damage-type tags.
        return isRemoved();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) {
            return false;
        }
        amount = Math.max(0.0F, amount);
        boolean full = true;
        if (invulnerableTime > 10 && !source.is(DamageTypes.GENERIC_KILL)) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
            full = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(level, source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) {
            setLastHurtByMob(living);
        }
        Entity direct = source.getDirectEntity();
        if (full && direct != null) {
            double dx = direct.getX() - getX();
            double dz = direct.getZ() - getZ();
            if (dx * dx + dz * dz > 1.0E-8) {
                knockback(0.4, dx, dz);
            }
        }
        if (isDeadOrDying()) {
            die(source);
        } else if (full) {
            SoundEvent sound = getHurtSound(source);
            if (sound != null) {
                playSound(sound, 1.0F, 1.0F);
            }
        }
        return true;
    }

    /**
     * Unlike the game, nothing here reduces the amount for armour, protection enchantments or
     * absorption.
     */
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        if (!isInvulnerableTo(level, source) && amount > 0.0F) {
            setHealth(getHealth() - amount);
        }
    }

    /**
     * Knockback resistance is not applied, so every living entity takes the full strength, unlike
     * the game.
     */
    public void knockback(double strength, double x, double z) {
        Vec3 v = getDeltaMovement();
        Vec3 d = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - d.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - d.z);
    }

    /**
     * On death the game also drops loot, credits the killer and notifies clients, whereas here
     * only the flag and the sound are set.
     */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        dead = true;
        SoundEvent sound = getDeathSound();
        if (sound != null) {
            playSound(sound, 1.0F, 1.0F);
        }
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    @Override
    public void kill(ServerLevel level) {
        hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE);
    }

    protected @Nullable SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    protected @Nullable SoundEvent getDeathSound() {
        return null;
    }

    public @Nullable LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    // --- hands ---

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    // --- rotation ---

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setOldPosAndRot() {
        super.setOldPosAndRot();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }

    // --- movement and ticking ---

    public boolean isEffectiveAi() {
        return !level().isClientSide();
    }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved()) {
            aiStep();
        }
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        tickEffects();
        if (isDeadOrDying()) {
            tickDeath();
        }
    }

    public void aiStep() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(Math.abs(v.x) < 0.003 ? 0 : v.x, Math.abs(v.y) < 0.003 ? 0 : v.y, Math.abs(v.z) < 0.003 ? 0 : v.z);
        if (isDeadOrDying()) {
            xxa = 0;
            zza = 0;
        } else if (isEffectiveAi()) {
            serverAiStep();
        }
        travel(new Vec3(xxa, yya, zza));
        if (!level().isClientSide()) {
            pushEntities();
        }
    }

    protected void serverAiStep() {
    }

    // Water: light steering, 0.8 drag and slow sinking; air: gravity and friction.
    public void travel(Vec3 input) {
        if (isInWater()) {
            moveRelative(0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement().scale(0.8);
            setDeltaMovement(v.add(0.0, -0.005, 0.0));
        } else {
            // Ground speed is a fixed 0.1 and ground friction a fixed 0.546, whereas the game
            // scales these by the movement-speed attribute and the block's slipperiness.
            moveRelative(onGround() ? 0.1F : 0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            double friction = onGround() ? 0.546 : 0.91;
            setDeltaMovement(v.x * friction, (v.y - 0.08) * 0.98, v.z * friction);
        }
    }

    protected void pushEntities() {
        for (Entity other : level().getEntitiesOfClass(Entity.class, getBoundingBox(), e -> e != this && e.isPushable())) {
            doPush(other);
        }
    }

    protected void doPush(Entity other) {
        other.push(this);
    }

    // --- saving ---

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Active effects are neither saved nor loaded here, though the game keeps them.
        super.addAdditionalSaveData(output);
        output.putFloat("Health", getHealth());
        output.putInt("HurtTime", hurtTime);
        output.putInt("DeathTime", deathTime);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setHealth(input.getFloatOr("Health", getMaxHealth()));
        hurtTime = input.getIntOr("HurtTime", 0);
        deathTime = input.getIntOr("DeathTime", 0);
    }
}
