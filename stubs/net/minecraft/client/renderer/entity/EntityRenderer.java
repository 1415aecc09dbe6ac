// Stand-in for the game's EntityRenderer: extract a render state from an entity, then submit it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRendererProvider.Context context;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) { this.context = context; }

    public abstract S createRenderState();

    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTick;
        state.isInWater = entity.isInWater();
        // Sky light is fixed at 15 and block light is only what the entity's own block emits,
        // where the game reads the level's light.
        state.lightCoords = entity.level() == null ? LightTexture.FULL_BRIGHT
                : LightTexture.pack(entity.level().getLightEmission(entity.blockPosition()), 15);
    }

    /**
     * Submits nothing here, unlike the game's base renderer, which also submits the name tag.
     */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) { }

    /** Stand-in helper: extracts and submits one frame into the collector. */
    public SubmitNodeCollector render(T entity, float partialTick, SubmitNodeCollector collector) {
        submit(createRenderState(entity, partialTick), new PoseStack(), collector, new CameraRenderState());
        return collector;
    }
}
