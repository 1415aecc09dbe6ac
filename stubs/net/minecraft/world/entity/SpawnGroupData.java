// Stand-in for the game's SpawnGroupData: data shared by one spawn group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
