/*
 * Checks the mod after a load on the NeoForge path, which Start.loadNeoForge(false) runs once
 * before every test. Each test then reads the registries and creative tabs that load filled,
 * through LoadChecks helpers.
 */
package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.Start;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NeoForgeLoadTest {
    @BeforeAll
    static void load() {
        Start.loadNeoForge(false);
    }

    @Test
    void registersEveryDeclaredId() {
        LoadChecks.assertCommon();
        // The item registry must hold the three listed ids plus every id in PANELS, STANDS and
        // bucketsAndEggs(), all joined by concat.
        LoadChecks.assertIds(LoadChecks.concat(List.of("aquarium_glass", "small_aquarium", "aquarium_light"),
                LoadChecks.PANELS, LoadChecks.STANDS, LoadChecks.bucketsAndEggs()), BuiltInRegistries.ITEM);
    }

    @Test
    void fillsRegistration() throws IllegalAccessException {
        LoadChecks.assertRegistrationFilled();
    }

    @Test
    void registersFishSetupAndTabs() {
        LoadChecks.assertFishSetup();
        // The whole list of the building blocks tab is compared, so an extra entry or another
        // order fails.
        assertEquals(List.of("aquarium_glass"), LoadChecks.tab(CreativeModeTabs.BUILDING_BLOCKS));
    }
}
