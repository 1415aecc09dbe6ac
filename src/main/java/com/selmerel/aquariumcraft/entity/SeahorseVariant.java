package com.selmerel.aquariumcraft.entity;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

/**
 * The four seahorse colours, each with its own texture.
 */
public enum SeahorseVariant {
    YELLOW,
    ORANGE,
    RED,
    BROWN;

    /**
     * Cached once so that byId, byName and random don't copy a fresh values() array on every call.
     */
    private static final SeahorseVariant[] VALUES = values();

    /**
     * Must stay above texture, because field initializers run in order and the texture path is
     * built from this name.
     */
    private final String name = name().toLowerCase(Locale.ROOT);
    private final Identifier texture = Identifier.fromNamespaceAndPath("aquariumcraft", "textures/entity/fish/seahorse/seahorse_" + name + ".png");

    /** Stable network/storage id (simply the ordinal). */
    public int id() {
        return ordinal();
    }

    /** The serialized name, e.g. {@code "brown"}. */
    public String getSerializedName() {
        return name;
    }

    /** The variant's texture. */
    public Identifier texture() {
        return texture;
    }

    /** The translatable display name of this variant. */
    public Component displayName() {
        return Component.translatable("entity.aquariumcraft.seahorse.variant." + name);
    }

    /**
     * Any id outside 0 to 3 falls back to YELLOW instead of throwing.
     */
    public static SeahorseVariant byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : YELLOW;
    }

    /**
     * The match is exact and case-sensitive on the lowercase name, so "BROWN" or any unknown name
     * returns null.
     */
    public static @Nullable SeahorseVariant byName(String name) {
        for (SeahorseVariant variant : VALUES) {
            if (variant.name.equals(name)) {
                return variant;
            }
        }
        return null;
    }

    public static SeahorseVariant random(RandomSource random) {
        return VALUES[random.nextInt(VALUES.length)];
    }
}
