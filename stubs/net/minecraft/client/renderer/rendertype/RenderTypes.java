// Stand-in for the game's RenderTypes: factories for the render types the mod names.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() { }
    /**
     * Each call makes a new name-and-texture record, where the game's factories return cached
     * types with full draw settings.
     */
    public static RenderType entityCutout(Identifier texture) { return new RenderType("entity_cutout", texture); }

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType eyes(Identifier texture) { return new RenderType("eyes", texture); }
    public static RenderType solidMovingBlock() { return new RenderType("solid_moving_block", null); }
    public static RenderType cutoutMovingBlock() { return new RenderType("cutout_moving_block", null); }
    public static RenderType translucentMovingBlock() { return new RenderType("translucent_moving_block", null); }
}
