// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    public static float m_14179_(float delta, float a, float b) { return a + delta * (b - a); }

    /** Lerps the shorter way round between two angles in degrees. */
    public static float m_14189_(float delta, float a, float b) {
        float diff = (b - a) % 360f;
        if (diff >= 180f) diff -= 360f;
        if (diff < -180f) diff += 360f;
        return a + delta * diff;
    }
}
