package com.selmerel.aquariumcraft;

import example.Start;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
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
        LoadChecks.assertIds(LoadChecks.concat(List.of("small_aquarium", "aquarium_light"), LoadChecks.PANELS,
                LoadChecks.STANDS, List.of("aquarium_glass"), LoadChecks.bucketsAndEggs()), BuiltInRegistries.ITEM);
    }

    @Test
    void fillsRegistration() throws IllegalAccessException {
        LoadChecks.assertRegistrationFilled();
    }
}
