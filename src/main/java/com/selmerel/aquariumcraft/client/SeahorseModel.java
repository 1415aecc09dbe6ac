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
 * A seahorse: upright body, forward snout, and a curled tail. The dorsal fin and the
 * side fins flutter slowly when idle and faster when moving.
 */
public class SeahorseModel extends EntityModel<SeahorseRenderer.State> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("aquariumcraft", "seahorse"), "main");

    public SeahorseModel(ModelPart root) {
        super(root);
    }

    /**
     * The root sits at y 24; children use negative y to stand upward from the ground line.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        PartDefinition root = parts.addOrReplaceChild("root", CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // upright torso
        root.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 4.0F, 2.0F),
                PartPose.offset(0.0F, -5.0F, 0.0F));

        // belly ridge in front of the torso
        root.addOrReplaceChild("belly", CubeListBuilder.create()
                        .texOffs(8, 0).addBox(-1.0F, -1.0F, -2.0F, 2.0F, 3.0F, 1.0F),
                PartPose.offset(0.0F, -5.0F, 0.0F));

        // head: nods while idle
        root.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(0, 6).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F),
                PartPose.offset(0.0F, -7.0F, -1.0F));

        // snout: the seahorse-ish horse nose
        root.addOrReplaceChild("snout", CubeListBuilder.create()
                        .texOffs(8, 4).addBox(-0.5F, -0.5F, -2.0F, 1.0F, 1.0F, 2.0F),
                PartPose.offset(0.0F, -8.0F, -2.0F));

        // tiny head crown / fin nub
        root.addOrReplaceChild("crown", CubeListBuilder.create()
                        .texOffs(14, 0).addBox(-0.5F, -1.0F, -0.5F, 1.0F, 1.0F, 1.0F),
                PartPose.offset(0.0F, -9.0F, -1.0F));

        // dorsal fin on the back, flutters faster at speed
        root.addOrReplaceChild("dorsal_fin", CubeListBuilder.create()
                        .texOffs(18, 0)
                        .addBox(0.0F, -1.0F, 0.0F, 0.0F, 2.0F, 1.0F, EnumSet.of(Direction.WEST)),
                PartPose.offset(0.0F, -5.0F, 1.0F));

        // prehensile tail: coils under the body; child bones curl it inward
        PartDefinition tailUpper = root.addOrReplaceChild("tail_upper", CubeListBuilder.create()
                        .texOffs(0, 10).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 2.0F, 1.0F),
                PartPose.offset(0.0F, -3.0F, 0.5F));

        // Hangs from the bottom of tail_upper, whose box is 2 tall, and extends forward along -z
        // to curl under the body.
        PartDefinition tailLower = tailUpper.addOrReplaceChild("tail_lower", CubeListBuilder.create()
                .texOffs(4, 10).addBox(-0.5F, 0.0F, -2.5F, 1.0F, 1.0F, 3.0F),
                PartPose.offset(0.0F, 2.0F, 0.0F));

        // Sits at the front end of tail_lower, so rotating tail_lower carries the tip with it.
        tailLower.addOrReplaceChild("tail_tip", CubeListBuilder.create()
                        .texOffs(12, 10).addBox(-0.5F, -1.0F, -0.5F, 1.0F, 1.0F, 1.0F),
                PartPose.offset(0.0F, 0.0F, -2.0F));

        // pectoral side fins: paddle in mirror when swimming
        root.addOrReplaceChild("right_fin", CubeListBuilder.create()
                        .texOffs(14, 4)
                        .addBox(0.0F, -0.5F, 0.0F, 0.0F, 1.0F, 1.0F, EnumSet.of(Direction.WEST)),
                PartPose.offsetAndRotation(-1.1F, -7.5F, -0.5F, 0.0F, -FIN_REST_YAW, 0.0F));

        // The side fins start yawed ±20° (0.349 rad). Animate adds its flap on top of this rest
        // angle.
        root.addOrReplaceChild("left_fin", CubeListBuilder.create()
                        .texOffs(18, 4)
                        .addBox(0.0F, -0.5F, 0.0F, 0.0F, 1.0F, 1.0F, EnumSet.of(Direction.WEST)),
                PartPose.offsetAndRotation(1.1F, -7.5F, -0.5F, 0.0F, FIN_REST_YAW, 0.0F));

        // All texOffs above must fit inside this 32x32 sheet.
        return LayerDefinition.create(mesh, 32, 32);
    }

    /**
     * Periods are in ticks. The side fins flap 3 times a second at idle (20/3) and 6 times a
     * second swimming (10/3).
     */
    private static final float IDLE_PERIOD = 40.0F; // unhurried micro-motion cadence
    private static final float IDLE_DORSAL_PERIOD = 5.0F; // fin waves
    private static final float IDLE_SIDE_FIN_PERIOD = 20.0F / 3.0F; // gentle hover flutter
    private static final float SWIM_PERIOD = 20.0F; // slow glide stroke
    private static final float SWIM_DORSAL_PERIOD = 2.5F;
    private static final float SWIM_SIDE_FIN_PERIOD = 10.0F / 3.0F; // steady paddle
    private static final float FLOP_PERIOD = 12.0F; // one beached hop cycle
    private static final float FLOP_TAIL_PERIOD = 6.0F; // beached tail whip

    // rest and wave parameters
    private static final float TAIL_TIP_PHASE = 0.9424779F;
    private static final float FIN_REST_YAW = 0.34906584F; // tucked against the flanks
    /**
     * Scales side fin swings: idle peaks at 0.6 × 30 = 18° and swim at 0.6 × 35 = 21°.
     */
    private static final float FIN_FLAP_SCALE = 0.6F;
    private static final float TAIL_LOWER_SCALE = 0.7F;
    private static final float TAIL_TIP_SCALE = 0.6F;

    // fraction of the normal tail curl held while gripping
    private static final float GRIPPING_TAIL_AMOUNT = 0.25F;

    @Override
    public void setupAnim(SeahorseRenderer.State state) {
        super.setupAnim(state);

        // high gain: even slow movement counts as swimming
        float swimAmount = Mth.clamp(state.walkAnimationSpeed * 8.0F, 0.0F, 1.0F);
        // super.setupAnim runs first so the relative offsets in animate start from the rest pose.
        animate(root(), state.ageInTicks, swimAmount, state.isInWater, state.gripping);
    }

    /**
     * Most angles are assigned outright, but the side fins and root.y are offset from their
     * current values. The part tree must therefore be at its rest pose before each call.
     */
    public static void animate(ModelPart layerRoot, float ageInTicks, float swimAmount, boolean inWater,
                               boolean gripping) {
        ModelPart root = layerRoot.getChild("root");
        ModelPart head = root.getChild("head");
        ModelPart dorsalFin = root.getChild("dorsal_fin");
        ModelPart tailLower = root.getChild("tail_upper").getChild("tail_lower");
        ModelPart tailTip = tailLower.getChild("tail_tip");
        ModelPart rightFin = root.getChild("right_fin");
        ModelPart leftFin = root.getChild("left_fin");

        if (!inWater) {
            // out of water: lie on the side and hop
            float t = Mth.positiveModulo(ageInTicks, FLOP_PERIOD);
            float half = FLOP_PERIOD / 2.0F;
            // Each 12-tick cycle is a 1.5-unit hop over 6 ticks followed by a smaller 0.8-unit
            // hop.
            float hop = t < half
                    ? 1.5F * Mth.sin(Mth.PI * t / half)
                    : 0.8F * Mth.sin(Mth.PI * (t - half) / half);
            // Assigned rather than added: a quarter turn on z lays the seahorse on its side.
            root.zRot = (float) (Math.PI / 2);
            root.y -= 1.0F + hop; // flipping & falling back down

            // Beached tail whip on a 6-tick cycle: lower tail ±17.5°, tip ±21°.
            float tail = Mth.sin(ageInTicks * (float) (Math.PI * 2) / FLOP_TAIL_PERIOD);
            tailLower.xRot = -17.5F * tail * Mth.DEG_TO_RAD;
            tailTip.xRot = -21.0F * tail * Mth.DEG_TO_RAD;
            return;
        }

        // gripping forces the idle pose; otherwise idle-vs-paddle blends by swim amount
        float w = gripping ? 0.0F : Mth.clamp(swimAmount, 0.0F, 1.0F);

        // Idle phase on a 40-tick cycle, shared by tail, head and bob so they move together.
        float slow = ageInTicks * (float) (Math.PI * 2) / IDLE_PERIOD;
        // Swim phase on a 20-tick cycle.
        float swim = ageInTicks * (float) (Math.PI * 2) / SWIM_PERIOD;

        // dorsal fin washes along the back, faster and wider when swimming
        dorsalFin.yRot = Mth.lerp(w,
                -25.0F * Mth.sin(ageInTicks * (float) (Math.PI * 2) / IDLE_DORSAL_PERIOD),
                -35.0F * Mth.sin(ageInTicks * (float) (Math.PI * 2) / SWIM_DORSAL_PERIOD)) * Mth.DEG_TO_RAD;

        // side fins: the hovering flutter, then a wide paddle as the speed builds
        float fin = FIN_FLAP_SCALE * Mth.lerp(w,
                -30.0F * Mth.sin(ageInTicks * (float) (Math.PI * 2) / IDLE_SIDE_FIN_PERIOD),
                -35.0F * Mth.sin(ageInTicks * (float) (Math.PI * 2) / SWIM_SIDE_FIN_PERIOD)) * Mth.DEG_TO_RAD;
        // Mirrored so both fins paddle together on top of their ±20° rest yaw.
        rightFin.yRot += fin;
        leftFin.yRot -= fin;

        // the prehensile tail sways while idle and settles as swimming builds;
        // scaled down while gripping
        float tailAmount = gripping ? GRIPPING_TAIL_AMOUNT : 1.0F;
        // Peaks at 8 × 0.7 = 5.6° when idle and fades to 0 at full swim. Gripping cuts it to a
        // quarter, 1.4°.
        tailLower.xRot = (1.0F - w) * -8.0F * TAIL_LOWER_SCALE * Mth.sin(slow) * tailAmount * Mth.DEG_TO_RAD;
        // tail tip follows the lower bend, lagging a hair
        tailTip.xRot = Mth.lerp(w,
                -15.0F * Mth.sin(slow + TAIL_TIP_PHASE),
                -20.0F * Mth.sin(swim)) * TAIL_TIP_SCALE * tailAmount * Mth.DEG_TO_RAD;

        // head nods only while idle
        head.xRot = (1.0F - w) * 4.0F * Mth.sin(slow) * Mth.DEG_TO_RAD;

        // body bob amplitude crossfades too: idle bob vs swim stroke; lean forward when swimming
        root.y -= Mth.lerp(w, 0.4F * Mth.sin(slow), 0.3F * Mth.sin(swim));
        // Leans forward up to 10° at full swim. Assigned, so it does not build up across frames.
        root.xRot = w * 10.0F * Mth.DEG_TO_RAD;
    }
}
