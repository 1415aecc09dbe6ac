// Stand-in for the game's SoundType: a named block sound set.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType WET_GRASS = new SoundType("wet_grass");
    public static final SoundType CORAL_BLOCK = new SoundType("coral_block");
    public static final SoundType SOUL_SAND = new SoundType("soul_sand");
    public static final SoundType CHERRY_WOOD = new SoundType("cherry_wood");
    public static final SoundType BAMBOO_WOOD = new SoundType("bamboo_wood");
    public static final SoundType NETHER_WOOD = new SoundType("nether_wood");
    public static final SoundType SLIME_BLOCK = new SoundType("slime_block");

    public final String name;

    /**
     * Takes only a name; the game's SoundType carries volume, pitch and break, step, place, hit
     * and fall sounds.
     */
    public SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
