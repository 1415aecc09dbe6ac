// Stand-in for the game's BlockEntityRendererProvider: builds a renderer from a context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T, ?> create(Context context);

    class Context {
        private final EntityModelSet models = new EntityModelSet();
        private final BlockModelResolver blockModelResolver = new BlockModelResolver();

        public ModelPart bakeLayer(ModelLayerLocation location) { return models.bakeLayer(location); }
        public BlockModelResolver blockModelResolver() { return blockModelResolver; }
        /**
         * Each call makes a new placeholder sprite with no texture loaded, unlike the game's
         * context, which hands out sprites from loaded atlases.
         */
        public SpriteGetter sprites() { return SpriteGetter.STAND_IN; }
    }
}
