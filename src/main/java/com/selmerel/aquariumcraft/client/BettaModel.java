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
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Betta: a small body with long flowing dorsal, anal and tail fins, side fins and two gill
 * plates that open when it flares, on a 32x32 texture.
 */
public class BettaModel extends EntityModel<BettaRenderer.State> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("aquariumcraft", "betta"), "main");

    public BettaModel(ModelPart root) {
        super(root);
    }

    /**
     * The root sits at y 24; the body box spans -4 to -1, leaving room for the anal fin below.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        PartDefinition root = parts.addOrReplaceChild("root", CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        root.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.0F, -1.5F, -2.5F, 2.0F, 3.0F, 5.0F),
                PartPose.offset(0.0F, -2.5F, 0.0F));

        // long veil tail
        root.addOrReplaceChild("tail_fin", CubeListBuilder.create()
                        .texOffs(14, 0)
                        .addBox(0.0F, -3.0F, 0.0F, 0.0F, 6.0F, 5.0F, EnumSet.of(Direction.WEST)),
                PartPose.offset(0.0F, -2.5F, 2.5F));

        // Dorsal and anal fins trail backward at rest (tilted ±20°); a flare raises them upright.
        root.addOrReplaceChild("dorsal_fin", CubeListBuilder.create()
                        .texOffs(0, 8)
                        .addBox(0.0F, -3.0F, 0.0F, 0.0F, 3.0F, 4.0F, EnumSet.of(Direction.WEST)),
                PartPose.offsetAndRotation(0.0F, -4.0F, -1.0F, -MEDIAN_FIN_REST, 0.0F, 0.0F));
        root.addOrReplaceChild("anal_fin", CubeListBuilder.create()
                        .texOffs(0, 15)
                        .addBox(0.0F, 0.0F, 0.0F, 0.0F, 3.0F, 4.0F, EnumSet.of(Direction.WEST)),
                PartPose.offsetAndRotation(0.0F, -1.0F, -1.0F, MEDIAN_FIN_REST, 0.0F, 0.0F));

        // side fins behind the gills, tucked ±20° at rest
        root.addOrReplaceChild("right_fin", CubeListBuilder.create()
                        .texOffs(8, 22)
                        .addBox(0.0F, -0.5F, 0.0F, 0.0F, 1.0F, 2.0F, EnumSet.of(Direction.WEST)),
                PartPose.offsetAndRotation(-1.0F, -2.0F, -1.0F, 0.0F, -SIDE_FIN_REST, 0.0F));
        root.addOrReplaceChild("left_fin", CubeListBuilder.create()
                        .texOffs(12, 22)
                        .addBox(0.0F, -0.5F, 0.0F, 0.0F, 1.0F, 2.0F, EnumSet.of(Direction.WEST)),
                PartPose.offsetAndRotation(1.0F, -2.0F, -1.0F, 0.0F, SIDE_FIN_REST, 0.0F));

        // Gill plates hinge at the front of the head and lie flat against it until a flare.
        root.addOrReplaceChild("right_gill", CubeListBuilder.create()
                        .texOffs(0, 22)
                        .addBox(0.0F, -1.0F, 0.0F, 0.0F, 2.0F, 1.0F, EnumSet.of(Direction.WEST)),
                PartPose.offset(-1.05F, -2.5F, -2.5F));
        root.addOrReplaceChild("left_gill", CubeListBuilder.create()
                        .texOffs(4, 22)
                        .addBox(0.0F, -1.0F, 0.0F, 0.0F, 2.0F, 1.0F, EnumSet.of(Direction.WEST)),
                PartPose.offset(1.05F, -2.5F, -2.5F));

        // All texOffs above must fit inside this 32x32 sheet.
        return LayerDefinition.create(mesh, 32, 32);
    }

    private static final float MEDIAN_FIN_REST = 20.0F * Mth.DEG_TO_RAD;
    private static final float SIDE_FIN_REST = 20.0F * Mth.DEG_TO_RAD;
    private static final float IDLE_PERIOD = 30.0F; // lazy veil-tail sway
    private static final float SWIM_PERIOD = 8.0F;
    private static final float FIN_PERIOD = 6.0F; // side fins flutter
    private static final float FLOP_PERIOD = 5.0F;
    // At full flare the dorsal and anal fins rise 30° past rest, the side fins open 40° more and
    // the gill plates swing 60° out.
    private static final float FLARE_MEDIAN = 30.0F * Mth.DEG_TO_RAD;
    private static final float FLARE_SIDE = 40.0F * Mth.DEG_TO_RAD;
    private static final float FLARE_GILL = 60.0F * Mth.DEG_TO_RAD;

    @Override
    public void setupAnim(BettaRenderer.State state) {
        super.setupAnim(state);
        float swimAmount = Mth.clamp(state.walkAnimationSpeed * 2.5F, 0.0F, 1.0F);
        animate(root(), state.ageInTicks, swimAmount, state.isInWater, state.flareAmount);
    }

    /**
     * Static so the aquarium can pose a baked part without an entity. flareAmount runs 0..1; a
     * flaring betta holds its tail still and spreads every fin. Only root.y is offset, the rest is
     * assigned, so the part tree must start from its rest pose.
     */
    public static void animate(ModelPart layerRoot, float ageInTicks, float swimAmount, boolean inWater,
                               float flareAmount) {
        ModelPart root = layerRoot.getChild("root");
        ModelPart body = root.getChild("body");
        ModelPart tailFin = root.getChild("tail_fin");
        ModelPart dorsalFin = root.getChild("dorsal_fin");
        ModelPart analFin = root.getChild("anal_fin");
        ModelPart rightFin = root.getChild("right_fin");
        ModelPart leftFin = root.getChild("left_fin");
        ModelPart rightGill = root.getChild("right_gill");
        ModelPart leftGill = root.getChild("left_gill");

        if (!inWater) {
            float s = Mth.sin(ageInTicks * (float) (Math.PI * 2) / FLOP_PERIOD);
            tailFin.yRot = -40.0F * s * Mth.DEG_TO_RAD;
            body.yRot = 10.0F * s * Mth.DEG_TO_RAD;
            return;
        }

        float w = Mth.clamp(swimAmount, 0.0F, 1.0F);
        float flare = Mth.clamp(flareAmount, 0.0F, 1.0F);
        float idleSin = Mth.sin(ageInTicks * (float) (Math.PI * 2) / IDLE_PERIOD);
        float swimSin = Mth.sin(ageInTicks * (float) (Math.PI * 2) / SWIM_PERIOD);
        // The sway fades out as the flare builds: a flaring betta holds its tail spread and still.
        float sway = 1.0F - 0.8F * flare;
        tailFin.yRot = sway * Mth.lerp(w, -15.0F * idleSin, -30.0F * swimSin) * Mth.DEG_TO_RAD;
        body.yRot = sway * Mth.lerp(w, 3.0F * idleSin, 6.0F * swimSin) * Mth.DEG_TO_RAD;

        dorsalFin.xRot = -MEDIAN_FIN_REST + FLARE_MEDIAN * flare + 4.0F * idleSin * Mth.DEG_TO_RAD;
        analFin.xRot = MEDIAN_FIN_REST - FLARE_MEDIAN * flare - 4.0F * idleSin * Mth.DEG_TO_RAD;

        float flutter = 15.0F * Mth.sin(ageInTicks * (float) (Math.PI * 2) / FIN_PERIOD) * Mth.DEG_TO_RAD;
        rightFin.yRot = -SIDE_FIN_REST - FLARE_SIDE * flare - flutter;
        leftFin.yRot = SIDE_FIN_REST + FLARE_SIDE * flare + flutter;

        rightGill.yRot = -FLARE_GILL * flare;
        leftGill.yRot = FLARE_GILL * flare;

        root.y -= (1.0F - w) * 0.15F * idleSin;
    }
}
