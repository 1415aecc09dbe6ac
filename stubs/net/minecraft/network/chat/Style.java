// Stand-in for the game's Style: the formats applied to a component.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class), null);
    private final Set<ChatFormatting> formats;
    private final ChatFormatting color;

    private Style(Set<ChatFormatting> formats, ChatFormatting color) {
        this.formats = formats;
        this.color = color;
    }

    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        Set<ChatFormatting> set = EnumSet.noneOf(ChatFormatting.class);
        set.addAll(formats);
        if (f.isFormat()) set.add(f);
        return new Style(set, f.isColor() ? f : color);
    }

    /**
     * Returns the ChatFormatting itself, while the game's Style returns a TextColor.
     */
    public ChatFormatting getColor() { return color; }

    public boolean isEmpty() { return formats.isEmpty() && color == null; }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && s.formats.equals(formats) && s.color == color;
    }

    @Override public int hashCode() { return formats.hashCode() * 31 + (color == null ? 0 : color.hashCode()); }
}
