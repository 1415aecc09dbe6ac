// Stand-in for the game's EntityRenderState: what every entity renderer extracts.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public double x, y, z;
    public float ageInTicks;
    public boolean isInWater;
    public int lightCoords = LightTexture.FULL_BRIGHT;
}
