/*
 * Registers every block, block entity, item, menu, particle, creative tab and fish entity type
 * with Forge, then hands the results to the shared Registration holder so other code can reach
 * them without touching Forge types. Static initializers fill the seven deferred registers in
 * textual order, including loops over AquariumStandWood and AquariumBackground that store their
 * entries in enum-keyed maps. The constructor copies suppliers into Registration, attaches each
 * register to the mod event bus, and subscribes listeners for attributes, spawn placements,
 * creative tabs and furnace fuel. Nothing is built until Forge runs each deferred supplier during
 * registration.
 */
package com.selmerel.aquariumcraft.forge;

import com.google.common.base.Suppliers;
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

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("aquariumcraft")
public class AquariumCraftForge {

    /**
     * Each register is bound to the "aquariumcraft" namespace, so entries become
     * aquariumcraft:<name>; none of them take effect until register(modEventBus) is called in the
     * constructor.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "aquariumcraft");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.f_256922_, "aquariumcraft");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "aquariumcraft");
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.f_256798_, "aquariumcraft");
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.f_256890_, "aquariumcraft");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "aquariumcraft");
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.f_256939_, "aquariumcraft");

    // Memoized so the bucket items can share the exact entity type instance that gets registered
    private static final java.util.function.Supplier<EntityType<Lionfish>> LIONFISH_TYPE =
            Suppliers.memoize(() -> Lionfish.typeBuilder().m_20712_("lionfish"));
    /**
     * Spawn eggs, attribute and spawn placement listeners use this RegistryObject; buckets use the
     * memoized supplier above, and both resolve to the same instance.
     */
    public static final RegistryObject<EntityType<Lionfish>> LIONFISH =
            ENTITY_TYPES.register("lionfish", LIONFISH_TYPE);

    private static final java.util.function.Supplier<EntityType<Betta>> BETTA_TYPE =
            Suppliers.memoize(() -> Betta.typeBuilder().m_20712_("betta"));
    public static final RegistryObject<EntityType<Betta>> BETTA =
            ENTITY_TYPES.register("betta", BETTA_TYPE);

    private static final java.util.function.Supplier<EntityType<NeonTetra>> NEON_TETRA_TYPE =
            Suppliers.memoize(() -> NeonTetra.typeBuilder().m_20712_("neon_tetra"));
    public static final RegistryObject<EntityType<NeonTetra>> NEON_TETRA =
            ENTITY_TYPES.register("neon_tetra", NEON_TETRA_TYPE);

    private static final java.util.function.Supplier<EntityType<Seahorse>> SEAHORSE_TYPE =
            Suppliers.memoize(() -> Seahorse.typeBuilder().m_20712_("seahorse"));
    public static final RegistryObject<EntityType<Seahorse>> SEAHORSE =
            ENTITY_TYPES.register("seahorse", SEAHORSE_TYPE);

