/*
 * Tests the aquarium stand as a chest that can pair with a neighbour. One stand is a 27-slot,
 * 3-row container, and two paired stands form a 6-row one split into LEFT and RIGHT parts. Oak
 * stands are placed on a stone row according to the player's facing and sneak state. The tests
 * then read the PART and FACING properties, the comparator signal and menu titles before
 * unpairing, rotating, mirroring and counting open viewers. MenuType.screenOpener stores the title
 * of the last screen opened.
 */
package com.selmerel.aquariumcraft;

import static com.selmerel.aquariumcraft.block.AquariumStandPart.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selmerel.aquariumcraft.block.AquariumStandBlock;
import com.selmerel.aquariumcraft.block.AquariumStandBlockEntity;
import com.selmerel.aquariumcraft.block.AquariumStandPart;
import com.selmerel.aquariumcraft.block.AquariumStandWood;
import com.selmerel.aquariumcraft.neoforge.AquariumCraftNeoForge;
import example.Start;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AquariumStandTest {
    static final BlockPos A = new BlockPos(0, 64, 0), B = A.east(), C = B.east();
    final Play p = new Play();
    String title;

    @BeforeAll
    static void load() {
        Start.loadNeoForge(false);
    }

    AquariumStandTest() {
        // Stone under x -3 to 3 at y 63 gives every placement in these tests a block below it.
        for (int x = -3; x <= 3; x++) p.level.setBlock(new BlockPos(x, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        MenuType.screenOpener = (menu, inv, t) -> title = t.getString();
    }

    static Item stand(AquariumStandWood wood) {
        return AquariumCraftNeoForge.AQUARIUM_STAND_ITEMS.get(wood).get();
    }

    /** Places an oak stand with the player looking the given way (north: the stand faces south). */
    void place(BlockPos pos, boolean sneak, float yRot) {
        // Yaw 180 looks north, so the stand is placed facing south toward the player.
        p.player.setYRot(yRot);
        p.player.setShiftKeyDown(sneak);
        p.place(pos, stand(AquariumStandWood.OAK));
        // Sneak is reset so it does not carry into later placements.
        p.player.setShiftKeyDown(false);
    }

    void place(BlockPos pos) {
        place(pos, false, 180);
    }

    AquariumStandPart part(BlockPos pos) {
        return p.level.getBlockState(pos).getValue(AquariumStandBlock.PART);
    }

    AquariumStandBlockEntity be(BlockPos pos) {
        return (AquariumStandBlockEntity) p.level.getBlockEntity(pos);
    }

    int signal(BlockPos pos) {
        return p.level.getBlockState(pos).getAnalogOutputSignal(p.level, pos, Direction.NORTH);
    }

    ChestMenu open(BlockPos pos) {
        p.hold(ItemStack.EMPTY);
        // Uses the south face, the front of a south-facing stand, with an empty hand.
        p.use(pos, Direction.SOUTH);
        return (ChestMenu) p.player.containerMenu;
    }

    @Test
    void pairsOpensAndUnpairsAsAChest() {
        place(A);
        assertEquals(Direction.SOUTH, p.level.getBlockState(A).getValue(AquariumStandBlock.FACING));
        assertEquals(SINGLE, part(A));
        assertEquals(0, signal(A));
        for (int i = 0; i < 27; i++) be(A).setItem(i, new ItemStack(Items.DIRT, 64));
        // 27 full stacks fill the single stand, giving the top comparator signal of 15.
        assertEquals(15, signal(A));
        assertEquals(3, open(A).getRowCount());

        place(B);
        assertEquals(List.of(LEFT, RIGHT), List.of(part(A), part(B)));
        // Once paired, the same dirt fills half of 54 slots: 1 + floor(0.5 * 14) = 8 on both
        // halves.
        assertEquals(8, signal(A));
        assertEquals(8, signal(B));
        be(B).setItem(0, new ItemStack(Items.SAND));
        be(B).setCustomName(Component.literal("Right"));
        for (BlockPos pos : List.of(A, B)) {
            ChestMenu menu = open(pos);
            assertEquals(6, menu.getRowCount());
            // From either half, slot 0 is A's first slot and slot 27 is B's, so the left part
            // comes first.
            assertEquals(Items.DIRT, menu.slots.get(0).getItem().getItem());
            assertEquals(Items.SAND, menu.slots.get(27).getItem().getItem());
            assertEquals("Right", title);
        }
        be(A).setCustomName(Component.literal("Left"));
        open(B);
        // Once both halves are named, the left half's name wins; until then the right half's name
        // showed from both.
        assertEquals("Left", title);

        p.player.closeContainer();
        p.player.breakBlock(B);
        assertEquals(SINGLE, part(A));
        // Breaking B makes A single again and full, so its signal returns to 15.
        assertEquals(15, signal(A));
        assertTrue(Play.items(p.drops()).containsAll(List.of(Items.SAND, stand(AquariumStandWood.OAK))));
    }

    @Test
    void pairsLeftFirstOnlyWithAFreeStandOfTheSameFacing() {
        place(A);
        place(C);
        place(B);
        // B, placed between the free stands A and C, pairs with C to its east and becomes LEFT,
        // while A stays single.
        assertEquals(List.of(SINGLE, LEFT, RIGHT), List.of(part(A), part(B), part(C)));
        place(C.east());
        // C is already paired, so a stand east of it stays single.
        assertEquals(SINGLE, part(C.east()));
        place(A.west(), true, 180);
        // A stand placed while sneaking does not pair, and A stays single as well.
        assertEquals(List.of(SINGLE, SINGLE), List.of(part(A.west()), part(A)));
        place(A.west().west(), false, 0);
        // Yaw 0 looks south, so this stand faces north and does not pair with its south-facing
        // neighbour.
        assertEquals(Direction.NORTH, p.level.getBlockState(A.west().west()).getValue(AquariumStandBlock.FACING));
        assertEquals(List.of(SINGLE, SINGLE), List.of(part(A.west().west()), part(A.west())));
    }

    @Test
    void rotateAndMirrorKeepThePair() {
        place(A);
        place(B);
        BlockState a = p.level.getBlockState(A), b = p.level.getBlockState(B);
        // Each rotation turns the partner direction the same way it turns EAST; among the mirrors
        // only FRONT_BACK flips it, to WEST.
        for (Rotation r : Rotation.values()) assertPair(a.rotate(r), b.rotate(r), r.rotate(Direction.EAST));
        for (Mirror m : Mirror.values()) assertPair(a.mirror(m), b.mirror(m), m == Mirror.FRONT_BACK ? Direction.WEST : Direction.EAST);
    }

    static void assertPair(BlockState a, BlockState b, Direction toB) {
        assertEquals(toB, AquariumStandBlock.getPartnerDirection(a));
        assertEquals(toB.getOpposite(), AquariumStandBlock.getPartnerDirection(b));
        // B's partner direction points back at A, and both keep the same facing.
        assertEquals(a.getValue(AquariumStandBlock.FACING), b.getValue(AquariumStandBlock.FACING));
    }

    @Test
    void openCountIsRecheckedFromTheScheduledTick() {
        place(A);
        place(B);
        ServerPlayer other = new ServerPlayer(p.level);
        other.setPos(1.5, 64, 2.5);
        p.level.addFreshEntity(other);
        open(A);
        other.useOn(B, Direction.SOUTH);
        // Two viewers, one per half, count as 2 on both halves.
        assertEquals(List.of(2, 2), List.of(be(A).getOpenCount(), be(B).getOpenCount()));
        p.tick(20);
        // Twenty ticks later the count holds while both viewers remain.
        assertEquals(2, be(B).getOpenCount());
        other.discard();
        p.tick(5);
        // Within 5 ticks of the other player being removed, both halves drop to 1 without its menu
        // being closed.
        assertEquals(List.of(1, 1), List.of(be(A).getOpenCount(), be(B).getOpenCount()));
        p.player.closeContainer();
        p.tick(5);
        assertEquals(List.of(0, 0), List.of(be(A).getOpenCount(), be(B).getOpenCount()));
        // Once nobody is viewing, no scheduled ticks are left pending.
        assertTrue(p.level.scheduledTicks.isEmpty());
    }

    @Test
    void onlyWoodenStandsAreFurnaceFuel() {
        for (AquariumStandWood wood : AquariumStandWood.values()) {
            boolean nether = wood == AquariumStandWood.CRIMSON || wood == AquariumStandWood.WARPED;
            // Crimson and warped stands burn for 0 ticks and every other wood for 300, and the
            // wood name labels a failing case.
            assertEquals(nether ? 0 : 300, stand(wood).getBurnDuration(), wood.name());
        }
    }
}
