// Stand-in for Fabric API's CreativeModeTabEvents: per-tab output listeners.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public final class CreativeModeTabEvents {
    @FunctionalInterface
    public interface ModifyOutput {
        void modifyOutput(CreativeModeTab.Output output);
    }

    public static final class Event {
        public final List<ModifyOutput> listeners = new ArrayList<>();

        public void register(ModifyOutput listener) {
            listeners.add(listener);
        }

        /**
         * Runs the listeners in registration order on the given output; Fabric's Event.invoker()
         * takes no argument and returns the combined listener.
         */
        public void invoker(CreativeModeTab.Output output) {
            listeners.forEach(l -> l.modifyOutput(output));
        }
    }

    private static final Map<ResourceKey<CreativeModeTab>, Event> EVENTS = new HashMap<>();

    private CreativeModeTabEvents() {
    }

    public static Event modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
        return EVENTS.computeIfAbsent(tab, k -> new Event());
    }
}
