// Stand-in for Fabric API's BiomeSelectors: predicates over biome keys.
package net.fabricmc.fabric.api.biome.v1;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSelectors {
    private BiomeSelectors() {
    }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> includeByKey(ResourceKey<Biome>... keys) {
        return includeByKey(List.of(keys));
    }

    public static Predicate<BiomeSelectionContext> includeByKey(Collection<ResourceKey<Biome>> keys) {
        List<ResourceKey<Biome>> copy = List.copyOf(keys);
        return context -> copy.contains(context.getBiomeKey());
    }
}
