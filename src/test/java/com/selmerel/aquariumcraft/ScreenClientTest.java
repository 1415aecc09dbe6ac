/*
 * Opens the aquarium screens after a Fabric load with true passed to Start.loadFabric, then drives
 * their buttons and checks which slots they show. open() lays stone under the target, places the
 * block item, empties the hand, uses the block's north face and returns the screen
 * Minecraft.getInstance() then shows. button() finds a widget by its label text, so the tests
 * follow the labels the screen gives at each step.
 */
package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.*;

import com.selmerel.aquariumcraft.block.AquariumGlassBlock;
import com.selmerel.aquariumcraft.block.AquariumMenu;
import com.selmerel.aquariumcraft.client.AquariumScreen;
import com.selmerel.aquariumcraft.client.SmallAquariumScreen;
import example.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScreenClientTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    @BeforeAll
    static void load() {
        Start.loadFabric(true);
    }

    static Button button(Screen screen, String label) {
        // Takes the first child whose message text equals label; orElseThrow makes a missing label
        // fail the test, which the last lookup in the glass test relies on.
        return (Button) screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    static Screen open(Play p, BlockPos pos, Item item) {
        p.level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        p.place(pos, item);
        // Clears the hand so the use that follows is made with no leftover stack in it.
        p.hold(ItemStack.EMPTY);
        p.use(pos, Direction.NORTH);
        return Minecraft.getInstance().screen;
    }

    @Test
    void aquariumScreenSwitchesGroupsAndTogglesTank() {
        Play p = new Play();
        AquariumScreen screen = assertInstanceOf(AquariumScreen.class, open(p, POS, Registration.AQUARIUM_GLASS_ITEM.get()));
        AquariumMenu menu = screen.getMenu();
        // The screen holds its own menu object, not the one on the player.
        assertNotSame(p.player.containerMenu, menu);
        assertEquals("Aquarium", screen.getTitle().getString());
        // 16 tank slots plus the 36 player inventory slots.
        assertEquals(16 + 36, screen.shownSlots().size());
        button(screen, "Fish").onPress();
        // The Fish group shows 2 tank slots, again with the 36 inventory slots.
        assertEquals(2 + 36, screen.shownSlots().size());
        button(screen, "Decor").onPress();
        assertEquals(16 + 36, screen.shownSlots().size());
        // Decor and Floor show different slots: Decor's first shown slot is menu index 18, Floor's
        // is 0.
        assertEquals(18, screen.shownSlots().get(0).index);
        button(screen, "Floor").onPress();
        assertEquals(0, screen.shownSlots().get(0).index);

        // Pressing "Connected" sets independent mode in both the menu and the block state's
        // INDEPENDENT property; the button is then looked up as "Independent", and the final
        // lookup passes only if a "Connected" button is back.
        button(screen, "Connected").onPress();
        assertTrue(menu.isIndependent());
        assertTrue(p.level.getBlockState(POS).getValue(AquariumGlassBlock.INDEPENDENT));
        screen.tick();
        button(screen, "Independent").onPress();
        screen.tick();
        assertFalse(menu.isIndependent());
        button(screen, "Connected");
    }

    @Test
    void smallAquariumScreenShowsOneSlot() {
        Screen screen = open(new Play(), POS, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("aquariumcraft", "small_aquarium")));
        assertEquals("Small Aquarium", screen.getTitle().getString());
        // 37 is one tank slot plus 36 inventory slots.
        assertEquals(37, assertInstanceOf(SmallAquariumScreen.class, screen).shownSlots().size());
        assertEquals(80, ((SmallAquariumScreen) screen).shownSlots().get(0).x);
    }
}
