package com.selmerel.aquariumcraft.block;

import net.minecraft.world.item.Item;

/**
 * A panel item that carries one {@link AquariumBackground} to mount in an aquarium.
 */
public class BackgroundPanelItem extends Item {
    /**
     * Each panel item is bound to a single background, fixed when the item is built.
     */
    private final AquariumBackground background;

    public BackgroundPanelItem(AquariumBackground background, Properties properties) {
        super(properties);
        this.background = background;
    }

    public AquariumBackground getBackground() { return background; }
}
