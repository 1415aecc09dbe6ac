package com.selmerel.aquariumcraft.block;

import com.selmerel.aquariumcraft.Registration;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A themed backdrop that can be mounted in an aquarium, drawn with the
 * {@code aquariumcraft:block/background_<name>} sprite.
 */
public enum AquariumBackground {
    /**
     * Renaming a constant changes its serialized name, sprite path and item id, so stored names
     * would no longer resolve through byName.
     */
    ROCK, DEEP_BLUE, PLANTS, CORAL_REEF, BLACK;

    /**
     * Cached because values() builds a new array on every call.
     */
    private static final AquariumBackground[] VALUES = values();

    private final String name = name().toLowerCase(Locale.ROOT);
    private final Identifier sprite =
        Identifier.fromNamespaceAndPath("aquariumcraft", "block/background_" + name);

    public String getSerializedName() { return name; }

    /** The item id of this background's mountable panel, e.g. {@code background_deep_blue}. */
    public String itemId() { return "background_" + name; }

    /** The sprite of this background, {@code aquariumcraft:block/background_*}. */
    public Identifier sprite() { return sprite; }

    /**
     * Every background needs an entry in BACKGROUND_PANELS, or this throws a NullPointerException.
     */
    public ItemStack panel() {
        return new ItemStack(Registration.BACKGROUND_PANELS.get(this).get());
    }

    /** Resolves a background from its serialized name, or {@code null} if it does not exist. */
    public static @Nullable AquariumBackground byName(String name) {
        // A linear scan is enough for five entries. An unknown or null name matches nothing and
        // gives null.
        for (AquariumBackground background : VALUES) {
            if (background.name.equals(name)) return background;
        }
        return null;
    }

    /**
     * Mounts {@code background} through {@code setter}, using up the held panel unless in
     * creative mode and returning any panel it replaces to {@code player}.
     */
    public static InteractionResult apply(
        Level level, BlockPos pos, Player player, ItemStack held,
        AquariumBackground background, @Nullable AquariumBackground current,
        Consumer<@Nullable AquariumBackground> setter
    ) {
        // Mounting the background already shown returns PASS, so no panel is used up or returned.
        if (background == current) return InteractionResult.PASS;

        // Only the server changes state. The client still returns SUCCESS so the hand swings.
        if (!level.isClientSide()) {
            setter.accept(background);
            if (!player.getAbilities().instabuild) held.shrink(1);
            // The replaced panel goes back only after the new one is set and the held panel is
            // used.
            if (current != null) give(player, current.panel());
            level.playSound(
                null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 1.0f, 1.0f
            );
        }
        return InteractionResult.SUCCESS;
    }

    /** Clears the mounted background and returns its panel to {@code player}. */
    public static InteractionResult remove(
        Level level, BlockPos pos, Player player, @Nullable AquariumBackground current,
        Consumer<@Nullable AquariumBackground> setter
    ) {
        if (current == null) return InteractionResult.PASS;

        if (!level.isClientSide()) {
            setter.accept(null);
            give(player, current.panel());
            level.playSound(
                null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 1.0f, 1.0f
            );
        }
        return InteractionResult.SUCCESS;
    }

    private static void give(Player player, ItemStack stack) {
        // If the inventory cannot take the stack, it is dropped at the player instead.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }
}
