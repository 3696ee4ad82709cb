/*
 * Compares floats using an absolute tolerance of 0.00001, and treats two NaN values as equal.
 */
package org.velreren.video.router.utils;

public final class FloatUtils {

    private static final float EPSILON = 0.00001f;

    public static boolean floatsEqual(float a, float b) {
        // NaN never compares equal to anything, so this branch handles it apart: two NaNs are
        // equal, and one NaN against a number is not equal.
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        }
        return Math.abs(b - a) < EPSILON;
    }

}
