// Stand-in for Fabric API's BiomeModifications: records added spawns.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;

public final class BiomeModifications {
    public record Spawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
            int weight, int minGroup, int maxGroup) {
    }

    public static final List<Spawn> SPAWNS = new ArrayList<>();

    private BiomeModifications() {
    }

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category,
            EntityType<?> type, int weight, int minGroup, int maxGroup) {
        // Only records the spawn in SPAWNS; Fabric API's version adds it to the matching biomes'
        // spawn settings.
        SPAWNS.add(new Spawn(selector, category, type, weight, minGroup, maxGroup));
    }

    public static List<Spawn> spawnsIn(ResourceKey<Biome> biome) {
        BiomeSelectionContext context = new BiomeSelectionContext(biome);
        return SPAWNS.stream().filter(s -> s.selector().test(context)).toList();
    }
}
