// Stand-in for Fabric API's FabricSpriteProvider: a particle type's sprite set.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.particle.SpriteSet;

public interface FabricSpriteProvider extends SpriteSet { }
