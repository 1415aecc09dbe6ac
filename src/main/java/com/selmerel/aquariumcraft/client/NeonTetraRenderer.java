/*
 * Renders the neon tetra in two passes. extractRenderState copies the entity's TetraVariant base
 * and glow textures into a State, and getTextureLocation returns the base texture for the main
 * model pass. An added RenderLayer then submits the same model again with the glow texture, using
 * the eyes render type at full brightness so the stripes stay lit regardless of the light at the
 * fish.
 */
package com.selmerel.aquariumcraft.client;

import com.selmerel.aquariumcraft.entity.NeonTetra;
import com.selmerel.aquariumcraft.entity.TetraVariant;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/**
 * Neon tetra entity renderer: the variant picks the base texture, and a glow layer draws the
 * variant's stripe texture at full brightness on top.
 */
public class NeonTetraRenderer extends MobRenderer<NeonTetra, NeonTetraRenderer.State, NeonTetraModel> {

    public NeonTetraRenderer(EntityRendererProvider.Context context) {
        // 0.15F is the shadow radius, the smallest of the fish renderers here.
        super(context, new NeonTetraModel(context.bakeLayer(NeonTetraModel.LAYER_LOCATION)), 0.15F);
        // The layer draws the parent model with the same State as the base pass, only the texture
        // and lighting differ, and it is queued at order 1 rather than the collector's default.
        this.addLayer(new RenderLayer<>(this) {
            @Override
            public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, State state,
                               float yRot, float xRot) {
                // Full brightness; white keeps the glow untinted.
                collector.order(1).submitModel(this.getParentModel(), state, poseStack, RenderTypes.eyes(state.glowTexture),
                        LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF, null, 0);
            }
        });
    }

    public static class State extends LivingEntityRenderState {
        /**
         * The NEON textures are only defaults until extractRenderState overwrites both fields.
         */
        public Identifier texture = TetraVariant.NEON.texture();
        public Identifier glowTexture = TetraVariant.NEON.glowTexture();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(NeonTetra tetra, State state, float partialTick) {
        super.extractRenderState(tetra, state, partialTick);
        // Reading the variant once keeps the base and glow textures from the same variant.
        TetraVariant variant = tetra.getVariant();
        state.texture = variant.texture();
        state.glowTexture = variant.glowTexture();
    }

    @Override
    public Identifier getTextureLocation(State state) {
        return state.texture;
    }
}
