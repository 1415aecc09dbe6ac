/*
 * Defines the neon tetra's mesh layer and its swim animation. createBodyLayer lays a thin body
 * with tail, dorsal and anal fins on a 16x16 texture under a root part set 24 units down.
 * setupAnim turns the entity's walk speed into a swim weight, while the static animate is also
 * called by the tank renderer with a fixed weight. In water the tail and body blend an idle flick
 * with a swim stroke and the root bobs; out of water they only wriggle. The bob subtracts from
 * root.y, so the pose must start from its rest values on each call.
 */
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
 * Small neon tetra: a narrow body with tail, dorsal and anal fins on a 16x16 texture.
 */
public class NeonTetraModel extends EntityModel<NeonTetraRenderer.State> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("aquariumcraft", "neon_tetra"), "main");

    public NeonTetraModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        PartDefinition root = parts.addOrReplaceChild("root", CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // one-voxel-wide body
        root.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.5F, -1.5F, -2.0F, 1.0F, 3.0F, 4.0F),
                PartPose.offset(0.0F, -1.5F, 0.0F));

        // flat tail fin behind the body
        root.addOrReplaceChild("tail_fin", CubeListBuilder.create()
                        .texOffs(0, 7)
                        .addBox(0.0F, -1.0F, 0.0F, 0.0F, 2.0F, 2.0F, EnumSet.of(Direction.WEST)),
                PartPose.offset(0.0F, -1.5F, 2.0F));

        // back + belly fins
        root.addOrReplaceChild("dorsal_fin", CubeListBuilder.create()
                        .texOffs(4, 7)
                        .addBox(0.0F, -1.0F, 0.0F, 0.0F, 1.0F, 2.0F, EnumSet.of(Direction.WEST)),
                PartPose.offset(0.0F, -3.0F, 0.0F));
        // The body spans y -3 to 0 under the root, so this fin at the root origin hangs just below
        // it, mirroring the dorsal fin at y -4 to -3.
        root.addOrReplaceChild("anal_fin", CubeListBuilder.create()
                        .texOffs(8, 7)
                        .addBox(0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 2.0F, EnumSet.of(Direction.WEST)),
                PartPose.ZERO);

        // Texture size must match the texOffs used above.
        return LayerDefinition.create(mesh, 16, 16);
    }

    /**
     * Periods are in ticks; 20 ticks makes one idle tail-flick cycle per second.
     */
    private static final float IDLE_PERIOD = 20.0F; // idle tail-flick cadence
    private static final float IDLE_BOB_PERIOD = 40.0F; // slow bob drift
    private static final float SWIM_PERIOD = 6.0F; // swim stroke cadence
    private static final float FLOP_PERIOD = 5.0F; // beached wriggle

    @Override
    public void setupAnim(NeonTetraRenderer.State state) {
        super.setupAnim(state);

        // Gain of 2.5 means any walk speed of 0.4 or more counts as full swimming.
        float swimAmount = Mth.clamp(state.walkAnimationSpeed * 2.5F, 0.0F, 1.0F);
        animate(root(), state.ageInTicks, swimAmount, state.isInWater);
    }

    public static void animate(ModelPart layerRoot, float ageInTicks, float swimAmount, boolean inWater) {
        ModelPart root = layerRoot.getChild("root");
        ModelPart body = root.getChild("body");
        ModelPart tailFin = root.getChild("tail_fin");

        // Returns early, so a beached fish gets no bob and no idle/swim blend.
        if (!inWater) {
            float s = Mth.sin(ageInTicks * (float) (Math.PI * 2) / FLOP_PERIOD);
            // Tail and body share one phase: the tail swings up to 40 degrees while the body turns
            // up to 10 degrees the opposite way.
            tailFin.yRot = -40.0F * s * Mth.DEG_TO_RAD;
            body.yRot = 10.0F * s * Mth.DEG_TO_RAD;
            return;
        }

        // Clamped again because callers of animate, such as the tank renderer, pass their own
        // weight.
        float w = Mth.clamp(swimAmount, 0.0F, 1.0F);
        float idleSin = Mth.sin(ageInTicks * (float) (Math.PI * 2) / IDLE_PERIOD);
        float swimSin = Mth.sin(ageInTicks * (float) (Math.PI * 2) / SWIM_PERIOD);

        // Example at w = 0.7 and ageInTicks 1.5: swimSin = 1 and idleSin ≈ 0.454, so the tail
        // lerps from -6.8 toward -30 and lands near -23 degrees.
        tailFin.yRot = Mth.lerp(w, -15.0F * idleSin, -30.0F * swimSin) * Mth.DEG_TO_RAD;
        body.yRot = Mth.lerp(w, 3.0F * idleSin, 6.0F * swimSin) * Mth.DEG_TO_RAD;
        // The bob fades with swimming: amplitude is 0.15 at rest, 0.045 at w = 0.7 and zero at
        // full swim.
        root.y -= (1.0F - w) * 0.15F * Mth.sin(ageInTicks * (float) (Math.PI * 2) / IDLE_BOB_PERIOD);
    }
}
