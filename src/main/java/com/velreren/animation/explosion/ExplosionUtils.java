package com.velreren.animation.explosion;

import android.content.res.Resources;

/**
 * Sizes of the explosion in pixels of this screen.
 */
final class ExplosionUtils {
    private ExplosionUtils() {
    }

    /** dp to pixels */
    static int toPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
