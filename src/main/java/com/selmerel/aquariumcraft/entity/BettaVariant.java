package com.selmerel.aquariumcraft.entity;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

/**
 * Betta color variants: each uses its own texture on the shared model.
 * The ids are synced entity data, so keep the declaration order.
 */
public enum BettaVariant {
    RED,
    BLUE,
    PURPLE,
    TURQUOISE,
    KOI;

    /**
     * Cached so lookups don't clone the values() array on every call.
     */
    private static final BettaVariant[] VALUES = values();

    private final String name;
    private final Identifier texture;

    BettaVariant() {
        // Locale.ROOT keeps names the same under every system locale. The name feeds saves, the
        // texture path and the translation key; TURQUOISE gives betta_turquoise.png.
        this.name = name().toLowerCase(Locale.ROOT);
        this.texture = Identifier.fromNamespaceAndPath(
                "aquariumcraft", "textures/entity/fish/betta/betta_" + this.name + ".png");
    }

    public int id() {
        return ordinal();
    }

    public String getSerializedName() {
        return this.name;
    }

    /** Entity texture for this variant. */
    public Identifier texture() {
        return this.texture;
    }

    /** Translated variant name, used in bucket tooltips. */
    public Component displayName() {
        return Component.translatable("entity.aquariumcraft.betta.variant." + this.name);
    }

    public static BettaVariant byId(int id) {
        // Unknown ids fall back to RED instead of throwing.
        return id >= 0 && id < VALUES.length ? VALUES[id] : RED;
    }

    /**
     * Exact, case-sensitive match. Returns null for names no variant has.
     */
    public static @Nullable BettaVariant byName(String name) {
        for (BettaVariant variant : VALUES) {
            if (variant.name.equals(name)) {
                return variant;
            }
        }
        return null;
    }

    public static BettaVariant random(RandomSource random) {
        // Each variant is equally likely.
        return VALUES[random.nextInt(VALUES.length)];
    }
}
