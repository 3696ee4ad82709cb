/*
 * Each test inflates one bottom-tip layout, passes it to its holder, calls refresh with a
 * hand-made tip model and checks the text that results. Before each test, setUp sets the player's
 * global context and initialises the resources tool, so both are in place before any layout is
 * inflated.
 */
package com.iqiyi.videoview.tips;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.videoview.R;
import com.iqiyi.videoview.tips.model.TipModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.utils.PlayerResourcesTool;

/**
 * The bottom tips' texts for bit-rate, speed and audio language changes, shown in their own layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class TipHoldersTest {

    private Application app;

    @Before
    public void setUp() {
        // what the player facade sets at start
        app = RuntimeEnvironment.getApplication();
        PlayerGlobalStatus.playerGlobalContext = app;
        PlayerResourcesTool.init(app);
    }

    /**
     * Inflates without a parent, so the view is detached; the holders are given the view directly
     * and look up their own children in it.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(app).inflate(layout, null);
    }

    /**
     * Display time is fixed at 2000 ms; the other four values are passed in by each case below.
     */
    private static TipModel.ChangeRateTip rateTip(final PlayerRate from, final PlayerRate to,
                                                  final boolean auto, final int reason) {
        return new TipModel.ChangeRateTip() {
            @Override public long getDuration() { return 2000; }
            @Override public PlayerRate getFromRate() { return from; }
            @Override public PlayerRate getToRate() { return to; }
            @Override public boolean isAutoRate() { return auto; }
            @Override public int getReason() { return reason; }
        };
    }

    @Test
    public void rateChangeTipTellsChangingChangedFailedAndAutoRate() {
        View view = inflate(R.layout.player_bottom_tips_change_rate);
        RateChangeTipHolder holder = new RateChangeTipHolder(view);
        TextView text = view.findViewById(R.id.textRateChangeTips);
        View vipIcon = view.findViewById(R.id.vipIconRateChangeTips);
        PlayerRate hd = new PlayerRate(8).setDescription("高清");
        // A rate built with a second argument of 1; the first case shows it gives the VIP wording
        // and the VIP icon.
        PlayerRate vip = new PlayerRate(512, 1).setDescription("1080P");

        // Manual change to that rate: the text says the change is in progress, names the target's
        // description, and shows the VIP icon.
        holder.refresh(rateTip(hd, vip, false, 0));
        assertEquals("正在为您切换VIP专享1080P", text.getText().toString());
        assertEquals(View.VISIBLE, vipIcon.getVisibility());

        // Auto change from the VIP rate to a plain rate: the text says the change is done, and the
        // icon is hidden again.
        holder.refresh(rateTip(vip, new PlayerRate(16).setDescription("超清"), true, 0));
        assertEquals("已切换至超清，全片生效", text.getText().toString());
        assertEquals(View.GONE, vipIcon.getVisibility());

        // From and to carry the same rate value 8, which yields the failure text.
        holder.refresh(rateTip(hd, new PlayerRate(8).setDescription("高清"), true, 0));
        assertEquals("清晰度切换失败", text.getText().toString());

        // Null rates with reason 1 still give a text, the weak-network one, so this case needs
        // neither rate.
        holder.refresh(rateTip(null, null, true, 1));
        assertEquals("网络不佳，已为您切换清晰度", text.getText().toString());
    }

    @Test
    public void speedTipNamesTheNewSpeed() {
        View view = inflate(R.layout.player_bottom_tips_change_speed);
        new RateSpeedTipHolder(view).refresh(new TipModel.SpeedTip() {
            @Override public long getDuration() { return 2000; }
            // 125 is shown as 1.25, since 125 / 100 = 1.25.
            @Override public int getSpeed() { return 125; }
        });
        assertEquals("已切换为1.25倍速播放",
                ((TextView) view.findViewById(R.id.textRateSpeedTips)).getText().toString());
    }

    @Test
    public void refreshedLanguageTipNamesTheNewLanguage() {
        View view = inflate(R.layout.player_bottom_tips_language);
        new LanguageTipHolder(view).refresh(new TipModel.LanguageTip() {
            @Override public long getDuration() { return 2000; }
            @Override public boolean isChanging() { return false; }
            // With isChanging false, the text reports a finished change and names the language
            // from id 3.
            @Override public int getLanguageId() { return 3; }
        });
        assertEquals("已切换为英语",
                ((TextView) view.findViewById(R.id.player_language_tip)).getText().toString());
    }
}
