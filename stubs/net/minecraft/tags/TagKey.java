// Stand-in for the game's TagKey: a named tag whose members are read from data/<ns>/tags/<kind>/<path>.json.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.ClasspathResources;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<String, Set<Identifier>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(Identifier id) { return id != null && members().contains(id); }

    /**
     * Reads members straight from the tag JSON on the classpath and caches them per kind and tag,
     * while the game binds tags to registry entries when data loads.
     */
    public Set<Identifier> members() {
        String kind = registry.location().getPath();
        return MEMBERS.computeIfAbsent(kind + " " + location, k -> read(kind, location, new HashSet<>()));
    }

    private static Set<Identifier> read(String kind, Identifier tag, Set<Identifier> seen) {
        Set<Identifier> out = new LinkedHashSet<>();
        if (!seen.add(tag)) return out;
        JsonElement json = ClasspathResources.readJson("data/" + tag.getNamespace() + "/tags/" + kind + "/" + tag.getPath() + ".json");
        if (json == null) return out;
        for (JsonElement e : json.getAsJsonObject().getAsJsonArray("values")) {
            String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            if (entry.startsWith("#")) out.addAll(read(kind, Identifier.parse(entry.substring(1)), seen));
            else out.add(Identifier.parse(entry));
        }
        return out;
    }
}
