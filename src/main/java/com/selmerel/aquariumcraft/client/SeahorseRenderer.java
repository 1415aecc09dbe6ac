/*
 * Draws seahorses by copying each entity's variant texture and gripping flag into a per-frame
 * render state, and the texture is read back from that state when the model is drawn.
 */
package com.selmerel.aquariumcraft.client;

import com.selmerel.aquariumcraft.entity.Seahorse;
import com.selmerel.aquariumcraft.entity.SeahorseVariant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Seahorse entity renderer: the variant picks the texture; while the seahorse grips a plant the
 * model holds its idle pose with a tight tail.
 */
public class SeahorseRenderer extends MobRenderer<Seahorse, SeahorseRenderer.State, SeahorseModel> {

    public SeahorseRenderer(EntityRendererProvider.Context context) {
        // The 0.2F is the shadow radius passed to MobRenderer.
        super(context, new SeahorseModel(context.bakeLayer(SeahorseModel.LAYER_LOCATION)), 0.2F);
    }

    public static class State extends LivingEntityRenderState {
        /**
         * Yellow is only the starting value, and extractRenderState overwrites it with the
         * entity's own variant before any draw.
         */
        public Identifier texture = SeahorseVariant.YELLOW.texture();
        public boolean gripping;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(Seahorse seahorse, State state, float partialTick) {
        // The parent call runs first so the shared living-entity fields are filled before the
        // seahorse fields are added.
        super.extractRenderState(seahorse, state, partialTick);
        state.texture = seahorse.getVariant().texture();
        state.gripping = seahorse.isGripping();
    }

    @Override
    public Identifier getTextureLocation(State state) {
        return state.texture;
    }
}
