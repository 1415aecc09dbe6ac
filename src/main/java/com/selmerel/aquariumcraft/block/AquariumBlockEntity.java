package com.selmerel.aquariumcraft.block;

import com.selmerel.aquariumcraft.Registration;
import com.selmerel.aquariumcraft.entity.Betta;
import com.selmerel.aquariumcraft.entity.BettaVariant;
import com.selmerel.aquariumcraft.entity.NeonTetra;
import com.selmerel.aquariumcraft.entity.Seahorse;
import com.selmerel.aquariumcraft.entity.SeahorseVariant;
import com.selmerel.aquariumcraft.entity.TetraVariant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class AquariumBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {

    public static final int MAX_FISH = 2;
    public static final int GRID_SIZE = 16;     // 4x4 = 16 floor cells
    public static final int GRID_COLS = 4;
    public static final int GRID_ROWS = 4;

    // Slot layout: 0-15 = floor slots, 16-17 = fish buckets, 18-33 = decorations (16 slots)
    public static final int FLOOR_START = 0;
    public static final int FISH_START = 16;
    public static final int DECO_START = 18;
    /**
     * 16 floor + 2 fish + 16 decoration slots = 34. The slot range checks rely on these ranges not
     * overlapping.
     */
    public static final int INVENTORY_SIZE = 34;

    // === Fish Tank Physics ===
    private static final double SWIM_SPEED = 0.5;     // Velocity multiplier per tick
    private static final double MIN_X = 0.25, MAX_X = 0.75;   // Community tank bounds
    private static final double MIN_Y = 0.35, MAX_Y = 0.65;
    private static final double MIN_Y_WITH_FLOOR = 0.40;       // Slightly higher if floor present
    private static final double MIN_Z = 0.25, MAX_Z = 0.75;

    public enum FishType {
        COD, SALMON, TROPICAL_FISH, PUFFERFISH,
        LIONFISH, BETTA, NEON_TETRA, SEAHORSE
    }

    public enum FloorType {
        NONE, SAND, RED_SAND, GRAVEL, SOUL_SAND, MAGMA_BLOCK
    }

    public static class FishData {
        public final FishType type;
        public final int variant;
        // Position within the tank (0-1 range, community tank)
        public double x, y, z;
        public double prevX, prevY, prevZ;    // Previous tick position for render interpolation
        // Velocity
        public double vx, vy, vz;
        // Y-axis rotation (degrees) for smooth fish facing
        public float yRot, prevYRot;
        // Timer for changing swim direction
        public int changeTimer;

        public FishData(FishType type, int variant, double x, double y, double z) {
            this.type = type;
            this.variant = variant;
            this.prevX = x; this.x = x;
            this.prevY = y; this.y = y;
            this.prevZ = z; this.z = z;
        }

        public void randomizeVelocity(RandomSource random) {
            if (this.type == FishType.SEAHORSE) {
                // Seahorses drift mostly vertically. vy has a magnitude of 0.003-0.006 in a random
                // direction, horizontal speed is at most ±0.002, and a new course comes every
                // 80-199 ticks.
                this.vx = (random.nextDouble() - 0.5) * 0.004;
                this.vy = (random.nextBoolean() ? 1.0 : -1.0) * (0.003 + random.nextDouble() * 0.003);
                this.vz = (random.nextDouble() - 0.5) * 0.004;
                this.changeTimer = 80 + random.nextInt(120);
            } else {
                // Other fish move up to ±0.008 horizontally and ±0.003 vertically, with a new
                // course every 60-139 ticks. tick() halves these through SWIM_SPEED.
                this.vx = (random.nextDouble() - 0.5) * 0.016;
                this.vy = (random.nextDouble() - 0.5) * 0.006;
                this.vz = (random.nextDouble() - 0.5) * 0.016;
                this.changeTimer = 60 + random.nextInt(80);
            }
        }

        /**
         * Smoothly turn the fish's model to face a horizontal direction. Used when a betta
         * flares at a rival (facing decouples from the drift).
         */
        public void faceTowards(double dx, double dz) {
            prevYRot = yRot;
            // Below a squared length of 1e-6 there is no usable direction, so yaw stays put.
            // prevYRot is still updated so the renderer doesn't interpolate a stale turn.
            if (dx * dx + dz * dz > 1e-6) {
                // atan2(dx, dz) measures yaw from +Z toward +X, the same convention as
                // updateRotation. wrapDegrees picks the shorter way round, and the 8-degree cap
                // means a 180-degree turn takes 23 ticks.
                float target = (float) Math.toDegrees(Math.atan2(dx, dz));
                float diff = Mth.clamp(Mth.wrapDegrees(target - yRot), -8.0f, 8.0f);
                yRot += diff;
            }
        }

        /**
         * Smoothly rotate the fish to face its movement direction.
         * Called once per tick. Max 8 degrees per tick for smooth turning.
         */
        public void updateRotation() {
            prevYRot = yRot;
            if (vx * vx + vz * vz > 1e-6) {
                float target = (float) Math.toDegrees(Math.atan2(vx, vz));
                float diff = Mth.wrapDegrees(target - yRot);
                // Smooth: only rotate up to 8 degrees per tick
                diff = Mth.clamp(diff, -8.0f, 8.0f);
                yRot += diff;
            }
        }
    }

    private final List<FishData> fish = new ArrayList<>();
    private final FloorType[] floorGrid = new FloorType[GRID_SIZE];
    private boolean independent = false;
    private boolean needsLoadSync = true; // Catches independent state from NBT on first tick during world load
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    // Track deco stack counts to detect quantity changes for light updates
    private final int[] lastDecoCounts = new int[GRID_SIZE];

    // One optional background per horizontal face (indexed by Direction.get2DDataValue()):
    // 0 = SOUTH, 1 = WEST, 2 = NORTH, 3 = EAST. See AquariumBackground.
    private final AquariumBackground[] backgrounds = new AquariumBackground[4];

    public AquariumBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.AQUARIUM_BLOCK_ENTITY.get(), pos, state);
        Arrays.fill(this.floorGrid, FloorType.NONE);
    }

    // === Fish Type Mapping ===
    // Maps vanilla bucket items to their fish types.
    private static final Map<Item, FishType> VANILLA_BUCKET_TO_FISH = Map.of(
            Items.COD_BUCKET, FishType.COD,
            Items.SALMON_BUCKET, FishType.SALMON,
            Items.TROPICAL_FISH_BUCKET, FishType.TROPICAL_FISH,
            Items.PUFFERFISH_BUCKET, FishType.PUFFERFISH
    );

    public static @Nullable FishType getFishType(ItemStack stack) {
        if (stack.isEmpty()) return null;
        // Mod buckets are checked before the vanilla map. An empty stack, or any item not mapped,
        // yields null.
        if (Registration.LIONFISH_BUCKET != null && stack.is(Registration.LIONFISH_BUCKET.get()))
            return FishType.LIONFISH;
        if (Registration.BETTA_BUCKET != null && stack.is(Registration.BETTA_BUCKET.get()))
            return FishType.BETTA;
        if (Registration.NEON_TETRA_BUCKET != null && stack.is(Registration.NEON_TETRA_BUCKET.get()))
            return FishType.NEON_TETRA;
        if (Registration.SEAHORSE_BUCKET != null && stack.is(Registration.SEAHORSE_BUCKET.get()))
            return FishType.SEAHORSE;
        return VANILLA_BUCKET_TO_FISH.get(stack.getItem());
    }

    // === Floor Block Mapping ===
    private static final Map<Item, FloorType> ITEM_TO_FLOOR = Map.of(
            Items.SAND, FloorType.SAND,
            Items.RED_SAND, FloorType.RED_SAND,
            Items.GRAVEL, FloorType.GRAVEL,
            Items.SOUL_SAND, FloorType.SOUL_SAND,
            Items.MAGMA_BLOCK, FloorType.MAGMA_BLOCK
    );

    // === Container Implementation ===

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : this.items) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(this.items, slot, amount);
        if (!result.isEmpty()) {
            onSlotChanged(slot);
        }
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(this.items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
        // The stack is stored first and then trimmed in place to 64, so the stored reference sees
        // the new count.
        if (!stack.isEmpty() && stack.getCount() > this.getMaxStackSize()) {
            stack.setCount(this.getMaxStackSize());
        }
        onSlotChanged(slot);
    }

    @Override
    public int getMaxStackSize() {
        return 64;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    // No automation access
    private static final int[] NO_SLOTS = new int[0];

    @Override
    public int[] getSlotsForFace(Direction side) {
        // An empty slot array hides every slot from hoppers and other automated access on all
        // faces.
        return NO_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction direction) {
        return false;
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        return false;
    }

    @Override
    public void clearContent() {
        this.items.clear();
        this.fish.clear();
        Arrays.fill(this.floorGrid, FloorType.NONE);
        this.setChanged();
        syncToClient();
    }

    private void onSlotChanged(int slot) {
        if (slot >= FLOOR_START && slot < FLOOR_START + GRID_SIZE) {
            int idx = slot - FLOOR_START;
            ItemStack stack = this.items.get(slot);
            FloorType ft = ITEM_TO_FLOOR.getOrDefault(stack.getItem(), FloorType.NONE);
            this.floorGrid[idx] = ft;
        } else if (slot >= FISH_START && slot < FISH_START + MAX_FISH) {
            // Fish are rebuilt only on the server, or before a level is attached. Clients receive
            // the fish list through the update tag instead.
            if (this.level == null || !this.level.isClientSide()) {
                syncFishWithInventory(slot);
            }
        }
        // Recalc light when decoration slots change
        if (slot >= DECO_START && slot < DECO_START + GRID_SIZE && this.level != null) {
            this.level.getLightEngine().checkBlock(this.worldPosition);
        }
        this.setChanged();
        syncToClient();
    }

    private void syncFishWithInventory(int changed) {
        // The fish list holds one fish per fish bucket, in slot order, as the buckets stood before
        // this change. Only the changed slot can have gained or lost its bucket since, so every
        // other slot had a fish exactly when it holds a bucket now.
        List<FishData> old = new ArrayList<>(this.fish);
        boolean[] had = new boolean[MAX_FISH];
        int others = 0;
        for (int i = 0; i < MAX_FISH; i++) {
            if (FISH_START + i != changed && getFishType(this.items.get(FISH_START + i)) != null) {
                had[i] = true;
                others++;
            }
        }
        had[changed - FISH_START] = old.size() > others;

        // Each slot keeps its old fish while it fits the slot's bucket by type and by the variant
        // the bucket carries; otherwise the bucket makes a new fish in the slot's place.
        this.fish.clear();
        for (int i = 0, at = 0; i < MAX_FISH; i++) {
            ItemStack bucket = this.items.get(FISH_START + i);
            FishType type = getFishType(bucket);
            FishData kept = had[i] && at < old.size() ? old.get(at++) : null;
            if (type == null) continue;
            if (kept != null && kept.type == type && fitsVariant(kept, type, bucket)) this.fish.add(kept);
            else addFishInternal(type, bucket);
        }
    }

    /** Whether the fish has the variant the bucket carries; a bucket with none fits any variant. */
    private static boolean fitsVariant(FishData fish, FishType type, ItemStack bucket) {
        Object carried = switch (type) {
            case BETTA -> Betta.variantFromBucket(bucket);
            case NEON_TETRA -> NeonTetra.variantFromBucket(bucket);
            case SEAHORSE -> Seahorse.variantFromBucket(bucket);
            default -> null;
        };
        // With a variant in the bucket, fishVariant returns it without rolling.
        return carried == null || fishVariant(type, bucket, RandomSource.create()) == fish.variant;
    }

    // === MenuProvider ===

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.aquariumcraft.aquarium");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new AquariumMenu(containerId, playerInventory, this);
    }

    // === Fish Logic ===

    private void addFishInternal(FishType type, ItemStack bucket) {
        // Falls back to a fresh random source when no level is attached.
        RandomSource random = this.level != null ? this.level.getRandom() : RandomSource.create();
        int variant = fishVariant(type, bucket, random);

        // New fish always spawn inside the single-tank bounds, even when a floor or connected
        // tanks change the range.
        double x = MIN_X + random.nextDouble() * (MAX_X - MIN_X);
        double y = MIN_Y + random.nextDouble() * (MAX_Y - MIN_Y);
        double z = MIN_Z + random.nextDouble() * (MAX_Z - MIN_Z);

        FishData data = new FishData(type, variant, x, y, z);
        data.randomizeVelocity(random);
        this.fish.add(data);
    }

    /** Resolves the variant id a fish of the given type should render with. */
    public static int fishVariant(FishType type, ItemStack bucket, RandomSource random) {
        return switch (type) {
            case TROPICAL_FISH -> randomTropicalVariant(random);
            case BETTA -> {
                BettaVariant stored = Betta.variantFromBucket(bucket);
                yield (stored != null ? stored : BettaVariant.random(random)).id();
            }
            case NEON_TETRA -> {
                TetraVariant stored = NeonTetra.variantFromBucket(bucket);
                yield (stored != null ? stored : TetraVariant.random(random)).id();
            }
            case SEAHORSE -> {
                SeahorseVariant stored = Seahorse.variantFromBucket(bucket);
                yield (stored != null ? stored : SeahorseVariant.random(random)).id();
            }
            default -> 0;
        };
    }

    private static int randomTropicalVariant(RandomSource random) {
        int base = random.nextInt(2);
        int pattern = random.nextInt(6);
        int baseColor = random.nextInt(16);
        int patternColor = random.nextInt(16);
        // Packs four fields into one int, one byte each: base in bits 0-7, pattern in 8-15, base
        // colour in 16-23 and pattern colour in 24-31. For base 1, pattern 2 and colours 3 and 4
        // the result is 0x04030201. The ranges are 0-1, 0-5, 0-15 and 0-15, so no field spills
        // into its neighbour.
        return (base | pattern << 8) & 65535 | (baseColor & 255) << 16 | (patternColor & 255) << 24;
    }

    // === Independent Tank Toggle ===

    public boolean isIndependent() {
        return this.independent;
    }

    public void setIndependent(boolean independent) {
        this.independent = independent;
        if (this.level != null) {
            BlockState state = this.getBlockState();
            if (state.getBlock() instanceof AquariumGlassBlock) {
                // UPDATE_ALL notifies neighbours and sends the change to clients. The blockstate
                // changes only for AquariumGlassBlock; the field is stored either way.
                this.level.setBlock(this.worldPosition, state.setValue(AquariumGlassBlock.INDEPENDENT, independent), Block.UPDATE_ALL);
            }
        }
        this.setChanged();
        syncToClient();
    }

    public void onBlockEntityLoad() {
        // Repair blockstate if saved NBT says independent but blockstate wasn't updated
        if (this.level != null && !this.level.isClientSide() && this.independent) {
            BlockState state = this.getBlockState();
            if (state.getBlock() instanceof AquariumGlassBlock && !state.getValue(AquariumGlassBlock.INDEPENDENT)) {
                this.level.setBlock(this.worldPosition, state.setValue(AquariumGlassBlock.INDEPENDENT, true), Block.UPDATE_ALL);
            }
        }
    }

    // === Floor Accessors ===

    public FloorType getFloorCell(int index) {
        return this.floorGrid[index];
    }

    public boolean hasAnyFloor() {
        for (FloorType ft : this.floorGrid) {
            if (ft != FloorType.NONE) return true;
        }
        return false;
    }

    // === Decoration Accessors ===

    public ItemStack getDecoration(int index) {
        return this.items.get(DECO_START + index);
    }

    public static boolean isCoralItem(ItemStack stack) {
        if (stack.isEmpty()) return false;
        Identifier key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = key.getPath();
        // Matching is by path only, so an item from any namespace whose path contains "coral" also
        // counts.
        return path.contains("coral")
                || path.equals("sea_pickle")
                || path.equals("seagrass")
                || path.equals("kelp");
    }

    /**
     * Returns the light level to emit based on sea pickle count in decoration slots.
     * 1 pickle=6, 2=9, 3=12, 4 or more=15.
     */
    public int getSeaPickleLight() {
        int pickleCount = 0;
        for (int i = DECO_START; i < DECO_START + GRID_SIZE; i++) {
            ItemStack deco = this.items.get(i);
            if (!deco.isEmpty() && BuiltInRegistries.ITEM.getKey(deco.getItem()).getPath().equals("sea_pickle")) {
                pickleCount += deco.getCount();
            }
        }
        if (pickleCount <= 0) return 0;
        // Counts are summed over every decoration slot, so a single stack of 4 pickles already
        // gives 15.
        return Math.min(3 + pickleCount * 3, 15);
    }

    /** Clears all tank contents: items (fish buckets, floors, decorations) and fish. */
    public void clearAll() {
        this.fish.clear();
        Arrays.fill(this.floorGrid, FloorType.NONE);
        this.items.clear();
        this.setChanged();
        syncToClient();
    }

    // === Aquarium Background Accessors ===

    /** Current background on the given face, or {@code null} if it has none (or {@code side} isn't horizontal). */
    public @Nullable AquariumBackground getBackground(Direction side) {
        return side.getAxis().isHorizontal() ? this.backgrounds[side.get2DDataValue()] : null;
    }

    /**
     * Sets or clears the background on a face. Ignored for non-horizontal faces.
     */
    public void setBackground(Direction side, @Nullable AquariumBackground background) {
        if (!side.getAxis().isHorizontal()) return;
        this.backgrounds[side.get2DDataValue()] = background;
        this.setChanged();
        syncToClient();
    }

    /** Writes {@code Background_<face>} string tags for each present background via {@code out}. */
    private void saveBackgrounds(BiConsumer<String, String> out) {
        for (Direction side : Direction.Plane.HORIZONTAL) {
            AquariumBackground background = this.backgrounds[side.get2DDataValue()];
            if (background != null) {
                out.accept("Background_" + side.getSerializedName(), background.getSerializedName());
            }
        }
    }

    /**
     * Fires when the block entity is removed.
     * Drops each attached background item so none is ever deleted.
     */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (this.level == null) return;
        for (AquariumBackground background : this.backgrounds) {
            if (background != null) {
                // Backgrounds are not part of items, so getDrops doesn't include them; they are
                // dropped here at the block centre.
                Containers.dropItemStack(this.level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, background.panel());
            }
        }
    }

    /** Returns copies of all non-empty items. */
    public NonNullList<ItemStack> getDrops() {
        NonNullList<ItemStack> drops = NonNullList.create();
        for (ItemStack stack : this.items) {
            if (!stack.isEmpty()) {
                drops.add(stack.copy());
            }
        }
        return drops;
    }

    public int getFishCount() {
        return this.fish.size();
    }

    public List<FishData> getFish() {
        // This is a read-only view of the list, but the FishData objects inside are live and
        // mutable.
        return Collections.unmodifiableList(this.fish);
    }

    // === Connected Tanks ===

    /**
     * Returns true if the adjacent block in the given direction is an aquarium glass block
     * that's part of the same group of connected tanks (i.e., not independent).
     */
    public boolean isConnected(Direction dir) {
        if (this.level == null || this.independent) return false;
        BlockPos neighborPos = this.worldPosition.relative(dir);
        BlockState neighborState = this.level.getBlockState(neighborPos);
        if (!(neighborState.getBlock() instanceof AquariumGlassBlock)) return false;
        // The neighbour must be filled and must not be independent itself. An independent tank
        // connects to nothing.
        if (!neighborState.getValue(AquariumGlassBlock.FILLED)) return false;
        // Check the neighbor's block entity isn't independent
        BlockEntity be = this.level.getBlockEntity(neighborPos);
        if (be instanceof AquariumBlockEntity neighbor) {
            return !neighbor.isIndependent();
        }
        return false;
    }

    /**
     * Counts how many connected (non-independent) aquarium glass blocks extend in the given direction.
     */
    private int countConnected(Direction dir) {
        if (this.level == null || this.independent) return 0;
        int count = 0;
        BlockPos pos = this.worldPosition;
        // Scans at most 16 blocks. It stops at the first block that isn't filled aquarium glass
        // with a non-independent block entity, so any gap ends the run.
        for (int i = 0; i < 16; i++) {
            pos = pos.relative(dir);
            BlockState state = this.level.getBlockState(pos);
            if (!(state.getBlock() instanceof AquariumGlassBlock)) break;
            if (!state.getValue(AquariumGlassBlock.FILLED)) break;
            BlockEntity be = this.level.getBlockEntity(pos);
            if (!(be instanceof AquariumBlockEntity neighbor)) break;
            if (neighbor.isIndependent()) break;
            count++;
        }
        return count;
    }

    // === Tick / Physics ===

    public void tick() {
        if (this.level == null) return;

        // Deferred independent check - runs once after world load when level is fully ready
        if (this.needsLoadSync) {
            this.needsLoadSync = false;
            onBlockEntityLoad();
        }

        if (!this.level.isClientSide()) {
            // Sync client with deco slots when stack quantities change (enables light updates)
            boolean decoChanged = false;
            for (int i = 0; i < GRID_SIZE; i++) {
                // Stack counts can change in place without going through setItem, so they are
                // polled every tick. The array starts at zero after load, so any non-empty
                // decoration triggers one light check and sync on the first server tick.
                int count = this.items.get(DECO_START + i).getCount();
                if (count != this.lastDecoCounts[i]) {
                    this.lastDecoCounts[i] = count;
                    decoChanged = true;
                }
            }
            if (decoChanged) {
                this.level.getLightEngine().checkBlock(this.worldPosition);
                this.setChanged();
                syncToClient();
            }
        }

        // Server-side: drop floor and deco items when connected below (safety check)
        if (!this.level.isClientSide() && isConnected(Direction.DOWN)) {
            boolean changed = false;
            for (int i = 0; i < GRID_SIZE; i++) {
                if (!this.items.get(FLOOR_START + i).isEmpty()) {
                    Containers.dropItemStack(this.level, this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 1.0, this.worldPosition.getZ() + 0.5, this.items.get(FLOOR_START + i).copy());
                    this.items.set(FLOOR_START + i, ItemStack.EMPTY);
                    this.floorGrid[i] = FloorType.NONE;
                    changed = true;
                }
            }
            for (int i = 0; i < GRID_SIZE; i++) {
                if (!this.items.get(DECO_START + i).isEmpty()) {
                    Containers.dropItemStack(this.level, this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 1.0, this.worldPosition.getZ() + 0.5, this.items.get(DECO_START + i).copy());
                    this.items.set(DECO_START + i, ItemStack.EMPTY);
                    changed = true;
                }
            }
            if (changed) {
                this.setChanged();
                syncToClient();
            }
        }

        if (this.fish.isEmpty()) return;

        RandomSource random = this.level.getRandom();

        // Adjust min Y based on floor presence
        double minY = hasAnyFloor() ? MIN_Y_WITH_FLOOR : MIN_Y;

        // Compute connected tank expansion
        int connWest = countConnected(Direction.WEST);
        int connEast = countConnected(Direction.EAST);
        int connNorth = countConnected(Direction.NORTH);
        int connSouth = countConnected(Direction.SOUTH);
        int connDown = countConnected(Direction.DOWN);
        int connUp = countConnected(Direction.UP);

        // Effective bounds expand into connected tanks
        // Each glass block in a direction adds 0.75 of range beyond this block's edge
        double effMinX = connWest > 0 ? -(connWest * 0.75) : MIN_X;
        double effMaxX = connEast > 0 ? 1.0 + connEast * 0.75 : MAX_X;
        double effMinY = connDown > 0 ? -(connDown * 0.75) : minY;
        double effMaxY = connUp > 0 ? 1.0 + connUp * 0.75 : MAX_Y;
        double effMinZ = connNorth > 0 ? -(connNorth * 0.75) : MIN_Z;
        double effMaxZ = connSouth > 0 ? 1.0 + connSouth * 0.75 : MAX_Z;

        boolean bettasFlaring = isBettaFlareActive(level.getGameTime());
        // Neon tetras school: one leader wanders freely, the rest trail behind it.
        FishData schoolLeader = firstOfType(FishType.NEON_TETRA);
        int followerIndex = 0;

        for (FishData f : this.fish) {
            f.prevX = f.x;
            f.prevY = f.y;
            f.prevZ = f.z;

            // Bettas that flare at a rival ignore their drift velocity entirely - they
            // turn to face the other betta instead (facing straight at each other), and the
            // orientation rotates smoothly toward that aim.
            if (bettasFlaring && f.type == FishType.BETTA) {
                FishData rival = nearestOtherBetta(f);
                if (rival != null) {
                    f.faceTowards(rival.x - f.x, rival.z - f.z);
                    // A flaring betta skips movement, wall bounce, drift rotation and its change
                    // timer for this tick, so it holds still. Its previous position was already
                    // copied above, so rendering shows no jump.
                    continue;
                }
            }

            // Flocking: steer neon tetras behind the school leader before integrating motion.
            if (f.type == FishType.NEON_TETRA && schoolLeader != null && f != schoolLeader) {
                // followerIndex counts followers only, so the left/right staggering alternates
                // across followers whatever other fish sit in the list.
                steerTowardsLeader(f, schoolLeader, followerIndex++);
            }

            // Move fish
            f.x += f.vx * SWIM_SPEED;
            f.y += f.vy * SWIM_SPEED;
            f.z += f.vz * SWIM_SPEED;

            // Bounce off effective walls
            if (f.x < effMinX) { f.vx = Math.abs(f.vx); f.x = effMinX; }
            if (f.x > effMaxX) { f.vx = -Math.abs(f.vx); f.x = effMaxX; }
            if (f.y < effMinY) { f.vy = Math.abs(f.vy); f.y = effMinY; }
            if (f.y > effMaxY) { f.vy = -Math.abs(f.vy); f.y = effMaxY; }
            if (f.z < effMinZ) { f.vz = Math.abs(f.vz); f.z = effMinZ; }
            if (f.z > effMaxZ) { f.vz = -Math.abs(f.vz); f.z = effMaxZ; }

            // Smooth rotation toward movement direction
            f.updateRotation();

            // Occasionally change direction for natural swimming
            f.changeTimer--;
            // Followers never get random velocities; their course comes only from
            // steerTowardsLeader.
            boolean schoolFollower = f.type == FishType.NEON_TETRA && schoolLeader != null && f != schoolLeader;
            if (f.changeTimer <= 0 && !schoolFollower) {
                f.randomizeVelocity(random);
            }
        }
    }

    // === Neon tetra schooling ===

    /** The first fish of the given type in the tank, or {@code null} if there is none. */
    private @Nullable FishData firstOfType(FishType type) {
        for (FishData f : this.fish) {
            if (f.type == type) return f;
        }
        return null;
    }

    /**
     * Steers a follower toward a point stationed behind the leader, alternating to either side
     * so the school flows in a loose line rather than stacking on one spot.
     */
    private static void steerTowardsLeader(FishData follower, FishData leader, int followerIndex) {
        // Horizontal heading of the leader (fall back to "holding still" with no velocity).
        double hx = leader.vx, hz = leader.vz;
        double len = Math.sqrt(hx * hx + hz * hz);
        // A leader with no horizontal velocity is treated as heading +Z, so the offset still has a
        // direction.
        if (len < 1.0E-6) {
            hx = 0.0;
            hz = 1.0;
        } else {
            hx /= len;
            hz /= len;
        }

        // Station slightly behind the leader, staggered left/right down the line of the school.
        double side = (followerIndex % 2 == 0 ? 1.0 : -1.0) * 0.08;
        double targetX = leader.x - hx * 0.12 + hz * side;
        double targetZ = leader.z - hz * 0.12 - hx * side;
        double targetY = leader.y + (followerIndex % 2 == 0 ? 0.03 : -0.03);

        // Blend current velocity toward a velocity that closes the gap to the waypoint,
        // with a clamp so followers glide instead of snapping.
        double dvx = Mth.clamp((targetX - follower.x) * 0.5, -0.03, 0.03);
        double dvy = Mth.clamp((targetY - follower.y) * 0.5, -0.03, 0.03);
        double dvz = Mth.clamp((targetZ - follower.z) * 0.5, -0.03, 0.03);
        follower.vx += (dvx - follower.vx) * 0.15;
        follower.vy += (dvy - follower.vy) * 0.15;
        follower.vz += (dvz - follower.vz) * 0.15;
    }

    // === Betta flaring ===

    /** Flaring needs a rival - only with two or more bettas in the tank does anyone flare. */
    private boolean hasBettaRivals() {
        int bettas = 0;
        for (FishData f : this.fish) {
            if (f.type == FishType.BETTA && ++bettas >= 2) return true;
        }
        return false;
    }

    // Each tank offsets its flare moment by its position, so the offset is stable across
    // reloads while differing between tanks.
    private static final int BETTA_FLARE_CYCLE = 200;
    private static final int BETTA_FLARE_LENGTH = 45; // flare ticks per cycle

    private float bettaFlareCycleTime(long gameTime, float partialTick) {
        // The offset depends only on the block position, so it survives reloads and differs
        // between tanks. floorMod keeps it in 0..199 even when asLong() is negative.
        long offset = Math.floorMod(this.worldPosition.asLong() * 31L, BETTA_FLARE_CYCLE);
        // This is the cycle position in [0, 200), including the partial tick. The flare is active
        // while it is below 45, which is 45 of every 200 ticks.
        return (float) Math.floorMod(gameTime + offset, (long) BETTA_FLARE_CYCLE) + partialTick;
    }

    /** True during the flare portion of a cycle - drives the locked flaring stance. */
    private boolean isBettaFlareActive(long gameTime) {
        return hasBettaRivals() && bettaFlareCycleTime(gameTime, 0.0F) < BETTA_FLARE_LENGTH;
    }

    /**
     * How strongly bettas are flaring, 0..1. Ramps in and out around the flare window so the
     * flare blooms and folds rather than snapping on and off.
     */
    public float getBettaFlareAmount(float partialTick) {
        if (this.level == null || !hasBettaRivals()) return 0.0F;
        float t = bettaFlareCycleTime(this.level.getGameTime(), partialTick);
        final float ease = 5.0F, holdEnd = 35.0F;
        // Envelope over the 45-tick window. It ramps from 0 to 1 over ticks 0-5, holds at 1 until
        // 35, then falls over the last 10 ticks; at t = 40 it returns 0.5. The fold length of 10
        // equals BETTA_FLARE_LENGTH minus holdEnd, which is why the curve reaches exactly 0 at 45.
        if (t < ease) return t / ease;                              // blooming in
        if (t < holdEnd) return 1.0F;                               // held flare
        if (t < BETTA_FLARE_LENGTH) return 1.0F - (t - holdEnd) / 10.0F; // folding back
        return 0.0F;
    }

    private @Nullable FishData nearestOtherBetta(FishData self) {
        FishData nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (FishData other : this.fish) {
            if (other == self || other.type != FishType.BETTA) continue;
            double dx = other.x - self.x, dz = other.z - self.z;
            double dist = dx * dx + dz * dz;
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = other;
            }
        }
        return nearest;
    }

    // === NBT ===

    private void syncToClient() {
        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries only what clients render: fish, floor grid, independence,
        // backgrounds, and decorations as item id plus count. Bucket and floor item stacks are not
        // sent.
        CompoundTag tag = new CompoundTag();
        ListTag fishList = new ListTag();
        for (FishData f : this.fish) {
            CompoundTag fishTag = new CompoundTag();
            fishTag.putString("Type", f.type.name());
            fishTag.putInt("Variant", f.variant);
            fishTag.putDouble("X", f.x);
            fishTag.putDouble("Y", f.y);
            fishTag.putDouble("Z", f.z);
            fishTag.putDouble("VX", f.vx);
            fishTag.putDouble("VY", f.vy);
            fishTag.putDouble("VZ", f.vz);
            fishList.add(fishTag);
        }
        tag.put("Fish", fishList);

        // Save floor grid as comma-separated string
        StringBuilder floorStr = new StringBuilder();
        for (int i = 0; i < GRID_SIZE; i++) {
            if (i > 0) floorStr.append(",");
            floorStr.append(this.floorGrid[i].name());
        }
        tag.putString("FloorGrid", floorStr.toString());
        tag.putBoolean("Independent", this.independent);
        saveBackgrounds(tag::putString);

        // Save decorations for client-side rendering (item ID + count)
        for (int i = 0; i < GRID_SIZE; i++) {
            ItemStack deco = this.items.get(DECO_START + i);
            if (!deco.isEmpty()) {
                Identifier key = BuiltInRegistries.ITEM.getKey(deco.getItem());
                tag.putString("Deco" + i, key.toString());
                tag.putInt("DecoCount" + i, deco.getCount());
            }
        }

        return tag;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Decorations persist through the Items list here; Deco tags appear only in the client
        // update tag.
        ContainerHelper.saveAllItems(output, this.items);

        // Fish data
        ValueOutput.ValueOutputList fishList = output.childrenList("Fish");
        for (FishData f : this.fish) {
            ValueOutput fishOut = fishList.addChild();
            fishOut.putString("Type", f.type.name());
            fishOut.putInt("Variant", f.variant);
            fishOut.putDouble("X", f.x);
            fishOut.putDouble("Y", f.y);
            fishOut.putDouble("Z", f.z);
            fishOut.putDouble("VX", f.vx);
            fishOut.putDouble("VY", f.vy);
            fishOut.putDouble("VZ", f.vz);
        }

        // Floor grid
        StringBuilder floorStr = new StringBuilder();
        for (int i = 0; i < GRID_SIZE; i++) {
            if (i > 0) floorStr.append(",");
            floorStr.append(this.floorGrid[i].name());
        }
        output.putString("FloorGrid", floorStr.toString());
        output.putBoolean("Independent", this.independent);
        saveBackgrounds(output::putString);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);

        // Backgrounds (independent of the items container; absent = no background on that face)
        for (Direction side : Direction.Plane.HORIZONTAL) {
            this.backgrounds[side.get2DDataValue()] = input.getString("Background_" + side.getSerializedName())
                    .map(AquariumBackground::byName).orElse(null);
        }

        // Track whether the "Items" list key exists — its presence means this save
        // wrote the full inventory, so a missing DecoN tag genuinely means empty.
        boolean hasItems = input.childrenList("Items").isPresent();
        if (hasItems) {
            this.items.clear();
            ContainerHelper.loadAllItems(input, this.items);
        }

        // Floor grid — handle old "Floor" single string for backward compat
        Optional<String> floorGridStr = input.getString("FloorGrid");
        if (floorGridStr.isPresent()) {
            String[] parts = floorGridStr.get().split(",");
            // Entries beyond 16 are ignored and unknown names become NONE. If the list is shorter,
            // the remaining cells keep their current value.
            for (int i = 0; i < Math.min(parts.length, GRID_SIZE); i++) {
                try {
                    this.floorGrid[i] = FloorType.valueOf(parts[i]);
                } catch (IllegalArgumentException e) {
                    this.floorGrid[i] = FloorType.NONE;
                }
            }
        } else {
            // Old format: single "Floor" string → first slot
            input.getString("Floor").ifPresent(floor -> {
                try {
                    FloorType legacy = FloorType.valueOf(floor);
                    // The legacy floor applies only when floor slot 0 actually holds an item, so
                    // floorGrid never shows a floor the inventory lacks.
                    if (legacy != FloorType.NONE && !this.items.get(FLOOR_START).isEmpty()) {
                        this.floorGrid[0] = legacy;
                    }
                } catch (IllegalArgumentException ignored) {}
            });
        }

        independent = input.getBooleanOr("Independent", false);

        // Restore decorations from NBT
        for (int i = 0; i < GRID_SIZE; i++) {
            Optional<String> decoId = input.getString("Deco" + i);
            if (decoId.isPresent()) {
                Identifier itemId = Identifier.tryParse(decoId.get());
                // An unparseable id, or one that resolves to air, leaves the slot unchanged. A
                // missing count defaults to 1.
                Item decoItem = itemId != null ? BuiltInRegistries.ITEM.getValue(itemId) : Items.AIR;
                if (decoItem != Items.AIR) {
                    int count = input.getIntOr("DecoCount" + i, 1);
                    this.items.set(DECO_START + i, new ItemStack(decoItem, count));
                }
            } else if (!hasItems) {
                // No Deco data and no Items list — ensure clean state
                this.items.set(DECO_START + i, ItemStack.EMPTY);
            }
        }

        // Fish data
        this.fish.clear();
        for (ValueInput fishIn : input.childrenListOrEmpty("Fish")) {
            try {
                // A missing or unknown Type makes valueOf throw, which skips that fish while the
                // rest still load.
                FishType type = FishType.valueOf(fishIn.getStringOr("Type", ""));
                int variant = fishIn.getIntOr("Variant", 0);
                double x = fishIn.getDoubleOr("X", 0.0);
                double y = fishIn.getDoubleOr("Y", 0.0);
                double z = fishIn.getDoubleOr("Z", 0.0);
                FishData data = new FishData(type, variant, x, y, z);
                data.vx = fishIn.getDoubleOr("VX", 0.0);
                data.vy = fishIn.getDoubleOr("VY", 0.0);
                data.vz = fishIn.getDoubleOr("VZ", 0.0);
                // Loaded fish keep their saved velocity for 40 ticks before picking a new random
                // course. Rotation and previous position are not saved; the constructor sets
                // previous equal to current.
                data.changeTimer = 40;
                this.fish.add(data);
            } catch (IllegalArgumentException ignored) {}
        }
    }
}
