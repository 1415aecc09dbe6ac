/*
 * Drives aquarium tanks through a player in a Play world. Glass is placed, filled with a water
 * bucket and stocked by shift-clicking stacks into its menu, then ticked while fish positions,
 * panel faces, saved tags and dropped items are checked. The Fabric side is loaded once for the
 * class. Each test gets its own Play with a stone row under x 0 to 2 at y 63.
 */
package com.selmerel.aquariumcraft;

import static com.selmerel.aquariumcraft.block.AquariumBackground.*;
import static com.selmerel.aquariumcraft.block.AquariumBlockEntity.FloorType.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selmerel.aquariumcraft.block.*;
import com.selmerel.aquariumcraft.block.AquariumBlockEntity.FishData;
import com.selmerel.aquariumcraft.entity.*;
import example.Start;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import org.junit.jupiter.api.*;

class AquariumLifeTest {
    /**
     * FAR is two blocks east of POS, so tanks at the two are not neighbours and their fish stay
     * apart.
     */
    static final BlockPos POS = new BlockPos(0, 64, 0), FAR = new BlockPos(2, 64, 0);
    /**
     * JUnit builds a new instance for each test, so every test starts from an empty Play world.
     */
    final Play p = new Play();

    AquariumLifeTest() {
        for (int x = 0; x < 3; x++) p.level.setBlock(new BlockPos(x, 63, 0), Blocks.STONE.defaultBlockState(), 3);
    }

    @BeforeAll
    static void load() {
        Start.loadFabric(false);
    }

    /**
     * Fills the tank by using a water bucket on its top face, and the cast holds because placed
     * glass carries an AquariumBlockEntity.
     */
    AquariumBlockEntity tank(BlockPos pos) {
        p.place(pos, Registration.AQUARIUM_GLASS_ITEM.get());
        p.hold(Items.WATER_BUCKET);
        p.use(pos, UP);
        return (AquariumBlockEntity) p.level.getBlockEntity(pos);
    }

    /** Opens the menu with an empty hand and shift-clicks each stack in from the hotbar. */
    void put(BlockPos pos, ItemStack... stacks) {
        // An empty hand makes the use open the menu, whereas holding a panel would mount it
        // instead.
        p.hold(ItemStack.EMPTY);
        p.use(pos, UP);
        for (ItemStack s : stacks) {
            p.hold(s);
            // HOTBAR_START plus the selected slot is the menu slot of the held stack, and
            // QUICK_MOVE lets the menu pick the floor, fish or decoration group.
            p.player.containerMenu.clicked(AquariumMenu.HOTBAR_START + p.player.getInventory().getSelectedSlot(), 0, ClickType.QUICK_MOVE, p.player);
        }
        p.player.closeContainer();
    }

    static ItemStack stack(java.util.function.Supplier<Item> item) {
        return new ItemStack(item.get());
    }

    int count(AquariumBackground b) {
        // Counts the background's panel item across the main inventory, to see panels taken from
        // or given back to the player.
        return p.player.getInventory().items.stream().filter(s -> s.is(b.panel().getItem())).mapToInt(ItemStack::getCount).sum();
    }

    static AquariumBlockEntity load(AquariumBlockEntity from, CompoundTag tag, Level level) {
        AquariumBlockEntity be = new AquariumBlockEntity(from.getBlockPos(), from.getBlockState());
        // The level is set before loading because the result depends on it: an update tag loaded
        // into a ClientLevel fills fish, floor and decoration but leaves the floor and fish item
        // slots empty.
        be.setLevel(level);
        be.loadWithComponents(new ValueInput(tag));
        return be;
    }

    @Test
    void fishSwimInsideTankAboveFloor() {
        var t = tank(POS);
        put(POS, new ItemStack(Items.SAND), new ItemStack(Items.COD_BUCKET), stack(Registration.BETTA_BUCKET));
        boolean moved = false;
        for (int i = 0; i < 200; i++) {
            p.tick(1);
            for (FishData f : t.getFish()) {
                // With sand, a cod and a betta, every fish must stay within x and z 0.25 to 0.75
                // and y 0.4 to 0.65 on each of 200 ticks.
                assertTrue(f.x >= .25 && f.x <= .75 && f.y >= .4 && f.y <= .65 && f.z >= .25 && f.z <= .75);
                // moved becomes true once any fish's x differs from its previous x after a tick.
                moved |= f.x != f.prevX;
            }
        }
        assertTrue(moved);
    }

