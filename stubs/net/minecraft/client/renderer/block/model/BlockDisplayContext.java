// Stand-in for the game's BlockDisplayContext: an opaque display context.
package net.minecraft.client.renderer.block.model;

public final class BlockDisplayContext {
    public static BlockDisplayContext create() { return new BlockDisplayContext(); }
}
