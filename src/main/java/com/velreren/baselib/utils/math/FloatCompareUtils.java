package com.velreren.baselib.utils.math;

public final class FloatCompareUtils {
    private static final float EPSILON = 0.00001f;

    private FloatCompareUtils() {
    }

    /** Whether the two differ by less than 0.00001. */
    public static boolean floatsEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
