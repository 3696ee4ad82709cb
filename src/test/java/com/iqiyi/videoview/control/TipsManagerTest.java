package com.iqiyi.videoview.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.videoview.R;
import com.iqiyi.videoview.tips.model.CenterTips;
import com.iqiyi.videoview.tips.model.TipModel;
import com.iqiyi.videoview.widgets.VideoCircleLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.utils.PlayerResourcesTool;

/**
 * The tips layer of the video view: a bottom tip shown in its container and closed by its close
 * button, the centre buffering tip, and locking that hides the bottom tips.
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

        tips.onStatusUpdated(new TipModel.ChangeRateTip() {
            @Override public long getDuration() { return -1; }
            @Override public PlayerRate getFromRate() { return new PlayerRate(8).setDescription("高清"); }
            @Override public PlayerRate getToRate() { return new PlayerRate(4).setDescription("流畅"); }
            @Override public boolean isAutoRate() { return true; }
            @Override public int getReason() { return 0; }
        });
        assertEquals(1, bottom.getChildCount());
        tips.setLocked(true);
        assertEquals(View.GONE, bottom.getVisibility());
        tips.setLocked(false);
        bottom.findViewById(R.id.closeImgRateChangeTips).performClick();
        assertEquals(0, bottom.getChildCount());

        tips.onInfo(CenterTips.BUFFERING);
        assertTrue(center.getChildAt(0).findViewById(R.id.buffer_loading) instanceof VideoCircleLoadingView);
        tips.onInfoCleared(CenterTips.BUFFERING);
        assertEquals(0, center.getChildCount());
    }
}
