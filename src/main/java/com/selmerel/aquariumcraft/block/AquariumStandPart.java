package com.selmerel.aquariumcraft.block;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

/**
 * Which half of a double-wide aquarium stand a block is.
 */
public enum AquariumStandPart implements StringRepresentable {
    SINGLE("single"), LEFT("left"), RIGHT("right");

    private final String name;

    AquariumStandPart(String name) { this.name = name; }

    @Override public String getSerializedName() { return name; }

    /**
     * SINGLE is its own opposite.
     */
    public AquariumStandPart getOpposite() {
        return switch (this) {
            case SINGLE -> SINGLE;
            case LEFT -> RIGHT;
            case RIGHT -> LEFT;
        };
    }

    /** The horizontal direction from this half towards its partner, or {@code null} if alone. */
    public Direction partnerDirection(Direction facing) {
        // For example, with facing NORTH a LEFT half's partner lies WEST and a RIGHT half's lies
        // EAST. SINGLE gives null despite the return type.
        return switch (this) {
            case SINGLE -> null;
            case LEFT -> facing.getCounterClockWise();
            case RIGHT -> facing.getClockWise();
        };
    }
}
