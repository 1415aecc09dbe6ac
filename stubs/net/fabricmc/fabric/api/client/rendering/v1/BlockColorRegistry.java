// Stand-in for Fabric API's BlockColorRegistry: fills the game's block tint map.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;

public final class BlockColorRegistry {
    private BlockColorRegistry() { }
    public static void register(BlockTintSource source, Block... blocks) { BlockColors.register(source, blocks); }
}
