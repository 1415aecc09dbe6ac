// Stand-in for the game's Mirror: flips across an axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that maps a block facing {@code d} to its mirrored facing. */
    public Rotation getRotation(Direction d) {
        Direction.Axis axis = d.getAxis();
        boolean flips = (this == FRONT_BACK && axis == Direction.Axis.X) || (this == LEFT_RIGHT && axis == Direction.Axis.Z);
        return flips ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }

}
