// Stand-in for the game's Mth: small float/double math helpers.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180.0F;
    public static final float RAD_TO_DEG = 180.0F / PI;

    private Mth() {}

    /**
     * Calls Math.sin directly, where the game's Mth reads a lookup table, so results can differ
     * slightly.
     */
    public static float sin(double v) { return (float) Math.sin(v); }

    public static float cos(double v) { return (float) Math.cos(v); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }

    public static float wrapDegrees(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static double wrapDegrees(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float degreesDifference(float from, float to) { return wrapDegrees(to - from); }

    /**
     * A negative step moves away from the target here, e.g. approach(0, 10, -2) gives -2; the
     * game's Mth takes the step's absolute value first, giving 2.
     */
    public static float approach(float from, float to, float step) {
        return from < to ? Math.min(from + step, to) : Math.max(from - step, to);
    }

    public static float approachDegrees(float from, float to, float step) {
        return approach(from, from + degreesDifference(from, to), step);
    }

    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
}
