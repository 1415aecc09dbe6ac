// Stand-in for the game's SpriteGetter: resolves sprite ids to sprites.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

@FunctionalInterface
public interface SpriteGetter {
    SpriteGetter STAND_IN = id -> new TextureAtlasSprite(id.atlasLocation(), id.texture());

    TextureAtlasSprite get(SpriteId id);
}
