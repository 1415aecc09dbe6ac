/*
 * Holds one fish bucket in a single-slot container and animates that fish swimming inside a small
 * tank on the client. On the server, setChanged picks a visual variant whenever a different stack
 * is inserted and pushes a block update. getUpdateTag then ships the full saved data, including
 * items, variant and background, to clients. Each client tick, clientTick advances the leader's
 * SwimState or, for a betta, a flare that replaces swimming, and then records the pose into a ring
 * buffer. getFishPose reads the leader directly and reads delayed entries of that buffer for the
 * school followers.
 */
package com.selmerel.aquariumcraft.block;

import com.selmerel.aquariumcraft.Registration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class SmallAquariumBlockEntity extends BaseContainerBlockEntity {
    public static final int SIZE = 1;

    /**
     * A stack is accepted only if it carries this tag and also resolves to a FishType, so a tagged
     * bucket with no known fish is refused.
     */
    public static final TagKey<Item> FISH_BUCKETS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("aquariumcraft", "fish_buckets"));
    private static final Component DEFAULT_NAME = Component.translatable("block.aquariumcraft.small_aquarium");

    private NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    /**
     * Variant is rolled on the server, saved as "Variant" and reaches clients through the update
     * tag.
     */
    private int variant;
    /**
     * Copy of the stack the variant was last rolled for, so re-rolling happens only when the stack
     * actually changes and an unrelated setChanged keeps the fish's look stable.
     */
    private ItemStack variantSource = ItemStack.EMPTY;
    private @Nullable AquariumBackground background;

    // client-side swim state; null type = empty, no tick work
    private AquariumBlockEntity.@Nullable FishType swimmingType;
    private final SwimState leader = new SwimState();
    /**
     * Ring buffer of past leader poses {x, y, z, yaw}. The deepest read is follower index 4 at 4 ×
     * 7 + 1 = 29 ticks back, which fits in 37 entries.
     */
    private final float[][] history = new float[HISTORY_LENGTH][4];
    private int historyHead;
    private int flareTicks;
    /**
     * Game time before which no new flare may start; it begins at 0, so the first flare can happen
     * at once.
     */
    private long nextFlareTime;
    private float flareAmount;
    private float prevFlareAmount;

    private static final float PX = 0.0625F;
    /**
     * Swim limits along x in block units, 4.5 and 11.5 pixels, leaving a 7-pixel lane.
     */
    private static final float SWIM_MIN_X = 0.28125F;
    private static final float SWIM_MAX_X = 0.71875F;
    private static final float SWIM_MID_Z = 0.5F;
    private static final float SWIM_MID_Y = 0.25F;
    private static final float TURN_SPEED = 6.0F;
    private static final float FLARE_TURN_SPEED = 12.0F;
    private static final double FLARE_PLAYER_RANGE = 4.0;
    private static final int FLARE_COOLDOWN_TICKS = 200;
    private static final int FLARE_TICKS = 45;
    public static final int TETRA_SCHOOL_SIZE = 5;
    private static final int FOLLOW_LAG_TICKS = 7;
    private static final int HISTORY_LENGTH = 37;

    public SmallAquariumBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.SMALL_AQUARIUM_BLOCK_ENTITY.get(), pos, state);
    }

    public static boolean isValidFish(ItemStack stack) {
        return stack.is(FISH_BUCKETS) && AquariumBlockEntity.getFishType(stack) != null;
    }

    public AquariumBlockEntity.@Nullable FishType getFishType() {
        return AquariumBlockEntity.getFishType(items.get(0));
    }

    public int getVariant() {
        return variant;
    }

    public @Nullable AquariumBackground getBackground() {
        return background;
    }

    public void setBackground(@Nullable AquariumBackground background) {
        this.background = background;
        setChanged();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level != null && background != null) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, background.panel());
        }
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return isValidFish(stack);
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return DEFAULT_NAME;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new SmallAquariumMenu(containerId, inventory, this);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (level == null || level.isClientSide()) {
            return;
        }

        ItemStack stack = items.get(0);
        // An empty or changed stack re-rolls once; when no fish type resolves, the variant falls
        // back to 0.
        if (!ItemStack.isSameItemSameComponents(stack, variantSource)) {
            AquariumBlockEntity.FishType type = AquariumBlockEntity.getFishType(stack);
            variant = type != null ? AquariumBlockEntity.fishVariant(type, stack, level.getRandom()) : 0;
            variantSource = stack.copy();
        }

        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Variant", variant);
        if (background != null) {
            output.putString("Background", background.getSerializedName());
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A fresh list means a slot missing from the saved data ends up empty instead of keeping
        // an old stack.
        items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        variant = input.getIntOr("Variant", 0);
        // A missing "Background" key leaves the tank with no background.
        background = input.getString("Background").map(AquariumBackground::byName).orElse(null);
        // Marks the loaded stack as already rolled, so the next setChanged keeps the saved
        // variant.
        variantSource = items.get(0).copy();
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Full save data without metadata, so the client gets items, variant and background
        // together.
        return saveWithoutMetadata(registries);
    }

    // y/z offsets (in pixels) of each school member relative to the leader's path
    private static final float[][] FOLLOWER_OFFSETS = {{0.0F, 0.0F}, {1.1F, 0.5F}, {-1.1F, -0.4F}, {0.7F, -0.8F},
            {-0.7F, 0.9F}};

    // swim path state of the leading fish, ticked on the client only
    public static final class SwimState {
        // current state, ticked
        public float x = 0.5F;
        public float y = SWIM_MID_Y;
        public float z = 0.5F;
        public float yaw = 90.0F;
        // previous tick's state, for partial-tick lerping
        public float prevX = x;
        public float prevY = y;
        public float prevZ = z;
        public float prevYaw = yaw;
        // swim phase: dir +1 = facing +x; turnPhase 0 swimming, 1 turning, 2 settling
        int dir = 1;
        int turnPhase;
        /**
         * Tick counter driving the vertical bob and the z drift.
         */
        int clock;
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, SmallAquariumBlockEntity tank) {
        AquariumBlockEntity.FishType type = tank.getFishType();
        // Compared by identity, so only a change of fish type resets the animation, not a change
        // of variant.
        if (type != tank.swimmingType) {
            // contents changed: recentre the fish along x and reset the flare and trail
            tank.swimmingType = type;
            tank.leader.x = tank.leader.prevX = 0.5F;
            tank.flareTicks = 0;
            tank.prevFlareAmount = tank.flareAmount = 0.0F;
            // Filling every history entry with the current pose stacks the followers on the leader
            // instead of reading stale positions.
            for (float[] h : tank.history) {
                h[0] = tank.leader.x;
                h[1] = tank.leader.y;
                h[2] = tank.leader.z;
                h[3] = tank.leader.yaw;
            }
        }
        if (type == null) {
            return;
        }

        SwimState s = tank.leader;
        // Saved before any update so getFishPose can lerp between ticks.
        s.prevX = s.x;
        s.prevY = s.y;
        s.prevZ = s.z;
        s.prevYaw = s.yaw;
        tank.prevFlareAmount = tank.flareAmount;

        // While a betta flares it stops swimming, but its pose is still recorded so followers and
        // lerping stay consistent.
        if (type == AquariumBlockEntity.FishType.BETTA && tank.tickBettaFlare(level, pos, state)) {
            tank.recordHistory();
            return;
        }

        // Per-tick speeds in block units. Over the 7-pixel lane a neon tetra takes about 78 ticks,
        // the default about 140, and a seahorse about 583.
        float speed = switch (type) {
            case NEON_TETRA -> 0.09F / 16.0F;
            case SEAHORSE -> 0.012F / 16.0F;
            default -> 0.05F / 16.0F;
        };
        s.clock++;

        if (s.turnPhase == 0) {
            s.x += s.dir * speed;
            // At a wall, x is clamped into range, the direction flips and the turn begins. x does
            // not move again until the turn completes.
            if (s.dir > 0 && s.x >= SWIM_MAX_X || s.dir < 0 && s.x <= SWIM_MIN_X) {
                s.x = Mth.clamp(s.x, SWIM_MIN_X, SWIM_MAX_X);
                s.dir = -s.dir;
                s.turnPhase = 1;
            }
            s.yaw = Mth.approachDegrees(s.yaw, s.dir > 0 ? 90.0F : -90.0F, TURN_SPEED);
        } else {
            // Turning from yaw 90: 15 ticks at 6° reach 180, which switches to phase 2. Another 15
            // ticks along the short way reach -90, and then swimming resumes, for about a 30-tick
            // pause.
            float target = s.turnPhase == 1 ? 180.0F : s.dir > 0 ? 90.0F : -90.0F;
            s.yaw = Mth.approachDegrees(s.yaw, target, TURN_SPEED);
            if (Math.abs(Mth.wrapDegrees(s.yaw - target)) < 0.5F) {
                s.turnPhase = s.turnPhase == 1 ? 2 : 0;
            }
        }
        boolean seahorse = type == AquariumBlockEntity.FishType.SEAHORSE;
        // Seahorses bob 1.5 pixels with a period of about 314 ticks and others 0.8 pixels with
        // about 180 ticks. z drifts ±0.075 blocks with about 483 ticks.
        float yAmp = (seahorse ? 1.5F : 0.8F) * PX;
        float yFreq = seahorse ? 0.02F : 0.035F;
        s.y = SWIM_MID_Y + yAmp * Mth.sin(s.clock * yFreq);
        s.z = SWIM_MID_Z + 0.075F * Mth.sin(s.clock * 0.013F);
        tank.recordHistory();
    }

    private void recordHistory() {
        // The head is advanced before writing, so historyHead always points at the newest pose.
        historyHead = (historyHead + 1) % HISTORY_LENGTH;
        float[] h = history[historyHead];
        h[0] = leader.x;
        h[1] = leader.y;
        h[2] = leader.z;
        h[3] = leader.yaw;
    }

    // betta flare: once the cooldown has passed and a player is near, it inflates the gill plates
    // (setting flareAmount) and turns to face the nearest player for one flareTicks window;
    // returns false when no flare is running and the fish should swim normally
    private boolean tickBettaFlare(Level level, BlockPos pos, BlockState state) {
        long now = level.getGameTime();
        // A new flare starts only when the cooldown is over and a non-spectator player is within 4
        // blocks.
        if (flareTicks <= 0) {
            if (now < nextFlareTime) {
                return false;
            }
            Player player = level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    FLARE_PLAYER_RANGE, EntitySelector.NO_SPECTATORS);
            if (player == null) {
                return false;
            }
            flareTicks = FLARE_TICKS;
        }

        // Trace over 45 ticks: the first tick gives elapsed 1 and amount 0.2. The amount reaches
        // 1.0 at elapsed 5 and holds through elapsed 35, when flareTicks is 10. It then falls as
        // flareTicks/10, from 0.9 to 0 on the last tick.
        flareTicks--;
        int elapsed = FLARE_TICKS - flareTicks;
        if (elapsed <= 5) {
            flareAmount = elapsed / 5.0F;
        } else if (elapsed <= 35) {
            flareAmount = 1.0F;
        } else {
            flareAmount = flareTicks / 10.0F;
        }

        // Tracking uses 6 blocks, wider than the start range, so a player stepping back a little
        // is still faced during the flare.
        Player player = level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                FLARE_PLAYER_RANGE + 2.0, EntitySelector.NO_SPECTATORS);
        if (player != null) {
            // player position relative to the tank centre, expressed in the tank's local frame so
            // the fish's facing is consistent across every tank rotation
            Vec3 offset = player.getEyePosition().subtract(Vec3.atCenterOf(pos));
            // Undoing the tank rotation and adding 0.5 puts the player in the same block-local
            // frame as leader.x/z. atan2(dx, dz) gives yaw 90 along +x, matching dir > 0.
            Vec3 local = offset.yRot(-tankRotationRadians(state));
            double dx = local.x + 0.5 - leader.x;
            double dz = local.z + 0.5 - leader.z;
            float target = (float) (Mth.atan2(dx, dz) * Mth.RAD_TO_DEG);
            leader.yaw = Mth.approachDegrees(leader.yaw, target, FLARE_TURN_SPEED);
        }

        // The cooldown is 200 ticks from the end of the flare. Phase 2 makes normal swimming first
        // settle back onto the heading of dir.
        if (flareTicks <= 0) {
            flareAmount = 0.0F;
            nextFlareTime = now + FLARE_COOLDOWN_TICKS;
            leader.turnPhase = 2; // end dead ahead, as after any turn
        }
        return true;
    }

    public static float tankRotationRadians(BlockState state) {
        // Direction.toYRot gives 180 for NORTH, so a north-facing tank has no rotation; SOUTH, at
        // 0, yields π.
        return (180.0F - state.getValue(SmallAquariumBlock.FACING).toYRot()) * Mth.DEG_TO_RAD;
    }

    public int getVisibleFishCount() {
        // Reads the client swim state, so the count is 0 until the first client tick sees a fish.
        AquariumBlockEntity.FishType type = swimmingType;
        if (type == null) {
            return 0;
        }
        return type == AquariumBlockEntity.FishType.NEON_TETRA ? TETRA_SCHOOL_SIZE : 1;
    }

    // out = {x, y, z, yaw}, block-local; for a school, members beyond the leader trail it along
    // the leader's recorded path, delayed and offset in y/z
    public void getFishPose(int index, float partialTick, float[] out) {
        if (index == 0) {
            out[0] = Mth.lerp(partialTick, leader.prevX, leader.x);
            out[1] = Mth.lerp(partialTick, leader.prevY, leader.y);
            out[2] = Mth.lerp(partialTick, leader.prevZ, leader.z);
            out[3] = Mth.rotLerp(partialTick, leader.prevYaw, leader.yaw);
            return;
        }
        // Follower 1 trails 7 ticks and follower 4 trails 28. floorMod keeps negative offsets
        // inside the buffer.
        int lag = index * FOLLOW_LAG_TICKS;
        float[] now = history[Math.floorMod(historyHead - lag, HISTORY_LENGTH)];
        // The entry one tick older pairs with the current one so partialTick can lerp between
        // them, as the leader does with prev values.
        float[] before = history[Math.floorMod(historyHead - lag - 1, HISTORY_LENGTH)];
        float[] offset = FOLLOWER_OFFSETS[index % FOLLOWER_OFFSETS.length];
        out[0] = Mth.lerp(partialTick, before[0], now[0]);
        out[1] = Mth.lerp(partialTick, before[1], now[1]) + offset[1] * PX;
        out[2] = Mth.lerp(partialTick, before[2], now[2]) + offset[0] * PX;
        out[3] = Mth.rotLerp(partialTick, before[3], now[3]);
    }

    public float getFlareAmount(float partialTick) {
        // Interpolated so the gill inflation animates smoothly between ticks.
        return Mth.lerp(partialTick, prevFlareAmount, flareAmount);
    }
}
