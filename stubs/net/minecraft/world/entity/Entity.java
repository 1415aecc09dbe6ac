// Stand-in for the game's Entity: position, motion, rotation, synched data, ticking and saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    public int tickCount;
    public boolean noPhysics;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    private boolean onGround;
    private @Nullable RemovalReason removalReason;
    private boolean shiftKeyDown;
    public int invulnerableTime;
    private @Nullable Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return DamageSources.INSTANCE;
    }

    // --- position and motion ---

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getY(double scale) {
        return position.y + getBbHeight() * scale;
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()) + getEyeHeight(), Mth.lerp(partialTick, zo, getZ()));
    }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public final void setPosRaw(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
    }

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void snapTo(Vec3 pos, float yRot, float xRot) {
        snapTo(pos.x, pos.y, pos.z, yRot, xRot);
    }

    public void snapTo(double x, double y, double z) {
        snapTo(x, y, z, yRot, xRot);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        snapTo(x, y, z, yRot, xRot);
    }

    public void moveTo(double x, double y, double z) {
        snapTo(x, y, z);
    }

    protected AABB makeBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getYRot() {
        return yRot;
    }

    /**
     * A non-finite yaw becomes 0 here, while the game's Entity logs it and keeps the old yaw.
     */
    public void setYRot(float yRot) {
        this.yRot = Float.isFinite(yRot) ? yRot : 0.0F;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * A non-finite pitch likewise becomes 0, where the game keeps the old pitch.
     */
    public void setXRot(float xRot) {
        this.xRot = Float.isFinite(xRot) ? Mth.clamp(xRot % 360.0F, -90.0F, 90.0F) : 0.0F;
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public net.minecraft.core.Direction getDirection() {
        return net.minecraft.core.Direction.fromYRot(yRot);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    // Adds input, turned by the entity's yaw, scaled to the given speed.
    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) {
            return;
        }
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        float sin = Mth.sin(yRot * Mth.DEG_TO_RAD);
        float cos = Mth.cos(yRot * Mth.DEG_TO_RAD);
        setDeltaMovement(deltaMovement.add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    // Moves by the given amount, axis by axis, stopping short of solid blocks.
    public void move(MoverType type, Vec3 movement) {
        if (noPhysics) {
            setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
            return;
        }
        // The game collides against block shapes, steps up and orders the horizontal axes by size,
        // while this moves in fixed Y, X, Z order.
        AABB box = getBoundingBox();
        double dy = movement.y * clip(box, 0, movement.y, 0);
        box = box.move(0, dy, 0);
        double dx = movement.x * clip(box, movement.x, 0, 0);
        box = box.move(dx, 0, 0);
        double dz = movement.z * clip(box, 0, 0, movement.z);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        horizontalCollision = dx != movement.x || dz != movement.z;
        verticalCollision = dy != movement.y;
        onGround = verticalCollision && movement.y < 0;
        if (horizontalCollision || verticalCollision) {
            Vec3 v = deltaMovement;
            setDeltaMovement(dx != movement.x ? 0 : v.x, dy != movement.y ? 0 : v.y, dz != movement.z ? 0 : v.z);
        }
    }

    // The largest part of a one-axis step (found by halving) that stays out of solid blocks.
    private double clip(AABB box, double x, double y, double z) {
        // Bisects instead of using exact shape distances: ten halvings give a multiple of 1/1024
        // of the step, e.g. 0.5 toward a wall 0.3 away moves 614/1024 of it, about 0.2998.
        if (x == 0 && y == 0 && z == 0 || !collides(box.move(x, y, z))) {
            return 1.0;
        }
        double lo = 0.0;
        double hi = 1.0;
        for (int i = 0; i < 10; i++) {
            double mid = (lo + hi) / 2;
            if (collides(box.move(x * mid, y * mid, z * mid))) {
                hi = mid;
            } else {
                lo = mid;
            }
        }
        return lo;
    }

    private boolean collides(AABB box) {
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX + 1.0E-7, box.minY + 1.0E-7, box.minZ + 1.0E-7),
                BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
            if (isSolid(level.getBlockState(p))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every non-air block without fluid counts as a full cube, so flowers block movement and
     * waterlogged blocks don't, unlike the game's collision shapes.
     */
    private static boolean isSolid(BlockState state) {
        return !state.isAir() && state.getFluidState().isEmpty();
    }

    /**
     * Recomputed on each call from any overlapped water block, whatever its level, where the game
     * caches a flag set during its tick.
     */
    public boolean isInWater() {
        AABB box = getBoundingBox();
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX + 0.001, box.minY + 0.001, box.minZ + 0.001),
                BlockPos.containing(box.maxX - 0.001, box.maxY - 0.001, box.maxZ - 0.001))) {
            if (level.getFluidState(p).is(FluidTags.WATER)) {
                return true;
            }
        }
        return false;
    }

    // --- ticking ---

    public void tick() {
        baseTick();
    }

    /**
     * Only updates the old position, the tick count and the invulnerable time, while the game's
     * base tick also handles fire, fluids and portals.
     */
    public void baseTick() {
        setOldPosAndRot();
        tickCount++;
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
    }

    // --- removal ---

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    /**
     * Only records the first reason, while the game also dismounts riders and notifies the level's
     * entity callback.
     */
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public final void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill(ServerLevel level) {
        remove(RemovalReason.KILLED);
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    // --- damage ---

    public boolean hurt(DamageSource source, float amount) {
        return level instanceof ServerLevel server ? hurtServer(server, source, amount) : hurtClient(source);
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean hurtClient(DamageSource source) {
        return false;
    }

    /**
     * Always false here, while the game derives burning from fire ticks.
     */
    public boolean isOnFire() {
        return false;
    }

    // --- flags ---

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    // --- names ---

    public void setCustomName(@Nullable Component name) {
        customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    // --- interaction ---

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // Pushes this entity and the other one apart.
    public void push(Entity other) {
        if (noPhysics || other.noPhysics) {
            return;
        }
        double dx = other.getX() - getX();
        double dz = other.getZ() - getZ();
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max >= 0.01) {
            max = Math.sqrt(max);
            dx /= max;
            dz /= max;
            double f = Math.min(1.0, 1.0 / max);
            dx *= f * 0.05;
            dz *= f * 0.05;
            if (isPushable()) {
                push(-dx, 0.0, -dz);
            }
            if (other.isPushable()) {
                other.push(dx, 0.0, dz);
            }
        }
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
    }

    public void push(Vec3 v) {
        push(v.x, v.y, v.z);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Plays even for silent entities, which the game's Entity skips.
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound) {
        playSound(sound, 1.0F, 1.0F);
    }

    // --- saving ---

    public boolean save(ValueOutput output) {
        // Skips every removed entity, while the game still saves those whose removal reason allows
        // saving.
        if (isRemoved()) {
            return false;
        }
        output.putString("id", EntityType.getKey(type).toString());
        saveWithoutId(output);
        return true;
    }

    /**
     * Flat keys here (PosX, MotionX, YRot, UUID as a string) replace the game's Pos, Motion and
     * Rotation lists and int-array UUID, so the game's entity data won't load.
     */
    public void saveWithoutId(ValueOutput output) {
        output.putDouble("PosX", getX());
        output.putDouble("PosY", getY());
        output.putDouble("PosZ", getZ());
        output.putDouble("MotionX", deltaMovement.x);
        output.putDouble("MotionY", deltaMovement.y);
        output.putDouble("MotionZ", deltaMovement.z);
        output.putFloat("YRot", yRot);
        output.putFloat("XRot", xRot);
        output.putBoolean("OnGround", onGround);
        output.putString("UUID", uuid.toString());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        setDeltaMovement(input.getDoubleOr("MotionX", 0), input.getDoubleOr("MotionY", 0), input.getDoubleOr("MotionZ", 0));
        snapTo(input.getDoubleOr("PosX", 0), input.getDoubleOr("PosY", 0), input.getDoubleOr("PosZ", 0),
                input.getFloatOr("YRot", 0), input.getFloatOr("XRot", 0));
        onGround = input.getBooleanOr("OnGround", false);
        input.getString("UUID").map(UUID::fromString).ifPresent(u -> uuid = u);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + ", " + id + ", " + position + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
