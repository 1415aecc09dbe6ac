/*
 * Draws the small tank's contents in two phases. extractRenderState copies what is needed from the
 * block entity into a reusable State: facing rotation, background sprite id, content light and one
 * FishState per visible fish. submit draws from that State alone. It rotates everything about the
 * block's vertical centre, then draws the background panel, each fish and finally the water box.
 * All three use the single light value chosen during extraction.
 */
package com.selmerel.aquariumcraft.client;

import com.selmerel.aquariumcraft.block.AquariumBackground;
import com.selmerel.aquariumcraft.block.AquariumBlockEntity;
import com.selmerel.aquariumcraft.block.AquariumLightBlock;
import com.selmerel.aquariumcraft.block.SmallAquariumBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Renders the contents of the small aquarium block entity: an optional
 * background panel, the fish and the water volume.
 */
public class SmallAquariumRenderer implements BlockEntityRenderer<SmallAquariumBlockEntity, SmallAquariumRenderer.State> {
    // Water volume inside the frame, in block units (model px / 16).
    private static final float PX = 1 / 16f;
    /**
     * In model pixels the water spans x 2.25 to 13.75, y 2 to 9 and z 4.25 to 11.75. Each x and z
     * pair sums to 1, so the box is centred in the block.
     */
    private static final float WATER_X0 = 0.140625f;
    private static final float WATER_X1 = 0.859375f;
    private static final float WATER_Y0 = 2 * PX;
    private static final float WATER_Y1 = 9 * PX;
    private static final float WATER_Z0 = 0.265625f;
    private static final float WATER_Z1 = 0.734375f;
    /**
     * The panel spans x 2.3 to 13.7 px, just inside the water's sides, and y 2 to 9.8 px, rising
     * 0.8 px above the water top. Its z of 11.7 px sits 0.05 px in front of the water's 11.75 px
     * back face.
     */
    private static final float BACKGROUND_X0 = 2.3f * PX;
    private static final float BACKGROUND_X1 = 13.7f * PX;
    private static final float BACKGROUND_Y0 = 2 * PX;
    private static final float BACKGROUND_Y1 = 9.8f * PX;
    // Background panel, just in front of the water back face.
    private static final float BACKGROUND_Z = 0.73125f;
    // Fish are shrunk in the small tank, and further when more than one shares it.
    private static final float SMALL_TANK_SCALE = 0.75f;
    /**
     * Multiplied with SMALL_TANK_SCALE only when more than one fish is visible. A lone fish gets
     * 0.75 of its model scale and each fish of a school gets 0.75 × 0.6 = 0.45.
     */
    private static final float TETRA_SCHOOL_SCALE = 0.6f;
    /**
     * fishModels fills FishStates during extraction, while sprites resolves SpriteIds into sprites
     * at submit time.
     */
    private final AquariumFishModels fishModels;
    private final SpriteGetter sprites;

    public SmallAquariumRenderer(BlockEntityRendererProvider.Context context) {
        this.fishModels = new AquariumFishModels(context);
        this.sprites = context.sprites();
    }

