// Stand-in for the game's LevelLightEngine: light is computed from block states on demand, so a recheck does nothing.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    public void checkBlock(BlockPos pos) {}
}
