package com.selmerel.aquariumcraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * A bubble drifting straight up (or, for magma floors, down) at a steady speed inside an
 * aquarium. It is removed once it reaches its ceiling (or floor), or when its lifetime runs out.
 */
public class AquariumBubbleUpParticle extends SingleQuadParticle {
    private double ceilingY = Double.POSITIVE_INFINITY;
    private double floorY = Double.NEGATIVE_INFINITY;
    private boolean sinking;

    protected AquariumBubbleUpParticle(ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
        // Set outright: the base constructor's random drift would scatter the bubbles.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.gravity = 0.0F;
        this.hasPhysics = false;
        this.quadSize *= 0.6F;
        // Safety net only; a bubble normally ends at its ceiling or floor well before this.
        this.lifetime = 200;
    }

    public void setCeilingY(double ceilingY) {
        this.ceilingY = ceilingY;
    }

    public void setFloorY(double floorY) {
        this.floorY = floorY;
    }

    /** A sinking bubble (given a downward speed) ends at its floor instead of its ceiling. */
    public void setSinking(boolean sinking) {
        this.sinking = sinking;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        this.move(this.xd, this.yd, this.zd);
        if (this.sinking ? this.y <= this.floorY : this.y >= this.ceilingY) {
            this.remove();
        }
    }

    @Override
    protected SingleQuadParticle.Layer getLayer() {
        return SingleQuadParticle.Layer.OPAQUE;
    }

    /** Registered per loader with the sprite set loaded for the particle type. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, RandomSource random) {
            return new AquariumBubbleUpParticle(level, x, y, z, xd, yd, zd, this.sprites.get(random));
        }
    }
}
