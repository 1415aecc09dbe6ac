/*
 * Checks two client-side behaviours after a NeoForge load with true passed to Start.loadNeoForge:
 * the tint aquarium glass takes once filled with water, and how the mod's bubble particle moves
 * and is removed. load() also installs an empty ClientLevel as Minecraft's level. bubble() clears
 * the engine's particle list and creates a new particle through the registered provider, so each
 * check watches that one particle alone.
 */
package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.*;

import com.selmerel.aquariumcraft.client.AquariumBubbleUpParticle;
import example.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TintParticleClientTest {
    /**
     * Set when the class initialises, before load() runs, so getInstance() must already work at
     * that point.
     */
    static final ParticleEngine ENGINE = Minecraft.getInstance().particleEngine;

    @BeforeAll
    static void load() {
        Start.loadNeoForge(true);
        Minecraft.getInstance().level = new ClientLevel();
    }

    static AquariumBubbleUpParticle bubble(double y, double speed) {
        ENGINE.particles.clear();
        return assertInstanceOf(AquariumBubbleUpParticle.class, ENGINE.createParticle(Registration.AQUARIUM_BUBBLE_UP.get(), 0.5, y, 0.5, 0, speed, 0));
    }

    @Test
    void filledGlassTakesTheWaterColour() {
        Play p = new Play();
        BlockPos pos = new BlockPos(0, 64, 0);
        p.level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        p.place(pos, Registration.AQUARIUM_GLASS_ITEM.get());
        // -1 is the colour reported for the glass before water is added, meaning no tint.
        assertEquals(-1, BlockColors.getColor(p.level.getBlockState(pos), p.level, pos));
        p.hold(Items.WATER_BUCKET);
        p.use(pos, Direction.NORTH);
        assertEquals(BiomeColors.WATER_COLOR, BlockColors.getColor(p.level.getBlockState(pos), p.level, pos));
    }

    @Test
    void bubbleRisesToItsCeilingOrSinksToItsFloor() {
        // Starting at 64.15 and rising 0.015 a tick, six ticks reach 64.24, still under the 64.25
        // ceiling; the seventh would pass it, and the particle is removed.
        AquariumBubbleUpParticle b = bubble(64.15, 0.015);
        b.setCeilingY(64.25);
        for (int i = 1; i <= 6; i++) ENGINE.tick();
        assertEquals(64.24, b.y, 1e-9);
        assertTrue(ENGINE.particles.contains(b));
        ENGINE.tick();
        assertTrue(ENGINE.particles.isEmpty());

        // Sinking from 65.0 at 0.05 a tick, one tick gives 64.95 and the second reaches the 64.9
        // floor, which removes it.
        AquariumBubbleUpParticle sinking = bubble(65.0, -0.05);
        sinking.setCeilingY(65.01);
        sinking.setFloorY(64.9);
        sinking.setSinking(true);
        ENGINE.tick();
        assertEquals(64.95, sinking.y, 1e-9);
        ENGINE.tick();
        assertTrue(ENGINE.particles.isEmpty());
    }
}
