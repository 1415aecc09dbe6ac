/*
 * Releases fish from buckets into a stone-walled pool and ticks the level until a behaviour
 * starts. It then renders the entity through its registered renderer and inspects the submitted
 * textures, render state and model part rotations. A new Play, and so a fresh pool, is built for
 * each test instance, while the Fabric client load runs once before all tests. Submissions are
 * read back from the collector's "model" list, where index 0 holds the base texture and index 1 an
 * extra layer.
 */
package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.*;

import com.selmerel.aquariumcraft.client.*;
import com.selmerel.aquariumcraft.entity.*;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.Submission;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;

class EntityRendererClientTest {
    /**
     * Degrees-to-radians factor, so pose tolerances can be written in degrees against ModelPart
     * rotations, which are compared in radians.
     */
    static final float DEG = (float) Math.PI / 180;
    final Play p = new Play();

    /** A walled pool of water. */
    EntityRendererClientTest() {
        // Stone fills the whole box first. Water then overwrites x and z 20..26 at y 60..63, so
        // what stays stone is a one-block shell on every side, including the layer at y=64.
        BlockPos.betweenClosed(new BlockPos(19, 59, 19), new BlockPos(27, 64, 27)).forEach(q -> p.level.setBlock(q, Blocks.STONE.defaultBlockState(), 3));
        p.fillWater(new BlockPos(20, 60, 20), new BlockPos(26, 63, 26));
    }

    @BeforeAll
    static void load() {
        example.Start.loadFabric(true);
    }

    /** Empties a fish bucket holding the variant into the pool; returns the released fish. */
    @SuppressWarnings("unchecked")
    <T extends Entity> T release(Item bucket, String tag, String variant, int x) {
        ItemStack s = new ItemStack(bucket);
        // The variant string is written into the bucket's entity data under the given tag. The
        // lionfish call passes tag "x" with an empty value and checks only its texture.
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, s, t -> t.putString(tag, variant));
        p.hold(s);
        // Using the bucket against y=62 inside the pool releases the fish. The x argument picks a
        // column, so several fish can sit apart in the z=23 row.
        p.use(new BlockPos(x, 62, 23), Direction.UP);
        List<Entity> all = p.level.getAllEntities();
        // The released fish is taken to be the last entity in the level's list, so nothing else
        // may be added between the use and this read.
        return (T) all.get(all.size() - 1);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<Submission> render(Entity e) {
        // The raw EntityType cast lets the renderer factory accept any entity's type. Only the
        // submissions filed under "model" are returned.
        return EntityRenderers.create((EntityType) e.getType()).render(e, 0, new SubmitNodeCollector()).of("model");
    }

    static ModelPart part(Submission s, String... path) {
        // Paths start below the "root" child, so part(s) with no names returns root itself.
        ModelPart q = s.parts().getChild("root");
        for (String n : path) q = q.getChild(n);
        return q;
    }

    @Test
    void rendersEachFishWithItsTextureLayerAndPose() {
        assertEquals(LionfishRenderer.TEXTURE, render(release(Registration.LIONFISH_BUCKET.get(), "x", "", 21)).get(0).renderType().texture());

        List<Submission> tetra = render(release(Registration.NEON_TETRA_BUCKET.get(), NeonTetra.VARIANT_TAG, "cardinal", 23));
        assertEquals(TetraVariant.CARDINAL.texture(), tetra.get(0).renderType().texture());
        Submission glow = tetra.get(1);
        // The second submission is the glow layer: an "eyes" render type with the variant's glow
        // texture, full-bright light 0xF000F0 and order 1, so it comes after the base.
        assertEquals(List.of("eyes", TetraVariant.CARDINAL.glowTexture(), 0xF000F0, 1),
                List.of(glow.renderType().name(), glow.renderType().texture(), glow.light(), glow.order()));

        Seahorse seahorse = release(Registration.SEAHORSE_BUCKET.get(), Seahorse.VARIANT_TAG, "orange", 24);
        // Seagrass is placed one block from the seahorse at x=24 so that it has a plant to grip.
        // The loop allows up to 2000 ticks and stops as soon as it grips.
        p.level.setBlock(new BlockPos(25, 62, 23), Blocks.SEAGRASS.defaultBlockState(), 3);
        for (int i = 0; i < 2000 && !seahorse.isGripping(); i++) p.tick(1);
        Submission s = render(seahorse).get(0);
        assertEquals(SeahorseVariant.ORANGE.texture(), s.renderType().texture());
        assertTrue(((SeahorseRenderer.State) s.state()).gripping);
        // idle pose held, tail curl cut to a quarter (at most 1.4 degrees)
        assertEquals(0, part(s).xRot, 1e-6);
        assertTrue(Math.abs(part(s, "tail_upper", "tail_lower").xRot) <= 1.4F * DEG + 1e-6);
    }

    @Test
    void bettaFlareIsPassedToTheModel() {
        Betta a = release(Registration.BETTA_BUCKET.get(), Betta.VARIANT_TAG, "blue", 21);
        release(Registration.BETTA_BUCKET.get(), Betta.VARIANT_TAG, "red", 23);
        for (int i = 0; i < 200 && !a.isFlaring(); i++) p.tick(1);
        assertTrue(a.isFlaring());
        // the client's copy of the betta receives the synched flag and eases its flare in
        ClientLevel client = new ClientLevel();
        BlockPos.betweenClosed(a.blockPosition().offset(-1, -1, -1), a.blockPosition().offset(1, 1, 1))
                .forEach(q -> client.setBlock(q, Blocks.WATER.defaultBlockState(), 3));
        Betta c = Registration.BETTA.get().create(client, EntitySpawnReason.LOAD);
        c.setPos(a.getX(), a.getY(), a.getZ());
        // The rest pose is rendered before the synched data is copied, so it shows a betta that is
        // not flaring.
        Submission rest = render(c).get(0);
        // Copying the server entity's data values makes the client copy flaring. The six client
        // ticks after it is added let its flare amount reach 1.
        c.getEntityData().assignValues(a.getEntityData());
        client.addFreshEntity(c);
        Play.tick(client, 6);
        Submission flared = render(c).get(0);
        assertEquals(BettaVariant.BLUE.texture(), flared.renderType().texture());
        assertEquals(1F, ((BettaRenderer.State) flared.state()).flareAmount);
        assertEquals(0, part(rest, "right_gill").yRot, 1e-6);
        // At full flare the right gill must turn to -60 degrees about y, and the left fin must
        // open more than 10 degrees past its rest angle.
        assertEquals(-60 * DEG, part(flared, "right_gill").yRot, 1e-5);
        assertTrue(part(flared, "left_fin").yRot > part(rest, "left_fin").yRot + 10 * DEG);
    }
}
