// Stand-in for the game's Foods: the food values the code names.
package net.minecraft.world.food;

public final class Foods {
    public static final FoodProperties TROPICAL_FISH = new FoodProperties(1, 0.2F, false);

    private Foods() {}
}
