/*
 * Loads the mod under Fabric without the client side, then checks the common registrations, the
 * ordered item list, the filled Registration holders, and fish attributes and spawn rules. It also
 * checks the Fabric-specific entries: flammability of the aquarium stands and the biome spawn
 * lists. The comparisons are list equalities, so registration order is part of each check.
 */
package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.Start;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.MobCategory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FabricLoadTest {
    @BeforeAll
    static void load() {
        Start.loadFabric(false);
    }

    @Test
    void registersEveryDeclaredId() {
        LoadChecks.assertCommon();
        // Items must appear in exactly this order: small aquarium and light, the five background
        // panels, the twelve stands, the glass, then each fish's bucket and egg.
        LoadChecks.assertIds(LoadChecks.concat(List.of("small_aquarium", "aquarium_light"), LoadChecks.PANELS,
                LoadChecks.STANDS, List.of("aquarium_glass"), LoadChecks.bucketsAndEggs()), BuiltInRegistries.ITEM);
    }

    @Test
    void fillsRegistration() throws IllegalAccessException {
        LoadChecks.assertRegistrationFilled();
    }

    @Test
    void registersFishSetupFlammableStandsAndBiomeSpawns() {
        LoadChecks.assertFishSetup();
        for (String id : LoadChecks.STANDS) {
            // Crimson and warped stands must have no flammability entry, and every other stand
            // must have entry (5, 20).
            boolean nether = id.startsWith("crimson") || id.startsWith("warped");
            assertEquals(nether ? null : new FlammableBlockRegistry.Entry(5, 20), FlammableBlockRegistry.getDefaultInstance()
                    .get(BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath(Start.MOD_ID, id))), id);
        }
        String ocean = "[lionfish 10 1-2, seahorse 12 2-2]";
        String jungle = "[betta 2 1-1, neon_tetra 4 4-8]";
        // Each spawn is written as "path weight min-max", prefixed with "?" when its category is
        // not WATER_AMBIENT, so a wrong category fails the string match. Plains must receive no
        // spawns.
        Map.of("warm_ocean", ocean, "lukewarm_ocean", ocean, "deep_lukewarm_ocean", ocean, "swamp", "[betta 2 1-1]",
                "mangrove_swamp", "[betta 2 1-1]", "jungle", jungle, "sparse_jungle", jungle, "bamboo_jungle", jungle,
                "plains", "[]").forEach((biome, spawns) -> assertEquals(spawns, BiomeModifications.spawnsIn(
                        ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(biome))).stream()
                        .map(s -> (s.category() == MobCategory.WATER_AMBIENT ? "" : "?")
                                + BuiltInRegistries.ENTITY_TYPE.getKey(s.type()).getPath() + " " + s.weight() + " "
                                + s.minGroup() + "-" + s.maxGroup()).toList().toString(), biome));
    }
}
