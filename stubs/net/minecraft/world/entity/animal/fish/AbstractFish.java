// Stand-in for the game's AbstractFish: swims at random, flops on land, fits in a water bucket.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractFish extends WaterAnimal implements Bucketable {
    private static final EntityDataAccessor<Boolean> FROM_BUCKET =
            SynchedEntityData.defineId(AbstractFish.class, EntityDataSerializers.BOOLEAN);

    protected AbstractFish(EntityType<? extends AbstractFish> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 3.0).add(Attributes.MOVEMENT_SPEED, 0.7);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FROM_BUCKET, false);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new WaterBoundPathNavigation(this, level);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        goalSelector.addGoal(0, new PanicGoal(this, 1.25));
        goalSelector.addGoal(2, new AvoidEntityGoal<>(this, Player.class, 8.0F, 1.6, 1.4, EntitySelector.NO_SPECTATORS));
        goalSelector.addGoal(4, new RandomSwimmingGoal(this, 1.0, 40) {
            @Override
            public boolean canUse() {
                return canRandomSwim() && super.canUse();
            }
        });
    }

    protected boolean canRandomSwim() {
        return true;
    }

    @Override
    public boolean fromBucket() {
        return entityData.get(FROM_BUCKET);
    }

    @Override
    public void setFromBucket(boolean fromBucket) {
        entityData.set(FROM_BUCKET, fromBucket);
    }

    @Override
    public boolean requiresCustomPersistence() {
        return super.requiresCustomPersistence() || fromBucket();
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return !fromBucket() && !hasCustomName();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("FromBucket", fromBucket());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setFromBucket(input.getBooleanOr("FromBucket", false));
    }

    @Override
    public void saveToBucketTag(ItemStack bucket) {
        float health = getHealth();
        // Only the health goes into the bucket data here. The game's fish also store flags such as
        // NoAI, Silent, NoGravity, Glowing and Invulnerable through Bucketable's shared helper.
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, bucket, tag -> tag.putFloat("Health", health));
    }

    @Override
    public void loadFromBucketTag(CompoundTag tag) {
        // Likewise, only health is read back, where the game restores those shared flags as well.
        tag.getFloat("Health").ifPresent(this::setHealth);
    }

    @Override
    public abstract ItemStack getBucketItemStack();

    protected abstract SoundEvent getFlopSound();

    // A water bucket scoops the fish up: the held bucket becomes the fish's bucket and the fish goes.
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (!held.is(Items.WATER_BUCKET) || !isAlive()) {
            return super.mobInteract(player, hand);
        }
        playSound(SoundEvents.BUCKET_FILL_FISH, 1.0F, 1.0F);
        if (!level().isClientSide()) {
            ItemStack bucket = getBucketItemStack();
            saveToBucketTag(bucket);
            // In creative the filled bucket is always added here, even when the inventory already
            // holds an equal one. The game's filled-result helper skips adding it in that case.
            if (player.isCreative()) {
                player.getInventory().add(bucket);
            } else if (held.getCount() == 1) {
                player.setItemInHand(hand, bucket);
            } else {
                held.shrink(1);
                if (!player.getInventory().add(bucket)) {
                    player.drop(bucket, false);
                }
            }
            discard();
        }
        return InteractionResult.SUCCESS;
    }

    // On land the fish hops about at random.
    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide() && !isInWater() && onGround() && isAlive()) {
            setDeltaMovement(getDeltaMovement().add((random.nextFloat() * 2.0F - 1.0F) * 0.05, 0.4,
                    (random.nextFloat() * 2.0F - 1.0F) * 0.05));
            setOnGround(false);
            playSound(getFlopSound(), 1.0F, 1.0F);
        }
    }
}
