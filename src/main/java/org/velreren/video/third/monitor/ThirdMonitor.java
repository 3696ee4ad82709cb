/*
 * Shares one instance, built through the holder class on the first call to get. The static isDebug
 * flag is separate from that instance and starts false.
 */
package org.velreren.video.third.monitor;

public class ThirdMonitor {

    private ThirdMonitor(){}

    private static class SingletonHolder {
        private static ThirdMonitor instance = new ThirdMonitor();
    }

    public static boolean isDebug;

    public static ThirdMonitor get() {
        return SingletonHolder.instance;
    }

    public void setLogHandler(ILogHandler handler) {
    }
}
