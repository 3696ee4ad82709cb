/*
 * Exercises ToastUtils2 against Robolectric's toast shadow. The error toast picks its text by
 * whether a network is active, and a repeated short toast with the same text is suppressed. setUp
 * points QyContext at the test application and calls resetToast, so toast state from an earlier
 * test cannot affect the duplicate check.
 */
package com.velreren.android.ticket.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.velreren.android.ticket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.velreren.context.QyContext;

@RunWith(RobolectricTestRunner.class)
public class ToastUtils2Test {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        QyContext.sAppContext = app;
        ToastUtils2.resetToast();
    }

    /**
     * The toast carries a view holding toast_tv, so the shown text is read from that view.
     */
    private String shownText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void error_toast_tells_load_failure_from_no_network() {
        ToastUtils2.showErrorToast(app);
        assertEquals(app.getString(R.string.tk_error_page_tip_load_fail), shownText());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline, which switches the message to the
        // no-network string.
        shadowOf(cm).setActiveNetworkInfo(null);
        ToastUtils2.showErrorToast(app);
        assertEquals(app.getString(R.string.tk_error_page_tip_netoff), shownText());
    }

    @Test
    public void same_message_is_not_shown_again_within_two_seconds() {
        ToastUtils2.showShortToast(app, "a");
        // The second identical call comes right after the first, inside the two-second window, so
        // the count stays at 1. The text "b" differs and is shown at once.
        ToastUtils2.showShortToast(app, "a");
        assertEquals(1, ShadowToast.shownToastCount());
        ToastUtils2.showShortToast(app, "b");
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
