/*
 * Returns the given base context unchanged, and the process name is not used.
 */
package org.velreren.video.third.monitor;

import android.content.Context;

public class WrapContext {
    public static Context wrap(Context base, String processName) {
        return base;
    }
}