    double push(FishData f) {
        // The fish starts 0.01 inside the 0.75 bound with 0.06 speed outward, so an unclamped step
        // would reach 0.80, and the returned x shows where the side bound stopped it.
        f.x = 0.74;
        f.vx = 0.06;
        p.tick(1);
        return f.x;
    }

    @Test
    void onlyFilledConnectedNeighbourWidensBounds() {
        var t = tank(POS);
        // The east neighbour is placed but left empty, and the fish is still clamped at 0.75.
        p.place(POS.east(), Registration.AQUARIUM_GLASS_ITEM.get());
        put(POS, new ItemStack(Items.COD_BUCKET));
        FishData f = t.getFish().get(0);
        assertEquals(0.75, push(f), 1e-9);
        p.hold(Items.WATER_BUCKET);
        p.use(POS.east(), UP);
        // Once the neighbour holds water the fish reaches 0.77, past the lone-tank bound.
        assertEquals(0.77, push(f), 1e-9);
        ((AquariumBlockEntity) p.level.getBlockEntity(POS.east())).setIndependent(true);
        // Marking the neighbour independent brings the clamp back to 0.75 even though the
        // neighbour stays filled.
        assertEquals(0.75, push(f), 1e-9);
    }

    @Test
    void tetrasSchoolAndBettasFlareAtEachOther() {
        AquariumBlockEntity tetras = tank(POS), bettas = tank(FAR);
        put(POS, stack(Registration.NEON_TETRA_BUCKET), stack(Registration.NEON_TETRA_BUCKET));
        put(FAR, stack(Registration.BETTA_BUCKET), stack(Registration.BETTA_BUCKET));
        FishData lead = tetras.getFish().get(0), follower = tetras.getFish().get(1);
        // The tetras start about 0.57 apart, at (0.7, 0.7) and (0.3, 0.3) in x and z.
        lead.x = lead.z = 0.7;
        follower.x = follower.z = 0.3;
        while (bettas.getBettaFlareAmount(0) > 0) p.tick(1);
        while (bettas.getBettaFlareAmount(0) < 1) p.tick(1);
        // The two loops above wait for the first betta's flare to drop to 0 and then climb to 1,
        // so this snapshot is taken at full flare.
        List<?> before = fish(bettas);
        p.tick(25);
        // Over 25 ticks at full flare neither betta's type, variant or position changes.
        assertEquals(before, fish(bettas));
        for (int i = 0; i < 2; i++) {
            FishData f = bettas.getFish().get(i), rival = bettas.getFish().get(1 - i);
            // Each betta's yRot must match the heading to its rival, atan2 of the x offset over
            // the z offset in degrees, wrapped so that 359 and -1 compare as equal.
            assertEquals(0, Mth.wrapDegrees((float) Math.toDegrees(Math.atan2(rival.x - f.x, rival.z - f.z)) - f.yRot), 0.01);
        }
        p.tick(50);
        // After 50 more ticks the follower must be within 0.3 of the lead.
        assertTrue(Math.hypot(follower.x - lead.x, follower.z - lead.z) < 0.3);
    }

    @Test
    void panelsMountSwapComeOffAndDropOnBreak() {
        var t = tank(POS);
        p.hold(ROCK.panel());
        p.use(POS, NORTH);
        assertEquals(ROCK, t.getBackground(NORTH));
        // Mounting ROCK takes the single panel out of the inventory.
        assertEquals(0, count(ROCK));
        p.hold(PLANTS.panel());
        p.use(POS, NORTH);
        assertEquals(PLANTS, t.getBackground(NORTH));
        // Swapping PLANTS onto the same face gives the ROCK panel back.
        assertEquals(1, count(ROCK));
        p.hold(PLANTS.panel());
        p.use(POS, NORTH);
        // Using PLANTS on a face that already shows PLANTS keeps the held panel.
        assertEquals(1, count(PLANTS));
        p.hold(ItemStack.EMPTY);
        p.player.setShiftKeyDown(true);
        // Holding empty discarded the held PLANTS, so the count returning to 1 after this sneaking
        // use comes from the panel taken off the face.
        p.use(POS, NORTH);
        assertNull(t.getBackground(NORTH));
        assertEquals(1, count(PLANTS));
        p.player.setShiftKeyDown(false);
        p.hold(BLACK.panel());
        p.use(POS, EAST);
        p.player.breakBlock(POS);
        // A panel mounted on the east face is dropped with the block.
        assertTrue(Play.items(p.drops()).contains(BLACK.panel().getItem()));
    }

