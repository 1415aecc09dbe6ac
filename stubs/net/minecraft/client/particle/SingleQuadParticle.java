// Stand-in for the game's SingleQuadParticle: a sprite-faced particle with a size.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    public enum Layer { OPAQUE, TRANSLUCENT }

    protected float quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    protected TextureAtlasSprite sprite;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
    }

    /**
     * Only scales the quad here, while the game's version also resizes the particle's bounding
     * box.
     */
    public Particle scale(float scale) {
        quadSize *= scale;
        return this;
    }

    protected Layer getLayer() { return Layer.OPAQUE; }
}
