// Stand-in for NeoForge's DeferredHolder: a registry entry filled at registration.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, Identifier id) {
        return new DeferredHolder<>((ResourceKey<R>) (Object) ResourceKey.create(registry, id));
    }

    @Override
    public T get() {
        // Only bind sets this value, while the game's holder looks its key up in the registry.
        if (value == null) throw new IllegalStateException("Registry entry not present: " + key);
        return value;
    }

    void bind(T value) {
        this.value = value;
    }

    public Identifier getId() {
        return key.identifier();
    }

    public ResourceKey<R> getKey() {
        return key;
    }
}
