/*
 * Holds the expected ids and the assertions that the Fabric and NeoForge load tests share.
 * Expected id lists are built from the fish, stand and panel lists and compared, in order, against
 * the ids Start.ids reports for each registry. Other checks read Registration's public static
 * fields by reflection, the spawn-egg tab contents, default attributes and spawn placements. Each
 * fish's registered spawn predicate is compared with its declared rule across a fixed grid of
 * inputs.
 */
package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.selmerel.aquariumcraft.entity.Betta;
import com.selmerel.aquariumcraft.entity.NeonTetra;
import com.selmerel.aquariumcraft.entity.Seahorse;
import example.Start;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.SpawnPlacements.SpawnPredicate;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;

/** What both loaders must register, and the checks the load tests share. */
final class LoadChecks {
    /**
     * Twelve stand ids, one per wood type with "_aquarium_stand" appended. This order is the
     * registry order the tests expect.
     */
    static final List<String> STANDS = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove",
            "cherry", "pale_oak", "bamboo", "crimson", "warped").stream().map(w -> w + "_aquarium_stand").toList();
    static final List<String> PANELS = List.of("background_rock", "background_deep_blue", "background_plants",
            "background_coral_reef", "background_black");
    static final List<String> FISH = List.of("lionfish", "betta", "neon_tetra", "seahorse");

    private LoadChecks() {
    }

    /**
     * Flattens the lists into one in argument order. Every element must be a String, or the cast
     * throws ClassCastException.
     */
    static List<String> concat(List<?>... parts) {
        List<String> all = new ArrayList<>();
        for (List<?> part : parts) part.forEach(p -> all.add((String) p));
        return all;
    }

    static List<String> bucketsAndEggs() {
        // Gives the bucket then the egg for each fish in FISH order, for example lionfish_bucket,
        // lionfish_spawn_egg, betta_bucket.
        return FISH.stream().flatMap(f -> List.of(f + "_bucket", f + "_spawn_egg").stream()).toList();
    }

    static void assertIds(List<String> expected, Registry<?> registry) {
        // Only paths are compared, not namespaces, and list equality makes both order and count
        // matter.
        assertEquals(expected, Start.ids(registry).stream().map(id -> id.getPath()).toList());
    }

    static void assertCommon() {
        // Blocks must list glass, small aquarium and light before the twelve stands. The block
        // entity, menu, particle and tab registries must each hold only the listed ids.
        assertIds(concat(List.of("aquarium_glass", "small_aquarium", "aquarium_light"), STANDS), BuiltInRegistries.BLOCK);
        assertIds(List.of("aquarium", "small_aquarium", "aquarium_stand"), BuiltInRegistries.BLOCK_ENTITY_TYPE);
        assertIds(FISH, BuiltInRegistries.ENTITY_TYPE);
        assertIds(List.of("aquarium", "small_aquarium"), BuiltInRegistries.MENU);
        assertIds(List.of("aquarium_bubble_up"), BuiltInRegistries.PARTICLE_TYPE);
        assertIds(List.of("aquarium_tab"), BuiltInRegistries.CREATIVE_MODE_TAB);
    }

    /** Every Registration holder is set and resolves to a registered object. */
    static void assertRegistrationFilled() throws IllegalAccessException {
        int holders = 0;
        for (Field field : Registration.class.getFields()) {
            // Instance fields are skipped because field.get(null) only works for static ones.
            if (!Modifier.isStatic(field.getModifiers())) continue;
            Object value = field.get(null);
            assertNotNull(value, field.getName());
            // Only Supplier values are counted as holders and resolved; any other static value is
            // checked only for null.
            if (value instanceof Supplier<?> supplier) {
                assertNotNull(supplier.get(), field.getName());
                holders++;
            }
        }
        // There must be exactly 20 static suppliers, so adding or removing a holder means updating
        // this count.
        assertEquals(20, holders);
        assertEquals(5, Registration.BACKGROUND_PANELS.size());
        Registration.BACKGROUND_PANELS.forEach((bg, item) ->
                assertEquals(bg.itemId(), BuiltInRegistries.ITEM.getKey(item.get()).getPath()));
        assertEquals("lionfish_bucket", BuiltInRegistries.ITEM.getKey(Registration.LIONFISH_BUCKET.get()).getPath());
        assertEquals("seahorse", BuiltInRegistries.ENTITY_TYPE.getKey(Registration.SEAHORSE.get()).getPath());
    }

    static List<String> tab(ResourceKey<CreativeModeTab> key) {
        return Start.TAB_CONTENTS.get(key).stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
    }

    /** Eggs in the spawn-eggs tab; each fish has its attributes and its own spawn rule. */
    @SuppressWarnings("unchecked")
    static void assertFishSetup() {
        assertEquals(FISH.stream().map(f -> f + "_spawn_egg").toList(), tab(CreativeModeTabs.SPAWN_EGGS));
        List<EntityType<?>> types = List.of(Registration.LIONFISH.get(), Registration.BETTA.get(),
                Registration.NEON_TETRA.get(), Registration.SEAHORSE.get());
        // The lionfish uses the vanilla surface-water rule and the other three use their own
        // rules. This list is in the same order as types.
        List<SpawnPredicate<WaterAnimal>> rules = List.of(WaterAnimal::checkSurfaceWaterAnimalSpawnRules,
                Betta::checkBettaSpawnRules, NeonTetra::checkNeonTetraSpawnRules, Seahorse::checkSeahorseSpawnRules);
        ServerLevel level = new ServerLevel();
        // A water column at x=0, z=0 from y=56 to 63 is the terrain the rules are tested against.
        for (int y = 56; y <= 63; y++) level.setBlock(new BlockPos(0, y, 0), Blocks.WATER.defaultBlockState(), 3);
        var fish = AbstractFish.createAttributes().build().values();
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            EntityType<WaterAnimal> type = (EntityType<WaterAnimal>) types.get(i);
            // The seahorse at index 3 must use its own attributes, and the other fish must use
            // plain AbstractFish attributes.
            assertEquals(i == 3 ? Seahorse.createAttributes().build().values() : fish, DefaultAttributes.getSupplier(type).values());
            SpawnPlacements.Data data = SpawnPlacements.get(type);
            assertEquals(SpawnPlacementTypes.IN_WATER, data.placement());
            // The registered predicate must give the same 96-digit result string as the declared
            // rule.
            String direct = outcomes(rules.get(i), type, level);
            assertEquals(direct, outcomes((SpawnPredicate<WaterAnimal>) data.predicate(), type, level), type.toString());
            seen.add(direct);
        }
        // Four distinct strings show that each rule gives different results from the others on
        // this grid.
        assertEquals(4, seen.stream().distinct().count());
        assertNotEquals(fish, DefaultAttributes.getSupplier(Registration.SEAHORSE.get()).values());
    }

    /** Outcomes at the bottom of the water, above it and at sea level, natural or not, 16 seeds. */
    private static String outcomes(SpawnPredicate<WaterAnimal> rule, EntityType<WaterAnimal> type, ServerLevel level) {
        StringBuilder out = new StringBuilder();
        // c%32<16 picks the reason, c/32 picks the height and c%16 seeds the random. For example,
        // c=40 tests NATURAL at y=57 with seed 8.
        for (int c = 0; c < 96; c++) {
            out.append(rule.test(type, level, c % 32 < 16 ? EntitySpawnReason.NATURAL : EntitySpawnReason.SPAWN_ITEM_USE,
                    new BlockPos(0, new int[] {56, 57, 63}[c / 32], 0), RandomSource.create(c % 16)) ? 1 : 0);
        }
        return out.toString();
    }
}
