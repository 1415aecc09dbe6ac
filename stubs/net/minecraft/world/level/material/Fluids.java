// Stand-in for the game's Fluids: the vanilla fluids.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid(null, false);
    public static final Fluid WATER = new Fluid("water", true);
}
