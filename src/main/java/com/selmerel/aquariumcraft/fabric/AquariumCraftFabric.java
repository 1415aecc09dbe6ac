/*
 * Registers the mod's aquarium blocks, block entity types, items, fish entity types with their
 * attributes and spawns, two menu types, a particle type and a creative tab, all in one run of
 * onInitialize. Objects flow forward through locals: each block instance is reused by its block
 * entity type and block item, and each entity type is reused by its bucket and spawn egg. The
 * creative tab lambdas capture the item locals. Each object is then stored in a Registration slot
 * as a supplier lambda, and MENU_OPENER is installed so menus opened on the server carry the block
 * position to the client-side menu factories.
 */
package com.selmerel.aquariumcraft.fabric;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.PushReaction;

/**
 * Fabric entry point. Registers the mod's blocks, block entities, items, entities,
 * menus, particle and creative tab, and publishes them through {@link Registration}.
 */
public class AquariumCraftFabric implements ModInitializer {

    /**
     * Every registry name in this class goes through here, so id("aquarium_glass") yields
     * aquariumcraft:aquarium_glass. A block and its item may share a path because they live in
     * different registries.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("aquariumcraft", path);
    }

    /**
     * Registration order matters only where one object takes another. A block must exist before
     * the block entity type that lists it and the BlockItem that wraps it. An entity type must
     * exist before its bucket and egg. Every item must be assigned to its local before the tab
     * lambdas that capture it are built.
     */
    @Override
    public void onInitialize() {
        // --- Aquarium Glass block, with its block entity ---
        ResourceKey<Block> glassKey = ResourceKey.create(Registries.BLOCK, id("aquarium_glass"));
        // The light level is computed per block state by AquariumGlassBlock::getLightLevel.
        // noOcclusion keeps neighbouring faces rendered so the tank contents stay visible.
        AquariumGlassBlock aquariumGlass = new AquariumGlassBlock(BlockBehaviour.Properties.of().setId(glassKey)
                        .strength(0.3F).sound(SoundType.GLASS)
                        .noOcclusion().lightLevel(AquariumGlassBlock::getLightLevel)
                        // Not spawnable, not redstone-conductive, not suffocating, not view-blocking.
                        .isValidSpawn((state, level, pos, type) -> false)
                        .isRedstoneConductor((state, level, pos) -> false)
                        .isSuffocating((state, level, pos) -> false)
                        .isViewBlocking((state, level, pos, box) -> false));
        // The return value is not needed here because aquariumGlass already holds the registered
        // instance.
        Registry.register(BuiltInRegistries.BLOCK, glassKey, aquariumGlass);

        // The block entity type lists only aquarium glass as a valid block, so aquarium block
        // entities can only be created at glass positions.
        BlockEntityType<AquariumBlockEntity> beType = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("aquarium"),
                new BlockEntityType<>(AquariumBlockEntity::new, Set.of(aquariumGlass)));

        // --- Small Aquarium block, block entity and item ---
        ResourceKey<Block> smallAqKey = ResourceKey.create(Registries.BLOCK, id("small_aquarium"));
        // Uses the same non-solid predicates as the glass, with a slightly higher strength and no
        // light level function.
        SmallAquariumBlock smallAquarium = new SmallAquariumBlock(BlockBehaviour.Properties.of().setId(smallAqKey)
                        .strength(0.5F).sound(SoundType.GLASS).noOcclusion()
                        .isValidSpawn((state, level, pos, type) -> false)
                        .isRedstoneConductor((state, level, pos) -> false)
                        .isSuffocating((state, level, pos) -> false)
                        .isViewBlocking((state, level, pos, box) -> false));
        Registry.register(BuiltInRegistries.BLOCK, smallAqKey, smallAquarium);
        // The small aquarium gets its own block entity type, valid only for smallAquarium,
        // separate from the glass one.
        BlockEntityType<SmallAquariumBlockEntity> smallBeType = Registry.register(
                BuiltInRegistries.BLOCK_ENTITY_TYPE, id("small_aquarium"),
                new BlockEntityType<>(SmallAquariumBlockEntity::new, Set.of(smallAquarium)));
        // The item key reuses the path "small_aquarium" in the item registry, which does not clash
        // with the block key of the same path.
        ResourceKey<Item> smallAqItemKey = ResourceKey.create(Registries.ITEM, id("small_aquarium"));
        // useBlockDescriptionPrefix makes the item take its display name key from the block, so
        // both share one translation.
        Item smallAquariumItem = Registry.register(BuiltInRegistries.ITEM, smallAqItemKey,
                new BlockItem(smallAquarium, new Item.Properties().setId(smallAqItemKey).useBlockDescriptionPrefix()));

