/*
 * Runs the four fish through short simulated play under NeoForge. Each test builds a stone-walled
 * water tank, spawns fish from spawn eggs and ticks the level until a behaviour shows. It checks
 * the lionfish sting and poison, betta variants, saving and flaring, neon tetra group variants and
 * school size, seahorse gripping and distance from players, and bucket capture and release with
 * variant tooltips. The helpers take the newest entity in the level as the one just spawned, so
 * each spawn must be read before the next.
 */
package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.*;

import com.selmerel.aquariumcraft.entity.*;
import example.Start;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.*;
import org.junit.jupiter.api.*;

class FishTest {
    @BeforeAll
    static void load() {
        Start.loadNeoForge(false);
    }

    // Water from (x0,64,z0) to (x1,y1,z1) in stone; the player far off.
    static Play tank(int x0, int z0, int x1, int y1, int z1) {
        Play p = new Play();
        // The stone box runs one block past the water on every side, from y=63 to y1+1, forming
        // floor, walls and roof. The water at y=64..y1 then replaces the inner blocks.
        for (BlockPos q : BlockPos.betweenClosed(new BlockPos(x0 - 1, 63, z0 - 1), new BlockPos(x1 + 1, y1 + 1, z1 + 1)))
            p.level.setBlock(q, Blocks.STONE.defaultBlockState(), 3);
        p.fillWater(new BlockPos(x0, 64, z0), new BlockPos(x1, y1, z1));
        // The player is moved to (40,64,40), out of the tank, so it stays clear of the fish unless
        // a test moves it back.
        p.player.setPos(40, 64, 40);
        return p;
    }

