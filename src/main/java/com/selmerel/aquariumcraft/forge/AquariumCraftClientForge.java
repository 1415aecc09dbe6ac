/*
 * Hooks client-side visuals into Forge's mod event bus: init subscribes five handlers, and Forge
 * calls each one when its event fires. Every handler reads objects registered in
 * AquariumCraftForge through get(), so those registry entries must exist before these events are
 * dispatched. The handlers cover block tints, block-entity and entity renderers, model layers,
 * menu screens and a particle provider.
 */
package com.selmerel.aquariumcraft.forge;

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

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Forge-only client registration. */
public final class AquariumCraftClientForge {
    /**
     * The private constructor keeps this class static-only.
     */
    private AquariumCraftClientForge() {
    }

    /**
     * This must be given the mod event bus, not the game bus, and called before the events fire.
     * addListener picks each handler's event from its parameter type, so changing a parameter
     * changes which event it receives.
     */
    static void init(IEventBus modEventBus) {
        modEventBus.addListener(AquariumCraftClientForge::registerBlockTints);
        modEventBus.addListener(AquariumCraftClientForge::registerRenderers);
        modEventBus.addListener(AquariumCraftClientForge::registerLayers);
        modEventBus.addListener(AquariumCraftClientForge::registerScreens);
        modEventBus.addListener(AquariumCraftClientForge::registerParticles);
    }

    private static void registerBlockTints(RegisterColorHandlersEvent.Block event) {
        // The AquariumTints color handler applies only to the aquarium glass block.
        event.register(AquariumTints.AQUARIUM_GLASS, AquariumCraftForge.AQUARIUM_GLASS.get());
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each aquarium block-entity type gets its own renderer.
        event.registerBlockEntityRenderer(AquariumCraftForge.AQUARIUM_BLOCK_ENTITY.get(), AquariumFishRenderer::new);
        event.registerBlockEntityRenderer(AquariumCraftForge.SMALL_AQUARIUM_BLOCK_ENTITY.get(),
                SmallAquariumRenderer::new);
        // Each fish entity type is paired with its matching renderer.
        event.registerEntityRenderer(AquariumCraftForge.LIONFISH.get(), LionfishRenderer::new);
        event.registerEntityRenderer(AquariumCraftForge.BETTA.get(), BettaRenderer::new);
        event.registerEntityRenderer(AquariumCraftForge.NEON_TETRA.get(), NeonTetraRenderer::new);
        event.registerEntityRenderer(AquariumCraftForge.SEAHORSE.get(), SeahorseRenderer::new);
    }

    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each model's LAYER_LOCATION key is bound to its createBodyLayer factory, so the layer
        // can be resolved later by that key.
        event.registerLayerDefinition(LionfishModel.LAYER_LOCATION, LionfishModel::createBodyLayer);
        event.registerLayerDefinition(BettaModel.LAYER_LOCATION, BettaModel::createBodyLayer);
        event.registerLayerDefinition(NeonTetraModel.LAYER_LOCATION, NeonTetraModel::createBodyLayer);
        event.registerLayerDefinition(SeahorseModel.LAYER_LOCATION, SeahorseModel::createBodyLayer);
    }

    private static void registerScreens(FMLClientSetupEvent event) {
        // enqueueWork defers the lambda to the main thread, because FMLClientSetupEvent handlers
        // may run in parallel across mods.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(AquariumCraftForge.AQUARIUM_MENU.get(), AquariumScreen::new);
            MenuScreens.m_96206_(AquariumCraftForge.SMALL_AQUARIUM_MENU.get(), SmallAquariumScreen::new);
        });
    }

    private static void registerParticles(RegisterParticleProvidersEvent event) {
        // registerSpriteSet gives the provider constructor the sprite set for the bubble particle
        // type.
        event.registerSpriteSet(AquariumCraftForge.AQUARIUM_BUBBLE_UP.get(), AquariumBubbleUpParticle.Provider::new);
    }
}
