// Stand-in for the game's RenderType: a named draw kind, with its texture if any.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public record RenderType(String name, @Nullable Identifier texture) { }
