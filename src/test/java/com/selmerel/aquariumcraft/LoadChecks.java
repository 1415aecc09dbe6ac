package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import example.Start;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** What both loaders must register, and the checks the load tests share. */
final class LoadChecks {
    static final List<String> STANDS = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove",
            "cherry", "pale_oak", "bamboo", "crimson", "warped").stream().map(w -> w + "_aquarium_stand").toList();
    static final List<String> PANELS = List.of("background_rock", "background_deep_blue", "background_plants",
            "background_coral_reef", "background_black");
    static final List<String> FISH = List.of("lionfish", "betta", "neon_tetra", "seahorse");

    private LoadChecks() {
    }

    static List<String> concat(List<?>... parts) {
        List<String> all = new ArrayList<>();
        for (List<?> part : parts) part.forEach(p -> all.add((String) p));
        return all;
    }

    static List<String> bucketsAndEggs() {
        return FISH.stream().flatMap(f -> List.of(f + "_bucket", f + "_spawn_egg").stream()).toList();
    }

    static void assertIds(List<String> expected, Registry<?> registry) {
        assertEquals(expected, Start.ids(registry).stream().map(id -> id.getPath()).toList());
    }

    static void assertCommon() {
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
            if (!Modifier.isStatic(field.getModifiers())) continue;
            Object value = field.get(null);
            assertNotNull(value, field.getName());
            if (value instanceof Supplier<?> supplier) {
                assertNotNull(supplier.get(), field.getName());
                holders++;
            }
        }
        assertEquals(20, holders);
        assertEquals(5, Registration.BACKGROUND_PANELS.size());
        Registration.BACKGROUND_PANELS.forEach((bg, item) ->
                assertEquals(bg.itemId(), BuiltInRegistries.ITEM.getKey(item.get()).getPath()));
        assertEquals("lionfish_bucket", BuiltInRegistries.ITEM.getKey(Registration.LIONFISH_BUCKET.get()).getPath());
        assertEquals("seahorse", BuiltInRegistries.ENTITY_TYPE.getKey(Registration.SEAHORSE.get()).getPath());
    }
}
