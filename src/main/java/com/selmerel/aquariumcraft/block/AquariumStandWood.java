/*
 * Lists the woods a stand can be made of, each with a map colour, a block sound and a fireproof
 * flag. blockProperties and itemProperties take a builder from the caller and add that wood's
 * settings, so one stand block and item can be built per constant. Fireproof woods skip lava
 * ignition and are not furnace fuel, while every other wood gets both.
 */
package com.selmerel.aquariumcraft.block;

import java.util.Locale;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

/**
 * The wood types an aquarium stand can be made of.
 */
public enum AquariumStandWood {
    OAK(MapColor.WOOD, SoundType.WOOD, false),
    SPRUCE(MapColor.PODZOL, SoundType.WOOD, false),
    BIRCH(MapColor.SAND, SoundType.WOOD, false),
    JUNGLE(MapColor.DIRT, SoundType.WOOD, false),
    ACACIA(MapColor.COLOR_ORANGE, SoundType.WOOD, false),
    DARK_OAK(MapColor.COLOR_BROWN, SoundType.WOOD, false),
    MANGROVE(MapColor.COLOR_RED, SoundType.WOOD, false),
    CHERRY(MapColor.TERRACOTTA_WHITE, SoundType.CHERRY_WOOD, false),
    PALE_OAK(MapColor.QUARTZ, SoundType.WOOD, false),
    BAMBOO(MapColor.COLOR_YELLOW, SoundType.BAMBOO_WOOD, false),
    /**
     * Only the two nether woods are marked fireproof.
     */
    CRIMSON(MapColor.CRIMSON_STEM, SoundType.NETHER_WOOD, true),
    WARPED(MapColor.WARPED_STEM, SoundType.NETHER_WOOD, true);

    /** How easily fire catches and burns a flammable stand. */
    public static final int IGNITE_ODDS = 5;
    public static final int BURN_ODDS = 20;

    /**
     * Lower-cased constant name; for example, BAMBOO gives bamboo and the id
     * bamboo_aquarium_stand.
     */
    private final String name = name().toLowerCase(Locale.ROOT);
    private final MapColor mapColor;
    private final SoundType sound;
    private final boolean fireproof;

    AquariumStandWood(MapColor mapColor, SoundType sound, boolean fireproof) {
        this.mapColor = mapColor;
        this.sound = sound;
        this.fireproof = fireproof;
    }

    /** The registry/item id, e.g. {@code dark_oak_aquarium_stand}. */
    public String blockId() { return name + "_aquarium_stand"; }

    /** Crimson and warped stands do not burn. */
    public boolean isFireproof() { return fireproof; }

    public BlockBehaviour.Properties blockProperties(BlockBehaviour.Properties properties) {
        // The chained calls change the passed builder in place, which is why the same properties
        // object is returned rather than the chain's result.
        properties
            .mapColor(mapColor)
            .instrument(NoteBlockInstrument.BASS)
            .strength(2.5f)
            .sound(sound)
            .noOcclusion();
        // Only non-fireproof woods can be set alight by lava.
        return fireproof ? properties : properties.ignitedByLava();
    }

    public Item.Properties itemProperties(Item.Properties properties) {
        properties.useBlockDescriptionPrefix();
        // Non-fireproof stands burn in furnaces for as long as other wooden blocks; crimson and
        // warped ones are not fuel.
        return fireproof ? properties : properties.cookingFuel(ContextIntProviders.COOKING_TIME_WOOD_BLOCKS);
    }
}
