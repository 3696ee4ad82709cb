package com.velreren.android.ticket.moviecomponent.util;

import android.animation.TimeInterpolator;

public class BounceInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float t) {
        // rises from 0 to 1 along a sine over the first third, then falls back to 0 along a squared sine
        float x = 6.0F * t;
        // Inputs outside [0, 1) fall through both branches and return 0, so t = 1 yields 0, not 1.
        float value = 0.0F;
        // On x in [0, 2) the value goes from 0 at t = 0 to 1 at t = 1/3.
        if (x >= 0 && x < (1 - (1.0F - 0.33333334F)) * 6) {
            value = (float) (Math.sin(3.1416F / (6 * 0.33333334F) * (x - 0.33333334F * 6 / 2.0F - 0)) * 0.5 + 0.5);
        } else if (x >= (1 - (1.0F - 0.33333334F)) * 6 && x < 6) {
            value = (float) Math.pow(Math.sin(3.1416F / ((1.0F - 0.33333334F) * 6)
                    * (x - (3.0F - 0.33333334F) * 6 / 2.0F - 0)) * 0.5 + 0.5, 2.0);
        }
        return value;
    }

}
