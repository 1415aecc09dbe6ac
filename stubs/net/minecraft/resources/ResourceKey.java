// Stand-in for the game's ResourceKey: an interned (registry, id) pair.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private static final Identifier ROOT = Identifier.withDefaultNamespace("root");
    private final Identifier registryName;
    private final Identifier location;

    private ResourceKey(Identifier registryName, Identifier location) {
        this.registryName = registryName;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry.location + " / " + location,
                k -> new ResourceKey<>(registry.location, location));
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier location) {
        return (ResourceKey<Registry<T>>) VALUES.computeIfAbsent(ROOT + " / " + location, k -> new ResourceKey<>(ROOT, location));
    }

    public Identifier location() { return location; }

    public Identifier identifier() { return location; }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