        // --- Aquarium Light block and item ---
        ResourceKey<Block> lightKey = ResourceKey.create(Registries.BLOCK, id("aquarium_light"));
        // PushReaction.DESTROY makes a piston break this block instead of moving it.
        AquariumLightBlock aquariumLight = new AquariumLightBlock(BlockBehaviour.Properties.of().setId(lightKey)
                        .strength(1.0F).sound(SoundType.METAL)
                        .noOcclusion().lightLevel(AquariumLightBlock::getLightLevel)
                        .pushReaction(PushReaction.DESTROY));
        // The light block has no block entity type; only its block and item are registered.
        Registry.register(BuiltInRegistries.BLOCK, lightKey, aquariumLight);
        ResourceKey<Item> lightItemKey = ResourceKey.create(Registries.ITEM, id("aquarium_light"));
        Item aquariumLightItem = Registry.register(BuiltInRegistries.ITEM, lightItemKey,
                new BlockItem(aquariumLight, new Item.Properties().setId(lightItemKey).useBlockDescriptionPrefix()));

        // --- Aquarium Background Panels: one panel item per style ---
        List<Item> aquariumBgItems = new ArrayList<>();
        // Iterates over the constants in declaration order, and that order carries through to
        // aquariumBgItems and so to the creative tab.
        for (AquariumBackground background : AquariumBackground.values()) {
            // Each background supplies its own item path through itemId(). Two constants returning
            // the same path would try to register the same key twice.
            ResourceKey<Item> panelKey = ResourceKey.create(Registries.ITEM, id(background.itemId()));
            Item panelItem = Registry.register(BuiltInRegistries.ITEM, panelKey,
                    new BackgroundPanelItem(background, new Item.Properties().setId(panelKey)));
            aquariumBgItems.add(panelItem);
            // panelItem is a fresh local in each iteration, so each map entry's supplier returns
            // the item made for that background and not the last one.
            Registration.BACKGROUND_PANELS.put(background, () -> panelItem);
        }

        // --- Aquarium Stand blocks: one block and item per wood type, sharing one block entity type ---
        List<Item> aquariumStandItems = new ArrayList<>();
        List<Block> standBlocks = new ArrayList<>();
        // Each wood constant supplies its own block and item settings, layered onto a base whose
        // ID is already set to the stand's key.
        for (AquariumStandWood wood : AquariumStandWood.values()) {
            ResourceKey<Block> standKey = ResourceKey.create(Registries.BLOCK, id(wood.blockId()));
            Block standBlock = Registry.register(BuiltInRegistries.BLOCK, standKey,
                    new AquariumStandBlock(wood.blockProperties(BlockBehaviour.Properties.of().setId(standKey))));
            // Collected so that, after the loop, one block entity type can be made valid for every
            // stand block.
            standBlocks.add(standBlock);
            // Fireproof woods are not registered as flammable.
            if (!wood.isFireproof()) {
                // This adds the stands' ignite and burn odds through the Fabric default
                // flammability table.
                FlammableBlockRegistry.getDefaultInstance().add(standBlock, AquariumStandWood.IGNITE_ODDS, AquariumStandWood.BURN_ODDS);
            }
            // The item uses the same path as the block, so each wood's block and item share a name
            // across the two registries.
            ResourceKey<Item> standItemKey = ResourceKey.create(Registries.ITEM, id(wood.blockId()));
            Item standItem = Registry.register(BuiltInRegistries.ITEM, standItemKey,
                    new BlockItem(standBlock, wood.itemProperties(new Item.Properties().setId(standItemKey))));
            aquariumStandItems.add(standItem);
        }
        // Registered after the loop because the block entity type needs the complete set of stand
        // blocks. All woods share this one type under "aquarium_stand".
        BlockEntityType<AquariumStandBlockEntity> standBeType = Registry.register(
                BuiltInRegistries.BLOCK_ENTITY_TYPE, id("aquarium_stand"),
                new BlockEntityType<>(AquariumStandBlockEntity::new, Set.copyOf(standBlocks)));

