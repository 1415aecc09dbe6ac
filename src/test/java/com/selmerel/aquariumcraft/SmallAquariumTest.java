/*
 * Exercises the small aquarium after a Fabric load: its facing, its one-slot menu, which buckets
 * it takes, how a client copy animates the fish, and background panels and drops. placed() gives
 * each test a fresh world with the tank at POS already opened, and client(p) rebuilds the tank in
 * a separate client Level from the server tank's update tag, so animation can be ticked apart from
 * the server. The player keeps the opened menu across steps, so slot clicks in a test act on it in
 * order.
 */
package com.selmerel.aquariumcraft;

import static com.selmerel.aquariumcraft.block.AquariumBlockEntity.FishType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selmerel.aquariumcraft.block.AquariumBackground;
import com.selmerel.aquariumcraft.block.SmallAquariumBlock;
import com.selmerel.aquariumcraft.block.SmallAquariumBlockEntity;
import com.selmerel.aquariumcraft.block.SmallAquariumMenu;
import com.selmerel.aquariumcraft.entity.Betta;
import com.selmerel.aquariumcraft.entity.BettaVariant;
import example.Start;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SmallAquariumTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    static final int HOTBAR = SmallAquariumMenu.HOTBAR_START;

    @BeforeAll
    static void load() {
        Start.loadFabric(false);
    }

    static Play placed() {
        Play p = new Play();
        // Yaw 180 turns the player north toward POS; the block then faces SOUTH, back at the
        // player, as the first test asserts.
        p.player.setYRot(180);
        p.level.setBlock(POS.below(), Blocks.STONE.defaultBlockState(), 3);
        p.place(POS, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("aquariumcraft", "small_aquarium")));
        // Using the top face opens the tank's menu, which the first test finds as the player's
        // clientMenu.
        p.use(POS, Direction.UP);
        return p;
    }

    static SmallAquariumBlockEntity tank(Level level) {
        return (SmallAquariumBlockEntity) level.getBlockEntity(POS);
    }

    static Level client(Play p) {
        Level client = new Level(true);
        client.setBlock(POS, p.level.getBlockState(POS), 3);
        // The client tank sees only what the server tank's update tag carries, read with an empty
        // lookup provider.
        tank(client).loadWithComponents(new ValueInput(tank(p.level).getUpdateTag(HolderLookup.Provider.EMPTY)));
        return client;
    }

    void click(Play p, int slot, ClickType type) {
        // Button 0 is the left mouse button; PICKUP is a plain click and QUICK_MOVE a shift-click.
        p.player.containerMenu.clicked(slot, 0, type, p.player);
    }

    @Test
    void bettaFromItsBucketSwimsAndFlaresAtANearPlayer() {
        Play p = placed();
        assertEquals(Direction.SOUTH, p.level.getBlockState(POS).getValue(SmallAquariumBlock.FACING));
        assertInstanceOf(SmallAquariumMenu.class, p.player.clientMenu);
        ItemStack bucket = new ItemStack(Registration.BETTA_BUCKET.get());
        // The bucket's entity data names the variant "blue", which the tank must copy as
        // BettaVariant.BLUE's id.
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, bucket, t -> t.putString(Betta.VARIANT_TAG, "blue"));
        p.hold(bucket);
        // Picks the bucket up from the first hotbar slot, then drops it into the fish slot.
        click(p, HOTBAR, ClickType.PICKUP);
        click(p, SmallAquariumMenu.FISH_SLOT, ClickType.PICKUP);
        assertEquals(BETTA, tank(p.level).getFishType());
        assertEquals(BettaVariant.BLUE.id(), tank(p.level).getVariant());

        Level client = client(p);
        SmallAquariumBlockEntity view = tank(client);
        assertEquals(BettaVariant.BLUE.id(), view.getVariant());
        Player watcher = new Player(client);
        // The watcher stands at z 5, 4.5 blocks from the tank centre at z 0.5, and at that
        // distance the fish must never flare.
        watcher.setPos(0.5, 64, 5);
        client.addFreshEntity(watcher);
        float[] pose = new float[4];
        float min = 1, max = 0, left = 0, right = 0;
        // Over 400 ticks the loop records the lowest and highest pose[0] and how many ticks
        // pose[3] sits at -90 or 90; the check after it wants pose[0] to span about 0.285 to 0.715
        // and each heading to last more than 100 ticks.
        for (int t = 0; t < 400; t++) {
            client.tick();
            view.getFishPose(0, 1, pose);
            min = Math.min(min, pose[0]);
            max = Math.max(max, pose[0]);
            // wrapDegrees lets a value such as 270 count as -90, while the 90 side is compared
            // raw.
            left += Mth.wrapDegrees(pose[3]) == -90 ? 1 : 0;
            right += pose[3] == 90 ? 1 : 0;
            assertEquals(0, view.getFlareAmount(1));
        }
        assertEquals(1, view.getVisibleFishCount());
        assertTrue(min >= 0.28f && min < 0.29f && max <= 0.72f && max > 0.71f && left > 100 && right > 100);

        // The watcher moves to z 2.5, two blocks from the tank centre.
        watcher.setPos(0.5, 64, 2.5);
        StringBuilder flare = new StringBuilder();
        for (int t = 0; t < 245; t++) {
            client.tick();
            flare.append(view.getFlareAmount(1) > 0 ? '1' : '0');
        }
        // Expected pattern: flaring for the first 44 ticks, 200 ticks without, then flaring again
        // on tick 245.
        assertEquals("1".repeat(44) + "0".repeat(200) + "1", flare.toString());
    }

    @Test
    void slotTakesOneValidBucketAndTetrasSwimAsFive() {
        Play p = placed();
        Inventory inv = p.player.getInventory();
        inv.setItem(1, new ItemStack(Items.WATER_BUCKET));
        // A water bucket shift-clicked from the hotbar, or clicked onto the fish slot from the
        // cursor, is refused: the tank stays empty and the bucket stays on the cursor.
        click(p, HOTBAR + 1, ClickType.QUICK_MOVE);
        p.player.containerMenu.setCarried(new ItemStack(Items.WATER_BUCKET));
        click(p, SmallAquariumMenu.FISH_SLOT, ClickType.PICKUP);
        assertTrue(tank(p.level).isEmpty());
        assertEquals(Items.WATER_BUCKET, p.player.containerMenu.getCarried().getItem());

        Item tetra = Registration.NEON_TETRA_BUCKET.get();
        inv.setItem(1, new ItemStack(tetra));
        inv.setItem(2, new ItemStack(tetra));
        p.player.containerMenu.setCarried(ItemStack.EMPTY);
        // Two neon tetra buckets are shift-clicked; the slot takes one, so the slot's stack has
        // count 1 and the second bucket stays in inventory slot 2.
        click(p, HOTBAR + 1, ClickType.QUICK_MOVE);
        click(p, HOTBAR + 2, ClickType.QUICK_MOVE);
        assertEquals(1, tank(p.level).getItem(0).getCount());
        assertEquals(tetra, inv.getItem(2).getItem());
        Level client = client(p);
        // After one client tick a single neon tetra bucket shows as 5 visible fish.
        Play.tick(client, 1);
        assertEquals(5, tank(client).getVisibleFishCount());
    }

    @Test
    void panelsMountAndComeOffAndBreakingDropsBucketAndPanel() {
        Play p = placed();
        p.player.getInventory().setItem(1, new ItemStack(Items.COD_BUCKET));
        // The cod bucket is accepted here, as its drop when the tank breaks shows.
        click(p, HOTBAR + 1, ClickType.QUICK_MOVE);
        p.player.closeContainer();
        Item rock = Registration.BACKGROUND_PANELS.get(AquariumBackground.ROCK).get();
        p.hold(rock);
        // Using the tank with a rock panel mounts it and takes it from the hand; a sneaking use
        // takes it off and returns it to the hand.
        p.use(POS, Direction.NORTH);
        assertEquals(AquariumBackground.ROCK, tank(p.level).getBackground());
        assertTrue(p.held().isEmpty());
        p.player.setShiftKeyDown(true);
        p.use(POS, Direction.NORTH);
        assertNull(tank(p.level).getBackground());
        assertEquals(rock, p.held().getItem());
        p.player.setShiftKeyDown(false);
        // A plain use with the returned panel in hand mounts it again, so breaking the tank drops
        // the cod bucket, the panel and the tank block.
        p.use(POS, Direction.NORTH);
        p.player.breakBlock(POS);
        Item block = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("aquariumcraft", "small_aquarium"));
        assertEquals(Set.of(Items.COD_BUCKET, rock, block), Set.copyOf(Play.items(p.drops())));
        p.player.breakBlock(POS.below());
        // Breaking the stone adds no drop, so the count stays at 3.
        assertEquals(3, p.drops().size(), "stone has no loot table here");
    }
}
