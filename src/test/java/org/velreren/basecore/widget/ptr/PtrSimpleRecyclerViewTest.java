/*
 * Robolectric tests for the pull-to-refresh recycler view. setUp gives it 30 rows of 100 px inside
 * a 480 by 800 area and counts each onRefresh and onLoadMore call. Touch events go through
 * dispatchTouchEvent, and after each one the fake clock moves on frame by frame so that the
 * layout's scroll animations finish. Each test then checks the counters, the layout's status and
 * the content position.
 */
package org.velreren.basecore.widget.ptr;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout.PtrStatus;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PtrSimpleRecyclerViewTest {
    private PtrSimpleRecyclerView ptr;
    /**
     * Counts onRefresh calls made by the listener set in setUp.
     */
    private int refreshes;
    /**
     * Counts onLoadMore calls made by the same listener.
     */
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ptr = new PtrSimpleRecyclerView(activity, null);
        ptr.setLayoutManager(new LinearLayoutManager(activity));
        ptr.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // 30 rows of 100 px make 3000 px of content, far taller than the 800 px view, so
                // the list can be scrolled to a real end for load-more.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        ptr.setOnRefreshListener(new PtrAbstractLayout.OnRefreshListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }

            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        // A fixed 480 by 800 size gives the layout real bounds to measure and scroll in.
        activity.setContentView(ptr, new ViewGroup.LayoutParams(480, 800));
        // idle(0) still runs one 16 ms frame, which is enough to finish the first layout.
        idle(0);
    }

    /**
     * The layout's scroll animation reposts itself every frame, so the clock is moved on one
     * frame per task, as a device would.
     */
    private static void idle(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The clock moves in 16 ms steps while t is at most millis. For idle(700) that is t = 0 to
        // 688, which is 44 frames or 704 ms. idle(16) gives 2 frames.
        for (long t = 0; t <= millis; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // Only tasks due by the current clock run, and at most 100 per frame, so a task that
            // keeps reposting itself for the same moment cannot loop forever.
            for (int n = 0; n < 100 && !looper.isIdle()
                    && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); n++) {
                looper.runOneTask();
            }
        }
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event is at x = 100, with its down time equal to its event time.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        ptr.dispatchTouchEvent(event);
        event.recycle();
        // After each event two frames (32 ms) pass, so posted touch handling and animation steps
        // run.
        idle(16);
    }

    private void pull() {
        touch(MotionEvent.ACTION_DOWN, 100);
        // The finger moves from 120 to 500 in 20 px steps, which is 20 moves and 400 px of pull
        // below the down point at 100.
        for (int y = 120; y <= 500; y += 20) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        touch(MotionEvent.ACTION_UP, 500);
        // 700 ms leaves time for the release animation to settle into refreshing.
        idle(700);
    }

    @Test
    public void pullingDownRefreshesAndStopReturnsToRest() {
        pull();
        assertEquals(1, refreshes);
        assertEquals(PtrStatus.PTR_STATUS_REFRESHING, ptr.getStatus());

        ptr.stop();
        idle(700);
        // stop() brings the layout back to INIT, with the content's top at 0 again.
        assertEquals(PtrStatus.PTR_STATUS_INIT, ptr.getStatus());
        assertEquals(0, ptr.getContentView().getTop());
    }

    @Test
    public void autoRefreshBlocksLoadMoreUntilStopped() {
        ptr.doAutoRefresh();
        idle(700);
        assertEquals(1, refreshes);
        // A second start while refreshing is refused.
        ptr.doAutoRefresh();
        // Load-more is refused too while a refresh is running, so loads stays 0.
        ptr.doAutoLoad();
        idle(700);
        assertEquals(1, refreshes);
        assertEquals(0, loads);

        ptr.stop();
        idle(700);
        // After the refresh is stopped, load-more is accepted and the status stays LOADING.
        ptr.doAutoLoad();
        idle(700);
        assertEquals(1, loads);
        assertEquals(PtrStatus.PTR_STATUS_LOADING, ptr.getStatus());
    }

    @Test
    public void pullIsIgnoredWhenRefreshIsDisabled() {
        // With refresh disabled, the same pull neither calls onRefresh nor leaves INIT.
        ptr.setPullRefreshEnable(false);
        pull();
        assertEquals(0, refreshes);
        assertEquals(PtrStatus.PTR_STATUS_INIT, ptr.getStatus());
    }

    @Test
    public void pullingUpAtTheEndLoadsMore() {
        // The list is scrolled to its last row first, because pulling up only loads more at the
        // end.
        ptr.getContentView().scrollToPosition(29);
        idle(100);
        touch(MotionEvent.ACTION_DOWN, 500);
        // The drag goes upward from 500 to 100 in 20 px steps, the mirror of pull().
        for (int y = 480; y >= 100; y -= 20) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        touch(MotionEvent.ACTION_UP, 100);
        idle(700);
        assertEquals(1, loads);
        assertEquals(PtrStatus.PTR_STATUS_LOADING, ptr.getStatus());
    }
}
