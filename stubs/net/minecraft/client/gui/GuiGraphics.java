// Stand-in for the game's GuiGraphics: records what is drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** kind is "blit", "text", "fill" or "item"; what is the texture, the text or the stack. */
    public record Drawn(String kind, Object what, int x, int y, int width, int height, int color) { }

    public final List<Drawn> drawn = new ArrayList<>();

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int texWidth, int texHeight) {
        // Only the texture and target rectangle are kept; u, v and the texture size, which the
        // game uses to pick the drawn region, are dropped.
        drawn.add(new Drawn("blit", texture, x, y, width, height, -1));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", text, x, y, font.width(text), font.lineHeight, color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        drawn.add(new Drawn("fill", null, x0, y0, x1 - x0, y1 - y0, color));
    }

    public void renderItem(ItemStack stack, int x, int y) { drawn.add(new Drawn("item", stack, x, y, 16, 16, -1)); }
}
