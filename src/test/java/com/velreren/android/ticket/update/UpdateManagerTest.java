package com.velreren.android.ticket.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.velreren.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check against the ticket server: its newest release is the one installed, so a check
 * the user asks for says the app is up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void aManualCheckSaysTheAppIsUpToDateWhenTheServerHasNothingNewer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.checkUpdateManually(activity);
        for (int i = 0; i < 3000 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("已经是最新版本", message.getText().toString());
    }
}