    @Test
    void panelRulesCreativeTopFaceAndEmptySneak() {
        var t = tank(POS);
        p.player.getAbilities().instabuild = true;
        p.hold(CORAL_REEF.panel());
        // With instabuild set, the top face takes no panel, and the south face takes one without
        // using up the held stack.
        p.use(POS, UP);
        p.use(POS, SOUTH);
        assertEquals(CORAL_REEF, t.getBackground(SOUTH));
        assertEquals(1, p.held().getCount());
        assertNull(t.getBackground(UP));
        p.player.closeContainer();
        p.hold(ItemStack.EMPTY);
        p.player.setShiftKeyDown(true);
        // A sneaking empty-handed use on a face with no panel opens the menu instead.
        p.use(POS, WEST);
        assertInstanceOf(AquariumMenu.class, p.player.containerMenu);
    }

    static List<?> fish(AquariumBlockEntity t) {
        // Snapshots each fish's type, variant and position in list order, so two tanks compare
        // with equals.
        return t.getFish().stream().map(f -> List.of(f.type, f.variant, f.x, f.y, f.z)).toList();
    }

    @Test
    void savedLoadedSyncedAndBrokenTank() {
        var t = tank(POS);
        var blue = stack(Registration.BETTA_BUCKET);
        // Writes the blue variant name into the bucket's entity data so the fish comes out blue.
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, blue, tag -> tag.putString(Betta.VARIANT_TAG, BettaVariant.BLUE.getSerializedName()));
        put(POS, new ItemStack(Items.SAND), blue, new ItemStack(Items.COD_BUCKET), new ItemStack(Items.KELP, 3));
        t.setIndependent(true);
        t.setBackground(WEST, BLACK);
        p.tick(3);
        // Fish follow slot order, so the betta put in before the cod is fish 0.
        assertEquals(BettaVariant.BLUE.id(), t.getFish().get(0).variant);
        var loaded = load(t, t.saveWithoutMetadata(null), p.level);
        assertEquals(fish(t), fish(loaded));
        assertEquals(SAND, loaded.getFloorCell(0));
        assertTrue(loaded.isIndependent());
        assertEquals(BLACK, loaded.getBackground(WEST));
        // Every slot matches in count, item and components after the save and load.
        for (int i = 0; i < t.getContainerSize(); i++) {
            ItemStack a = t.getItem(i), b = loaded.getItem(i);
            assertTrue(a.getCount() == b.getCount() && ItemStack.isSameItemSameComponents(a, b));
        }
        var client = load(t, t.getUpdateTag(null), new ClientLevel());
        assertEquals(fish(t), fish(client));
        assertEquals(SAND, client.getFloorCell(0));
        // The client copy keeps the floor cells, the fish and the decoration count of 3 kelp,
        // while its fish and floor item slots come back empty.
        assertEquals(3, client.getDecoration(0).getCount());
        assertTrue(client.getItem(AquariumBlockEntity.FISH_START).isEmpty() && client.getItem(0).isEmpty());
        p.player.breakBlock(POS);
        // Breaking drops every stocked item, the west panel and the glass itself.
        assertTrue(Play.items(p.drops()).containsAll(List.of(Items.SAND, Registration.BETTA_BUCKET.get(), Items.COD_BUCKET, Items.KELP, BLACK.panel().getItem(), Registration.AQUARIUM_GLASS_ITEM.get())));
    }

    @Test
    void legacyFloorAndTankOverConnectedTankDropsFloorAndDecor() {
        AquariumBlockEntity low = tank(POS), up = tank(POS.above());
        // The lower tank is made independent first, so the upper one keeps its floor and decor
        // while it is stocked.
        low.setIndependent(true);
        put(POS.above(), new ItemStack(Items.SAND), new ItemStack(Items.KELP));
        p.tick(1);
        assertFalse(up.getItem(0).isEmpty());
        var tag = up.saveWithoutMetadata(null);
        tag.remove("FloorGrid");
        // With FloorGrid removed, the legacy Floor string is read, and GRAVEL wins over the sand
        // item in cell 0.
        tag.putString("Floor", "GRAVEL");
        assertEquals(GRAVEL, load(up, tag, p.level).getFloorCell(0));
        tag.remove("Items");
        // Once Items is removed as well, the same legacy tag leaves cell 0 NONE.
        assertEquals(NONE, load(up, tag, p.level).getFloorCell(0));
        low.setIndependent(false);
        // Reconnecting the tank below makes the upper tank empty its floor and decor slots on the
        // next tick and drop them, sand first and then kelp.
        p.tick(1);
        assertTrue(up.getItem(0).isEmpty() && up.getDecoration(0).isEmpty() && !up.hasAnyFloor());
        assertEquals(List.of(Items.SAND, Items.KELP), Play.items(p.drops()));
    }
}
