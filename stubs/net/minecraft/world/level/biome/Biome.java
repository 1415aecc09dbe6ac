// Stand-in for the game's Biome: a biome (only its key matters here).
package net.minecraft.world.level.biome;

public class Biome {}
