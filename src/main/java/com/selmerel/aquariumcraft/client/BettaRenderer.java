/*
 * Renders the betta by copying its variant texture and eased flare amount into a per-frame State
 * during extractRenderState. getTextureLocation and BettaModel.setupAnim then read that State
 * rather than the entity.
 */
package com.selmerel.aquariumcraft.client;

import com.selmerel.aquariumcraft.entity.Betta;
import com.selmerel.aquariumcraft.entity.BettaVariant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Betta entity renderer: the variant picks the texture, and the eased flare amount spreads the
 * model's fins.
 */
public class BettaRenderer extends MobRenderer<Betta, BettaRenderer.State, BettaModel> {

    public BettaRenderer(EntityRendererProvider.Context context) {
        // 0.2F is the shadow radius passed to MobRenderer.
        super(context, new BettaModel(context.bakeLayer(BettaModel.LAYER_LOCATION)), 0.2F);
    }

    public static class State extends LivingEntityRenderState {
        /**
         * Red is only the default until extractRenderState overwrites it.
         */
        public Identifier texture = BettaVariant.RED.texture();
        // 0..1, interpolated for the frame's partial tick
        public float flareAmount;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(Betta betta, State state, float partialTick) {
        // super fills the shared living-entity fields that setupAnim reads, such as ageInTicks,
        // walkAnimationSpeed and isInWater.
        super.extractRenderState(betta, state, partialTick);
        state.texture = betta.getVariant().texture();
        state.flareAmount = betta.getFlareAmount(partialTick);
    }

    @Override
    public Identifier getTextureLocation(State state) {
        return state.texture;
    }
}