    /**
     * Light level comes from a per-state function on AquariumGlassBlock, so it can vary with block
     * state; the four trailing lambdas ignore their arguments and return false for every state and
     * position.
     */
    public static final RegistryObject<AquariumGlassBlock> AQUARIUM_GLASS =
            BLOCKS.register("aquarium_glass", () -> new AquariumGlassBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(0.3F)
                    .m_60918_(SoundType.f_56744_)
                    .m_60955_()
                    .m_60953_(AquariumGlassBlock::getLightLevel)
                    .m_60922_((s, g, p, t) -> false)
                    .m_60924_((s, g, p) -> false)
                    .m_60960_((s, g, p) -> false)
                    .m_60971_((s, g, p) -> false)
            ));

    /**
     * Same glass-like setup as the aquarium glass but with higher hardness and no light function,
     * so it keeps the default light level.
     */
    public static final RegistryObject<SmallAquariumBlock> SMALL_AQUARIUM =
            BLOCKS.register("small_aquarium", () -> new SmallAquariumBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(0.5F)
                    .m_60918_(SoundType.f_56744_)
                    .m_60955_()
                    .m_60922_((s, g, p, t) -> false)
                    .m_60924_((s, g, p) -> false)
                    .m_60960_((s, g, p) -> false)
                    .m_60971_((s, g, p) -> false)
            ));

    /**
     * PushReaction.DESTROY makes a piston break this block instead of moving it; light level is
     * again computed per state by the block class.
     */
    public static final RegistryObject<AquariumLightBlock> AQUARIUM_LIGHT =
            BLOCKS.register("aquarium_light", () -> new AquariumLightBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_60953_(AquariumLightBlock::getLightLevel)
                    .m_278166_(PushReaction.DESTROY)
            ));

    /**
     * EnumMap iterates in AquariumStandWood declaration order, which fixes the order of stand
     * blocks in the block entity's valid-block array and of stand items in the creative tab.
     */
    public static final Map<AquariumStandWood, RegistryObject<AquariumStandBlock>> AQUARIUM_STANDS =
            new EnumMap<>(AquariumStandWood.class);

    static {
        // The enhanced-for variable is effectively final, so each lambda captures its own wood
        // value; fireproof woods get the plain stand block and every other wood gets
        // FlammableStandBlock.
        for (AquariumStandWood wood : AquariumStandWood.values()) {
            AQUARIUM_STANDS.put(wood, BLOCKS.register(wood.blockId(), () -> wood.isFireproof()
                    ? new AquariumStandBlock(wood.blockProperties(BlockBehaviour.Properties.m_284310_()))
                    : new FlammableStandBlock(wood.blockProperties(BlockBehaviour.Properties.m_284310_()))));
        }
    }

    /**
     * The supplier calls AQUARIUM_GLASS.get(), so it only works once the block registry has been
     * filled, which Forge does before block entity types.
     */
    public static final java.util.function.Supplier<BlockEntityType<AquariumBlockEntity>>
            AQUARIUM_BLOCK_ENTITY = BLOCK_ENTITIES.register("aquarium",
            () -> BlockEntityType.Builder.m_155273_(AquariumBlockEntity::new, AQUARIUM_GLASS.get()).m_58966_(null));

    public static final java.util.function.Supplier<BlockEntityType<SmallAquariumBlockEntity>>
            SMALL_AQUARIUM_BLOCK_ENTITY = BLOCK_ENTITIES.register("small_aquarium",
            () -> BlockEntityType.Builder.m_155273_(SmallAquariumBlockEntity::new, SMALL_AQUARIUM.get()).m_58966_(null));

    public static final java.util.function.Supplier<BlockEntityType<AquariumStandBlockEntity>>
            AQUARIUM_STAND_BLOCK_ENTITY = BLOCK_ENTITIES.register("aquarium_stand",
            () -> BlockEntityType.Builder.m_155273_(AquariumStandBlockEntity::new, AQUARIUM_STANDS.values().stream()
                    .map(RegistryObject::get).toArray(AquariumStandBlock[]::new)).m_58966_(null));

    public static final RegistryObject<BlockItem> AQUARIUM_GLASS_ITEM =
            ITEMS.register("aquarium_glass", () -> new BlockItem(AQUARIUM_GLASS.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> SMALL_AQUARIUM_ITEM =
            ITEMS.register("small_aquarium", () -> new BlockItem(SMALL_AQUARIUM.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> AQUARIUM_LIGHT_ITEM =
            ITEMS.register("aquarium_light", () -> new BlockItem(AQUARIUM_LIGHT.get(), new Item.Properties()));

    /**
     * Item ids come from each background's itemId(); iteration follows enum order, which is also
     * the order the panels appear in the creative tab.
     */
    public static final Map<AquariumBackground, RegistryObject<BackgroundPanelItem>> BACKGROUND_PANELS =
            new EnumMap<>(AquariumBackground.class);

    static {
        for (AquariumBackground background : AquariumBackground.values()) {
            BACKGROUND_PANELS.put(background,
                    ITEMS.register(background.itemId(),
                            () -> new BackgroundPanelItem(background, new Item.Properties())));
        }
    }

    /**
     * This block depends on AQUARIUM_STANDS being filled by the earlier static block; static
     * initializers run top to bottom, so the map lookup below finds an entry for every wood.
     */
    public static final Map<AquariumStandWood, RegistryObject<BlockItem>> AQUARIUM_STAND_ITEMS =
            new EnumMap<>(AquariumStandWood.class);

    static {
        for (AquariumStandWood wood : AquariumStandWood.values()) {
            RegistryObject<AquariumStandBlock> block = AQUARIUM_STANDS.get(wood);
            // The item reuses the block's id, so each stand item is named like its block; the
            // BlockItem resolves block.get() only when Forge runs this supplier.
            AQUARIUM_STAND_ITEMS.put(wood, ITEMS.register(wood.blockId(),
                    () -> new BlockItem(block.get(), wood.itemProperties(new Item.Properties()))));
        }
    }

    public static final RegistryObject<MobBucketItem> LIONFISH_BUCKET =
            ITEMS.register("lionfish_bucket",
                    () -> Lionfish.createBucket(LIONFISH_TYPE.get(),
                            Lionfish.bucketProperties(new Item.Properties())));

    public static final RegistryObject<ForgeSpawnEggItem> LIONFISH_SPAWN_EGG =
            ITEMS.register("lionfish_spawn_egg", () -> new ForgeSpawnEggItem(
                    LIONFISH, 0xAA3A2E, 0xEAD8BE, new Item.Properties()));

    public static final RegistryObject<BettaBucketItem> BETTA_BUCKET =
            ITEMS.register("betta_bucket",
                    () -> new BettaBucketItem(BETTA_TYPE.get(), Betta.bucketProperties(new Item.Properties())));

    public static final RegistryObject<ForgeSpawnEggItem> BETTA_SPAWN_EGG =
            ITEMS.register("betta_spawn_egg", () -> new ForgeSpawnEggItem(
                    BETTA, 0x6A3494, 0xE0B0EE, new Item.Properties()));

    public static final RegistryObject<NeonTetraBucketItem> NEON_TETRA_BUCKET =
            ITEMS.register("neon_tetra_bucket",
                    () -> new NeonTetraBucketItem(NEON_TETRA_TYPE.get(), NeonTetra.bucketProperties(new Item.Properties())));

    public static final RegistryObject<ForgeSpawnEggItem> NEON_TETRA_SPAWN_EGG =
            ITEMS.register("neon_tetra_spawn_egg", () -> new ForgeSpawnEggItem(
                    NEON_TETRA, 0x3FBCEC, 0xDE3842, new Item.Properties()));

    public static final RegistryObject<SeahorseBucketItem> SEAHORSE_BUCKET =
            ITEMS.register("seahorse_bucket",
                    () -> new SeahorseBucketItem(SEAHORSE_TYPE.get(), Seahorse.bucketProperties(new Item.Properties())));

    public static final RegistryObject<ForgeSpawnEggItem> SEAHORSE_SPAWN_EGG =
            ITEMS.register("seahorse_spawn_egg", () -> new ForgeSpawnEggItem(
                    SEAHORSE, 0xE8BA38, 0xCC802E, new Item.Properties()));

    /**
     * Client-side factory: reads the block position written into the open-screen buffer and looks
     * up the block entity in the opening player's level.
     */
    public static final java.util.function.Supplier<MenuType<AquariumMenu>> AQUARIUM_MENU =
            MENUS.register("aquarium", () -> IForgeMenuType.create((id, inv, buf) -> {
                BlockPos pos = buf.m_130135_();
                BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
                if (be instanceof AquariumBlockEntity abe) {
                    return new AquariumMenu(id, inv, abe);
                }
                // Thrown when the position holds no AquariumBlockEntity, including when the block
                // entity there is of another type; no menu is created in that case.
                throw new IllegalStateException("No aquarium block entity at " + pos);
            }));

    /**
     * The buffer is ignored here, so the small aquarium menu carries no position or block entity
     * reference on the client.
     */
    public static final java.util.function.Supplier<MenuType<SmallAquariumMenu>> SMALL_AQUARIUM_MENU =
            MENUS.register("small_aquarium", () -> IForgeMenuType.create((id, inv, buf) ->
                    new SmallAquariumMenu(id, inv)));

    public static final RegistryObject<SimpleParticleType> AQUARIUM_BUBBLE_UP =
            PARTICLES.register("aquarium_bubble_up", () -> new SimpleParticleType(false));

    /**
     * withTabsBefore places this tab after the named vanilla tab; the icon supplier resolves the
     * glass item lazily because items may not exist when the tab is built.
     */
    public static final RegistryObject<CreativeModeTab> AQUARIUM_TAB =
            CREATIVE_MODE_TABS.register("aquarium_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.aquariumcraft"))
                    .withTabsBefore(CreativeModeTabs.f_256788_)
                    .m_257737_(() -> AQUARIUM_GLASS_ITEM.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(AQUARIUM_GLASS_ITEM.get());
                        output.m_246326_(SMALL_AQUARIUM_ITEM.get());
                        output.m_246326_(AQUARIUM_LIGHT_ITEM.get());
                        BACKGROUND_PANELS.values().forEach(item -> output.m_246326_(item.get()));
                        AQUARIUM_STAND_ITEMS.values().forEach(item -> output.m_246326_(item.get()));
                        output.m_246326_(LIONFISH_BUCKET.get());
                        output.m_246326_(LIONFISH_SPAWN_EGG.get());
                        output.m_246326_(BETTA_BUCKET.get());
                        output.m_246326_(BETTA_SPAWN_EGG.get());
                        output.m_246326_(NEON_TETRA_BUCKET.get());
                        output.m_246326_(NEON_TETRA_SPAWN_EGG.get());
                        output.m_246326_(SEAHORSE_BUCKET.get());
                        output.m_246326_(SEAHORSE_SPAWN_EGG.get());
                    })
                    .m_257652_());

    public AquariumCraftForge() {
        // The same mod event bus receives the deferred registers and the mod-lifecycle listeners
        // below.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Method references like ::get defer lookup until called, so these assignments are made
        // before any registry has run and still resolve to the registered objects later.
        Registration.AQUARIUM_GLASS = AQUARIUM_GLASS;
        Registration.AQUARIUM_BLOCK_ENTITY = AQUARIUM_BLOCK_ENTITY;
        Registration.AQUARIUM_MENU = AQUARIUM_MENU;
        Registration.AQUARIUM_GLASS_ITEM = AQUARIUM_GLASS_ITEM::get;
        Registration.AQUARIUM_BUBBLE_UP = AQUARIUM_BUBBLE_UP;
        // Only opens the screen when the player is a ServerPlayer; on the client side the call
        // does nothing, since NetworkHooks.openScreen sends the position to the client, where
        // AQUARIUM_MENU's factory reads it back.
        Registration.MENU_OPENER = (player, provider, pos) -> {
            // The Object cast lets the pattern match compile whatever static type the player
            // parameter has in Registration's functional interface.
            if ((Object) player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, provider, pos);
            }
        };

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
        Registration.SMALL_AQUARIUM = SMALL_AQUARIUM::get;
        Registration.SMALL_AQUARIUM_BLOCK_ENTITY = SMALL_AQUARIUM_BLOCK_ENTITY;
        Registration.SMALL_AQUARIUM_MENU = SMALL_AQUARIUM_MENU;
        // The cast widens each BackgroundPanelItem supplier to the Supplier<Item> type that
        // Registration's map holds.
        BACKGROUND_PANELS.forEach((background, item) ->
                Registration.BACKGROUND_PANELS.put(background, (Supplier<Item>) item::get));

        Registration.SEAHORSE = SEAHORSE;
        Registration.SEAHORSE_BUCKET = SEAHORSE_BUCKET::get;
        Registration.SEAHORSE_SPAWN_EGG = SEAHORSE_SPAWN_EGG::get;

        // Attaching each register to the bus is what makes Forge call the suppliers above; without
        // it none of the fields would ever resolve.
        BLOCKS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        ITEMS.register(modEventBus);
        MENUS.register(modEventBus);
        PARTICLES.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);

        modEventBus.addListener(this::addCreative);
        modEventBus.addListener(AquariumCraftForge::registerAttributes);
        modEventBus.addListener(AquariumCraftForge::registerSpawnPlacements);
        // Fuel burn time is a game event, so this listener goes on the global Forge bus, not the
        // mod bus.
        MinecraftForge.EVENT_BUS.addListener(AquariumCraftForge::furnaceFuel);

        // Client setup is only started on the physical client, so client-only classes are not
        // loaded on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            AquariumCraftClientForge.init(modEventBus);
        }
    }

    // Wooden (non-fireproof) stand items can be burned as furnace fuel
    private static void furnaceFuel(FurnaceFuelBurnTimeEvent event) {
        // Checks the stack against every stand item; only non-fireproof woods set a burn time, so
        // fireproof stands keep whatever time the event already had.
        AQUARIUM_STAND_ITEMS.forEach((wood, item) -> {
            if (!wood.isFireproof() && event.getItemStack().m_150930_(item.get())) {
                // Burn time is in ticks; at the vanilla 200 ticks per smelt, 300 ticks cooks one
                // and a half items.
                event.setBurnTime(300);
            }
        });
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // The first three fish share AbstractFish's attribute set; the seahorse calls the
        // same-named static method through Seahorse, which uses its own version if that class
        // declares one.
        event.put(LIONFISH.get(), AbstractFish.m_27495_().m_22265_());
        event.put(BETTA.get(), AbstractFish.m_27495_().m_22265_());
        event.put(NEON_TETRA.get(), AbstractFish.m_27495_().m_22265_());
        event.put(SEAHORSE.get(), Seahorse.m_27495_().m_22265_());
    }

    private static void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // REPLACE overrides any placement already registered for the type; every fish spawns in
        // water on the same heightmap, and the lionfish uses WaterAnimal's shared rule while the
        // others use their own checks.
        event.register(LIONFISH.get(), SpawnPlacements.Type.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, WaterAnimal::m_218282_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(BETTA.get(), SpawnPlacements.Type.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Betta::checkBettaSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(NEON_TETRA.get(), SpawnPlacements.Type.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, NeonTetra::checkNeonTetraSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(SEAHORSE.get(), SpawnPlacements.Type.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Seahorse::checkSeahorseSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The vanilla tab named in withTabsBefore above also receives the glass item, so it
        // appears both there and in this mod's tab.
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            event.accept(AQUARIUM_GLASS_ITEM);
        }
        // Spawn eggs are added to a second vanilla tab as well as to this mod's own tab.
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(LIONFISH_SPAWN_EGG);
            event.accept(BETTA_SPAWN_EGG);
            event.accept(NEON_TETRA_SPAWN_EGG);
            event.accept(SEAHORSE_SPAWN_EGG);
        }
    }

    // Stand variant for wood types that can catch fire
    private static final class FlammableStandBlock extends AquariumStandBlock {
        FlammableStandBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
            return 20;
        }

        @Override
        public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
            return 5;
        }
    }
}
