// Stand-in for the game's EntityModelSet: registered layer definitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class EntityModelSet {
    public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new LinkedHashMap<>();

    static {
        // These layers are a few simple boxes under the game's part names, not the game's fish
        // geometry.
        LAYERS.put(ModelLayers.COD, () -> fish("tail_fin"));
        LAYERS.put(ModelLayers.SALMON, () -> fish("body_back"));
        LAYERS.put(ModelLayers.PUFFERFISH_MEDIUM, () -> fish("right_blue_fin", "left_blue_fin"));
        LAYERS.put(ModelLayers.TROPICAL_FISH_SMALL, () -> fish("tail"));
        LAYERS.put(ModelLayers.TROPICAL_FISH_LARGE, () -> fish("tail"));
    }

    public static void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        LAYERS.put(location, definition);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        Supplier<LayerDefinition> definition = LAYERS.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.get().bakeRoot();
    }

    /** A plain vanilla fish layer: a body box and one small box per named part. */
    private static LayerDefinition fish(String... parts) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-1, -2, -3, 2, 4, 6), PartPose.offset(0, 22, 0));
        for (String part : parts) {
            root.addOrReplaceChild(part, CubeListBuilder.create().texOffs(0, 10).addBox(0, -2, 0, 0, 4, 3), PartPose.offset(0, 22, 3));
        }
        return LayerDefinition.create(mesh, 32, 32);
    }
}
