// Stand-in for the game's ParticleEngine: registered providers and the live particles it ticks.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import org.jspecify.annotations.Nullable;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new LinkedHashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    private final RandomSource random = RandomSource.create();

    public static <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        register(type, registration.create(spriteSet(type)));
    }

    /** One sprite named after the particle type's id. */
    public static SpriteSet spriteSet(ParticleType<?> type) {
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        TextureAtlasSprite sprite = new TextureAtlasSprite(TextureAtlas.LOCATION_PARTICLES,
                id != null ? id : Identifier.withDefaultNamespace("generic"));
        // Every pick returns this one sprite, unlike the game, whose sprite sets hold each sprite
        // listed in the particle's definition.
        return random -> sprite;
    }

    @SuppressWarnings("unchecked")
    public @Nullable Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) PROVIDERS.get(options.getType());
        if (provider == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd, random);
        if (particle != null) {
            add(particle);
        }
        return particle;
    }

    /**
     * Adds with no limit, unlike the game's engine, which keeps bounded queues and drops the
     * oldest particles when one is full.
     */
    public void add(Particle particle) { particles.add(particle); }

    public void tick() {
        new ArrayList<>(particles).forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }

}
