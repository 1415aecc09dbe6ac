/*
 * Registers the mod's blocks, block entity types, items, menu types, particle type, creative tab
 * and four fish entity types on NeoForge through deferred registers, then hands the resulting
 * holders to the shared Registration class. Static initialization creates the entries in textual
 * order. Later entries reach earlier ones only through get() calls inside suppliers or factory
 * lambdas, so no registry object is resolved before its registry is filled. The mod loader calls
 * the constructor with the mod event bus. The constructor copies the holders into Registration,
 * attaches each deferred register to the bus, and subscribes listeners for fish attributes, spawn
 * placements and vanilla creative-tab entries.
 */
package com.selmerel.aquariumcraft.neoforge;

import com.selmerel.aquariumcraft.Registration;
import com.selmerel.aquariumcraft.block.AquariumBackground;
import com.selmerel.aquariumcraft.block.AquariumBlockEntity;
import com.selmerel.aquariumcraft.block.AquariumGlassBlock;
import com.selmerel.aquariumcraft.block.AquariumLightBlock;
import com.selmerel.aquariumcraft.block.AquariumMenu;
import com.selmerel.aquariumcraft.block.AquariumStandBlock;
import com.selmerel.aquariumcraft.block.AquariumStandBlockEntity;
import com.selmerel.aquariumcraft.block.AquariumStandWood;
import com.selmerel.aquariumcraft.block.BackgroundPanelItem;
import com.selmerel.aquariumcraft.block.SmallAquariumBlock;
import com.selmerel.aquariumcraft.block.SmallAquariumBlockEntity;
import com.selmerel.aquariumcraft.block.SmallAquariumMenu;
import com.selmerel.aquariumcraft.entity.Betta;
import com.selmerel.aquariumcraft.entity.BettaBucketItem;
import com.selmerel.aquariumcraft.entity.Lionfish;
import com.selmerel.aquariumcraft.entity.NeonTetra;
import com.selmerel.aquariumcraft.entity.NeonTetraBucketItem;
import com.selmerel.aquariumcraft.entity.Seahorse;
import com.selmerel.aquariumcraft.entity.SeahorseBucketItem;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("aquariumcraft")
public class AquariumCraftNeoForge {

    /**
     * Each deferred register collects entries under the aquariumcraft namespace; none of them
     * reaches the game registries until its register(IEventBus) call in the constructor.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("aquariumcraft");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "aquariumcraft");
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("aquariumcraft");
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "aquariumcraft");
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "aquariumcraft");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "aquariumcraft");
    public static final DeferredRegister.Entities ENTITY_TYPES =
            DeferredRegister.createEntities("aquariumcraft");

    /**
     * The builder lambda ignores its factory and category arguments and returns
     * Lionfish.typeBuilder(), so that builder alone decides the type's settings; the other three
     * fish follow the same pattern.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Lionfish>> LIONFISH =
            ENTITY_TYPES.registerEntityType("lionfish", Lionfish::new, MobCategory.WATER_AMBIENT,
                    (factory, category) -> Lionfish.typeBuilder());

    public static final DeferredHolder<EntityType<?>, EntityType<Betta>> BETTA =
            ENTITY_TYPES.registerEntityType("betta", Betta::new, MobCategory.WATER_AMBIENT,
                    (factory, category) -> Betta.typeBuilder());

    public static final DeferredHolder<EntityType<?>, EntityType<NeonTetra>> NEON_TETRA =
            ENTITY_TYPES.registerEntityType("neon_tetra", NeonTetra::new, MobCategory.WATER_AMBIENT,
                    (factory, category) -> NeonTetra.typeBuilder());

    public static final DeferredHolder<EntityType<?>, EntityType<Seahorse>> SEAHORSE =
            ENTITY_TYPES.registerEntityType("seahorse", Seahorse::new, MobCategory.WATER_AMBIENT,
                    (factory, category) -> Seahorse.typeBuilder());

    /**
     * Glass is see-through (noOcclusion and never view-blocking), never suffocates entities inside
     * it, does not conduct redstone and rejects every mob spawn on its surface; its light level is
     * computed per block state by AquariumGlassBlock.getLightLevel.
     */
    public static final DeferredBlock<AquariumGlassBlock> AQUARIUM_GLASS = BLOCKS.registerBlock("aquarium_glass",
            AquariumGlassBlock::new,
            props -> props
                    .strength(0.3f)
                    .sound(SoundType.GLASS)
                    .noOcclusion()
                    .lightLevel(AquariumGlassBlock::getLightLevel)
                    .isValidSpawn((state, getter, pos, type) -> false)
                    .isRedstoneConductor((s, g, p) -> false)
                    .isSuffocating((s, g, p) -> false)
                    .isViewBlocking((state, getter, pos, box) -> false));