    /**
     * The same instance is refilled on every extraction. rotation is in radians and a null
     * background means no panel is drawn.
     */
    public static class State extends BlockEntityRenderState {
        float rotation;
        @Nullable SpriteId background;
        // Packed light for the tank contents; full bright when an aquarium light is on.
        int contentLight;
        final List<AquariumFishRenderer.FishState> fish = new ArrayList<>();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(SmallAquariumBlockEntity tank, State state, float partialTicks,
            Vec3 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        // Runs first because it fills state.lightCoords, which contentLight falls back to below.
        BlockEntityRenderer.super.extractRenderState(tank, state, partialTicks, cameraPos, crumblingOverlay);
        state.rotation = SmallAquariumBlockEntity.tankRotationRadians(tank.getBlockState());
        // Cleared before any early return so a tank that has emptied stops drawing its old fish.
        state.fish.clear();
        AquariumBackground background = tank.getBackground();
        state.background = background != null ? AquariumFishRenderer.blockSprite(background.sprite()) : null;
        // A lit aquarium light renders the contents at full brightness.
        state.contentLight = tank.getLevel() != null
                && AquariumLightBlock.isLitLightOn(tank.getLevel(), tank.getBlockPos())
                        ? LightTexture.FULL_BRIGHT
                        : state.lightCoords;

        AquariumBlockEntity.FishType type = tank.getFishType();
        int fishCount = tank.getVisibleFishCount();
        // With no fish type or a zero count the list stays empty, but the background and water are
        // still drawn.
        if (type == null || fishCount == 0) {
            return;
        }

        Level level = tank.getLevel();
        // Without a level the animation clock starts at 0 and advances only with partialTicks.
        long gameTime = level != null ? level.getGameTime() : 0L;
        // Reused for every fish. getFishPose writes x, y, z and yaw into slots 0 to 3.
        float[] pose = new float[4];
        for (int i = 0; i < fishCount; i++) {
            AquariumFishRenderer.FishState fish = new AquariumFishRenderer.FishState();
            // On failure no further fish are built, and any already added stay in the list.
            if (!this.fishModels.setup(fish, type, tank.getVariant(), AquariumFishRenderer.waterTint())) {
                return; // Model not available
            }
            tank.getFishPose(i, partialTicks, pose);
            fish.x = pose[0];
            fish.y = pose[1];
            fish.z = pose[2];
            fish.yRot = pose[3];
            // Staggered phases keep the school from swimming in lockstep.
            fish.ageInTicks = gameTime + partialTicks + i * 37;
            fish.scale *= SMALL_TANK_SCALE * (fishCount > 1 ? TETRA_SCHOOL_SCALE : 1f);
            if (type == AquariumBlockEntity.FishType.BETTA) {
                fish.flareAmount = tank.getFlareAmount(partialTicks);
            }
            state.fish.add(fish);
        }
    }

    // Rotates the tank contents about the block's vertical center axis to match
    // its facing; each fish is then flipped into entity model space (Y-down).
    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState cameraState) {
        int light = state.contentLight;
        pose.pushPose();
        // Translating to the centre, rotating and translating back turns the contents about the
        // vertical line at x = 0.5, z = 0.5.
        pose.translate(0.5f, 0f, 0.5f);
        pose.rotateDegrees(Axis.YP, state.rotation * Mth.RAD_TO_DEG);
        pose.translate(-0.5f, 0f, -0.5f);

        if (state.background != null) {
            // Passed as a corner at (X1, Y0, Z), an x span of X0 − X1, a y span of Y1 − Y0 and (0,
            // 0, −1).
            AquariumFishRenderer.submitBackgroundQuad(pose, collector, this.sprites.get(state.background), light,
                    BACKGROUND_X1, BACKGROUND_Y0, BACKGROUND_Z,
                    BACKGROUND_X0 - BACKGROUND_X1, 0, 0,
                    0, BACKGROUND_Y1 - BACKGROUND_Y0, 0,
                    0, 0, -1);
        }

        for (AquariumFishRenderer.FishState fish : state.fish) {
            pose.pushPose();
            pose.translate(fish.x, fish.y, fish.z);
            pose.rotateDegrees(Axis.YP, fish.yRot - 180f);
            // The negative y scale flips the model into Y-down space. Because the later shift is
            // applied in this scaled, flipped space, −1.5 moves the model up by 1.5 × fish.scale
            // blocks.
            pose.scale(fish.scale, -fish.scale, fish.scale);
            pose.translate(0f, -1.5f, 0f);
            AquariumFishModels.submit(fish, pose, collector, light);
            pose.popPose();
        }

        // Drawn after the background and the fish, still inside the rotated pose.
        AquariumFishRenderer.submitWaterBox(pose, collector, this.sprites.get(AquariumFishRenderer.WATER_SPRITE), light,
                WATER_X0, WATER_Y0, WATER_Z0, WATER_X1, WATER_Y1, WATER_Z1,
                true, true, true, true, true, true);
        // Matches the push before the rotation so later renderers see the original pose.
        pose.popPose();
    }
}