        // --- Lionfish ---
        ResourceKey<EntityType<?>> lionfishKey = ResourceKey.create(Registries.ENTITY_TYPE, id("lionfish"));
        // register returns the same instance that Lionfish.typeBuilder() built.
        EntityType<Lionfish> lionfishType = Registry.register(BuiltInRegistries.ENTITY_TYPE, lionfishKey,
                Lionfish.typeBuilder().build(lionfishKey));
        // The lionfish uses the default fish attributes. Of the four species, only the seahorse
        // supplies its own attribute builder.
        FabricDefaultAttributeRegistry.register(lionfishType, AbstractFish.createAttributes());
        // Lionfish spawns use the vanilla surface water animal rule, while the other three species
        // pass their own check methods.
        SpawnPlacements.register(lionfishType, SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, WaterAnimal::checkSurfaceWaterAnimalSpawnRules);
        // warm ocean-like biomes
        BiomeModifications.addSpawn(BiomeSelectors.includeByKey(Biomes.WARM_OCEAN, Biomes.LUKEWARM_OCEAN, Biomes.DEEP_LUKEWARM_OCEAN),
                MobCategory.WATER_AMBIENT, lionfishType, Lionfish.SPAWN_WEIGHT, Lionfish.SPAWN_MIN_COUNT, Lionfish.SPAWN_MAX_COUNT);

