// Stand-in for the game's SpriteId: an atlas and a texture in it.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record SpriteId(Identifier atlasLocation, Identifier texture) { }
