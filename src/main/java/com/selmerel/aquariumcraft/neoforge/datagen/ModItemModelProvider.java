package com.selmerel.aquariumcraft.neoforge.datagen;

import com.selmerel.aquariumcraft.AquariumCraft;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Datagen for item models. The glass block's item reuses the mod's block model
 * of the same name (parented below).
 */
public class ModItemModelProvider extends ItemModelProvider {

    /**
     * Writes models under the aquariumcraft namespace.
     */
    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, AquariumCraft.MODID, existingFileHelper);
    }

    /**
     * The block model must exist already, since withExistingParent checks it through the file
     * helper.
     */
    @Override
    protected void registerModels() {
        // Same shell model as the block (parent aquariumcraft:block/aquarium_glass).
        withExistingParent("aquarium_glass", modLoc("block/aquarium_glass"));
        // Flat generated model using the texture item/fish_flakes; that texture must exist or
        // datagen fails.
        basicItem(ResourceLocation.fromNamespaceAndPath(AquariumCraft.MODID, "fish_flakes"));
    }
}
