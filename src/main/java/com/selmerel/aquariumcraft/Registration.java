/*
 * Holds the mod's registered blocks, block entities, menus, items, fish entities and particle
 * types as static suppliers, along with a map of background panel items and a hook for opening
 * menus. The fields are written from outside this class, and other code reads them when it needs
 * them. For example, AquariumBackground.panel() looks up BACKGROUND_PANELS and calls get() on the
 * supplier it finds.
 */
package com.selmerel.aquariumcraft;

import com.selmerel.aquariumcraft.block.AquariumBackground;
import com.selmerel.aquariumcraft.block.AquariumBlockEntity;
import com.selmerel.aquariumcraft.block.AquariumGlassBlock;
import com.selmerel.aquariumcraft.block.AquariumMenu;
import com.selmerel.aquariumcraft.block.AquariumStandBlockEntity;
import com.selmerel.aquariumcraft.block.SmallAquariumBlockEntity;
import com.selmerel.aquariumcraft.block.SmallAquariumMenu;
import com.selmerel.aquariumcraft.entity.Betta;
import com.selmerel.aquariumcraft.entity.Lionfish;
import com.selmerel.aquariumcraft.entity.NeonTetra;
import com.selmerel.aquariumcraft.entity.Seahorse;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Static holders for the mod's registered blocks, items, entities, particles and menus.
 */
public class Registration {
    /**
     * None of these suppliers is assigned here, so each stays null until registration code sets
     * it, and calling get() on one before then throws a NullPointerException.
     */
    public static Supplier<AquariumGlassBlock> AQUARIUM_GLASS;
    public static Supplier<BlockEntityType<AquariumBlockEntity>> AQUARIUM_BLOCK_ENTITY;
    public static Supplier<MenuType<AquariumMenu>> AQUARIUM_MENU;
    public static Supplier<Item> AQUARIUM_GLASS_ITEM;
    public static Supplier<SimpleParticleType> AQUARIUM_BUBBLE_UP;

    /**
     * The stand and the small aquarium have their own block entity types, but only the small
     * aquarium has a menu type here; a paired stand opens a vanilla six-row chest menu instead.
     */
    public static Supplier<BlockEntityType<AquariumStandBlockEntity>> AQUARIUM_STAND_BLOCK_ENTITY;
    public static Supplier<BlockEntityType<SmallAquariumBlockEntity>> SMALL_AQUARIUM_BLOCK_ENTITY;
    public static Supplier<MenuType<SmallAquariumMenu>> SMALL_AQUARIUM_MENU;

    /** The panel item for each background. */
    public static final Map<AquariumBackground, Supplier<Item>> BACKGROUND_PANELS = new EnumMap<>(AquariumBackground.class);

    /**
     * Each fish species has a matching triple of entity type, bucket item and spawn egg item.
     */
    public static Supplier<EntityType<Lionfish>> LIONFISH;
    public static Supplier<Item> LIONFISH_BUCKET;
    public static Supplier<Item> LIONFISH_SPAWN_EGG;

    public static Supplier<EntityType<Betta>> BETTA;
    public static Supplier<Item> BETTA_BUCKET;
    public static Supplier<Item> BETTA_SPAWN_EGG;

    public static Supplier<EntityType<NeonTetra>> NEON_TETRA;
    public static Supplier<Item> NEON_TETRA_BUCKET;
    public static Supplier<Item> NEON_TETRA_SPAWN_EGG;

    public static Supplier<EntityType<Seahorse>> SEAHORSE;
    public static Supplier<Item> SEAHORSE_BUCKET;
    public static Supplier<Item> SEAHORSE_SPAWN_EGG;

    /** Opens a menu for a player at a block position. */
    public static MenuOpener MENU_OPENER;

    /**
     * Implementations decide how the menu is shown to the player, given the provider and the block
     * position it belongs to.
     */
    @FunctionalInterface
    public interface MenuOpener {
        void open(Player player, MenuProvider provider, BlockPos pos);
    }
}