    /**
     * Uses the same transparency, redstone and no-spawn rules as the aquarium glass and is
     * slightly harder to break, but no lightLevel function is set, so it emits no light.
     */
    public static final DeferredBlock<SmallAquariumBlock> SMALL_AQUARIUM = BLOCKS.registerBlock("small_aquarium",
            SmallAquariumBlock::new,
            props -> props
                    .strength(0.5f)
                    .sound(SoundType.GLASS)
                    .noOcclusion()
                    .isValidSpawn((state, getter, pos, type) -> false)
                    .isRedstoneConductor((s, g, p) -> false)
                    .isSuffocating((s, g, p) -> false)
                    .isViewBlocking((state, getter, pos, box) -> false));

    /**
     * DESTROY makes a piston break this block into a drop instead of moving it.
     */
    public static final DeferredBlock<AquariumLightBlock> AQUARIUM_LIGHT = BLOCKS.registerBlock("aquarium_light",
            AquariumLightBlock::new,
            props -> props
                    .strength(1f)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .lightLevel(AquariumLightBlock::getLightLevel)
                    .pushReaction(PushReaction.DESTROY));

    /**
     * One stand block per AquariumStandWood constant, keyed by the enum. EnumMap iterates in
     * constant declaration order, which fixes the order in which stands are collected and shown in
     * the creative tab.
     */
    public static final Map<AquariumStandWood, DeferredBlock<AquariumStandBlock>> AQUARIUM_STANDS;
    static {
        AQUARIUM_STANDS = new EnumMap<>(AquariumStandWood.class);
        for (AquariumStandWood wood : AquariumStandWood.values()) {
            // The registry id and the block properties both come from the wood constant, so adding
            // a constant adds a block without changing this loop.
            AQUARIUM_STANDS.put(wood, BLOCKS.registerBlock(wood.blockId(),
                    AquariumStandBlock::new,
                    wood::blockProperties));
        }
    }

    /**
     * The BlockEntityType is created inside the supplier, so AQUARIUM_GLASS.get() is only called
     * when the block entity registry is filled, not during class initialization.
     */
    public static final Supplier<BlockEntityType<AquariumBlockEntity>> AQUARIUM_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("aquarium",
                    () -> new BlockEntityType<>(AquariumBlockEntity::new, AQUARIUM_GLASS.get()));

    public static final Supplier<BlockEntityType<SmallAquariumBlockEntity>> SMALL_AQUARIUM_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("small_aquarium",
                    () -> new BlockEntityType<>(SmallAquariumBlockEntity::new, SMALL_AQUARIUM.get()));

    /**
     * One shared stand block entity type is valid on all stand blocks: the supplier resolves each
     * DeferredBlock in AQUARIUM_STANDS and collects them into a set. This relies on the static
     * block above having already filled the map.
     */
    public static final Supplier<BlockEntityType<AquariumStandBlockEntity>> AQUARIUM_STAND_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("aquarium_stand",
                    () -> new BlockEntityType<>(AquariumStandBlockEntity::new,
                            AQUARIUM_STANDS.values().stream().map(DeferredHolder::get).collect(Collectors.toSet())));

    public static final DeferredItem<BlockItem> AQUARIUM_GLASS_ITEM =
            ITEMS.registerSimpleBlockItem("aquarium_glass", AQUARIUM_GLASS);

