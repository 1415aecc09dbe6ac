// Stand-in for the game's Registry: an insertion-ordered id -> value map that rejects duplicates.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private static boolean bootstrapped;

    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /**
     * Nothing is ever frozen here, so registering after the first lookup still succeeds, whereas
     * the game rejects registration into a frozen registry.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + registry.key.location());
        if (registry.byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + id);
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.location(), value);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    // Vanilla entries register on the first lookup, once the registries' own classes have loaded.
    private Registry<T> loaded() {
        if (!bootstrapped) {
            bootstrapped = true;
            BuiltInRegistries.bootstrap();
        }
        return this;
    }

    public Identifier getKey(T value) {
        loaded();
        Identifier id = byValue.get(value);
        return id == null ? defaultId : id;
    }

    public T getValue(Identifier id) {
        loaded();
        T value = id == null ? null : byId.get(id);
        return value == null && defaultId != null ? byId.get(defaultId) : value;
    }

    public T getValue(ResourceKey<T> key) { return getValue(key.location()); }

    public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(loaded().byId.get(id)); }

    public boolean containsKey(Identifier id) { return loaded().byId.containsKey(id); }

    public Set<Identifier> keySet() { return loaded().byId.keySet(); }

    public Set<Map.Entry<Identifier, T>> entrySet() { return loaded().byId.entrySet(); }

    public int size() { return loaded().byId.size(); }

    public Stream<T> stream() { return loaded().byId.values().stream(); }

    @Override public Iterator<T> iterator() { return loaded().byId.values().iterator(); }
}
