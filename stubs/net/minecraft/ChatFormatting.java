// Stand-in for the game's ChatFormatting: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA), WHITE(0xFFFFFF), BOLD(null), ITALIC(null), RESET(null);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    public Integer getColor() { return color; }

    public boolean isColor() { return color != null; }

    public boolean isFormat() { return color == null && this != RESET; }
}