    public static final DeferredItem<BlockItem> SMALL_AQUARIUM_ITEM =
            ITEMS.registerSimpleBlockItem("small_aquarium", SMALL_AQUARIUM);

    public static final DeferredItem<BlockItem> AQUARIUM_LIGHT_ITEM =
            ITEMS.registerSimpleBlockItem("aquarium_light", AQUARIUM_LIGHT);

    /**
     * One panel item per AquariumBackground constant. Each lambda captures its own background
     * value, so every item is constructed knowing which backdrop it represents.
     */
    public static final Map<AquariumBackground, DeferredItem<BackgroundPanelItem>> BACKGROUND_PANELS;
    static {
        BACKGROUND_PANELS = new EnumMap<>(AquariumBackground.class);
        for (AquariumBackground background : AquariumBackground.values()) {
            BACKGROUND_PANELS.put(background, ITEMS.registerItem(background.itemId(),
                    props -> new BackgroundPanelItem(background, props)));
        }
    }

    /**
     * This must stay after the AQUARIUM_STANDS static block. Static initializers run in textual
     * order, and moving this block earlier would read a still-null field below.
     */
    public static final Map<AquariumStandWood, DeferredItem<BlockItem>> AQUARIUM_STAND_ITEMS;
    static {
        AQUARIUM_STAND_ITEMS = new EnumMap<>(AquariumStandWood.class);
        for (AquariumStandWood wood : AquariumStandWood.values()) {
            DeferredBlock<AquariumStandBlock> block = AQUARIUM_STANDS.get(wood);
            // The item reuses the block's registry id, so the block and its item share a name.
            // block.get() runs only when the item is constructed, which happens after blocks are
            // registered. The item's properties come from the wood constant.
            AQUARIUM_STAND_ITEMS.put(wood, ITEMS.registerItem(wood.blockId(),
                    props -> new BlockItem(block.get(), props),
                    wood::itemProperties));
        }
    }

    /**
     * Each bucket takes its entity type through LIONFISH.get() inside the factory lambda, which
     * defers the lookup until the item registry is filled; the entity class's bucketProperties
     * adjusts the item properties.
     */
    public static final DeferredItem<MobBucketItem> LIONFISH_BUCKET =
            ITEMS.registerItem("lionfish_bucket",
                    props -> Lionfish.createBucket(LIONFISH.get(), props),
                    Lionfish::bucketProperties);

