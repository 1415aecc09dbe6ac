/*
 * Writes the en_us translations for the mod: the creative tab title, the glass block, the aquarium
 * container, four GUI category labels, the fish flakes item and the full-aquarium message.
 */
package com.selmerel.aquariumcraft.neoforge.datagen;

import com.selmerel.aquariumcraft.AquariumCraft;
import com.selmerel.aquariumcraft.neoforge.AquariumCraftNeoForge;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * Datagen for English lang entries.
 */
public class ModLanguageProvider extends LanguageProvider {

    public ModLanguageProvider(PackOutput output) {
        super(output, AquariumCraft.MODID, "en_us");
    }

    @Override
    protected void addTranslations() {
        add("itemGroup.aquariumcraft", "AquariumCraft");

        // addBlock takes the key from the block's description id rather than from a literal string
        // like the other entries.
        addBlock(AquariumCraftNeoForge.AQUARIUM_GLASS, "Aquarium Glass");

        add("container.aquariumcraft.aquarium", "Aquarium");

        // GUI category buttons
        add("gui.aquariumcraft.floor", "Floor");
        add("gui.aquariumcraft.fish",  "Fish");
        add("gui.aquariumcraft.decor", "Decor");
        add("gui.aquariumcraft.food",  "Food");

        // Items
        add("item.aquariumcraft.fish_flakes", "Fish Flakes");

        // Full-aquarium message
        add("aquariumcraft.aquarium.full", "This aquarium is full (max 2 fish)");
    }
}
