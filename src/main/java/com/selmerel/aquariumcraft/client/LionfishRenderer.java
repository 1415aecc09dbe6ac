/*
 * Draws the lionfish with LionfishModel and one fixed texture. It needs no extra render state,
 * because the plain living-entity state already carries the age, swim speed and water flag the
 * model animates from.
 */
package com.selmerel.aquariumcraft.client;

import com.selmerel.aquariumcraft.entity.Lionfish;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Lionfish entity renderer: one texture, also used by the aquarium's lionfish.
 */
public class LionfishRenderer extends MobRenderer<Lionfish, LivingEntityRenderState, LionfishModel> {
    public static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "aquariumcraft", "textures/entity/fish/lionfish.png");

    public LionfishRenderer(EntityRendererProvider.Context context) {
        // 0.3F is the shadow radius, larger than the betta's 0.2F.
        super(context, new LionfishModel(context.bakeLayer(LionfishModel.LAYER_LOCATION)), 0.3F);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        // The state is ignored, since there is only one texture.
        return TEXTURE;
    }
}
