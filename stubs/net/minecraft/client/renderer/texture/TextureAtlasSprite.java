// Stand-in for the game's TextureAtlasSprite: a 1/64 atlas cell chosen from the sprite's name; no texture loaded.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlasSprite {
    private final Identifier atlas;
    private final Identifier name;
    private final float u0, v0;

    public TextureAtlasSprite(Identifier atlas, Identifier name) {
        this.atlas = atlas;
        this.name = name;
        int cell = Math.floorMod(name.toString().hashCode(), 64 * 64);
        this.u0 = (cell % 64) / 64f;
        this.v0 = (cell / 64) / 64f;
    }

    public float getU0() { return u0; }
    public float getU1() { return u0 + 1 / 64f; }
    public float getV0() { return v0; }
    public float getV1() { return v0 + 1 / 64f; }
}
