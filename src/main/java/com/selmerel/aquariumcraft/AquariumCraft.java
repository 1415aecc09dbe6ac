/*
 * Holds the mod id string that the datagen providers use as their namespace.
 */
package com.selmerel.aquariumcraft;

/**
 * Loader-agnostic shared constants.
 */
public class AquariumCraft {
    public static final String MODID = "aquariumcraft";
}
