/*
 * Checks the aquarium light over a tank with the NeoForge registrations. A placed light emits 15,
 * each empty-handed use toggles it between 0 and 15, and isLitLightOn is true for a position only
 * while the block directly above it is a lit light.
 */
package com.selmerel.aquariumcraft;

import static com.selmerel.aquariumcraft.block.AquariumLightBlock.isLitLightOn;
import static org.junit.jupiter.api.Assertions.*;

import com.selmerel.aquariumcraft.block.AquariumLightBlock;
import com.selmerel.aquariumcraft.neoforge.AquariumCraftNeoForge;
import example.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AquariumLightTest {
    static final BlockPos TANK = new BlockPos(0, 64, 0), LIGHT = TANK.above();

    @BeforeAll
    static void load() {
        Start.loadNeoForge(false);
    }

    static Play tankWithLight() {
        // Stone goes under the tank position, glass at TANK and the light on top, and the hand is
        // emptied so later uses act on the light with nothing held.
        Play p = new Play();
        p.level.setBlock(TANK.below(), Blocks.STONE.defaultBlockState(), 3);
        p.place(TANK, AquariumCraftNeoForge.AQUARIUM_GLASS_ITEM.get());
        p.place(LIGHT, AquariumCraftNeoForge.AQUARIUM_LIGHT_ITEM.get());
        p.hold(ItemStack.EMPTY);
        return p;
    }

    @Test
    void useTogglesTheLightOverTheTank() {
        Play p = tankWithLight();
        assertEquals(15, p.level.getLightEmission(LIGHT));
        assertTrue(isLitLightOn(p.level, TANK));
        p.use(LIGHT, Direction.UP);
        assertEquals(0, p.level.getLightEmission(LIGHT));
        assertFalse(isLitLightOn(p.level, TANK));
        p.use(LIGHT, Direction.UP);
        assertEquals(15, p.level.getLightEmission(LIGHT));
        assertTrue(isLitLightOn(p.level, TANK));
    }

    @Test
    void onlyALitLightDirectlyAboveCountsAndOnlyTheServerToggles() {
        Play p = tankWithLight();
        // LIGHT has air above it, the stone below the tank has glass above it, and the north
        // neighbour has nothing above it, so all three read false.
        assertFalse(isLitLightOn(p.level, LIGHT));
        assertFalse(isLitLightOn(p.level, TANK.below()));
        assertFalse(isLitLightOn(p.level, TANK.north()));
        p.level.setBlock(LIGHT, Blocks.STONE.defaultBlockState(), 3);
        // A non-light block above the tank gives false too.
        assertFalse(isLitLightOn(p.level, TANK));

        Level client = new Level(true);
        client.setBlock(LIGHT, AquariumCraftNeoForge.AQUARIUM_LIGHT.get().defaultBlockState(), 3);
        Player player = new Player(client);
        player.setPos(0.5, 64, 3.5);
        player.useOn(LIGHT, Direction.UP);
        // On the level built with true, the use from three blocks south of the light leaves LIT
        // set, so no toggle happened there.
        assertTrue(client.getBlockState(LIGHT).getValue(AquariumLightBlock.LIT));
    }
}
