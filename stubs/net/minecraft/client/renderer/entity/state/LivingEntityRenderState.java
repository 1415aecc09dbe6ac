// Stand-in for the game's LivingEntityRenderState: rotations and walk speed of a living entity.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float yRot, xRot;
    public float walkAnimationSpeed;
}
