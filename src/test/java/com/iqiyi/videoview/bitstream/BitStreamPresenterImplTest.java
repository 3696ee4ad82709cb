/*
 * Turns auto rate on and then off through BitStreamPresenterImpl, reading the stored mode back
 * from PlayerSPUtility after each change. The off value must therefore be stored as well, not just
 * left out, for the second assert to hold.
 */
package com.iqiyi.videoview.bitstream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.context.QyContext;

/**
 * The rate panel's auto rate choice is stored for the next video, off as well as on.
 */
@RunWith(RobolectricTestRunner.class)
public class BitStreamPresenterImplTest {

    @Test
    public void autoRateTurnedOffStaysOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the presenter is built, so the app context is in place both for the presenter
        // and for the stored setting read below.
        QyContext.sAppContext = activity.getApplication();
        BitStreamPresenterImpl presenter = new BitStreamPresenterImpl(activity, null, new RelativeLayout(activity));

        presenter.setAutoRateEnabled(true);
        assertTrue(PlayerSPUtility.getAutoRateMode());
        presenter.setAutoRateEnabled(false);
        assertFalse(PlayerSPUtility.getAutoRateMode());
    }
}
