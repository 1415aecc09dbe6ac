// Stand-in for the game's BlockEntityRenderState: what every block entity renderer extracts.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos;
    public BlockState blockState;
    public int lightCoords;

    /** Sky light 15 with the block light the block itself gives (full bright without a level). */
    public static void extractBase(BlockEntity be, BlockEntityRenderState state) {
        state.blockPos = be.getBlockPos();
        state.blockState = be.getBlockState();
        state.lightCoords = be.getLevel() == null ? LightTexture.FULL_BRIGHT
                : LightTexture.pack(be.getLevel().getLightEmission(be.getBlockPos()), 15);
    }
}
