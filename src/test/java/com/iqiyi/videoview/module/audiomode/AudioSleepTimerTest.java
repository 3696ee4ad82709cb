/*
 * Drives AudioSleepTimer against Robolectric's shadow AlarmManager. A timed mode with start
 * schedules one alarm whose pending intent carries the sleep action. The episode-end mode, or
 * disabling the timer and then applying the alarm, leaves no alarm scheduled.
 */
package com.iqiyi.videoview.module.audiomode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.teldetix.video.mode.PlayerGlobalStatus;

/**
 * The audio mode's sleep timer: a timed choice schedules the stop broadcast, "end of episode" and
 * turning it off leave none.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSleepTimerTest {

    /**
     * Shadow of the application's AlarmManager, read to find the next scheduled alarm.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        PlayerGlobalStatus.playerGlobalContext = app;
        alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void timedModeSchedulesTheSleepBroadcastAndOtherModesCancelIt() {
        AudioSleepTimer timer = new AudioSleepTimer();
        timer.setMode(AudioSleepTimer.SleepMode.MINITES30);
        // Taken just before start, so the expected trigger is before + 30 × 60 × 1000 = before +
        // 1,800,000 ms, matched within 1000 ms.
        long before = System.currentTimeMillis();
        timer.start(30 * 60 * 1000);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals("qiyi.sdk.player.sleep.action",
                Shadows.shadowOf(alarm.operation).getSavedIntent().getAction());
        assertEquals(before + 30 * 60 * 1000, alarm.getTriggerAtMs(), 1000);
        // The timer's reported end time matches the alarm it set, within the same 1000 ms.
        assertEquals(timer.getEndTimeMillis(), alarm.getTriggerAtMs(), 1000);

        timer.setMode(AudioSleepTimer.SleepMode.EPISODEEND);
        // Episode end starts with 0 and the earlier 30-minute alarm is gone, so this mode switch
        // leaves nothing scheduled.
        timer.start(0);
        assertNull(alarms.getNextScheduledAlarm());

        timer.setMode(AudioSleepTimer.SleepMode.MINITES60);
        timer.start(60 * 60 * 1000);
        // The check for no alarm comes only after applyAlarm follows the disable.
        timer.setEnabled(false);
        timer.applyAlarm();
        assertNull(alarms.getNextScheduledAlarm());
    }
}
