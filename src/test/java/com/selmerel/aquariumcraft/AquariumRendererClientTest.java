/*
 * Renders tanks through the block entity renderers with partial tick 0 into a fresh
 * SubmitNodeCollector. The submissions are inspected by kind ("geometry", "model" or "block") and
 * by render type name. NeoForge is loaded with true, and a ClientLevel is set as Minecraft's level
 * before any test. Each test builds its tanks through player actions in its own Play, then counts
 * vertices, tests normals, packed light and textures, and compares fish model poses with freshly
 * baked and animated copies.
 */
package com.selmerel.aquariumcraft;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.VertexConsumer.Vertex;
import com.selmerel.aquariumcraft.block.*;
import com.selmerel.aquariumcraft.client.*;
import com.selmerel.aquariumcraft.entity.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import org.joml.Vector3f;
import org.junit.jupiter.api.*;

class AquariumRendererClientTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * These render type names split tank geometry into three layers: the opaque layer that carries
     * floor and background quads, the glass cutout layer and the translucent water layer.
     */
    static final String SOLID = "solid_moving_block", GLASS = "cutout_moving_block", WATER = "translucent_moving_block";
    final Play p = new Play();
    final Item glass = item("aquarium_glass");

    @BeforeAll
    static void load() {
        example.Start.loadNeoForge(true);
        Minecraft.getInstance().level = new ClientLevel();
    }

    /** Places the block item on stone, fills it if asked, then clicks stacks into its menu slots. */
    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T place(BlockPos pos, Item block, boolean fill, Map<Integer, ItemStack> slots) {
        p.level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        p.place(pos, block);
        if (fill) {
            p.hold(Items.WATER_BUCKET);
            p.use(pos, Direction.UP);
        }
        p.hold(ItemStack.EMPTY);
        p.use(pos, Direction.UP);
        slots.forEach((slot, stack) -> {
            // Each stack is set as the carried stack and dropped into its slot with a left PICKUP
            // click; Map.of gives no order, which does not matter because every slot differs.
            p.player.containerMenu.setCarried(stack);
            p.player.containerMenu.clicked(slot, 0, ClickType.PICKUP, p.player);
        });
        p.player.closeContainer();
        return (T) p.level.getBlockEntity(pos);
    }

    static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("aquariumcraft", id));
    }

    void panel(BlockPos pos, Direction face) {
        // Always mounts the first background, since only a panel's presence on a face matters
        // here.
        p.hold(AquariumBackground.values()[0].panel());
        p.use(pos, face);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static SubmitNodeCollector render(BlockEntity be) {
        // The raw cast lets create accept the wildcard type that getType returns.
        return BlockEntityRenderers.create((BlockEntityType) be.getType()).render(be, 0, new SubmitNodeCollector());
    }

    static List<Vertex> verts(SubmitNodeCollector c, String type) {
        return c.of("geometry").stream().filter(s -> s.renderType().name().equals(type)).flatMap(s -> s.vertices().stream()).toList();
    }

    static List<Float> pose(ModelPart root) {
        List<Float> l = new ArrayList<>();
        // Flattens every part's offsets and rotations so that two poses compare with equals.
        for (ModelPart q : root.getAllParts()) l.addAll(List.of(q.x, q.y, q.z, q.xRot, q.yRot, q.zRot));
        return l;
    }

    @Test
    void filledTankSubmitsFishFloorDecorBackgroundGlassAndWater() {
        ItemStack sand = new ItemStack(Items.SAND), betta = new ItemStack(Registration.BETTA_BUCKET.get());
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, betta, t -> t.putString(Betta.VARIANT_TAG, "blue"));
        // Menu slots 0, 1 and 5 are floor cells, 16 and 17 are fish, and 18 and 19 are
        // decorations; the submissions below rely on this.
        AquariumBlockEntity be = place(POS, glass, true, Map.of(0, sand.copy(), 1, sand.copy(), 5, sand.copy(),
                16, new ItemStack(Registration.LIONFISH_BUCKET.get()), 17, betta,
                18, new ItemStack(Items.KELP, 3), 19, new ItemStack(Items.SEA_PICKLE)));
        panel(POS, Direction.NORTH);
        p.tick(10);
        SubmitNodeCollector c = render(be);

        var fish = c.of("model");
        // Fish models come in slot order: the lionfish first, then the betta in the blue texture
        // from its bucket data.
        assertEquals(List.of(LionfishRenderer.TEXTURE, BettaVariant.BLUE.texture()),
                fish.stream().map(s -> s.renderType().texture()).toList());
        long gt = p.level.getGameTime();
        ModelPart lion = new EntityModelSet().bakeLayer(LionfishModel.LAYER_LOCATION), fin = new EntityModelSet().bakeLayer(BettaModel.LAYER_LOCATION);
        List<Float> rest = pose(lion);
        // The expected poses use the tank's game time: the lionfish at 0.35, and the betta at 0.25
        // with 37 added to the time and the tank's flare amount.
        LionfishModel.animate(lion, gt + 0F, 0.35F, true);
        BettaModel.animate(fin, gt + 0F + 37, 0.25F, true, be.getBettaFlareAmount(0));
        // This proves the lionfish animation moves at least one part, so the pose match below is
        // not trivial.
        assertNotEquals(rest, pose(lion));
        assertEquals(List.of(pose(lion), pose(fin)), fish.stream().map(s -> pose(s.parts())).toList());

        List<Vertex> solid = verts(c, SOLID);
        // Three sand cells give 12 upward-facing vertices, four per cell.
        assertEquals(12, solid.stream().filter(v -> v.ny == 1).count());
        // The north panel adds 8 vertices at z 0.02, just inside the north face.
        assertEquals(8, solid.stream().filter(v -> Math.abs(v.z - 0.02F) < 1e-5).count());
        // Three kelp submit a column of two kelp plant blocks capped by a kelp block, and the
        // single pickle follows.
        assertEquals(List.of(Blocks.KELP_PLANT, Blocks.KELP_PLANT, Blocks.KELP, Blocks.SEA_PICKLE),
                c.of("block").stream().map(s -> s.blockState().getBlock()).toList());
        // Six faces of 9 quads with 4 vertices each give 216 glass vertices, and the water has one
        // quad per face, or 24 vertices.
        assertEquals(6 * 9 * 4, verts(c, GLASS).size());
        assertEquals(6 * 4, verts(c, WATER).size());
    }

    @Test
    void connectedFaceUnfilledTankAndLitLight() {
        AquariumBlockEntity a = place(POS, glass, true, Map.of());
        panel(POS, Direction.NORTH);
        place(POS.north(), glass, true, Map.of());
        SubmitNodeCollector c = render(a);
        // With a filled tank to the north, no glass faces north, while south-facing glass remains.
        assertTrue(verts(c, GLASS).stream().noneMatch(v -> v.nz == -1) && verts(c, GLASS).stream().anyMatch(v -> v.nz == 1));
        // The water drops its north quad, leaving 5 quads, or 20 vertices.
        assertEquals(5 * 4, verts(c, WATER).size());
        assertTrue(verts(c, WATER).stream().noneMatch(v -> v.nz == -1));
        // The north panel is not drawn while that face is connected.
        assertTrue(verts(c, SOLID).isEmpty());
        int light = verts(c, WATER).get(0).light;
        // 0xF000F0 is full block and sky light packed into one value, and the unlit water must
        // differ from it.
        assertNotEquals(0xF000F0, light);

        AquariumBlockEntity dry = place(new BlockPos(3, 64, 0), glass, false, Map.of(0, new ItemStack(Items.SAND)));
        // An unfilled tank with sand submits floor geometry alone, with no glass or water.
        assertEquals(List.of(SOLID), render(dry).of("geometry").stream().map(s -> s.renderType().name()).toList());

        p.place(POS.above(), item("aquarium_light"));
        c = render(a);
        // A light above makes the water full-bright while the glass keeps its earlier light.
        assertTrue(verts(c, WATER).stream().allMatch(v -> v.light == 0xF000F0));
        assertTrue(verts(c, GLASS).stream().allMatch(v -> v.light == light));
    }

    @Test
    void soulSandAndMagmaSpawnBubblesOncePerTick() {
        // Soul sand goes in floor cell 0 and magma in cell 15.
        AquariumBlockEntity be = place(new BlockPos(-3, 64, 0), glass, true,
                Map.of(0, new ItemStack(Items.SOUL_SAND), 15, new ItemStack(Items.MAGMA_BLOCK)));
        var particles = Minecraft.getInstance().particleEngine.particles;
        // The particle list belongs to the shared client, so it is cleared before counting.
        particles.clear();
        render(be);
        render(be);
        // Two renders in the same tick leave two rising and two sinking bubbles.
        assertEquals(2, particles.stream().filter(q -> q instanceof AquariumBubbleUpParticle && q.yd > 0).count());
        assertEquals(2, particles.stream().filter(q -> q instanceof AquariumBubbleUpParticle && q.yd < 0).count());
        p.tick(1);
        render(be);
        // After one tick and a third render the list holds 8 particles.
        assertEquals(8, particles.size());
    }

    @Test
    void smallTankTurnsAndSubmitsTetraSchoolBackgroundAndWater() {
        // The player faces yaw 90 when the small tank is placed, and the panel and water positions
        // checked below are those of that placement.
        p.player.setYRot(90);
        SmallAquariumBlockEntity be = place(POS, item("small_aquarium"), false, Map.of(0, new ItemStack(Registration.NEON_TETRA_BUCKET.get())));
        panel(POS, Direction.UP);
        SmallAquariumBlockEntity.clientTick(p.level, POS, be.getBlockState(), be);
        SubmitNodeCollector c = render(be);

        var fish = c.of("model").stream().filter(s -> s.renderType().name().equals("entity_cutout")).toList();
        // One tetra bucket submits five fish models.
        assertEquals(5, fish.size());
        // 0.5 tetra scale, 0.75 in the small tank, 0.6 in a school
        fish.forEach(s -> assertEquals(0.225F, s.pose().getScale(new Vector3f()).x, 1e-4));
        List<Vertex> bg = verts(c, SOLID), water = verts(c, WATER);
        assertEquals(8, bg.size());
        // The panel's 8 vertices share one x, so the panel mounted through the top face lies in a
        // single x plane.
        assertTrue(bg.stream().allMatch(v -> Math.abs(v.x - bg.get(0).x) < 1e-5));
        assertEquals(24, water.size());
        assertEquals(0.265625, water.stream().mapToDouble(v -> v.x).min().getAsDouble(), 1e-5);
        // The water's lowest x and z, 0.265625 and 0.140625, pin where its box sits in this
        // placement.
        assertEquals(0.140625, water.stream().mapToDouble(v -> v.z).min().getAsDouble(), 1e-5);
    }
}
