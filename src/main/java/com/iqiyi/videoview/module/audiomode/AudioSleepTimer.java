/*
 * Holds the sleep-timer state shared with the presenter: the chosen mode, whether the timer is on,
 * and the wall-clock end time the countdown reads. start records the end time and arms a
 * SleepAlarm for timed modes, while EPISODEEND or a disabled timer cancels any alarm instead.
 */
package com.iqiyi.videoview.module.audiomode;

public class AudioSleepTimer {

    private SleepMode mode;
    private int durationMs;
    private boolean enabled;
    /**
     * Wall-clock milliseconds. It is computed as now plus durationMs in start.
     */
    private long endTimeMillis;
    private SleepAlarm alarm;

    /**
     * Callers must set the mode before this, because applyAlarm reads it.
     */
    public void start(int durationMs) {
        this.durationMs = durationMs;
        enabled = true;
        endTimeMillis = System.currentTimeMillis() + durationMs;
        applyAlarm();
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    /**
     * Only flips the flag. Turning it off does not cancel the alarm; cancelAlarmTimer must be
     * called for that.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SleepMode getMode() {
        return mode;
    }

    public void setMode(SleepMode mode) {
        this.mode = mode;
    }

    private void createAlarm() {
        alarm = new SleepAlarm();
    }

    public void applyAlarm() {
        if (mode == SleepMode.EPISODEEND || !isEnabled()) {
            if (alarm != null) {
                alarm.cancelAlarm();
            }
            return;
        }
        // The SleepAlarm is created lazily on the first timed start and then reused.
        if (alarm == null) {
            createAlarm();
        }
        alarm.schedule(durationMs);
    }

    public void cancelAlarmTimer() {
        if (alarm != null) {
            alarm.cancelAlarm();
        }
    }

    public enum SleepMode {
        EPISODEEND,
        MINITES15,
        MINITES30,
        MINITES60,
        MINITES90,
        MINITES120,
    }
}
