/*
 * Loads the mod under Fabric with client loading on, once before the test, then checks that the
 * client registrations are in place. It checks renderers for both block entity types and the four
 * fish, the fish model layers, the menu screens, the glass tint and the bubble particle provider.
 * The shared check is static so the NeoForge client test can run the same assertions.
 */
package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selmerel.aquariumcraft.client.AquariumBubbleUpParticle;
import com.selmerel.aquariumcraft.client.AquariumTints;
import example.Start;
import java.util.List;
import java.util.Map;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientFabricLoadTest {
    @BeforeAll
    static void load() {
        // The true flag is what sets this apart from FabricLoadTest, which passes false and checks
        // no client entries.
        Start.loadFabric(true);
    }

    @Test
    void registersClientEntries() {
        assertClientEntries();
    }

    /** Each type gets its own renderer (built here, baking its layer), screen, tint and particle provider. */
    static void assertClientEntries() {
        // Building each renderer through BlockEntityRenderers.create shows that a provider exists
        // for the type. Only the class's simple name is compared, so renaming a renderer class
        // fails this check.
        assertEquals(List.of("AquariumFishRenderer", "SmallAquariumRenderer"), List.of(Registration.AQUARIUM_BLOCK_ENTITY.get(),
                Registration.SMALL_AQUARIUM_BLOCK_ENTITY.get()).stream().map(t -> name(BlockEntityRenderers.create(t))).toList());
        assertEquals(List.of("LionfishRenderer", "BettaRenderer", "NeonTetraRenderer", "SeahorseRenderer"),
                List.of(Registration.LIONFISH.get(), Registration.BETTA.get(), Registration.NEON_TETRA.get(),
                        Registration.SEAHORSE.get()).stream().map(t -> name(EntityRenderers.create(t))).toList());
        // Only layers in the mod's namespace are kept. List equality makes the order of these four
        // layers part of the check.
        assertEquals(List.of("lionfish", "betta", "neon_tetra", "seahorse"), EntityModelSet.LAYERS.keySet().stream()
                .filter(l -> l.model().getNamespace().equals(Start.MOD_ID)).map(l -> l.model().getPath()).toList());
        // List.copyOf over the key set means the screen map must hold exactly these two menus, in
        // this order, and nothing else.
        assertEquals(List.of(Registration.AQUARIUM_MENU.get(), Registration.SMALL_AQUARIUM_MENU.get()),
                List.copyOf(MenuScreens.SCREENS.keySet()));
        // Map equality means the glass block is the only tinted block registered, and its source
        // must be the AquariumTints.AQUARIUM_GLASS instance.
        assertEquals(Map.of(Registration.AQUARIUM_GLASS.get(), AquariumTints.AQUARIUM_GLASS), BlockColors.SOURCES);
        // 6 is the 2 block entity renderers plus the 4 entity renderers, so no provider beyond
        // those checked above may be registered. The particle map must hold exactly one entry.
        assertEquals(List.of(6, 1), List.of(BlockEntityRenderers.PROVIDERS.size() + EntityRenderers.PROVIDERS.size(),
                ParticleEngine.PROVIDERS.size()));
        assertInstanceOf(AquariumBubbleUpParticle.Provider.class, ParticleEngine.PROVIDERS.get(Registration.AQUARIUM_BUBBLE_UP.get()));
    }

    private static String name(Object renderer) {
        return renderer.getClass().getSimpleName();
    }
}
