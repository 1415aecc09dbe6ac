// Stand-in for the game's Tag: a node of saved data.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
