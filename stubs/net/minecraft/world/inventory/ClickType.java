// Stand-in for the game's ClickType: how a slot is clicked.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