        // --- Betta ---
        ResourceKey<EntityType<?>> bettaKey = ResourceKey.create(Registries.ENTITY_TYPE, id("betta"));
        // Registered the same way as the lionfish, returning the built type for use by the
        // attributes, spawns, bucket and egg below.
        EntityType<Betta> bettaType = Registry.register(BuiltInRegistries.ENTITY_TYPE, bettaKey,
                Betta.typeBuilder().build(bettaKey));
        // The betta uses the same default fish attributes as the lionfish.
        FabricDefaultAttributeRegistry.register(bettaType, AbstractFish.createAttributes());
        // Placement uses Betta::checkBettaSpawnRules instead of the vanilla surface water rule.
        SpawnPlacements.register(bettaType, SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Betta::checkBettaSpawnRules);
        // Unlike the lionfish, the spawn biomes come from a set kept on the Betta class.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(Betta.SPAWN_BIOMES),
                MobCategory.WATER_AMBIENT, bettaType, Betta.SPAWN_WEIGHT, Betta.SPAWN_MIN_COUNT, Betta.SPAWN_MAX_COUNT);

        // --- Neon Tetra ---
        ResourceKey<EntityType<?>> neonTetraKey = ResourceKey.create(Registries.ENTITY_TYPE, id("neon_tetra"));
        // The neon tetra is set up with the same pattern as the betta, using its own type builder,
        // spawn check and biome set.
        EntityType<NeonTetra> neonTetraType = Registry.register(BuiltInRegistries.ENTITY_TYPE, neonTetraKey,
                NeonTetra.typeBuilder().build(neonTetraKey));
        // The neon tetra also takes the default fish attributes.
        FabricDefaultAttributeRegistry.register(neonTetraType, AbstractFish.createAttributes());
        // Placement is decided by NeonTetra::checkNeonTetraSpawnRules.
        SpawnPlacements.register(neonTetraType, SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, NeonTetra::checkNeonTetraSpawnRules);
        // The biome set, weight and group sizes all come from NeonTetra constants.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(NeonTetra.SPAWN_BIOMES),
                MobCategory.WATER_AMBIENT, neonTetraType, NeonTetra.SPAWN_WEIGHT, NeonTetra.SPAWN_MIN_COUNT, NeonTetra.SPAWN_MAX_COUNT);

        // --- Seahorse ---
        ResourceKey<EntityType<?>> seahorseKey = ResourceKey.create(Registries.ENTITY_TYPE, id("seahorse"));
        // The seahorse type is built and registered like the others.
        EntityType<Seahorse> seahorseType = Registry.register(BuiltInRegistries.ENTITY_TYPE, seahorseKey,
                Seahorse.typeBuilder().build(seahorseKey));
        // Seahorse.createAttributes replaces the default fish attributes used by the other three
        // species.
        FabricDefaultAttributeRegistry.register(seahorseType, Seahorse.createAttributes());
        // Placement is decided by Seahorse::checkSeahorseSpawnRules.
        SpawnPlacements.register(seahorseType, SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Seahorse::checkSeahorseSpawnRules);
        // The biome set, weight and group sizes all come from Seahorse constants.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(Seahorse.SPAWN_BIOMES),
                MobCategory.WATER_AMBIENT, seahorseType, Seahorse.SPAWN_WEIGHT, Seahorse.SPAWN_MIN_COUNT, Seahorse.SPAWN_MAX_COUNT);

        // --- Aquarium Glass item ---
        ResourceKey<Item> glassItemKey = ResourceKey.create(Registries.ITEM, id("aquarium_glass"));
        // Registered here after the entity types; it only needs the glass block. This item is also
        // the creative tab icon and the first entry in the tab.
        Item aquariumGlassItem = Registry.register(BuiltInRegistries.ITEM, glassItemKey,
                new BlockItem(aquariumGlass, new Item.Properties().setId(glassItemKey)
                        .useBlockDescriptionPrefix()));

        // --- Lionfish bucket + spawn egg ---
        ResourceKey<Item> lionfishBucketKey = ResourceKey.create(Registries.ITEM, id("lionfish_bucket"));
        // The lionfish bucket comes from a factory on Lionfish, while the other three species
        // construct their own bucket item classes directly.
        Item lionfishBucket = Registry.register(BuiltInRegistries.ITEM, lionfishBucketKey,
                Lionfish.createBucket(lionfishType, Lionfish.bucketProperties(
                        new Item.Properties().setId(lionfishBucketKey))));
        // The egg key follows the "<species>_spawn_egg" path pattern shared by all four eggs.
        ResourceKey<Item> lionfishEggKey = ResourceKey.create(Registries.ITEM, id("lionfish_spawn_egg"));
        // spawnEgg(lionfishType) binds the egg to its entity type through the item properties, so
        // the item needs no type-specific class.
        Item lionfishEgg = Registry.register(BuiltInRegistries.ITEM, lionfishEggKey,
                new SpawnEggItem(new Item.Properties().setId(lionfishEggKey).spawnEgg(lionfishType)));

        // --- Betta bucket + spawn egg ---
        ResourceKey<Item> bettaBucketKey = ResourceKey.create(Registries.ITEM, id("betta_bucket"));
        // The betta bucket is a BettaBucketItem bound to bettaType, with properties adjusted by
        // Betta.bucketProperties.
        Item bettaBucket = Registry.register(BuiltInRegistries.ITEM, bettaBucketKey,
                new BettaBucketItem(bettaType, Betta.bucketProperties(
                        new Item.Properties().setId(bettaBucketKey))));
        // The betta egg key follows the same path pattern as the lionfish egg.
        ResourceKey<Item> bettaEggKey = ResourceKey.create(Registries.ITEM, id("betta_spawn_egg"));
        // The egg is bound to bettaType through its item properties.
        Item bettaEgg = Registry.register(BuiltInRegistries.ITEM, bettaEggKey,
                new SpawnEggItem(new Item.Properties().setId(bettaEggKey).spawnEgg(bettaType)));

        // --- Neon Tetra bucket + spawn egg ---
        ResourceKey<Item> neonTetraBucketKey = ResourceKey.create(Registries.ITEM, id("neon_tetra_bucket"));
        // The neon tetra bucket is a NeonTetraBucketItem bound to neonTetraType.
        Item neonTetraBucket = Registry.register(BuiltInRegistries.ITEM, neonTetraBucketKey,
                new NeonTetraBucketItem(neonTetraType, NeonTetra.bucketProperties(
                        new Item.Properties().setId(neonTetraBucketKey))));
        // The neon tetra egg key follows the same path pattern as the other eggs.
        ResourceKey<Item> neonTetraEggKey = ResourceKey.create(Registries.ITEM, id("neon_tetra_spawn_egg"));
        // The egg is bound to neonTetraType through its item properties.
        Item neonTetraEgg = Registry.register(BuiltInRegistries.ITEM, neonTetraEggKey,
                new SpawnEggItem(new Item.Properties().setId(neonTetraEggKey).spawnEgg(neonTetraType)));

        // --- Seahorse bucket + spawn egg ---
        ResourceKey<Item> seahorseBucketKey = ResourceKey.create(Registries.ITEM, id("seahorse_bucket"));
        // The seahorse bucket is a SeahorseBucketItem bound to seahorseType.
        Item seahorseBucket = Registry.register(BuiltInRegistries.ITEM, seahorseBucketKey,
                new SeahorseBucketItem(seahorseType, Seahorse.bucketProperties(
                        new Item.Properties().setId(seahorseBucketKey))));
        // The seahorse egg key follows the same path pattern as the other eggs.
        ResourceKey<Item> seahorseEggKey = ResourceKey.create(Registries.ITEM, id("seahorse_spawn_egg"));
        // The egg is bound to seahorseType through its item properties.
        Item seahorseEgg = Registry.register(BuiltInRegistries.ITEM, seahorseEggKey,
                new SpawnEggItem(new Item.Properties().setId(seahorseEggKey).spawnEgg(seahorseType)));

        // --- Aquarium menu: the block position is sent as opening data ---
        MenuType<AquariumMenu> menuType = new ExtendedMenuType<>(
                (id, inv, pos) -> {
                    // Runs with the position decoded by BlockPos.STREAM_CODEC from the data
                    // MENU_OPENER sends. The block entity is looked up in the opening player's own
                    // level.
                    BlockEntity be = inv.player.level().getBlockEntity(pos);
                    // The menu is bound to the aquarium block entity found at that position.
                    if (be instanceof AquariumBlockEntity tile) return new AquariumMenu(id, inv, tile);
                    // If the position holds no block entity, or a different one, the menu cannot
                    // be built and opening fails with this exception.
                    throw new IllegalStateException("No aquarium block entity at " + pos);
                }, BlockPos.STREAM_CODEC);
        // The glass's menu is registered under "aquarium", the same path as its block entity type.
        Registry.register(BuiltInRegistries.MENU, id("aquarium"), menuType);

        // The small aquarium menu ignores the opening position.
        MenuType<SmallAquariumMenu> smallAqMenuType = new ExtendedMenuType<>(
                (id, inv, pos) -> new SmallAquariumMenu(id, inv), BlockPos.STREAM_CODEC);
        // A position codec is still given because ExtendedMenuType takes one and MENU_OPENER
        // always sends a position; the factory simply drops it.
        Registry.register(BuiltInRegistries.MENU, id("small_aquarium"), smallAqMenuType);

        // --- Aquarium bubble-up particle ---
        SimpleParticleType bubbleUpType = new SimpleParticleType(false);
        // Passing false leaves this particle subject to the client's normal particle limit.
        Registry.register(BuiltInRegistries.PARTICLE_TYPE, id("aquarium_bubble_up"), bubbleUpType);

        // --- Mod creative tab ---
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id("aquarium_tab"),
                FabricCreativeModeTab.builder()
                        .title(Component.translatable("itemGroup.aquariumcraft"))
                        .icon(() -> new ItemStack(aquariumGlassItem))
                        .displayItems((params, output) -> {
                            // Items are shown in the order accepted here: glass, small aquarium,
                            // light, all panels, all stands, then each species' bucket followed by
                            // its egg.
                            output.accept(aquariumGlassItem);
                            output.accept(smallAquariumItem);
                            output.accept(aquariumLightItem);
                            // Panels appear in AquariumBackground declaration order, as collected
                            // by the loop above.
                            aquariumBgItems.forEach(output::accept);
                            // Stands appear in AquariumStandWood declaration order.
                            aquariumStandItems.forEach(output::accept);
                            // Each species contributes its bucket and then its spawn egg.
                            output.accept(lionfishBucket);
                            output.accept(lionfishEgg);
                            output.accept(bettaBucket);
                            output.accept(bettaEgg);
                            output.accept(neonTetraBucket);
                            output.accept(neonTetraEgg);
                            output.accept(seahorseBucket);
                            output.accept(seahorseEgg);
                        })
                        .build());

        // Also list the spawn eggs in the vanilla Spawn Eggs tab.
        CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("spawn_eggs")))
                .register(output -> {
                    // withDefaultNamespace targets the vanilla spawn_eggs tab, so the four eggs
                    // are appended to its existing contents as well as appearing in the mod's own
                    // tab.
                    output.accept(lionfishEgg);
                    output.accept(bettaEgg);
                    output.accept(neonTetraEgg);
                    output.accept(seahorseEgg);
                });

        // --- Publish the registered objects ---
        Registration.AQUARIUM_GLASS = () -> aquariumGlass;
        // Each slot gets a lambda that returns the instance captured from the matching local, so
        // every call yields the same registered object.
        Registration.AQUARIUM_BLOCK_ENTITY = () -> beType;
        Registration.AQUARIUM_MENU = () -> menuType;
        Registration.AQUARIUM_GLASS_ITEM = () -> aquariumGlassItem;
        Registration.AQUARIUM_BUBBLE_UP = () -> bubbleUpType;
        // Each of the four species publishes three slots: the entity type, its bucket and its
        // spawn egg.
        Registration.LIONFISH = () -> lionfishType;
        Registration.LIONFISH_BUCKET = () -> lionfishBucket;
        Registration.LIONFISH_SPAWN_EGG = () -> lionfishEgg;
        Registration.BETTA = () -> bettaType;
        Registration.BETTA_BUCKET = () -> bettaBucket;
        Registration.BETTA_SPAWN_EGG = () -> bettaEgg;
        Registration.NEON_TETRA = () -> neonTetraType;
        Registration.NEON_TETRA_BUCKET = () -> neonTetraBucket;
        Registration.NEON_TETRA_SPAWN_EGG = () -> neonTetraEgg;
        // The stand and small aquarium block entity types are published alongside the glass one.
        Registration.AQUARIUM_STAND_BLOCK_ENTITY = () -> standBeType;
        Registration.SMALL_AQUARIUM_BLOCK_ENTITY = () -> smallBeType;
        Registration.SMALL_AQUARIUM_MENU = () -> smallAqMenuType;
        Registration.SEAHORSE = () -> seahorseType;
        Registration.SEAHORSE_BUCKET = () -> seahorseBucket;
        Registration.SEAHORSE_SPAWN_EGG = () -> seahorseEgg;

        // --- Open a MenuProvider on the server, sending the block position (Fabric: ExtendedMenuProvider) ---
        Registration.MENU_OPENER = (player, provider, pos) -> {
            // Only a ServerPlayer opens anything; on any other Player the call does nothing, so
            // client-side callers get no menu.
            if (player instanceof ServerPlayer sp) {
                // The anonymous provider adds the position as opening data and passes the name and
                // server menu creation through to the given provider.
                sp.openMenu(new ExtendedMenuProvider<BlockPos>() {
                    @Override
                    public BlockPos getScreenOpeningData(ServerPlayer p) {
                        // The position returned here is encoded with the menu type's
                        // BlockPos.STREAM_CODEC and handed to the client factories registered
                        // above.
                        return pos;
                    }

                    @Override
                    public Component getDisplayName() {
                        // The screen title comes from the wrapped provider.
                        return provider.getDisplayName();
                    }

                    @Override
                    public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                        // Builds the server-side menu. Its client-side counterpart is built
                        // separately by the matching ExtendedMenuType factory from the sent
                        // position.
                        return provider.createMenu(id, inv, p);
                    }
                });
            }
        };
    }
}
