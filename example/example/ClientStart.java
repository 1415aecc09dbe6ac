package example;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/** The client half of the NeoForge start: posts the client registration events. */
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
}
