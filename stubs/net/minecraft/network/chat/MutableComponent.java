// Stand-in for the game's MutableComponent: a styled literal or translatable text with siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public String getKey() { return key; }

    @Override public Style getStyle() { return style; }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : Language.translate(key));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(literal, key);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.literal, literal) && Objects.equals(c.key, key)
                && c.siblings.equals(siblings) && c.style.equals(style);
    }

    @Override public int hashCode() { return Objects.hash(literal, key, siblings, style); }

    /**
     * Shows only the text or key, while the game's version also adds the style and siblings in
     * brackets when either is present.
     */
    @Override public String toString() { return literal != null ? "literal{" + literal + "}" : "translation{" + key + "}"; }
}
