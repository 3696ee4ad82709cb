/*
 * Each test inflates the player layout and drives TipsManager with hand-made tip models, then
 * checks the child views and visibility of the bottom and centre containers. The second test
 * advances the main looper in fixed time steps to see when each tip's own timer removes it. Every
 * test sets the player's global context before TipsManager is built, and the first two also
 * initialise the resources tool.
 */
package com.iqiyi.videoview.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.iqiyi.videoview.R;
import com.iqiyi.videoview.tips.model.CenterTips;
import com.iqiyi.videoview.tips.model.TipModel;
import com.iqiyi.videoview.widgets.VideoCircleLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.utils.PlayerResourcesTool;

/**
 * The tips layer of the video view: a bottom tip shown in its container and closed by its close
 * button, the centre buffering tip, locking that hides the bottom tips, a newer tip's own display
 * time, and the try-watch tip.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsManagerTest {

    @Test
    public void bottomTipShowsAndClosesCenterBufferingShowsAndClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerGlobalStatus.playerGlobalContext = activity.getApplication();
        PlayerResourcesTool.init(activity.getApplication());
        View root = activity.getLayoutInflater().inflate(R.layout.player_piecemeal_layout, null);
        TipsManager tips = new TipsManager(activity, root);
        ViewGroup bottom = root.findViewById(R.id.bottom_tips_container);
        ViewGroup center = root.findViewById(R.id.center_tips_container);

        // The tip is added to the bottom container without running the looper, so the child count
        // right after is already 1.
        tips.onStatusUpdated(new TipModel.ChangeRateTip() {
            @Override public long getDuration() { return -1; }
            @Override public PlayerRate getFromRate() { return new PlayerRate(8).setDescription("高清"); }
            @Override public PlayerRate getToRate() { return new PlayerRate(4).setDescription("流畅"); }
            @Override public boolean isAutoRate() { return true; }
            @Override public int getReason() { return 0; }
        });
        assertEquals(1, bottom.getChildCount());
        // Locking sets the whole container GONE while the tip stays a child, as the later click
        // and count show.
        tips.setLocked(true);
        assertEquals(View.GONE, bottom.getVisibility());
        tips.setLocked(false);
        bottom.findViewById(R.id.closeImgRateChangeTips).performClick();
        assertEquals(0, bottom.getChildCount());

        // Buffering puts a loading view inside the centre container's first child; clearing it
        // removes every child.
        tips.onInfo(CenterTips.BUFFERING);
        assertTrue(center.getChildAt(0).findViewById(R.id.buffer_loading) instanceof VideoCircleLoadingView);
        tips.onInfoCleared(CenterTips.BUFFERING);
        assertEquals(0, center.getChildCount());
    }

    /**
     * Rate-change tip with a chosen display time; the rates, auto flag and reason are fixed.
     */
    private static TipModel.ChangeRateTip rateTip(final long duration) {
        return new TipModel.ChangeRateTip() {
            @Override public long getDuration() { return duration; }
            @Override public PlayerRate getFromRate() { return new PlayerRate(8).setDescription("高清"); }
            @Override public PlayerRate getToRate() { return new PlayerRate(4).setDescription("流畅"); }
            @Override public boolean isAutoRate() { return true; }
            @Override public int getReason() { return 0; }
        };
    }

    @Test
    public void aNewerBottomTipKeepsItsOwnTimeAndStaysHiddenWhileLocked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerGlobalStatus.playerGlobalContext = activity.getApplication();
        PlayerResourcesTool.init(activity.getApplication());
        View root = activity.getLayoutInflater().inflate(R.layout.player_piecemeal_layout, null);
        activity.setContentView(root);
        TipsManager tips = new TipsManager(activity, root);
        ViewGroup bottom = root.findViewById(R.id.bottom_tips_container);

        // Timeline: tip A is shown at 0 ms for 5000 ms and tip B at 3000 ms for 5000 ms. At 6000
        // ms one tip is still shown, so A's end at 5000 did not clear B. At 9000 ms, B's own end
        // at 8000 has passed and the container is empty.
        tips.onStatus(rateTip(5000));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        tips.onStatus(rateTip(5000));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(1, bottom.getChildCount());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(0, bottom.getChildCount());

        // A tip posted while locked leaves the container GONE, and unlocking restores VISIBLE, so
        // the lock state decides visibility after a new tip.
        tips.setLocked(true);
        tips.onStatus(rateTip(-1));
        assertEquals(View.GONE, bottom.getVisibility());
        tips.setLocked(false);
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    /**
     * Try-watch tip where only the trial JSON varies; 360000 ms of trial is 360000 / 60000 = 6
     * minutes, the figure in both expected texts.
     */
    private static TipModel.TryWatchTip tryWatch(final String trySeeJson) {
        return new TipModel.TryWatchTip() {
            @Override public long getDuration() { return -1; }
            @Override public String getTitle() { return "片名"; }
            @Override public String getAlbumId() { return "202"; }
            @Override public String getFr() { return ""; }
            @Override public String getFc() { return "9598a412ec1e16f9"; }
            @Override public boolean isAutoHide() { return false; }
            @Override public TrialWatchingData getTrialWatchingData() {
                return new TrialWatchingData(1, 0, 360000, trySeeJson);
            }
        };
    }

    @Test
    public void tryWatchTipOffersWhatTheLoggedOutUserCanDo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerGlobalStatus.playerGlobalContext = activity.getApplication();
        View root = activity.getLayoutInflater().inflate(R.layout.player_piecemeal_layout, null);
        TipsManager tips = new TipsManager(activity, root);

        // tip_type 1 gives the text offering VIP and login; tip_type 3 gives the coupon text in
        // the same tipContent view, which the second tip refreshes.
        tips.onStatus(tryWatch("{\"data\":{\"tip_type\":1}}"));
        TextView text = root.findViewById(R.id.tipContent);
        assertEquals("可试看6分钟，开通VIP观看完整版，已是VIP请登录", text.getText().toString());

        tips.onStatus(tryWatch("{\"data\":{\"tip_type\":3}}"));
        assertEquals("可试看6分钟，用券观看完整版", text.getText().toString());
    }
}
