/*
 * Generates the mod's item tag data. addTags fills one tag, FISH_BUCKETS, with the four vanilla
 * fish bucket items. The constructor hands the lookup futures and the mod id to ItemTagsProvider,
 * which calls addTags during data generation.
 */
package com.selmerel.aquariumcraft.neoforge.datagen;

import com.selmerel.aquariumcraft.AquariumCraft;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Datagen for item tags. aquariumcraft:fish_buckets holds the vanilla fish bucket items.
 */
public class ModItemTagsProvider extends ItemTagsProvider {

    /**
     * Resolves to aquariumcraft:fish_buckets. Being static and public, it is the same key that
     * addTags fills and that other code can match items against.
     */
    public static final TagKey<Item> FISH_BUCKETS =
        ItemTags.create(ResourceLocation.fromNamespaceAndPath(AquariumCraft.MODID, "fish_buckets"));

    public ModItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                               CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, blockTags, AquariumCraft.MODID, existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Each add appends one vanilla item to the tag, and the chain sets the order of entries in
        // the generated file. Covering another bucket takes one more add here.
        tag(FISH_BUCKETS)
            .add(Items.COD_BUCKET)
            .add(Items.SALMON_BUCKET)
            .add(Items.TROPICAL_FISH_BUCKET)
            .add(Items.PUFFERFISH_BUCKET);
    }
}
