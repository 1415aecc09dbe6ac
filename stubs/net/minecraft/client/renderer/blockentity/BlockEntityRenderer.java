// Stand-in for the game's BlockEntityRenderer: extract a render state, then submit it.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();

    default void extractRenderState(T blockEntity, S state, float partialTick, Vec3 cameraPosition,
                                    ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        // Ignores partialTick, cameraPosition and breakProgress here, while the game's base
        // extraction also records the crumbling overlay.
        BlockEntityRenderState.extractBase(blockEntity, state);
    }

    void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera);

    /** Stand-in helper: extracts and submits one frame into the collector. */
    default SubmitNodeCollector render(T blockEntity, float partialTick, SubmitNodeCollector collector) {
        S state = createRenderState();
        extractRenderState(blockEntity, state, partialTick, null, null);
        submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector;
    }
}
