package org.velreren.android.pingback.internal.monitor;

import java.util.ArrayList;
import java.util.List;

/** The life-cycle monitors of the pingback manager. */
public class Monitors {

    /** The monitors to run; a level below 1 runs none. */
    public static List<IPingbackMonitor> init(int level) {
        List<IPingbackMonitor> monitors = new ArrayList<>(1);
        if (level >= 1) {
            monitors.add(new PingbackFrequencyMonitor());
        }
        return monitors;
    }
}
