// Stand-in for Fabric API's ModelLayerRegistry: fills the game's layer definition map.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.function.Supplier;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    private ModelLayerRegistry() { }

    public static void registerModelLayer(ModelLayerLocation location, Supplier<LayerDefinition> provider) {
        EntityModelSet.register(location, provider);
    }
}
