/*
 * Checks which listener PlayerAudioUtils hands to AudioManager when it asks for and gives up audio
 * focus, read back through Robolectric's ShadowAudioManager. The application context and the
 * listener are set first, because requestAudioFocus uses both. Then a request, a non-releasing
 * abandon and a releasing abandon run in that order, each followed by a check.
 */
package org.teldetix.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerAudioUtilsTest {

    @Test
    public void focusIsAskedWithTheListenerWhichStaysUntilAReleasingAbandon() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        AudioManager.OnAudioFocusChangeListener listener = focusChange -> { };
        PlayerAudioUtils.setApplicationContext(app);
        PlayerAudioUtils.setOnAudioFocusChangeListener(listener);

        PlayerAudioUtils.requestAudioFocus();
        assertSame(listener, audio.getLastAudioFocusRequest().listener);
        // The request asks for transient gain on the music stream.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
        assertEquals(AudioManager.STREAM_MUSIC, audio.getLastAudioFocusRequest().streamType);

        // abandonAudioFocus(false) gives up focus with the stored listener but keeps it, so the
        // next request still passes it.
        PlayerAudioUtils.abandonAudioFocus(false);
        assertSame(listener, audio.getLastAbandonedAudioFocusListener());
        PlayerAudioUtils.requestAudioFocus();
        assertSame(listener, audio.getLastAudioFocusRequest().listener);

        // The no-argument form drops the stored listener, so the request after it passes null.
        PlayerAudioUtils.abandonAudioFocus();
        PlayerAudioUtils.requestAudioFocus();
        assertNull(audio.getLastAudioFocusRequest().listener);
    }
}