    static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("aquariumcraft", id));
    }

    static <T extends Entity> T egg(Play p, String fish, int x, int z) {
        p.hold(item(fish + "_spawn_egg"));
        // The egg is used on the stone floor at y=63 facing UP, so the fish appears in the water
        // above. The cast is unchecked, so the caller's expected type must match the egg.
        p.player.useOn(new BlockPos(x, 63, z), Direction.UP);
        return (T) last(p);
    }

    static Entity last(Play p) {
        List<Entity> all = p.level.getAllEntities();
        return all.get(all.size() - 1);
    }

    static void assertFacing(Entity e, double x, double z, float tolerance) {
        // Yaw is the atan2 heading minus 90 degrees. For example, a target straight along +z gives
        // atan2 = 90, so the expected yaw is 0.
        float yaw = (float) (Mth.atan2(z - e.getZ(), x - e.getX()) * Mth.RAD_TO_DEG) - 90;
        // wrapDegrees brings the difference into -180..180. For example, yaw 350 against an
        // expected -10 gives 360, which wraps to 0 and counts as facing.
        assertEquals(0, Mth.wrapDegrees(e.getYRot() - yaw), tolerance);
    }

    @Test
    void lionfishPoisonsItsMeleeAttacker() {
        Play p = tank(0, 0, 2, 64, 2);
        assertTrue(p.player.attack(egg(p, "lionfish", 1, 1)));
        // A melee hit on the lionfish must leave exactly 60 ticks of poison on the player.
        assertEquals(60, p.player.getEffect(MobEffects.POISON).getDuration());
    }

    @Test
    void touchStingsOncePer20TicksSparingCreativeAndFish() {
        Play p = tank(0, 0, 0, 64, 0);
        egg(p, "lionfish", 0, 0);
        Betta betta = egg(p, "betta", 0, 0);
        // The player is put inside the one-block tank that holds both fish, so it is in contact
        // with the lionfish.
        p.player.setPos(0.5, 64, 0.5);
        p.tick(100);
        // Over 100 ticks, one sting per 20 ticks gives exactly 5 sting sounds. The betta in the
        // same block must stay unpoisoned.
        assertEquals(5, p.level.sounds.stream().filter(s -> s == SoundEvents.PUFFER_FISH_STING).count());
        assertTrue(p.player.hasEffect(MobEffects.POISON));
        assertFalse(betta.hasEffect(MobEffects.POISON));
        p.player.removeEffect(MobEffects.POISON);
        // With the poison cleared and instabuild on, 30 more ticks must not poison the player
        // again.
        p.player.getAbilities().instabuild = true;
        p.tick(30);
        assertFalse(p.player.hasEffect(MobEffects.POISON));
    }

    static Betta[] twoBettas() {
        // Both bettas share one tank from (0,64,0) to (2,65,2) and start at opposite corners.
        Play p = tank(0, 0, 2, 65, 2);
        return new Betta[] {egg(p, "betta", 0, 0), egg(p, "betta", 2, 2)};
    }

    @Test
    void bettaVariantIsRandomSavedAndBettasFlareAtEachOther() {
        Play p = tank(0, 0, 9, 64, 0);
        Set<BettaVariant> seen = EnumSet.noneOf(BettaVariant.class);
        // Ten eggs must give more than one variant.
        for (int x = 0; x < 10; x++) seen.add(((Betta) egg(p, "betta", x, 0)).getVariant());
        assertTrue(seen.size() > 1);
        ValueOutput out = ValueOutput.create();
        last(p).save(out);
        // The saved tag is loaded into a new entity, which must keep the betta's variant.
        Entity loaded = EntityType.create(new ValueInput(out.tag()), p.level, EntitySpawnReason.LOAD).orElseThrow();
        assertEquals(((Betta) last(p)).getVariant(), ((Betta) loaded).getVariant());

        Betta[] b = twoBettas();
        // After 12 ticks the first betta must be flaring, hold still with a horizontal speed under
        // 0.01, and face its rival within 25 degrees.
        Play.tick(b[0].level(), 12);
        assertTrue(b[0].isFlaring());
        assertEquals(0, Math.hypot(b[0].getDeltaMovement().x, b[0].getDeltaMovement().z), 0.01);
        assertFacing(b[0], b[1].getX(), b[1].getZ(), 25);
    }

    @Test
    void flareLasts35TicksThenCoolsDownAtLeast100() {
        Betta a = twoBettas()[0];
        int[] changes = new int[3];
        // Records the ticks of the first three flare changes (start, end, next start) and gives up
        // after 400 ticks.
        for (int t = 0, n = 0; t < 400 && n < 3; t++) {
            boolean was = a.isFlaring();
            Play.tick(a.level(), 1);
            if (a.isFlaring() != was) changes[n++] = t;
        }
        // The flare must last 35 or 36 ticks, and the gap before the next flare must fall within
        // 100..202 ticks.
        assertEquals(35.5, changes[1] - changes[0], 0.5);
        assertEquals(151, changes[2] - changes[1], 51);
    }

    @Test
    void tetrasSpawnedAsOneGroupShareTheLeadersVariantAndSchoolsHoldAtMostEight() {
        Play p = tank(0, 0, 3, 65, 3);
        Set<TetraVariant> seen = EnumSet.noneOf(TetraVariant.class);
        // Up to 60 groups of four tetras are spawned naturally, with each finalizeSpawn result
        // passed into the next call so that the group shares data. The loop stops once two
        // variants have been seen.
        for (int g = 0; g < 60 && seen.size() < 2; g++) {
            SpawnGroupData data = null;
            NeonTetra leader = null;
            for (int i = 0; i < 4; i++) {
                NeonTetra t = Registration.NEON_TETRA.get().create(p.level, EntitySpawnReason.NATURAL);
                data = t.finalizeSpawn(p.level, p.level.getCurrentDifficultyAt(BlockPos.ZERO), EntitySpawnReason.NATURAL, data);
                leader = leader == null ? t : leader;
                // Every member of a group must match the first tetra's variant.
                assertEquals(leader.getVariant(), t.getVariant());
            }
            seen.add(leader.getVariant());
        }
        assertEquals(2, seen.size());
        List<NeonTetra> all = new ArrayList<>();
        // Twelve tetras from eggs are laid out on a 4x3 grid. After 400 ticks the largest school
        // must hold exactly eight.
        for (int i = 0; i < 12; i++) all.add(egg(p, "neon_tetra", i % 4, i / 4));
        p.tick(400);
        assertEquals(8, all.stream().mapToInt(NeonTetra::getSchoolSize).max().orElse(0));
    }

    // A seahorse that came to grip seagrass at (0,64,0) in a tank of its own.
    static Seahorse gripping() {
        Play p = tank(-5, -5, 5, 66, 5);
        p.level.setBlock(new BlockPos(0, 64, 0), Blocks.SEAGRASS.defaultBlockState(), 3);
        Seahorse s = egg(p, "seahorse", 3, 0);
        // Up to 800 ticks are allowed to reach and grip the seagrass. The assert makes a failed
        // grip fail here rather than in the caller.
        for (int t = 0; t < 800 && !s.isGripping(); t++) p.tick(1);
        assertTrue(s.isGripping());
        return s;
    }

    @Test
    void seahorseGripsSeagrassFromBesideItFacingIt() {
        Seahorse s = gripping();
        Play.tick(s.level(), 40);
        assertTrue(s.isGripping());
        // While gripping, the seahorse must stay about one block horizontally from the plant
        // centre (0.5, 0.5), near y=64.1, facing the plant within 10 degrees.
        assertEquals(1, Math.hypot(s.getX() - 0.5, s.getZ() - 0.5), 0.2);
        assertEquals(64.1, s.getY(), 0.2);
        assertFacing(s, 0.5, 0.5, 10);
    }

    @Test
    void seahorseLetsGoWhenPushedOrPlantGoneAndKeepsAwayFromPlayers() {
        Seahorse s = gripping();
        // Tripling the position and subtracting one moves the seahorse away from the plant, for
        // example x=1.5 becomes 3.5. Two ticks later it must have let go.
        s.setPos(s.getX() * 3 - 1, s.getY(), s.getZ() * 3 - 1);
        Play.tick(s.level(), 2);
        assertFalse(s.isGripping());

        Seahorse h = gripping();
        // Replacing the seagrass with water removes the plant, and that must also end the grip.
        h.level().setBlock(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState(), 3);
        Play.tick(h.level(), 2);
        assertFalse(h.isGripping());
        Player player = h.level().players().get(0);
        // A player placed two blocks away must be more than 2.5 blocks off after 100 ticks.
        player.setPos(h.getX() + 2, h.getY(), h.getZ());
        Play.tick(h.level(), 100);
        assertTrue(h.distanceTo(player) > 2.5);
    }

    @Test
    void bucketsKeepTheVariantAndEggsSpawnTheirFish() {
        Play p = tank(0, 0, 4, 65, 4);
        for (String fish : List.of("lionfish", "betta", "neon_tetra", "seahorse")) {
            Entity e = egg(p, fish, 2, 2);
            assertEquals("entity.aquariumcraft." + fish, e.getType().getDescriptionId());
            Enum<?> v = variant(e);
            p.hold(Items.WATER_BUCKET);
            // Using a water bucket on the fish must turn the held item into that fish's bucket and
            // remove the entity.
            p.player.useOnEntity(e);
            ItemStack bucket = p.held();
            assertSame(item(fish + "_bucket"), bucket.getItem());
            assertTrue(e.isRemoved());
            List<Component> tip = new ArrayList<>();
            bucket.getItem().appendHoverText(bucket, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, tip::add, TooltipFlag.NORMAL);
            // The tooltip is the variant's enum name in sentence case, for example CARDINAL
            // becomes "Cardinal". variant() gives null for the lionfish, which must then have an
            // empty tooltip.
            assertEquals(v == null ? List.of() : List.of(v.name().charAt(0) + v.name().substring(1).toLowerCase()),
                    tip.stream().map(Component::getString).toList());
            // Emptying the bucket on (3,64,3) must release the same type with the same variant and
            // leave an empty bucket in hand.
            p.player.useOn(new BlockPos(3, 64, 3), Direction.UP);
            assertSame(e.getType(), last(p).getType());
            assertEquals(v, variant(last(p)));
            assertSame(Items.BUCKET, p.held().getItem());
        }
    }

    static Enum<?> variant(Entity e) {
        // Only Betta, NeonTetra and Seahorse give a variant here; any other entity gives null.
        return e instanceof Betta b ? b.getVariant() : e instanceof NeonTetra t ? t.getVariant() : e instanceof Seahorse s ? s.getVariant() : null;
    }
}
