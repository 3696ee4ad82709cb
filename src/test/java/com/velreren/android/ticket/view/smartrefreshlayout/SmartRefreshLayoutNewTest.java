/*
 * Builds SmartRefreshLayoutNew inside a real activity and follows one refresh through it.
 * autoRefresh fires the OnRefreshListener, and finishRefresh hides the SmartRefreshHeader and
 * calls its finished listener once the main looper runs. setNoMoreText puts the given text in the
 * footer's text view and makes it visible. The counters are one-element arrays so the anonymous
 * listeners can change them.
 */
package com.velreren.android.ticket.view.smartrefreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutNewTest {

    @Test
    public void refreshShowsTheHeaderUntilFinishedAndNoMoreTextReplacesTheLoadingRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayoutNew layout = new SmartRefreshLayoutNew(activity);
        activity.setContentView(layout);
        final int[] refreshes = {0};
        final boolean[] finished = {false};
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshes[0]++;
            }
        });
        // The header is cast to SmartRefreshHeader, so the layout must build that header type
        // without being told to.
        SmartRefreshHeader header = (SmartRefreshHeader) layout.getRefreshHeader();
        header.setOnHeaderFinishedListener(new OnHeaderFinishedListener() {
            @Override
            public void onFinished() {
                finished[0] = true;
            }
        });

        assertTrue(layout.autoRefresh());
        // The count is 1 before any looper idle, so the listener runs within autoRefresh itself.
        assertEquals(1, refreshes[0]);
        layout.finishRefresh();
        // Draining the main looper lets any queued step of the finish run before the header's
        // visibility and the finished flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, header.getVisibility());
        assertTrue(finished[0]);

        layout.setNoMoreText("no more films");
        assertEquals("no more films", layout.getFooterTextView().getText().toString());
        assertEquals(View.VISIBLE, layout.getFooterTextView().getVisibility());
    }
}
