package com.selmerel.aquariumcraft.entity;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

/**
 * The two neon-tetra patterns, each with a base texture and a glow overlay texture.
 * {@link #CARDINAL} is picked a quarter of the time.
 */
public enum TetraVariant {
    NEON("neon_tetra_neon", "neon_tetra_neon_glow"),
    CARDINAL("cardinal_tetra", "cardinal_tetra_glow");

    private static final TetraVariant[] VALUES = values();
    /**
     * Compared against nextFloat(), which lies in [0, 1), so about one tetra in four is CARDINAL
     * and the rest are NEON.
     */
    private static final float CARDINAL_CHANCE = 0.25f;

    private final String name = name().toLowerCase(Locale.ROOT);
    private final Identifier texture;
    private final Identifier glowTexture;

    /**
     * The arguments are bare file names under the neon_tetra folder, so "cardinal_tetra" becomes
     * aquariumcraft:textures/entity/fish/neon_tetra/cardinal_tetra.png.
     */
    TetraVariant(String texture, String glowTexture) {
        this.texture = textureLocation(texture);
        this.glowTexture = textureLocation(glowTexture);
    }

    private static Identifier textureLocation(String file) {
        return Identifier.fromNamespaceAndPath("aquariumcraft", "textures/entity/fish/neon_tetra/" + file + ".png");
    }

    /** Stable network/storage id (simply the ordinal). */
    public int id() {
        return ordinal();
    }

    /** The serialized name, e.g. {@code "neon"}. */
    public String getSerializedName() {
        return name;
    }

    /** The pattern's base texture. */
    public Identifier texture() {
        return texture;
    }

    /** The pattern's glow overlay texture. */
    public Identifier glowTexture() {
        return glowTexture;
    }

    /** The translatable display name of this variant. */
    public Component displayName() {
        return Component.translatable("entity.aquariumcraft.neon_tetra.variant." + name);
    }

    /**
     * A negative or unknown id falls back to NEON instead of throwing.
     */
    public static TetraVariant byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : NEON;
    }

    /**
     * The match is case-sensitive on the lowercase name, so "neon" matches, while "NEON" or an
     * unknown name returns null.
     */
    public static @Nullable TetraVariant byName(String name) {
        for (TetraVariant variant : VALUES) {
            if (variant.name.equals(name)) {
                return variant;
            }
        }
        return null;
    }

    /** Picks a variant, with the cardinal being the rarer one. */
    public static TetraVariant random(RandomSource random) {
        return random.nextFloat() < CARDINAL_CHANCE ? CARDINAL : NEON;
    }
}
