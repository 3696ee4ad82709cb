/*
 * Checks that the preload activity reports back, once, through the Messenger passed in its
 * "MESSENGER" extra. Replies come to a handler on the main looper, so the test polls, idling that
 * looper, until one arrives or about two seconds pass (200 rounds of 10 ms). The activity is
 * destroyed at the end.
 */
package com.velreren.android.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiDexPreloadActivityTest {

    @Test
    public void caller_is_told_once_the_dex_files_are_installed() throws Exception {
        final List<Message> replies = new ArrayList<>();
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Android recycles a message after handleMessage returns, so a copy is kept.
                replies.add(Message.obtain(msg));
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiDexPreloadActivity.class)
                .putExtra("MESSENGER", messenger);
        ActivityController<MultiDexPreloadActivity> controller = Robolectric.buildActivity(MultiDexPreloadActivity.class, intent).setup();
        MultiDexPreloadActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.load_icon));
        assertNotNull(((ImageView) activity.findViewById(R.id.load_icon)).getDrawable());

        // Idling the main looper on each round delivers any reply posted from a background thread.
        for (int i = 0; i < 200 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.size());
        controller.destroy();
    }
}
