// Stand-in for the game's ModelLayers: the vanilla layer names the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation COD = main("cod");
    public static final ModelLayerLocation SALMON = main("salmon");
    public static final ModelLayerLocation PUFFERFISH_MEDIUM = main("pufferfish_medium");
    public static final ModelLayerLocation TROPICAL_FISH_SMALL = main("tropical_fish_small");
    public static final ModelLayerLocation TROPICAL_FISH_LARGE = main("tropical_fish_large");

    private ModelLayers() { }

    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(name), "main");
    }
}
