package example;

import java.util.Collection;
import java.util.List;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/** The client half of the start: posts NeoForge's client registration events, prints the client registrations. */
public final class ClientStart {
    private ClientStart() {
    }

    public static void postNeoForge(IEventBus bus) {
        bus.post(new RegisterColorHandlersEvent.BlockTintSources());
        bus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        bus.post(new EntityRenderersEvent.RegisterRenderers());
        bus.post(new RegisterMenuScreensEvent());
        bus.post(new RegisterParticleProvidersEvent());
    }

    public static void print() {
        print("block entity renderers", BlockEntityRenderers.PROVIDERS.keySet(), BuiltInRegistries.BLOCK_ENTITY_TYPE);
        print("entity renderers", EntityRenderers.PROVIDERS.keySet(), BuiltInRegistries.ENTITY_TYPE);
        List<String> layers = EntityModelSet.LAYERS.keySet().stream()
                .filter(l -> l.model().getNamespace().equals(Start.MOD_ID)).map(Object::toString).toList();
        System.out.println("layer definitions (" + layers.size() + "): " + layers);
        print("screens", MenuScreens.SCREENS.keySet(), BuiltInRegistries.MENU);
        print("block tints", BlockColors.SOURCES.keySet(), BuiltInRegistries.BLOCK);
        print("particle providers", ParticleEngine.PROVIDERS.keySet(), BuiltInRegistries.PARTICLE_TYPE);
    }

    private static <T> void print(String name, Collection<? extends T> keys, Registry<T> registry) {
        System.out.println(name + " (" + keys.size() + "): " + keys.stream().map(k -> String.valueOf(registry.getKey(k))).toList());
    }
}
