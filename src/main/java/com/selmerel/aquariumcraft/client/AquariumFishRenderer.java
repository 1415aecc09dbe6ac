/*
 * Renders an aquarium block entity in two phases. Extraction runs each frame and copies everything
 * drawing needs into a reusable State: connection flags, floor cells, decoration models, fish
 * poses interpolated to the partial tick, background sprites and a light value. Submission then
 * emits geometry from that State alone, without touching the block entity. Extraction also walks
 * the aquarium stack upward to decide whether contents glow at full brightness. It spawns
 * client-side bubble particles too, throttled through a static position-keyed map so each aquarium
 * spawns at most once per game tick. Submission draws the floor grid, background panels,
 * decorations and fish, and only a filled tank gets the cutout glass shell and the translucent
 * water box, with faces toward connected neighbours left out.
 */
package com.selmerel.aquariumcraft.client;

import com.selmerel.aquariumcraft.Registration;
import com.selmerel.aquariumcraft.block.AquariumBackground;
import com.selmerel.aquariumcraft.block.AquariumBlockEntity;
import com.selmerel.aquariumcraft.block.AquariumGlassBlock;
import com.selmerel.aquariumcraft.block.AquariumLightBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Renders an aquarium's contents: fish, floor grid, decorations, background and
 * water.
 *
 * <p>
 * This is a two-phase {@link BlockEntityRenderer} with a per-renderer {@link State}:
 * {@link #extractRenderState} snapshots all the {@link AquariumBlockEntity}
 * data the renderer needs while building the frame, and {@link #submit} only
 * submits geometry using that snapshot.</p>
 */
public class AquariumFishRenderer implements BlockEntityRenderer<AquariumBlockEntity, AquariumFishRenderer.State> {

    /**
     * Default value of FishState.scale, applied uniformly by applyTransform; the same value also
     * sets the Y offset inside applyTransform, so changing it moves the fish vertically as well as
     * resizing them.
     */
    static final float FISH_SCALE = 0.25f;

    /**
     * One shared display context, passed to every blockModelResolver.update call made during
     * decoration extraction.
     */
    private static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();

    /**
     * Block-atlas sprite that submitWater stretches across every visible face of the water box.
     */
    static final SpriteId WATER_SPRITE = blockSprite(Identifier.fromNamespaceAndPath("aquariumcraft", "block/aquarium_water"));

    /**
     * Block-atlas sprite read as a 64-pixel-wide sheet by uAt and vAt, with each glass face taking
     * its own 16 by 16 region.
     */
    private static final SpriteId GLASS_SPRITE = blockSprite(Identifier.fromNamespaceAndPath("aquariumcraft", "block/glass_cube_aquarium"));

    /**
     * Floor types absent from this map, such as NONE, get no sprite, so submitFloorGrid leaves
     * those cells out because floorSprites has no entry for them.
     */
    private static final Map<AquariumBlockEntity.FloorType, SpriteId> FLOOR_SPRITES = Map.of(
            AquariumBlockEntity.FloorType.SAND, blockSprite(Identifier.withDefaultNamespace("block/sand")),
            AquariumBlockEntity.FloorType.RED_SAND, blockSprite(Identifier.withDefaultNamespace("block/red_sand")),
            AquariumBlockEntity.FloorType.GRAVEL, blockSprite(Identifier.withDefaultNamespace("block/gravel")),
            AquariumBlockEntity.FloorType.SOUL_SAND, blockSprite(Identifier.withDefaultNamespace("block/soul_sand")),
            AquariumBlockEntity.FloorType.MAGMA_BLOCK, blockSprite(Identifier.withDefaultNamespace("block/magma"))
    );

    /**
     * Last game time at which each aquarium spawned floor bubbles. Render state is
     * extracted every frame, so this keeps bubbles to at most one spawn per game tick.
     * Bounded to the 256 most recently used positions.
     */
    private static final Map<BlockPos, Long> lastSpawnTick = new LinkedHashMap<>(64, 0.75f, true) {
        // The access-order flag (true) passed to the constructor makes each get in
        // extractRenderState count as a use, so eviction drops the position that has gone longest
        // without being read.
        @Override
        protected boolean removeEldestEntry(Map.Entry<BlockPos, Long> eldest) {
            // Runs after each put, so the map holds at most 256 entries; an evicted aquarium
            // simply spawns again on its next extraction.
            return size() > 256;
        }
    };

    /**
     * RGB multipliers applied to floor and background vertices; waterTint encodes the same tint as
     * bytes (0.82 * 255 is about 209).
     */
    private static final float WATER_R = 0.82f;
    private static final float WATER_G = 0.85f;
    private static final float WATER_B = 0.95f;
    /**
     * Set up each fish's model and textures through setup, which returns false for fish that must
     * not be drawn.
     */
    private final AquariumFishModels fishModels;
    private final BlockModelResolver blockModelResolver;

    private final SpriteGetter sprites;

    /**
     * The resolver and sprite getter are taken from the provider context once, and the fish models
     * are built once per renderer instance.
     */
    public AquariumFishRenderer(BlockEntityRendererProvider.Context context) {
        this.blockModelResolver = context.blockModelResolver();
        this.sprites = context.sprites();
        this.fishModels = new AquariumFishModels(context);
    }

    /**
     * Wraps a texture path in a SpriteId on the block atlas; used for the constants here and for
     * background sprites on every extraction.
     */
    static SpriteId blockSprite(Identifier texture) {
        return new SpriteId(TextureAtlas.LOCATION_BLOCKS, texture);
    }

    // --- Render state -------------------------------------------------------

    /** Snapshot of an aquarium's render-relevant data, extracted from its BlockEntity. */
    public static class State extends BlockEntityRenderState {
        /**
         * Mirrors the FILLED block property, and is false whenever the block is not an
         * AquariumGlassBlock; it gates glass, water and bubble spawning.
         */
        boolean filled;
        /**
         * Each conn flag hides, on its side, the glass face, the water face and (for horizontal
         * sides) the background panel, so joined tanks read as one volume.
         */
        boolean connNorth;
        boolean connSouth;
        boolean connWest;
        boolean connEast;
        boolean connUp;
        boolean connDown;
        /**
         * Row-major grid: index i is cell (row i / GRID_COLS, column i % GRID_COLS), fully
         * overwritten on each extraction.
         */
        final AquariumBlockEntity.FloorType[] floor = new AquariumBlockEntity.FloorType[AquariumBlockEntity.GRID_SIZE];
        /**
         * Taken from hasAnyFloor; when false, submit skips the floor grid pass entirely.
         */
        boolean hasFloor;
        /**
         * State objects are reused, so both lists are cleared at the start of their extract
         * methods before being refilled.
         */
        final List<FishState> fish = new ArrayList<>();
        final List<DecorationState> decorations = new ArrayList<>();

        /** Background texture per horizontal direction id; null when none is shown. */
        final @Nullable SpriteId[] backgrounds = new SpriteId[4];

        /**
         * Light used for floor, backgrounds, decorations, fish and water; the glass shell uses
         * lightCoords instead.
         */
        int contentLight;
    }

    /** Per-fish pose and appearance, already interpolated to the current partial tick. */
    static class FishState {
        FishModel model;
        Identifier texture;
        @Nullable Identifier patternTexture;
        /**
         * Block-relative position of the fish, already interpolated between the previous and
         * current tick.
         */
        float x;
        float y;
        float z;
        /**
         * Yaw in degrees; applyTransform subtracts 180 before rotating about +Y.
         */
        float yRot;
        /**
         * Animation clock in ticks, offset per fish so models in one tank do not animate in step.
         */
        float ageInTicks;
        /**
         * Stays 0 for every fish type except BETTA, which extractFish fills from the block entity.
         */
        float flareAmount;
        @Nullable Identifier glowTexture;
        float scale = FISH_SCALE;
        int color;
        int patternColor;
    }

    /** A decoration block sitting on a floor cell, rendered via the baked block model. */
    static class DecorationState {
        /**
         * Resolved from the decoration's own block state; stemModel is only updated when segments
         * is above one, otherwise it is never drawn.
         */
        final BlockModelRenderState model = new BlockModelRenderState();
        final BlockModelRenderState stemModel = new BlockModelRenderState();
        /**
         * Centre of the floor cell in block units, e.g. column 2 gives (2 + 0.5) * 0.25 = 0.625.
         */
        float cx;
        float cz;
        /**
         * Base height of the model: 0.0625 on top of a floor slab, 0.01 on a bare cell.
         */
        float floorHeight;
        /**
         * Number of stacked copies; 1 except for kelp, where it follows the stack count clamped to
         * 1..4.
         */
        int segments;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    /**
     * Returning true asks the block-entity render dispatcher not to cull this renderer by the
     * block's own bounds.
     */
    public boolean shouldRenderOffScreen() {
        return true;
    }

    // --- Extract ------------------------------------------------------------

    @Override
    public void extractRenderState(AquariumBlockEntity blockEntity, State state, float partialTick, Vec3 cameraPosition,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        // Must run first: it fills the base state fields, including lightCoords, which
        // contentLight falls back to below.
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTick, cameraPosition, breakProgress);
        state.connNorth = blockEntity.isConnected(Direction.NORTH);
        state.connSouth = blockEntity.isConnected(Direction.SOUTH);
        state.connWest = blockEntity.isConnected(Direction.WEST);
        state.connEast = blockEntity.isConnected(Direction.EAST);
        state.connUp = blockEntity.isConnected(Direction.UP);
        state.connDown = blockEntity.isConnected(Direction.DOWN);
        BlockState blockState = blockEntity.getBlockState();
        // The instanceof check comes first because reading FILLED from a state that lacks that
        // property would throw.
        state.filled = blockState.getBlock() instanceof AquariumGlassBlock && blockState.getValue(AquariumGlassBlock.FILLED);

        // Copies every cell so submission never reads the block entity; a cell removed since the
        // last frame is overwritten, not left stale.
        for (int i = 0; i < AquariumBlockEntity.GRID_SIZE; i++) {
            state.floor[i] = blockEntity.getFloorCell(i);
        }
        state.hasFloor = blockEntity.hasAnyFloor();

        // Each of these methods clears its own list before filling it, so calling them in either
        // order gives the same result.
        extractDecorations(blockEntity, state);
        extractFish(blockEntity, state, partialTick);

        // Slots are indexed by get2DDataValue, which is 0 to 3 for the four horizontal sides;
        // every slot is rewritten, null meaning no panel.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            AquariumBackground background = blockEntity.getBackground(side);
            state.backgrounds[side.get2DDataValue()] = background != null ? blockSprite(background.sprite()) : null;
        }
        // Contents are drawn at full brightness while a lit aquarium light sits above the stack.
        state.contentLight = hasLitLight(blockEntity) ? LightTexture.FULL_BRIGHT : state.lightCoords;

        // Bubbles are spawned here rather than in submit because only extraction has the block
        // entity and its level.
        Level level = blockEntity.getLevel();
        if (state.filled && level != null) {
            // Game time advances once per tick, so equal values across frames mean the same tick.
            long gt = level.getGameTime();
            BlockPos bPos = blockEntity.getBlockPos();
            // Spawn at most once per game tick per aquarium, since extraction runs every frame.
            Long last = lastSpawnTick.get(bPos);
            // At 60 frames per second and 20 ticks per second about three frames share one game
            // time; only the first of them passes this check.
            if (last == null || last != gt) {
                // immutable() stores a copy, so the map key cannot change afterward if the block
                // entity's position object is mutable.
                lastSpawnTick.put(bPos.immutable(), gt);
                spawnFloorBubbles(blockEntity, level);
            }
        }
    }

    /** Interpolates each fish between its previous and current tick positions. */
    private void extractFish(AquariumBlockEntity blockEntity, State state, float partialTick) {
        // Clearing first keeps fish from the previous frame out of this one.
        state.fish.clear();
        // With no level the clock starts at 0, so animation only advances with partialTick and the
        // per-fish offset.
        long gameTime = blockEntity.getLevel() != null ? blockEntity.getLevel().getGameTime() : 0L;

        // Counts every fish, including ones setup rejects, so each fish's animation offset depends
        // only on its place in the list.
        int fishIndex = 0;
        for (AquariumBlockEntity.FishData fish : blockEntity.getFish()) {
            FishState fs = new FishState();

            // partialTick 0 gives the previous position and 1 the current one; prevX 0.2, x 0.4
            // and partialTick 0.5 give 0.3.
            fs.x = (float) Mth.lerp(partialTick, fish.prevX, fish.x);
            fs.y = (float) Mth.lerp(partialTick, fish.prevY, fish.y);
            fs.z = (float) Mth.lerp(partialTick, fish.prevZ, fish.z);
            // rotLerp takes the short way around the circle: from 350 to 10 at half a tick it
            // gives 0 (360), not 180.
            fs.yRot = Mth.rotLerp(partialTick, fish.prevYRot, fish.yRot);
            // Offset the animation clock per fish so they don't synchronize.
            fs.ageInTicks = gameTime + partialTick + fishIndex * 37;

            // A rejected fish is dropped from this frame but still advances the index, keeping the
            // offsets of later fish stable.
            if (!fishModels.setup(fs, fish.type, fish.variant, waterTint())) {
                fishIndex++;
                continue;
            }

            // The flare amount is read at the same partial tick as the pose, so it changes
            // smoothly between ticks.
            if (fish.type == AquariumBlockEntity.FishType.BETTA) {
                fs.flareAmount = blockEntity.getBettaFlareAmount(partialTick);
            }

            state.fish.add(fs);
            fishIndex++;
        }
    }

    /**
     * Extracts decorations on the floor; a kelp stack (quantity up to 4) is drawn as
     * {@code segments} stacked copies.
     */
    private void extractDecorations(AquariumBlockEntity blockEntity, State state) {
        // State is reused, so old decorations are dropped before the grid is scanned again.
        state.decorations.clear();

        // Each of the grid cells spans a quarter of the block, matching the floor grid and bubble
        // spawner.
        float cellSize = 0.25f;
        for (int i = 0; i < AquariumBlockEntity.GRID_SIZE; i++) {
            ItemStack deco = blockEntity.getDecoration(i);
            // Empty slots have no model to resolve.
            if (deco.isEmpty()) {
                continue;
            }

            // Block.byItem returns AIR for items that have no block form, and those cannot be
            // drawn as a block model.
            Block block = Block.byItem(deco.getItem());
            if (block == Blocks.AIR) {
                continue;
            }

            // Same row-major layout as the floor array; with GRID_COLS at 4, index 6 gives row 1,
            // column 2, so the centre is (0.625, 0.375).
            int row = i / AquariumBlockEntity.GRID_COLS;
            int col = i % AquariumBlockEntity.GRID_COLS;

            DecorationState ds = new DecorationState();
            ds.cx = (col + 0.5f) * cellSize;
            ds.cz = (row + 0.5f) * cellSize;
            // 0.0625 matches the top y1 of the floor slab drawn in submitFloorGrid, so decorations
            // sit on the floor rather than sinking into it.
            ds.floorHeight = blockEntity.getFloorCell(i) != AquariumBlockEntity.FloorType.NONE
                    ? 0.0625f : 0.01f;

            BlockState decoState = block.defaultBlockState();
            // Blocks that can be waterlogged are shown in their waterlogged state, since they sit
            // in the tank.
            if (decoState.hasProperty(BlockStateProperties.WATERLOGGED)) {
                decoState = decoState.setValue(BlockStateProperties.WATERLOGGED, true);
            }
            if (decoState.hasProperty(BlockStateProperties.PICKLES)) {
                // Clamped to 1..4 before setValue, which would otherwise be handed an out-of-range
                // pickle count; a stack of 7 shows 4.
                int count = Mth.clamp(deco.getCount(), 1, 4);
                decoState = decoState.setValue(BlockStateProperties.PICKLES, count);
            }

            // Only the item path is compared, so any item whose path is exactly kelp is treated as
            // kelp, whatever its namespace.
            boolean isKelp = BuiltInRegistries.ITEM.getKey(deco.getItem()).getPath().equals("kelp");
            // A kelp stack of 3 gives three segments; larger stacks cap at 4 and every other item
            // gets one.
            ds.segments = isKelp ? Mth.clamp(deco.getCount(), 1, 4) : 1;
            // The baked model is resolved now, so submit only replays it at frame time.
            blockModelResolver.update(ds.model, decoState, BLOCK_DISPLAY_CONTEXT);

            // Lower kelp segments use the kelp plant block model
            if (ds.segments > 1) {
                // Only needed when more than one segment is drawn; with one segment the top model
                // alone is used.
                blockModelResolver.update(ds.stemModel, Blocks.KELP_PLANT.defaultBlockState(), BLOCK_DISPLAY_CONTEXT);
            }
            state.decorations.add(ds);
        }
    }

    // --- Submit (frame-time) ------------------------------------------------

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Every content pass takes this value; only the glass below is lit with the block's own
        // light.
        int light = state.contentLight;
        // Skipped when no cell has floor, avoiding an empty geometry submission.
        if (state.hasFloor) {
            submitFloorGrid(state, poseStack, collector, light);
        }
        // Background panels are drawn before decorations and fish, and the translucent water comes
        // last after the glass.
        submitBackgrounds(state, poseStack, collector, light);
        submitDecorations(state, poseStack, collector, light);
        for (FishState fish : state.fish) {
            // Push and pop isolate each fish's translate, rotate and scale so they do not build up
            // across fish.
            poseStack.pushPose();
            applyTransform(poseStack, fish.x, fish.y, fish.z, fish.yRot, fish.scale);
            AquariumFishModels.submit(fish, poseStack, collector, light);
            poseStack.popPose();
        }
        if (state.filled) {
            // The block's own light keeps the shell at normal brightness even when a lit light
            // makes the contents full bright.
            submitGlass(state, poseStack, collector, state.lightCoords);
            submitWater(state, poseStack, collector, light);
        }
    }

    /**
     * Walks up the stack of aquarium blocks starting at this one, checking each cell
     * for a lit aquarium light; stops at the first non-aquarium block above.
     */
    private static boolean hasLitLight(AquariumBlockEntity blockEntity) {
        // Without a level there is nothing to query, so contents use normal light.
        Level level = blockEntity.getLevel();
        if (level == null) {
            return false;
        }
        BlockPos pos = blockEntity.getBlockPos();
        // Bounded by MAX_LIGHT_SEARCH, so at most that many positions are checked even in a very
        // tall stack.
        for (int i = 0; i < MAX_LIGHT_SEARCH; i++) {
            // The check is made at the current position before looking higher, so the starting
            // block is checked too.
            if (AquariumLightBlock.isLitLightOn(level, pos)) {
                return true;
            }
            // The walk stops as soon as the block above is not aquarium glass, so the search stays
            // inside this stack.
            if (!(level.getBlockState(pos.above()).getBlock() instanceof AquariumGlassBlock)) {
                return false;
            }
            pos = pos.above();
        }
        return false;
    }

    /** Cap on how far up we search for an aquarium light above an aquarium block. */
    private static final int MAX_LIGHT_SEARCH = 16;

    /**
     * Panels sit 0.02 blocks inside the wall they cover, so they show behind the glass instead of
     * overlapping it.
     */
    private static final float BACKGROUND_INSET = 0.02f;

    private void submitBackgrounds(State state, PoseStack poseStack, SubmitNodeCollector collector, int light) {
        for (Direction side : Direction.Plane.HORIZONTAL) {
            SpriteId id = state.backgrounds[side.get2DDataValue()];
            // A side joined to another aquarium has no wall, so no panel is drawn there even when
            // a background is set.
            if (id == null || isConnected(state, side)) {
                continue;
            }
            // The sprite is looked up each frame, so a changed background shows on the next
            // extraction.
            TextureAtlasSprite sprite = sprites.get(id);
            // Arguments are origin, right vector, up vector and normal; NORTH starts at (0, 0,
            // 0.02), runs +X and +Y, and faces +Z into the tank.
            switch (side) {
                case NORTH -> submitBackgroundQuad(poseStack, collector, sprite, light,
                        0, 0, BACKGROUND_INSET, 1, 0, 0, 0, 1, 0, 0, 0, 1);
                case SOUTH -> submitBackgroundQuad(poseStack, collector, sprite, light,
                        1, 0, 1 - BACKGROUND_INSET, -1, 0, 0, 0, 1, 0, 0, 0, -1);
                case WEST -> submitBackgroundQuad(poseStack, collector, sprite, light,
                        BACKGROUND_INSET, 0, 1, 0, 0, -1, 0, 1, 0, 1, 0, 0);
                case EAST -> submitBackgroundQuad(poseStack, collector, sprite, light,
                        1 - BACKGROUND_INSET, 0, 0, 0, 0, 1, 0, 1, 0, -1, 0, 0);
                // Direction.Plane.HORIZONTAL yields only the four sides above, so this branch is
                // never taken.
                default -> { }
            }
        }
    }

    /**
     * Only horizontal sides are answered; UP and DOWN report false because backgrounds exist only
     * on walls.
     */
    private static boolean isConnected(State state, Direction side) {
        return switch (side) {
            case NORTH -> state.connNorth;
            case SOUTH -> state.connSouth;
            case WEST -> state.connWest;
            case EAST -> state.connEast;
            default -> false;
        };
    }

    /**
     * Builds a 1 by 1 panel from origin o, right vector r and up vector u, mapping the whole
     * sprite from top edge (v0) to bottom edge (v1).
     */
    static void submitBackgroundQuad(PoseStack poseStack, SubmitNodeCollector collector, TextureAtlasSprite sprite, int light,
                                             float ox, float oy, float oz, float rx, float ry, float rz,
                                             float ux, float uy, float uz, float nx, float ny, float nz) {
        float u0 = sprite.getU0();
        float u1 = sprite.getU1();
        float v0 = sprite.getV0();
        float v1 = sprite.getV1();
        // The same tint as the floor, so panels seen through the water match the floor colour.
        float r = WATER_R, g = WATER_G, b = WATER_B;
        int overlay = OverlayTexture.NO_OVERLAY;

        // The panel is submitted as solid block geometry with no overlay, using the given light.
        collector.submitCustomGeometry(poseStack, RenderTypes.solidMovingBlock(), (pose, c) -> {
            // The front corners run top-left, bottom-left, bottom-right, top-right, with the
            // normal facing into the tank.
            floorVertex(c, pose, ox + ux, oy + uy, oz + uz, r, g, b, 1, u0, v0, overlay, light, nx, ny, nz);
            floorVertex(c, pose, ox, oy, oz, r, g, b, 1, u0, v1, overlay, light, nx, ny, nz);
            floorVertex(c, pose, ox + rx, oy + ry, oz + rz, r, g, b, 1, u1, v1, overlay, light, nx, ny, nz);
            floorVertex(c, pose, ox + rx + ux, oy + ry + uy, oz + rz + uz, r, g, b, 1, u1, v0, overlay, light, nx, ny, nz);

            // A second copy with reversed vertex order and negated normal makes the panel visible
            // from either side.
            floorVertex(c, pose, ox + rx + ux, oy + ry + uy, oz + rz + uz, r, g, b, 1, u1, v0, overlay, light, -nx, -ny, -nz);
            floorVertex(c, pose, ox + rx, oy + ry, oz + rz, r, g, b, 1, u1, v1, overlay, light, -nx, -ny, -nz);
            floorVertex(c, pose, ox, oy, oz, r, g, b, 1, u0, v1, overlay, light, -nx, -ny, -nz);
            floorVertex(c, pose, ox + ux, oy + uy, oz + uz, r, g, b, 1, u0, v0, overlay, light, -nx, -ny, -nz);
        });
    }

    /**
     * Spawns rising bubbles above soul sand floor cells and sinking bubbles above
     * magma floor cells.
     */
    private void spawnFloorBubbles(AquariumBlockEntity blockEntity, Level level) {
        // The level's random source varies the position of the second bubble in each cell.
        RandomSource random = level.getRandom();
        BlockPos pos = blockEntity.getBlockPos();
        float cellSize = 0.25f;
        // Particles are created straight through the client particle engine, so this runs only on
        // the client side.
        ParticleEngine particleEngine = Minecraft.getInstance().particleEngine;
        for (int i = 0; i < AquariumBlockEntity.GRID_SIZE; i++) {
            AquariumBlockEntity.FloorType ft = blockEntity.getFloorCell(i);
            // Only soul sand and magma cells make bubbles; every other floor type is skipped.
            if (ft != AquariumBlockEntity.FloorType.SOUL_SAND && ft != AquariumBlockEntity.FloorType.MAGMA_BLOCK) {
                continue;
            }
            int row = i / AquariumBlockEntity.GRID_COLS;
            int col = i % AquariumBlockEntity.GRID_COLS;
            // Corner of this floor cell in world coordinates
            double cellX = pos.getX() + col * cellSize;
            double cellZ = pos.getZ() + row * cellSize;
            double baseY = pos.getY();
            // Top of this block; for block y 64 the ceiling is 65.0 and the floor is 64.0.
            double ceilingY = pos.getY() + 1.0;
            double floorY = pos.getY();

            if (ft == AquariumBlockEntity.FloorType.MAGMA_BLOCK) {
                // Magma: bubbles sink from the top of the tank down toward the floor.
                Particle p1 = particleEngine.createParticle(
                        Registration.AQUARIUM_BUBBLE_UP.get(),
                        cellX + cellSize * 0.5, ceilingY, cellZ + cellSize * 0.5,
                        0, -0.015, 0);
                // The pattern match configures only the mod's bubble type, and it also skips a
                // null result from createParticle.
                if (p1 instanceof AquariumBubbleUpParticle abp) {
                    abp.scale(0.25f);
                    // For block y 64 this gives a ceiling of 66.0 and a floor limit of 64.15.
                    abp.setCeilingY(ceilingY + 1.0);
                    abp.setFloorY(floorY + 0.15);
                    abp.setSinking(true);
                }
                // Second bubble at a random spot near the top of the cell
                Particle p2 = particleEngine.createParticle(
                        Registration.AQUARIUM_BUBBLE_UP.get(),
                        cellX + random.nextFloat() * cellSize, ceilingY - random.nextFloat() * 0.3, cellZ + random.nextFloat() * cellSize,
                        0, -0.015, 0);
                if (p2 instanceof AquariumBubbleUpParticle abp2) {
                    abp2.scale(0.25f);
                    abp2.setCeilingY(ceilingY + 1.0);
                    abp2.setFloorY(floorY + 0.15);
                    abp2.setSinking(true);
                }
            } else {
                // Rising bubbles start 0.15 above the block bottom, above the floor slab top at
                // 0.0625.
                double spawnY = baseY + 0.15;
                // The first soul sand bubble starts at the cell centre and rises at 0.015 per
                // tick.
                Particle p1 = particleEngine.createParticle(
                        Registration.AQUARIUM_BUBBLE_UP.get(),
                        cellX + cellSize * 0.5, spawnY, cellZ + cellSize * 0.5,
                        0, 0.015, 0);
                if (p1 instanceof AquariumBubbleUpParticle abp1) {
                    abp1.scale(0.25f);
                    // Rising bubbles are limited to this block's top, unlike the sinking magma
                    // bubbles, whose ceiling is one block higher.
                    abp1.setCeilingY(ceilingY);
                }
                // Second bubble at a random spot just above the floor of the cell
                Particle p2 = particleEngine.createParticle(
                        Registration.AQUARIUM_BUBBLE_UP.get(),
                        cellX + random.nextFloat() * cellSize, spawnY + random.nextFloat() * 0.5, cellZ + random.nextFloat() * cellSize,
                        0, 0.015, 0);
                if (p2 instanceof AquariumBubbleUpParticle abp2) {
                    abp2.scale(0.25f);
                    abp2.setCeilingY(ceilingY);
                }
            }
        }
    }

    /**
     * Scales a model from vanilla fish model-space down to a block-relative size, offset
     * in Y with a Y-mirror applied.
     */
    static void applyTransform(PoseStack poseStack, double x, double y, double z, float yRot, float scale) {
        // The position is in block units; the rotation and scale after it act about that point.
        poseStack.translate(x, y, z);
        // Yaw 0 turns -180 degrees, so the model's facing is flipped half a turn relative to yRot.
        poseStack.rotateDegrees(Axis.YP, yRot - 180);
        // The negative Y scale flips the model vertically, along with the uniform shrink.
        poseStack.scale(scale, -scale, scale);
        // With scale 0.25, 5/16/0.25 = 1.25, so the shift is -0.25 model units; times the -0.25 Y
        // scale that raises the fish 0.0625 blocks.
        poseStack.translate(0, -(1.5 - 5.0 / 16.0 / scale), 0);
    }

    /** Fixed ARGB water tint passed to the fish models. */
    static int waterTint() {
        // 209, 216 and 242 are the WATER_R, WATER_G and WATER_B fractions times 255, rounded down,
        // giving opaque 0xFFD1D8F2.
        int wr = 209;
        int wg = 216;
        int wb = 242;
        return 0xFF000000 | (wr << 16) | (wg << 8) | wb;
    }

    /** Multiplies two ARGB colors together. */
    static int blendColor(int color1, int color2) {
        // Masking after the shift keeps the channel in 0..255 even when the sign bit is set; 255 *
        // 255 / 255 = 255.
        int a = ((color1 >> 24) & 0xFF) * ((color2 >> 24) & 0xFF) / 255;
        // Each channel is a product scaled back by 255: 128 * 128 / 255 = 64 with integer
        // division, so blending can only darken.
        int r = ((color1 >> 16) & 0xFF) * ((color2 >> 16) & 0xFF) / 255;
        int g = ((color1 >> 8) & 0xFF) * ((color2 >> 8) & 0xFF) / 255;
        int b = (color1 & 0xFF) * (color2 & 0xFF) / 255;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // --- Glass (full texture, split at face borders) ------------------------

    private void submitGlass(State state, PoseStack poseStack, SubmitNodeCollector collector, int packedLight) {
        // The sprite bounds are read once here, and each face's texture region is cut from them
        // with uAt and vAt.
        TextureAtlasSprite sprite = sprites.get(GLASS_SPRITE);
        float sU0 = sprite.getU0();
        float sU1 = sprite.getU1();
        float sV0 = sprite.getV0();
        float sV1 = sprite.getV1();

        // Copied into locals because the geometry lambda can only capture effectively final
        // values.
        boolean cN = state.connNorth;
        boolean cS = state.connSouth;
        boolean cW = state.connWest;
        boolean cE = state.connEast;
        boolean cU = state.connUp;
        boolean cD = state.connDown;

        // All glass faces go into one cutout submission, and each face is skipped when its side is
        // connected.
        collector.submitCustomGeometry(poseStack, RenderTypes.cutoutMovingBlock(), (pose, c) -> {
            // North face on z = 0, with X running 1 to 0 and Y running 1 to 0, facing -Z; its left
            // strip lies on the east edge, hence hideLeft = cE.
            if (!cN) {
                renderGlassFace(c, pose, packedLight, AZ,
                        0, AX, 1, 0, AY, 1, 0, 0, 0, -1,
                        uAt(sU0, sU1, 0), vAt(sV0, sV1, 0), uAt(sU0, sU1, 16), vAt(sV0, sV1, 16),
                        cE, cW, cU, cD);
            }
            // South face on z = 1, with X running 0 to 1, taking sheet pixels 16 to 32 across and
            // 0 to 16 down.
            if (!cS) {
                renderGlassFace(c, pose, packedLight, AZ,
                        1, AX, 0, 1, AY, 1, 0, 0, 0, 1,
                        uAt(sU0, sU1, 16), vAt(sV0, sV1, 0), uAt(sU0, sU1, 32), vAt(sV0, sV1, 16),
                        cW, cE, cU, cD);
            }
            // East face on x = 1, with Z running 1 to 0; its left strip is at the south edge, so
            // it hides when cS is set.
            if (!cE) {
                renderGlassFace(c, pose, packedLight, AX,
                        1, AZ, 1, 0, AY, 1, 0, 1, 0, 0,
                        uAt(sU0, sU1, 0), vAt(sV0, sV1, 16), uAt(sU0, sU1, 16), vAt(sV0, sV1, 32),
                        cS, cN, cU, cD);
            }
            // West face on x = 0, with Z running 0 to 1, using sheet region 16 to 32 in both
            // directions.
            if (!cW) {
                renderGlassFace(c, pose, packedLight, AX,
                        0, AZ, 0, 1, AY, 1, 0, -1, 0, 0,
                        uAt(sU0, sU1, 16), vAt(sV0, sV1, 16), uAt(sU0, sU1, 32), vAt(sV0, sV1, 32),
                        cN, cS, cU, cD);
            }
            // Top face on y = 1, whose U and V bounds run from 16 to 0 and 48 to 32, so that sheet
            // region is mapped mirrored.
            if (!cU) {
                renderGlassFace(c, pose, packedLight, AY,
                        1, AX, 0, 1, AZ, 0, 1, 0, 1, 0,
                        uAt(sU0, sU1, 16), vAt(sV0, sV1, 48), uAt(sU0, sU1, 0), vAt(sV0, sV1, 32),
                        cW, cE, cN, cS);
            }
            // Bottom face on y = 0, whose U bounds run from 48 to 32, also mirrored; its top and
            // bottom strips follow the south and north connections.
            if (!cD) {
                renderGlassFace(c, pose, packedLight, AY,
                        0, AX, 0, 1, AZ, 1, 0, 0, -1, 0,
                        uAt(sU0, sU1, 48), vAt(sV0, sV1, 0), uAt(sU0, sU1, 32), vAt(sV0, sV1, 16),
                        cW, cE, cS, cN);
            }
        });
    }

    /**
     * Index values into the three-element position array built in glassSub: 0 is x, 1 is y, 2 is
     * z.
     */
    private static final int AX = 0;
    private static final int AY = 1;
    private static final int AZ = 2;

    /**
     * Maps a pixel column on a 64-pixel sheet to atlas U; pixel 16 lands a quarter of the way from
     * U0 to U1.
     */
    private static float uAt(float sU0, float sU1, float px) {
        return sU0 + (sU1 - sU0) * px / 64f;
    }

    /**
     * The same mapping for rows; pixel 32 lands halfway between V0 and V1.
     */
    private static float vAt(float sV0, float sV1, float py) {
        return sV0 + (sV1 - sV0) * py / 64f;
    }

    /**
     * Renders one glass face as up to nine sub-rects: the centre, the four corners,
     * and the edge strips whose side is not hidden.
     */
    private static void renderGlassFace(VertexConsumer c, PoseStack.Pose m, int light, int fixedAxis, float fixedVal,
                                        int axis1, float a0, float a1, int axis2, float b0, float b1,
                                        float nx, float ny, float nz,
                                        float fU0, float fV0, float fU1, float fV1,
                                        boolean hideLeft, boolean hideRight, boolean hideTop, boolean hideBottom) {
        // The frame is one sixteenth of the face wide, so each edge strip covers 0 to 0.0625 of
        // the face.
        float border = 1f / 16f;

        // The centre rect is always drawn, so glass between joined tanks keeps its inner texture.
        glassSub(c, m, light, fixedAxis, fixedVal, axis1, a0, a1, axis2, b0, b1, nx, ny, nz, fU0, fV0, fU1, fV1,
                border, border, 1 - border, 1 - border);

        // The four corner squares are drawn regardless of the hide flags, leaving only the strips
        // between them optional.
        glassSub(c, m, light, fixedAxis, fixedVal, axis1, a0, a1, axis2, b0, b1, nx, ny, nz, fU0, fV0, fU1, fV1, 0, 0, border, border);
        glassSub(c, m, light, fixedAxis, fixedVal, axis1, a0, a1, axis2, b0, b1, nx, ny, nz, fU0, fV0, fU1, fV1, 1 - border, 0, 1, border);
        glassSub(c, m, light, fixedAxis, fixedVal, axis1, a0, a1, axis2, b0, b1, nx, ny, nz, fU0, fV0, fU1, fV1, 0, 1 - border, border, 1);
        glassSub(c, m, light, fixedAxis, fixedVal, axis1, a0, a1, axis2, b0, b1, nx, ny, nz, fU0, fV0, fU1, fV1, 1 - border, 1 - border, 1, 1);

        // Edge strips.
        if (!hideLeft) {
            // left strip
            glassSub(c, m, light, fixedAxis, fixedVal, axis1, a0, a1, axis2, b0, b1, nx, ny, nz, fU0, fV0, fU1, fV1, 0, border, border, 1 - border);
        }
        // Strips toward a connected neighbour are left out so the frame does not show along a
        // joint.
        if (!hideRight) {
            //right strip
            glassSub(c, m, light, fixedAxis, fixedVal, axis1, a0, a1, axis2, b0, b1, nx, ny, nz, fU0, fV0, fU1, fV1, 1 - border, border, 1, 1 - border);
        }
        if (!hideTop) {
            // top strip
            glassSub(c, m, light, fixedAxis, fixedVal, axis1, a0, a1, axis2, b0, b1, nx, ny, nz, fU0, fV0, fU1, fV1, border, 0, 1 - border, border);
        }
        if (!hideBottom) {
            // bottom strip
            glassSub(c, m, light, fixedAxis, fixedVal, axis1, a0, a1, axis2, b0, b1, nx, ny, nz, fU0, fV0, fU1, fV1, border, 1 - border, 1 - border, 1);
        }
    }

    /**
     * Maps fractions (0 to 1 across each face axis) to both position and UV, keeping texture and
     * geometry aligned for every sub-rect.
     */
    private static void glassSub(VertexConsumer c, PoseStack.Pose m, int light, int fixedAxis, float fixedVal,
                                 int axis1, float a0, float a1, int axis2, float b0, float b1,
                                 float nx, float ny, float nz,
                                 float fU0, float fV0, float fU1, float fV1,
                                 float fx0, float fy0, float fx1, float fy1) {
        // On the north face a0 = 1 and a1 = 0, so fractions 0 to 1/16 give aS = 1 and aE = 0.9375.
        float aS = a0 + (a1 - a0) * fx0;
        float aE = a0 + (a1 - a0) * fx1;
        float bS = b0 + (b1 - b0) * fy0;
        float bE = b0 + (b1 - b0) * fy1;
        // UV uses the same fractions, so a strip one sixteenth wide samples one sixteenth of the
        // face's texture region.
        float uS = fU0 + (fU1 - fU0) * fx0;
        float uE = fU0 + (fU1 - fU0) * fx1;
        float vS = fV0 + (fV1 - fV0) * fy0;
        float vE = fV0 + (fV1 - fV0) * fy1;

        // The fixed axis is set once; only the two varying axes change between the four corners.
        float[] p = new float[3];
        p[fixedAxis] = fixedVal;

        // Corners are emitted in the order (start, start), (start, end), (end, end), (end, start)
        // of the two varying axes.
        p[axis1] = aS;
        p[axis2] = bS;
        // Glass reuses waterVertex, so its vertices get white colour with alpha 0.55 and no
        // overlay.
        waterVertex(c, m, p[0], p[1], p[2], uS, vS, light, nx, ny, nz);
        p[axis1] = aS;
        p[axis2] = bE;
        waterVertex(c, m, p[0], p[1], p[2], uS, vE, light, nx, ny, nz);
        p[axis1] = aE;
        p[axis2] = bE;
        waterVertex(c, m, p[0], p[1], p[2], uE, vE, light, nx, ny, nz);
        p[axis1] = aE;
        p[axis2] = bS;
        waterVertex(c, m, p[0], p[1], p[2], uE, vS, light, nx, ny, nz);
    }

    // --- Water (custom quads, faces hidden on adjacent aquariums) -----------

    private static final float WATER_INSET = 1f / 1600f;

    /**
     * Submits the water inside the aquarium.
     */
    private void submitWater(State state, PoseStack poseStack, SubmitNodeCollector collector, int packedLight) {
        // The box is shrunk by 1/1600 (0.000625) from each block face; a face is drawn only where
        // that side has no connected neighbour.
        submitWaterBox(poseStack, collector, sprites.get(WATER_SPRITE), packedLight,
                WATER_INSET, WATER_INSET, WATER_INSET, 1 - WATER_INSET, 1 - WATER_INSET, 1 - WATER_INSET,
                !state.connUp, !state.connDown, !state.connNorth, !state.connSouth, !state.connWest, !state.connEast);
    }

    /**
     * Submits translucent water box faces over {@code sprite}.
     */
    static void submitWaterBox(PoseStack poseStack, SubmitNodeCollector collector, TextureAtlasSprite sprite, int packedLight,
                                       float x0, float y0, float z0, float x1, float y1, float z1,
                                       boolean up, boolean down, boolean north, boolean south, boolean west, boolean east) {
        // Every face uses the whole sprite, so the texture is not tiled across the box.
        float u0 = sprite.getU0();
        float u1 = sprite.getU1();
        float v0 = sprite.getV0();
        float v1 = sprite.getV1();

        // Submitted as translucent geometry, which is why submit draws water after every other
        // pass.
        collector.submitCustomGeometry(poseStack, RenderTypes.translucentMovingBlock(), (matrix, consumer) -> {
            // Top face at y1, facing +Y; each enabled face adds four vertices.
            if (up) {
                waterVertex(consumer, matrix, x0, y1, z0, u0, v0, packedLight, 0, 1, 0);
                waterVertex(consumer, matrix, x0, y1, z1, u0, v1, packedLight, 0, 1, 0);
                waterVertex(consumer, matrix, x1, y1, z1, u1, v1, packedLight, 0, 1, 0);
                waterVertex(consumer, matrix, x1, y1, z0, u1, v0, packedLight, 0, 1, 0);
            }
            // Bottom face at y0 facing -Y, with its corners ordered from the opposite Z edge to
            // the top face.
            if (down) {
                waterVertex(consumer, matrix, x0, y0, z1, u0, v0, packedLight, 0, -1, 0);
                waterVertex(consumer, matrix, x0, y0, z0, u0, v1, packedLight, 0, -1, 0);
                waterVertex(consumer, matrix, x1, y0, z0, u1, v1, packedLight, 0, -1, 0);
                waterVertex(consumer, matrix, x1, y0, z1, u1, v0, packedLight, 0, -1, 0);
            }
            // North face on z0 facing -Z, starting at x1 so U runs from east to west.
            if (north) {
                waterVertex(consumer, matrix, x1, y1, z0, u0, v0, packedLight, 0, 0, -1);
                waterVertex(consumer, matrix, x1, y0, z0, u0, v1, packedLight, 0, 0, -1);
                waterVertex(consumer, matrix, x0, y0, z0, u1, v1, packedLight, 0, 0, -1);
                waterVertex(consumer, matrix, x0, y1, z0, u1, v0, packedLight, 0, 0, -1);
            }
            // South face on z1 facing +Z, with U running from x0 to x1.
            if (south) {
                waterVertex(consumer, matrix, x0, y1, z1, u0, v0, packedLight, 0, 0, 1);
                waterVertex(consumer, matrix, x0, y0, z1, u0, v1, packedLight, 0, 0, 1);
                waterVertex(consumer, matrix, x1, y0, z1, u1, v1, packedLight, 0, 0, 1);
                waterVertex(consumer, matrix, x1, y1, z1, u1, v0, packedLight, 0, 0, 1);
            }
            // West face on x0 facing -X, with U running from z0 to z1.
            if (west) {
                waterVertex(consumer, matrix, x0, y1, z0, u0, v0, packedLight, -1, 0, 0);
                waterVertex(consumer, matrix, x0, y0, z0, u0, v1, packedLight, -1, 0, 0);
                waterVertex(consumer, matrix, x0, y0, z1, u1, v1, packedLight, -1, 0, 0);
                waterVertex(consumer, matrix, x0, y1, z1, u1, v0, packedLight, -1, 0, 0);
            }
            // East face on x1 facing +X, with U running from z1 to z0.
            if (east) {
                waterVertex(consumer, matrix, x1, y1, z1, u0, v0, packedLight, 1, 0, 0);
                waterVertex(consumer, matrix, x1, y0, z1, u0, v1, packedLight, 1, 0, 0);
                waterVertex(consumer, matrix, x1, y0, z0, u1, v1, packedLight, 1, 0, 0);
                waterVertex(consumer, matrix, x1, y1, z0, u1, v0, packedLight, 1, 0, 0);
            }
        });
    }

    private static void waterVertex(VertexConsumer consumer, PoseStack.Pose pose,
                                    float x, float y, float z, float u, float v, int light, float nx, float ny, float nz) {
        // Fixed white colour at 0.55 alpha; this helper sets no overlay, unlike floorVertex.
        consumer.addVertex(pose, x, y, z)
                .setColor(1f, 1f, 1f, 0.55f)
                .setUv(u, v)
                .setLight(light)
                .setNormal(pose, nx, ny, nz);
    }

    // --- Decorations --------------------------------------------------------

    private void submitDecorations(State state, PoseStack poseStack, SubmitNodeCollector collector, int packedLight) {
        // Decorations are drawn at 0.22 of block size, and kelp segments stack 0.22 apart, so four
        // segments reach 0.88 above floorHeight.
        float scale = 0.22f;
        for (DecorationState ds : state.decorations) {
            // Segments are drawn bottom up, with k = 0 on the floor.
            for (int k = 0; k < ds.segments; k++) {
                // The top segment uses the decoration's own model, lower ones the stem model
                boolean isTop = k == ds.segments - 1;
                poseStack.pushPose();
                // The move to the cell centre at height k * 0.22 is done before scaling, so it
                // stays in block units.
                poseStack.translate(ds.cx, ds.floorHeight + k * scale, ds.cz);
                poseStack.scale(scale, scale, scale);
                // Applied after scaling, this centres the unit block model on the cell, spanning
                // 0.11 each side of cx and cz.
                poseStack.translate(-0.5f, 0, -0.5f);
                (isTop ? ds.model : ds.stemModel).submit(poseStack, collector, packedLight, OverlayTexture.NO_OVERLAY, 0);
                poseStack.popPose();
            }
        }
    }

    // --- Floor grid (16 individually-textured cells) ------------------------

    private void submitFloorGrid(State state, PoseStack poseStack, SubmitNodeCollector collector, int packedLight) {
        // The geometry lambda reads this copy, not state.floor.
        AquariumBlockEntity.FloorType[] floorGrid = Arrays.copyOf(state.floor, state.floor.length);

        // One sprite lookup per floor type present, instead of one per cell.
        Map<AquariumBlockEntity.FloorType, TextureAtlasSprite> floorSprites = new EnumMap<>(AquariumBlockEntity.FloorType.class);
        for (AquariumBlockEntity.FloorType floor : floorGrid) {
            SpriteId id = FLOOR_SPRITES.get(floor);
            if (id != null) {
                // Types with no entry in FLOOR_SPRITES, such as NONE, get no sprite and are
                // skipped in the lambda.
                floorSprites.computeIfAbsent(floor, f -> sprites.get(id));
            }
        }

        collector.submitCustomGeometry(poseStack, RenderTypes.solidMovingBlock(), (pose, consumer) -> {
            float cellSize = 0.25f;
            // Each cell is a slab from 0.01 to 0.0625, which is 1/16 of a block.
            float y0 = 0.01f;
            float y1 = 0.0625f;
            float r = WATER_R, g = WATER_G, b = WATER_B;
            float a = 1;
            // Outer cells are pulled 0.01 in from the tank walls; inner edges stay flush so
            // neighbouring cells touch.
            final float inset = 0.01f;
            int overlay = OverlayTexture.NO_OVERLAY;

            for (int i = 0; i < AquariumBlockEntity.GRID_SIZE; i++) {
                AquariumBlockEntity.FloorType floor = floorGrid[i];
                if (floor == AquariumBlockEntity.FloorType.NONE) {
                    continue;
                }
                TextureAtlasSprite sprite = floorSprites.get(floor);
                if (sprite == null) {
                    continue;
                }

                int row = i / AquariumBlockEntity.GRID_COLS;
                int col = i % AquariumBlockEntity.GRID_COLS;
                // Column 0 spans 0.01 to 0.25 and column 3 spans 0.75 to 0.99; the middle columns
                // keep their full quarter.
                float x0 = col * cellSize + (col == 0 ? inset : 0f);
                float x1 = (col + 1) * cellSize - (col == 3 ? inset : 0f);
                float z0 = row * cellSize + (row == 0 ? inset : 0f);
                float z1 = (row + 1) * cellSize - (row == 3 ? inset : 0f);
                // Each cell samples its own quarter-by-quarter region of the sprite.
                float u0 = sprite.getU0() + (sprite.getU1() - sprite.getU0()) * (col * 4.0f / 16.0f);
                float u1 = sprite.getU0() + (sprite.getU1() - sprite.getU0()) * ((col + 1) * 4.0f / 16.0f);
                float v0 = sprite.getV0() + (sprite.getV1() - sprite.getV0()) * (row * 4.0f / 16.0f);
                float v1 = sprite.getV0() + (sprite.getV1() - sprite.getV0()) * ((row + 1) * 4.0f / 16.0f);
                // Slab sides sample only the top sixteenth of the sprite, matching the 1/16 slab
                // height.
                float sideV0 = sprite.getV0();
                float sideV1 = sprite.getV0() + (sprite.getV1() - sprite.getV0()) / 16.0f;

                // Top face at y1, facing up, with the cell's quarter of the sprite.
                floorVertex(consumer, pose, x0, y1, z0, r, g, b, a, u0, v0, overlay, packedLight, 0, 1, 0);
                floorVertex(consumer, pose, x0, y1, z1, r, g, b, a, u0, v1, overlay, packedLight, 0, 1, 0);
                floorVertex(consumer, pose, x1, y1, z1, r, g, b, a, u1, v1, overlay, packedLight, 0, 1, 0);
                floorVertex(consumer, pose, x1, y1, z0, r, g, b, a, u1, v0, overlay, packedLight, 0, 1, 0);

                // Bottom face at y0, facing down, with the same UV region.
                floorVertex(consumer, pose, x0, y0, z1, r, g, b, a, u0, v0, overlay, packedLight, 0, -1, 0);
                floorVertex(consumer, pose, x0, y0, z0, r, g, b, a, u0, v1, overlay, packedLight, 0, -1, 0);
                floorVertex(consumer, pose, x1, y0, z0, r, g, b, a, u1, v1, overlay, packedLight, 0, -1, 0);
                floorVertex(consumer, pose, x1, y0, z1, r, g, b, a, u1, v0, overlay, packedLight, 0, -1, 0);

                // -Z (north)
                if (row == 0 || floorGrid[i - AquariumBlockEntity.GRID_COLS] == AquariumBlockEntity.FloorType.NONE) {
                    // The row 0 test comes first, so the neighbour index i - GRID_COLS is read
                    // only when it is in range; sides are drawn only at open edges.
                    floorVertex(consumer, pose, x1, y1, z0, r, g, b, a, u0, sideV0, overlay, packedLight, 0, 0, -1);
                    floorVertex(consumer, pose, x1, y0, z0, r, g, b, a, u0, sideV1, overlay, packedLight, 0, 0, -1);
                    floorVertex(consumer, pose, x0, y0, z0, r, g, b, a, u1, sideV1, overlay, packedLight, 0, 0, -1);
                    floorVertex(consumer, pose, x0, y1, z0, r, g, b, a, u1, sideV0, overlay, packedLight, 0, 0, -1);
                }
                // +Z (south)
                if (row == 3 || floorGrid[i + AquariumBlockEntity.GRID_COLS] == AquariumBlockEntity.FloorType.NONE) {
                    // The row 3 test likewise guards i + GRID_COLS; a side shared with another
                    // floor cell is hidden.
                    floorVertex(consumer, pose, x0, y1, z1, r, g, b, a, u0, sideV0, overlay, packedLight, 0, 0, 1);
                    floorVertex(consumer, pose, x0, y0, z1, r, g, b, a, u0, sideV1, overlay, packedLight, 0, 0, 1);
                    floorVertex(consumer, pose, x1, y0, z1, r, g, b, a, u1, sideV1, overlay, packedLight, 0, 0, 1);
                    floorVertex(consumer, pose, x1, y1, z1, r, g, b, a, u1, sideV0, overlay, packedLight, 0, 0, 1);
                }
                // -X (west)
                if (col == 0 || floorGrid[i - 1] == AquariumBlockEntity.FloorType.NONE) {
                    // The col 0 test guards i - 1, which in column 0 would be the last cell of the
                    // previous row.
                    floorVertex(consumer, pose, x0, y1, z0, r, g, b, a, u0, sideV0, overlay, packedLight, -1, 0, 0);
                    floorVertex(consumer, pose, x0, y0, z0, r, g, b, a, u0, sideV1, overlay, packedLight, -1, 0, 0);
                    floorVertex(consumer, pose, x0, y0, z1, r, g, b, a, u1, sideV1, overlay, packedLight, -1, 0, 0);
                    floorVertex(consumer, pose, x0, y1, z1, r, g, b, a, u1, sideV0, overlay, packedLight, -1, 0, 0);
                }
                // +X (east)
                if (col == 3 || floorGrid[i + 1] == AquariumBlockEntity.FloorType.NONE) {
                    // The col 3 test guards i + 1, which in column 3 would be the first cell of
                    // the next row.
                    floorVertex(consumer, pose, x1, y1, z1, r, g, b, a, u0, sideV0, overlay, packedLight, 1, 0, 0);
                    floorVertex(consumer, pose, x1, y0, z1, r, g, b, a, u0, sideV1, overlay, packedLight, 1, 0, 0);
                    floorVertex(consumer, pose, x1, y0, z0, r, g, b, a, u1, sideV1, overlay, packedLight, 1, 0, 0);
                    floorVertex(consumer, pose, x1, y1, z0, r, g, b, a, u1, sideV0, overlay, packedLight, 1, 0, 0);
                }
            }
        });
    }

    /**
     * Sets every attribute the solid block render type takes: colour, UV, overlay, light and a
     * normal transformed by the pose.
     */
    private static void floorVertex(VertexConsumer consumer, PoseStack.Pose pose,
                                    float x, float y, float z, float r, float g, float b, float a,
                                    float u, float v, int overlay, int light, float nx, float ny, float nz) {
        consumer.addVertex(pose, x, y, z)
                .setColor(r, g, b, a)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, nx, ny, nz);
    }

    /**
     * Fish model wrapper: per-state animation with the entity-cutout render type.
     */
    static final class FishModel extends Model<FishState> {
        /**
         * Fish-specific animation logic, given the root part and the interpolated FishState each
         * time setupAnim runs.
         */
        private final Animator animator;

        FishModel(ModelPart root, Animator animator) {
            // The render type function passed to super is entityCutout, picked per texture.
            super(root, RenderTypes::entityCutout);
            this.animator = animator;
        }

        @Override
        public void setupAnim(FishState state) {
            // The base setup runs first, so the animator's changes are applied last and are not
            // overwritten.
            super.setupAnim(state);
            this.animator.animate(root(), state);
        }

        /**
         * A single-method interface, so each fish model can be built with a lambda or method
         * reference as its animator.
         */
        @FunctionalInterface
        interface Animator {
            void animate(ModelPart root, FishState state);
        }
    }
}
