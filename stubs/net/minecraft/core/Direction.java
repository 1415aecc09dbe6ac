// Stand-in for the game's Direction: the six block faces.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, Axis.Y, -1),
    UP(0, 1, 0, Axis.Y, -1),
    NORTH(0, 0, -1, Axis.Z, 2),
    SOUTH(0, 0, 1, Axis.Z, 0),
    WEST(-1, 0, 0, Axis.X, 1),
    EAST(1, 0, 0, Axis.X, 3);

    private final int x, y, z, data2d;
    private final Axis axis;

    Direction(int x, int y, int z, Axis axis, int data2d) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.axis = axis;
        this.data2d = data2d;
    }

    public int getStepX() { return x; }

    public int getStepY() { return y; }

    public int getStepZ() { return z; }

    public Axis getAxis() { return axis; }

    public int get2DDataValue() { return data2d; }

    /**
     * Negative values wrap with floorMod here, so -1 gives EAST, whereas the game takes the
     * absolute remainder, so -1 gives WEST there.
     */
    public static Direction from2DDataValue(int v) { return Plane.ORDER[Math.floorMod(v, 4)]; }

    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5)); }

    public float toYRot() { return (data2d & 3) * 90.0F; }

    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    public Direction getClockWise() {
        if (axis == Axis.Y) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return from2DDataValue(data2d + 1);
    }

    public Direction getCounterClockWise() {
        if (axis == Axis.Y) throw new IllegalStateException("Unable to get CCW facing of " + this);
        return from2DDataValue(data2d + 3);
    }

    public String getName() { return name().toLowerCase(Locale.ROOT); }

    @Override public String getSerializedName() { return getName(); }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public boolean isHorizontal() { return this != Y; }

        @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);


        private static final Direction[] ORDER = {SOUTH, WEST, NORTH, EAST};
        private final List<Direction> faces;

        Plane(Direction... faces) { this.faces = List.of(faces); }

        public boolean test(Direction d) { return faces.contains(d); }

        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
