package com.selmerel.aquariumcraft.client;

import java.util.EnumSet;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Lionfish: a deep body with a crest of dorsal spines, a fan-shaped tail and two broad pectoral
 * fans on a 32x32 texture.
 */
public class LionfishModel extends EntityModel<LivingEntityRenderState> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("aquariumcraft", "lionfish"), "main");

    public LionfishModel(ModelPart root) {
        super(root);
    }

    /**
     * The root sits at y 24; children offset upward with negative y, so the body box, spanning -4
     * to 0, stands on the model's ground line.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        PartDefinition root = parts.addOrReplaceChild("root", CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        root.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.0F, -2.0F, -3.0F, 2.0F, 4.0F, 6.0F),
                PartPose.offset(0.0F, -2.0F, 0.0F));
        root.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(0, 10).addBox(-1.0F, -1.5F, -2.0F, 2.0F, 3.0F, 2.0F),
                PartPose.offset(0.0F, -2.0F, -3.0F));

        // fan tail behind the body
        root.addOrReplaceChild("tail_fin", CubeListBuilder.create()
                        .texOffs(16, 0)
                        .addBox(0.0F, -2.0F, 0.0F, 0.0F, 4.0F, 3.0F, EnumSet.of(Direction.WEST)),
                PartPose.offset(0.0F, -2.0F, 3.0F));

        // the venomous crest of spines along the back
        root.addOrReplaceChild("dorsal_spines", CubeListBuilder.create()
                        .texOffs(0, 16)
                        .addBox(0.0F, -3.0F, 0.0F, 0.0F, 3.0F, 5.0F, EnumSet.of(Direction.WEST)),
                PartPose.offset(0.0F, -4.0F, -2.0F));
        root.addOrReplaceChild("anal_fin", CubeListBuilder.create()
                        .texOffs(10, 16)
                        .addBox(0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 2.0F, EnumSet.of(Direction.WEST)),
                PartPose.offset(0.0F, 0.0F, 1.0F));

        // Pectoral fans hinge at the flanks and start yawed ±35° outward; animate sets them
        // outright around that rest angle.
        root.addOrReplaceChild("right_fin", CubeListBuilder.create()
                        .texOffs(16, 8)
                        .addBox(0.0F, -2.0F, 0.0F, 0.0F, 4.0F, 4.0F, EnumSet.of(Direction.WEST)),
                PartPose.offsetAndRotation(-1.0F, -2.0F, -1.0F, 0.0F, -FIN_REST_YAW, 0.0F));
        root.addOrReplaceChild("left_fin", CubeListBuilder.create()
                        .texOffs(16, 16)
                        .addBox(0.0F, -2.0F, 0.0F, 0.0F, 4.0F, 4.0F, EnumSet.of(Direction.WEST)),
                PartPose.offsetAndRotation(1.0F, -2.0F, -1.0F, 0.0F, FIN_REST_YAW, 0.0F));

        // All texOffs above must fit inside this 32x32 sheet.
        return LayerDefinition.create(mesh, 32, 32);
    }

    private static final float IDLE_PERIOD = 30.0F; // slow, hovering tail beat
    private static final float SWIM_PERIOD = 10.0F;
    private static final float FAN_PERIOD = 40.0F; // pectoral fans breathe in and out
    private static final float FLOP_PERIOD = 6.0F;
    private static final float FIN_REST_YAW = 0.61086524F; // 35°

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        float swimAmount = Mth.clamp(state.walkAnimationSpeed * 2.5F, 0.0F, 1.0F);
        animate(root(), state.ageInTicks, swimAmount, state.isInWater);
    }

    /**
     * Static so the aquarium can pose a baked part without an entity. The fans are set outright;
     * only root.y is offset, so the part tree must start from its rest pose.
     */
    public static void animate(ModelPart layerRoot, float ageInTicks, float swimAmount, boolean inWater) {
        ModelPart root = layerRoot.getChild("root");
        ModelPart body = root.getChild("body");
        ModelPart tailFin = root.getChild("tail_fin");
        ModelPart rightFin = root.getChild("right_fin");
        ModelPart leftFin = root.getChild("left_fin");

        if (!inWater) {
            // Beached: a quick tail slap with the body twisting against it.
            float s = Mth.sin(ageInTicks * (float) (Math.PI * 2) / FLOP_PERIOD);
            tailFin.yRot = -35.0F * s * Mth.DEG_TO_RAD;
            body.yRot = 8.0F * s * Mth.DEG_TO_RAD;
            return;
        }

        float w = Mth.clamp(swimAmount, 0.0F, 1.0F);
        float idleSin = Mth.sin(ageInTicks * (float) (Math.PI * 2) / IDLE_PERIOD);
        float swimSin = Mth.sin(ageInTicks * (float) (Math.PI * 2) / SWIM_PERIOD);
        tailFin.yRot = Mth.lerp(w, -12.0F * idleSin, -25.0F * swimSin) * Mth.DEG_TO_RAD;
        body.yRot = Mth.lerp(w, 2.0F * idleSin, 5.0F * swimSin) * Mth.DEG_TO_RAD;

        // Fans open wide while hovering and fold back toward the body when swimming fast.
        float fan = (1.0F - w) * 12.0F * Mth.sin(ageInTicks * (float) (Math.PI * 2) / FAN_PERIOD) * Mth.DEG_TO_RAD
                - w * 20.0F * Mth.DEG_TO_RAD;
        rightFin.yRot = -FIN_REST_YAW - fan;
        leftFin.yRot = FIN_REST_YAW + fan;

        root.y -= (1.0F - w) * 0.2F * Mth.sin(ageInTicks * (float) (Math.PI * 2) / (IDLE_PERIOD * 2.0F));
    }
}
