/*
 * Tests the aquarium glass block and its menu through a player in a Play world, loaded through
 * NeoForge. It covers filling with a water bucket, fish buckets turning into fish data,
 * shift-click sorting, which items each slot group accepts, the independence button and the light
 * from sea pickles. Items reach the menu through the put and take helpers, which mimic cursor
 * clicks and return what the cursor is left holding. Fish are checked by type, variant and object
 * identity, so a test can tell when an existing fish is kept rather than remade.
 */
package com.selmerel.aquariumcraft;

import static com.selmerel.aquariumcraft.block.AquariumBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selmerel.aquariumcraft.block.AquariumBlockEntity;
import com.selmerel.aquariumcraft.block.AquariumGlassBlock;
import com.selmerel.aquariumcraft.block.AquariumMenu;
import com.selmerel.aquariumcraft.entity.Betta;
import com.selmerel.aquariumcraft.entity.BettaVariant;
import example.Start;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AquariumTankTest {
    static final BlockPos P = new BlockPos(0, 64, 0);
    final Play p = new Play();

    @BeforeAll
    static void load() {
        Start.loadNeoForge(false);
    }

    void glass(BlockPos pos) {
        // Stone goes first so the glass has a block below it.
        p.level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        p.place(pos, Registration.AQUARIUM_GLASS_ITEM.get());
    }

    AquariumBlockEntity tank(BlockPos pos) {
        glass(pos);
        p.hold(Items.WATER_BUCKET);
        p.use(pos, Direction.UP);
        return (AquariumBlockEntity) p.level.getBlockEntity(pos);
    }

    AquariumMenu open(BlockPos pos) {
        p.hold(ItemStack.EMPTY);
        // An empty-handed use on the north face opens the tank menu, and the cast assumes it did.
        p.use(pos, Direction.NORTH);
        return (AquariumMenu) p.player.containerMenu;
    }

    /** Picks the stack up from the inventory, clicks it into a slot; returns what is still carried. */
    ItemStack put(AquariumMenu m, ItemStack stack, int slot) {
        // Inventory slot 9 is the first main slot after the hotbar, shown in the menu at
        // PLAYER_INV_START.
        p.player.getInventory().setItem(9, stack);
        m.clicked(AquariumMenu.PLAYER_INV_START, 0, ClickType.PICKUP, p.player);
        m.clicked(slot, 0, ClickType.PICKUP, p.player);
        // What stays carried is the part of the stack the slot rejected, or the stack swapped out
        // of the slot.
        ItemStack left = m.getCarried();
        // Clearing the cursor makes each call start from an empty hand.
        m.setCarried(ItemStack.EMPTY);
        return left;
    }

    ItemStack take(AquariumMenu m, int slot) {
        // With an empty cursor the click picks up the whole slot.
        m.clicked(slot, 0, ClickType.PICKUP, p.player);
        ItemStack taken = m.getCarried();
        m.setCarried(ItemStack.EMPTY);
        return taken;
    }

    static List<FishType> types(AquariumBlockEntity t) {
        return t.getFish().stream().map(f -> f.type).toList();
    }

    @Test
    void placeAndFill() {
        glass(P);
        assertFalse(p.level.getBlockState(P).getValue(AquariumGlassBlock.FILLED));
        p.hold(Items.WATER_BUCKET);
        p.use(P, Direction.UP);
        assertTrue(p.level.getBlockState(P).getValue(AquariumGlassBlock.FILLED));
        // A survival use swaps the water bucket for an empty bucket.
        assertEquals(Items.BUCKET, p.held().getItem());
        p.player.getAbilities().instabuild = true;
        assertTrue(tank(P.east()).getBlockState().getValue(AquariumGlassBlock.FILLED));
        // In creative the held water bucket is kept.
        assertEquals(Items.WATER_BUCKET, p.held().getItem());
    }

    static ItemStack betta(String variant) {
        ItemStack betta = new ItemStack(Registration.BETTA_BUCKET.get());
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, betta, tag -> tag.putString(Betta.VARIANT_TAG, variant));
        return betta;
    }

    static List<Integer> variants(AquariumBlockEntity t) {
        return t.getFish().stream().map(f -> f.variant).toList();
    }

    @Test
    void fishBucketsMakeFish() {
        AquariumBlockEntity t = tank(P);
        AquariumMenu m = open(P);
        put(m, betta("blue"), FISH_START);
        put(m, new ItemStack(Items.COD_BUCKET), FISH_START + 1);
        // Fish follow slot order, so the betta put in first is fish 0.
        assertEquals(List.of(FishType.BETTA, FishType.COD), types(t));
        assertEquals(BettaVariant.BLUE.id(), t.getFish().get(0).variant);
        // Taking a bucket out removes only its own fish.
        assertEquals(Registration.BETTA_BUCKET.get(), take(m, FISH_START).getItem());
        assertEquals(List.of(FishType.COD), types(t));
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            put(m, new ItemStack(Registration.BETTA_BUCKET.get()), FISH_START);
            assertEquals(List.of(FishType.BETTA, FishType.COD), types(t));
            seen.add(t.getFish().get(0).variant);
            take(m, FISH_START);
        }
        // Buckets without a variant get a random one, so 20 tries must show more than one.
        assertTrue(seen.size() > 1, "random betta variants " + seen);

        // Two bettas: taking the red one's bucket out leaves the koi
        take(m, FISH_START + 1);
        put(m, betta("red"), FISH_START);
        put(m, betta("koi"), FISH_START + 1);
        FishData koi = t.getFish().get(1);
        take(m, FISH_START);
        // Removing the red betta leaves the koi's own FishData object, not a copy.
        assertEquals(List.of(koi), t.getFish());
        // A bucket swapped onto a slot in one click, and one replaced through setItem, make their own fish
        put(m, betta("purple"), FISH_START);
        // Putting a bucket onto a filled fish slot swaps them, and the old betta bucket comes back
        // on the cursor.
        assertEquals(Registration.BETTA_BUCKET.get(), put(m, betta("turquoise"), FISH_START).getItem());
        assertEquals(List.of(BettaVariant.TURQUOISE.id(), BettaVariant.KOI.id()), variants(t));
        // The koi's fish in the other slot survives the swap as the same object.
        assertSame(koi, t.getFish().get(1));
        t.setItem(FISH_START + 1, new ItemStack(Items.COD_BUCKET));
        // setItem called without the menu also replaces slot 1's fish, here with a cod.
        assertEquals(List.of(FishType.BETTA, FishType.COD), types(t));
        // A betta bucket with no variant keeps its fish while the other slot changes
        t.setItem(FISH_START + 1, new ItemStack(Registration.BETTA_BUCKET.get()));
        FishData plain = t.getFish().get(1);
        for (ItemStack other : List.of(betta("koi"), ItemStack.EMPTY, new ItemStack(Items.TROPICAL_FISH_BUCKET))) {
            t.setItem(FISH_START, other);
            // The plain betta's fish stays the same object, and last in the list, while slot 0
            // holds a koi, nothing and then a tropical fish bucket.
            assertSame(plain, t.getFish().get(t.getFish().size() - 1));
        }
        // The tropical fish bucket makes a fish too, so the list ends at two.
        assertEquals(2, t.getFish().size());
    }

    @Test
    void menuOpensAndShiftClickSortsIntoGroups() {
        AquariumBlockEntity t = tank(P);
        AquariumMenu m = open(P);
        // The player's clientMenu is a separate AquariumMenu, not the server menu itself.
        assertNotSame(m, assertInstanceOf(AquariumMenu.class, p.player.clientMenu));
        Item[] items = {Items.SAND, Items.COD_BUCKET, Items.KELP};
        int[] into = {FLOOR_START, FISH_START, DECO_START};
        for (int i = 0; i < 3; i++) {
            p.player.getInventory().setItem(9 + i, new ItemStack(items[i]));
            // Each shift-click from the main inventory lands in the first slot of its group:
            // floor, fish or decoration.
            m.clicked(AquariumMenu.PLAYER_INV_START + i, 0, ClickType.QUICK_MOVE, p.player);
            assertEquals(items[i], t.getItem(into[i]).getItem());
        }
        assertEquals(FloorType.SAND, t.getFloorCell(0));
        put(m, new ItemStack(Items.GRAVEL), 5);
        // The floor slot index equals the floor cell index, so gravel in slot 5 shows in cell 5.
        assertEquals(FloorType.GRAVEL, t.getFloorCell(5));
        take(m, 0);
        // Emptying a floor slot clears its cell.
        assertEquals(FloorType.NONE, t.getFloorCell(0));
    }

    @Test
    void slotRules() {
        tank(P);
        AquariumMenu m = open(P);
        Item[] floors = {Items.SAND, Items.RED_SAND, Items.GRAVEL, Items.SOUL_SAND, Items.MAGMA_BLOCK};
        // Each of the five floor blocks is offered as a stack of 2, and each floor slot takes one,
        // leaving 1 on the cursor.
        for (int i = 0; i < floors.length; i++) assertEquals(1, put(m, new ItemStack(floors[i], 2), i).getCount());
        // A floor slot refuses dirt, so both come back.
        assertEquals(2, put(m, new ItemStack(Items.DIRT, 2), 6).getCount());
        assertEquals(Items.WATER_BUCKET, put(m, new ItemStack(Items.WATER_BUCKET), FISH_START).getItem());
        // The fish slots refuse a water bucket and sand.
        assertEquals(1, put(m, new ItemStack(Items.SAND), FISH_START).getCount());
        Item[] decos = {Items.TUBE_CORAL, Items.SEA_PICKLE, Items.SEAGRASS, Items.KELP};
        // Decoration slots take whole stacks of 4 coral, pickles, seagrass and kelp.
        for (int i = 0; i < decos.length; i++) assertTrue(put(m, new ItemStack(decos[i], 4), DECO_START + i).isEmpty());
        // A decoration slot refuses stone.
        assertEquals(1, put(m, new ItemStack(Items.STONE), DECO_START + 9).getCount());
    }

    @Test
    void toggleIndependence() {
        AquariumBlockEntity t = tank(P);
        AquariumBlockEntity n = tank(P.east());
        // Two filled neighbours connect on their shared face.
        assertTrue(t.isConnected(Direction.EAST));
        AquariumMenu m = open(P);
        // The button returns true and marks the tank independent in both its block entity and its
        // block state.
        assertTrue(m.clickMenuButton(p.player, AquariumMenu.BUTTON_TOGGLE_INDEPENDENT));
        assertTrue(t.isIndependent());
        assertTrue(p.level.getBlockState(P).getValue(AquariumGlassBlock.INDEPENDENT));
        assertFalse(t.isConnected(Direction.EAST));
        // Independence cuts the link from both sides.
        assertFalse(n.isConnected(Direction.WEST));
        m.clickMenuButton(p.player, AquariumMenu.BUTTON_TOGGLE_INDEPENDENT);
        // A second press joins them again.
        assertTrue(n.isConnected(Direction.WEST));
    }

    @Test
    void seaPicklesLightTheTank() {
        tank(P);
        AquariumMenu m = open(P);
        int[] add = {1, 2, 2};
        // Adding 1, 2 and 2 pickles across three decoration slots gives totals of 1, 3 and 5,
        // which light the tank at 6, 12 and 15.
        int[] light = {6, 12, 15};
        for (int i = 0; i < 3; i++) {
            put(m, new ItemStack(Items.SEA_PICKLE, add[i]), DECO_START + i);
            // The light level is read after a tick.
            p.tick(1);
            assertEquals(light[i], p.level.getLightEmission(P));
        }
    }
}