    /**
     * Spawn eggs are tied to their entity type through Item.Properties.spawnEgg, which is likewise
     * resolved only when the item is constructed.
     */
    public static final DeferredItem<SpawnEggItem> LIONFISH_SPAWN_EGG =
            ITEMS.registerItem("lionfish_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.spawnEgg(LIONFISH.get()));

    public static final DeferredItem<BettaBucketItem> BETTA_BUCKET =
            ITEMS.registerItem("betta_bucket",
                    props -> new BettaBucketItem(BETTA.get(), props),
                    Betta::bucketProperties);

    public static final DeferredItem<SpawnEggItem> BETTA_SPAWN_EGG =
            ITEMS.registerItem("betta_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.spawnEgg(BETTA.get()));

    public static final DeferredItem<NeonTetraBucketItem> NEON_TETRA_BUCKET =
            ITEMS.registerItem("neon_tetra_bucket",
                    props -> new NeonTetraBucketItem(NEON_TETRA.get(), props),
                    NeonTetra::bucketProperties);

    public static final DeferredItem<SpawnEggItem> NEON_TETRA_SPAWN_EGG =
            ITEMS.registerItem("neon_tetra_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.spawnEgg(NEON_TETRA.get()));

    public static final DeferredItem<SeahorseBucketItem> SEAHORSE_BUCKET =
            ITEMS.registerItem("seahorse_bucket",
                    props -> new SeahorseBucketItem(SEAHORSE.get(), props),
                    Seahorse::bucketProperties);

    public static final DeferredItem<SpawnEggItem> SEAHORSE_SPAWN_EGG =
            ITEMS.registerItem("seahorse_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.spawnEgg(SEAHORSE.get()));

    /**
     * This client-side factory reads the block position that the open request wrote into the
     * buffer. It looks that position up in the client player's own level and builds the menu
     * around the block entity found there. A missing or different block entity at that position
     * throws rather than producing a menu with no backing data.
     */
    public static final Supplier<MenuType<AquariumMenu>> AQUARIUM_MENU =
            MENUS.register("aquarium", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> {
                        BlockPos pos = buf.readBlockPos();
                        BlockEntity be = inv.player.level().getBlockEntity(pos);
                        if (be instanceof AquariumBlockEntity abe) {
                            return new AquariumMenu(id, inv, abe);
                        }
                        throw new IllegalStateException("No aquarium block entity at " + pos);
                    }));

    /**
     * The small aquarium menu is built from the window id and player inventory only; any extra
     * data in the buffer is ignored.
     */
    public static final Supplier<MenuType<SmallAquariumMenu>> SMALL_AQUARIUM_MENU =
            MENUS.register("small_aquarium", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new SmallAquariumMenu(id, inv)));

    /**
     * The constructor flag is false, so this particle is not forced past the client's
     * particle-amount setting.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> AQUARIUM_BUBBLE_UP =
            PARTICLES.register("aquarium_bubble_up", () -> new SimpleParticleType(false));

    /**
     * withTabsBefore places this tab after the vanilla building blocks tab. The icon is a
     * supplier, so the glass item is only resolved when the tab needs its icon.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> AQUARIUM_TAB =
            CREATIVE_MODE_TABS.register("aquarium_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.aquariumcraft"))
                    .withTabsBefore(CreativeModeTabs.BUILDING_BLOCKS)
                    .icon(() -> AQUARIUM_GLASS_ITEM.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Entries are listed in a fixed order: the three blocks, then every
                        // background panel and stand in enum order, then a bucket and a spawn egg
                        // for each fish.
                        output.accept(AQUARIUM_GLASS_ITEM.get());
                        output.accept(SMALL_AQUARIUM_ITEM.get());
                        output.accept(AQUARIUM_LIGHT_ITEM.get());
                        BACKGROUND_PANELS.values().forEach(item -> output.accept(item.get()));
                        AQUARIUM_STAND_ITEMS.values().forEach(item -> output.accept(item.get()));
                        output.accept(LIONFISH_BUCKET.get());
                        output.accept(LIONFISH_SPAWN_EGG.get());
                        output.accept(BETTA_BUCKET.get());
                        output.accept(BETTA_SPAWN_EGG.get());
                        output.accept(NEON_TETRA_BUCKET.get());
                        output.accept(NEON_TETRA_SPAWN_EGG.get());
                        output.accept(SEAHORSE_BUCKET.get());
                        output.accept(SEAHORSE_SPAWN_EGG.get());
                    })
                    .build());

    /**
     * Registration is filled first, with holders and method references that are not resolved at
     * this point. Assigning them before the registers are attached works because nothing calls
     * get() until the registry events have run.
     */
    public AquariumCraftNeoForge(IEventBus modEventBus) {
        Registration.AQUARIUM_GLASS = AQUARIUM_GLASS;
        Registration.AQUARIUM_BLOCK_ENTITY = AQUARIUM_BLOCK_ENTITY;
        Registration.AQUARIUM_MENU = AQUARIUM_MENU;
        // Item holders are passed as ::get method references, so Registration holds a lookup that
        // resolves the holder each time it is called rather than the item itself.
        Registration.AQUARIUM_GLASS_ITEM = AQUARIUM_GLASS_ITEM::get;
        Registration.AQUARIUM_BUBBLE_UP = AQUARIUM_BUBBLE_UP;
        // Menus open through NeoForge's player.openMenu(provider, pos) overload. That overload
        // writes pos into the extra-data buffer, which the AQUARIUM_MENU factory reads back on the
        // client.
        Registration.MENU_OPENER = (player, provider, pos) -> player.openMenu(provider, pos);
        Registration.LIONFISH = LIONFISH;
        Registration.LIONFISH_BUCKET = LIONFISH_BUCKET::get;
        Registration.LIONFISH_SPAWN_EGG = LIONFISH_SPAWN_EGG::get;
        Registration.BETTA = BETTA;
        Registration.BETTA_BUCKET = BETTA_BUCKET::get;
        Registration.BETTA_SPAWN_EGG = BETTA_SPAWN_EGG::get;
        Registration.NEON_TETRA = NEON_TETRA;
        Registration.NEON_TETRA_BUCKET = NEON_TETRA_BUCKET::get;
        Registration.NEON_TETRA_SPAWN_EGG = NEON_TETRA_SPAWN_EGG::get;
        Registration.AQUARIUM_STAND_BLOCK_ENTITY = AQUARIUM_STAND_BLOCK_ENTITY;
        Registration.SMALL_AQUARIUM_BLOCK_ENTITY = SMALL_AQUARIUM_BLOCK_ENTITY;
        Registration.SMALL_AQUARIUM_MENU = SMALL_AQUARIUM_MENU;
        // Copies one background panel lookup per enum constant into Registration's map, under the
        // same background key.
        BACKGROUND_PANELS.forEach((bg, item) -> Registration.BACKGROUND_PANELS.put(bg, item::get));
        Registration.SEAHORSE = SEAHORSE;
        Registration.SEAHORSE_BUCKET = SEAHORSE_BUCKET::get;
        Registration.SEAHORSE_SPAWN_EGG = SEAHORSE_SPAWN_EGG::get;

        // Attaching each register to the bus is what makes its entries register. A register left
        // out here would leave its holders unbound, and their get() calls would fail.
        BLOCKS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        ITEMS.register(modEventBus);
        MENUS.register(modEventBus);
        PARTICLES.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        // addCreative is an instance listener bound to this object; the other two listeners are
        // static methods.
        modEventBus.addListener(this::addCreative);
        modEventBus.addListener(AquariumCraftNeoForge::registerAttributes);
        modEventBus.addListener(AquariumCraftNeoForge::registerSpawnPlacements);
    }

    /**
     * Each fish entity type needs attributes supplied here before it can exist in a world. Three
     * types use the vanilla fish defaults from AbstractFish, and the seahorse uses its own set.
     */
    private static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(LIONFISH.get(), AbstractFish.createAttributes().build());
        event.put(BETTA.get(), AbstractFish.createAttributes().build());
        event.put(NEON_TETRA.get(), AbstractFish.createAttributes().build());
        event.put(SEAHORSE.get(), Seahorse.createAttributes().build());
    }

    private static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // REPLACE overwrites any placement already registered for the type. All four fish spawn in
        // water, positioned by the MOTION_BLOCKING_NO_LEAVES heightmap. The lionfish uses the
        // vanilla surface water animal rules; the other three use their own checks.
        event.register(LIONFISH.get(),
                SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                WaterAnimal::checkSurfaceWaterAnimalSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(BETTA.get(),
                SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Betta::checkBettaSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(NEON_TETRA.get(),
                SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                NeonTetra::checkNeonTetraSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(SEAHORSE.get(),
                SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Seahorse::checkSeahorseSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /**
     * Adds entries to vanilla tabs as well as the mod's own tab: the glass goes to building blocks
     * and the four spawn eggs to the spawn eggs tab. Keys are compared by identity, which matches
     * because ResourceKey.create returns interned instances.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            event.accept(AQUARIUM_GLASS_ITEM);
        }
        if (event.getTabKey() == SPAWN_EGGS_TAB) {
            event.accept(LIONFISH_SPAWN_EGG);
            event.accept(BETTA_SPAWN_EGG);
            event.accept(NEON_TETRA_SPAWN_EGG);
            event.accept(SEAHORSE_SPAWN_EGG);
        }
    }

    /**
     * Key for the vanilla spawn eggs tab, built in the minecraft namespace. It is declared last
     * but still initialized during class initialization, before the constructor can register
     * addCreative.
     */
    private static final ResourceKey<CreativeModeTab> SPAWN_EGGS_TAB =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                    Identifier.withDefaultNamespace("spawn_eggs"));
}
