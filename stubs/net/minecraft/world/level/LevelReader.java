// Stand-in for the game's LevelReader: read access to a level.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    int getSeaLevel();
}
