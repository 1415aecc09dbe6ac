/*
 * Client-side startup for the Fabric loader: onInitializeClient, its only method, links client
 * visuals to objects taken from Registration and holds no state of its own. It registers renderers
 * for the large and small aquarium block entities, a model layer plus an entity renderer for each
 * of four fish, screens for two menus, a tint for the aquarium glass block and a provider for the
 * bubble particle. Each call hands over a factory or constructor reference rather than a built
 * object, so the registries build renderers, screens and particles themselves.
 */
package com.selmerel.aquariumcraft.fabric;

import com.selmerel.aquariumcraft.Registration;
import com.selmerel.aquariumcraft.client.AquariumBubbleUpParticle;
import com.selmerel.aquariumcraft.client.AquariumFishRenderer;
import com.selmerel.aquariumcraft.client.AquariumScreen;
import com.selmerel.aquariumcraft.client.AquariumTints;
import com.selmerel.aquariumcraft.client.BettaModel;
import com.selmerel.aquariumcraft.client.BettaRenderer;
import com.selmerel.aquariumcraft.client.LionfishModel;
import com.selmerel.aquariumcraft.client.LionfishRenderer;
import com.selmerel.aquariumcraft.client.NeonTetraModel;
import com.selmerel.aquariumcraft.client.NeonTetraRenderer;
import com.selmerel.aquariumcraft.client.SeahorseModel;
import com.selmerel.aquariumcraft.client.SeahorseRenderer;
import com.selmerel.aquariumcraft.client.SmallAquariumRenderer;
import com.selmerel.aquariumcraft.client.SmallAquariumScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.gui.screens.MenuScreens;

public class AquariumCraftClientFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The constructor reference acts as the renderer factory; the full and small aquariums
        // each have their own renderer class.
        BlockEntityRendererRegistry.register(Registration.AQUARIUM_BLOCK_ENTITY.get(),
                AquariumFishRenderer::new);
        BlockEntityRendererRegistry.register(Registration.SMALL_AQUARIUM_BLOCK_ENTITY.get(),
                SmallAquariumRenderer::new);

        // Each fish pairs its model layer, the mesh from createBodyLayer under LAYER_LOCATION,
        // with its entity renderer; the betta, tetra and seahorse blocks below repeat this
        // two-line pattern.
        ModelLayerRegistry.registerModelLayer(LionfishModel.LAYER_LOCATION, LionfishModel::createBodyLayer);
        EntityRendererRegistry.register(Registration.LIONFISH.get(), LionfishRenderer::new);

        ModelLayerRegistry.registerModelLayer(BettaModel.LAYER_LOCATION, BettaModel::createBodyLayer);
        EntityRendererRegistry.register(Registration.BETTA.get(), BettaRenderer::new);

        ModelLayerRegistry.registerModelLayer(NeonTetraModel.LAYER_LOCATION, NeonTetraModel::createBodyLayer);
        EntityRendererRegistry.register(Registration.NEON_TETRA.get(), NeonTetraRenderer::new);

        ModelLayerRegistry.registerModelLayer(SeahorseModel.LAYER_LOCATION, SeahorseModel::createBodyLayer);
        EntityRendererRegistry.register(Registration.SEAHORSE.get(), SeahorseRenderer::new);

        // The factory receives the menu as the registered type's menu class.
        MenuScreens.register(Registration.AQUARIUM_MENU.get(),
                (menu, playerInventory, title) -> new AquariumScreen(menu, playerInventory, title));
        // Same form as the full aquarium: the lambda passes menu, inventory and title straight to
        // the screen constructor.
        MenuScreens.register(Registration.SMALL_AQUARIUM_MENU.get(),
                (menu, playerInventory, title) -> new SmallAquariumScreen(menu, playerInventory, title));

        // Tint the aquarium glass block.
        BlockColorRegistry.register(AquariumTints.AQUARIUM_GLASS, Registration.AQUARIUM_GLASS.get());

        // Register the bubble particle's provider (the particle type itself is in Registration).
        ParticleProviderRegistry.getInstance().register(Registration.AQUARIUM_BUBBLE_UP.get(),
                AquariumBubbleUpParticle.Provider::new);
    }
}
