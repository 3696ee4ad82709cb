/*
 * Static hook that is called with the application and a process name.
 */
package org.velreren.video.third.monitor;

import android.app.Application;

public class ThirdProcessHook {
    public static void install(Application app , String processName) {
    }
}
