/*
 * Registers the mod's client-side hooks on NeoForge. The mod loads this class only on the client.
 * Its constructor subscribes five static handlers to the mod event bus. As each registration event
 * fires, its handler binds objects from AquariumCraftNeoForge to their client code: tint source,
 * renderers, model layers, menu screens and particle provider. Each handler calls get() itself, so
 * no registered object is looked up while the constructor runs.
 */
package com.selmerel.aquariumcraft.neoforge;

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

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@Mod(value = "aquariumcraft", dist = Dist.CLIENT)
public class AquariumCraftClientNeoForge {
    /**
     * NeoForge works out which event each listener receives from the parameter type of the
     * referenced method, so the handlers can be added in any order.
     */
    public AquariumCraftClientNeoForge(IEventBus modEventBus) {
        modEventBus.addListener(AquariumCraftClientNeoForge::registerBlockTints);
        modEventBus.addListener(AquariumCraftClientNeoForge::registerRenderers);
        modEventBus.addListener(AquariumCraftClientNeoForge::registerLayers);
        modEventBus.addListener(AquariumCraftClientNeoForge::registerScreens);
        modEventBus.addListener(AquariumCraftClientNeoForge::registerParticles);
    }

    /**
     * Uses AquariumTints.AQUARIUM_GLASS to colour the aquarium glass block.
     */
    private static void registerBlockTints(RegisterColorHandlersEvent.BlockTintSources event) {
        event.register(AquariumTints.AQUARIUM_GLASS, AquariumCraftNeoForge.AQUARIUM_GLASS.get());
    }

    /**
     * Block entity renderers and entity renderers share one event; each constructor reference is
     * called later with the context the event supplies.
     */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(AquariumCraftNeoForge.AQUARIUM_BLOCK_ENTITY.get(), AquariumFishRenderer::new);
        event.registerBlockEntityRenderer(AquariumCraftNeoForge.SMALL_AQUARIUM_BLOCK_ENTITY.get(), SmallAquariumRenderer::new);
        event.registerEntityRenderer(AquariumCraftNeoForge.LIONFISH.get(), LionfishRenderer::new);
        event.registerEntityRenderer(AquariumCraftNeoForge.BETTA.get(), BettaRenderer::new);
        event.registerEntityRenderer(AquariumCraftNeoForge.NEON_TETRA.get(), NeonTetraRenderer::new);
        event.registerEntityRenderer(AquariumCraftNeoForge.SEAHORSE.get(), SeahorseRenderer::new);
    }

    /**
     * Each model's LAYER_LOCATION is paired with its createBodyLayer factory, so that location can
     * be baked into a model part.
     */
    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(LionfishModel.LAYER_LOCATION, LionfishModel::createBodyLayer);
        event.registerLayerDefinition(BettaModel.LAYER_LOCATION, BettaModel::createBodyLayer);
        event.registerLayerDefinition(NeonTetraModel.LAYER_LOCATION, NeonTetraModel::createBodyLayer);
        event.registerLayerDefinition(SeahorseModel.LAYER_LOCATION, SeahorseModel::createBodyLayer);
    }

    /**
     * Each lambda builds a new screen from the menu, player inventory and title whenever a menu of
     * that type opens on the client.
     */
    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(AquariumCraftNeoForge.AQUARIUM_MENU.get(), (menu, playerInventory, title) ->
                new AquariumScreen(menu, playerInventory, title));
        event.register(AquariumCraftNeoForge.SMALL_AQUARIUM_MENU.get(), (menu, playerInventory, title) ->
                new SmallAquariumScreen(menu, playerInventory, title));
    }

    /**
     * registerSpriteSet hands the bubble particle's sprite set to the Provider constructor, so its
     * particles can draw their textures from that set.
     */
    private static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(AquariumCraftNeoForge.AQUARIUM_BUBBLE_UP.get(), AquariumBubbleUpParticle.Provider::new);
    }
}
