// Stand-in for the game's Attributes: the attributes the code uses.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /**
     * Plain objects here; the game registers each attribute and hands out registry holders.
     */
    public static final Attribute MAX_HEALTH = make("max_health", 20.0, 1.0, 1024.0);
    public static final Attribute MOVEMENT_SPEED = make("movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute FOLLOW_RANGE = make("follow_range", 32.0, 0.0, 2048.0);
    public static final Attribute ATTACK_DAMAGE = make("attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute BLOCK_INTERACTION_RANGE = make("block_interaction_range", 4.5, 0.0, 64.0);

    private Attributes() {
    }

    private static Attribute make(String name, double def, double min, double max) {
        return new Attribute("attribute.name." + name, def, min, max);
    }
}
