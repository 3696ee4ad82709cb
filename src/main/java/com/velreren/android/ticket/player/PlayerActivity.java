/*
 * Screen that plays fixed videos through two objects at once: a QiyiVideoView from the layout,
 * given built play data, and a PlayerController attached to a second container and driven by
 * start, pause and mute buttons. The player SDK is initialised before either one is created. Both
 * receive each lifecycle callback from onStart to onDestroy, the view first and then the
 * controller, after the superclass call. In portrait the video area keeps a 16:9 height derived
 * from the screen width, and a back press first leaves landscape before normal handling runs.
 */
package com.velreren.android.ticket.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.player.QiyiVideoView;
import com.iqiyi.videoview.player.ComponentConfig;
import com.iqiyi.videoview.util.PlayTools;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.player.utils.PlayerController;
import com.velreren.android.ticket.res.R;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.utils.ScreenUtils;
import org.velreren.basecore.utils.ScreenTool;
import org.velreren.basecore.widget.ToastUtils;

public class PlayerActivity extends TkBaseActivity {
    /**
     * Player view found by R.id.video_view; it is configured and given play data in onCreate, then
     * only receives forwarded lifecycle calls and layout changes.
     */
    private QiyiVideoView videoView;
    /**
     * Created in onCreate before setupPlayerController and the button listeners, which both rely
     * on it being non-null.
     */
    private PlayerController playerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // The player set-up the screens that play run first (its modules: play records, downloads).
        SdkInitializer.initPlayer();

        playerController = new PlayerController();

        videoView = findViewById(R.id.video_view);
        // The component config is applied before startPlayback hands the view its play data.
        videoView.setComponentConfig(createPlayerConfig());

        resizeVideoView(videoView);
        startPlayback();
        setupPlayerController();
        setupButtons();
    }

    private void resizeVideoView(ViewGroup videoView) {
        int screenWidth = org.velreren.basecore.utils.ScreenTool.getWidth(this);
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width fills the parent and height is screen width times 9/16, rounded: a 1080-pixel-wide
        // screen gives 1080 × 9 / 16 = 607.5, which rounds to 608.
        layoutParams.height = Math.round(screenWidth * 9f / 16f);
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Returns true only when the activity was in landscape and has just been switched back to
     * portrait; false means nothing changed.
     */
    private boolean exitFullScreenIfNeeded() {
        if (PlayTools.isLandscape(this)) {
            PlayTools.setLandscape(this, false);
            return true;
        }
        return false;
    }

    private void startPlayback() {
        // Play data uses fixed album and tv identifiers with ctype 0, and the view receives it
        // once, from onCreate.
        PlayData data = new PlayData.Builder()
                .albumId("207834001")
                .tvId("1177939300")
                .ctype(0)
                .build();
        videoView.setPlayData(data);
    }

    private ComponentConfig createPlayerConfig() {
        return new ComponentConfig();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // portrait, 设置视频的尺寸按 16:9 适应屏幕
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Width is read again at change time, so the portrait height follows the current
            // screen width.
            int screenWidth = ScreenTool.getWidth(this);
            params.height = Math.round(screenWidth * 9f / 16f);
        } else {
            // landscape, 设置视频的尺寸为填充整个屏幕
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        videoView.onStart();

        playerController.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();

        playerController.onResume(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();

        playerController.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.onStop();

        playerController.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
        playerController.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 处理全屏 back 键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When a back press switches out of landscape, the event is reported as handled and
            // default handling is skipped; otherwise back goes through the inherited onKeyUp.
            boolean needExit = exitFullScreenIfNeeded();
            if (needExit) {
                // 本次 back 键事件被消费，不需要再执行
                return needExit;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    protected String[] getPermissions() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void setupPlayerController() {
        // The controller attaches to the RelativeLayout with id videoView, which is separate from
        // the video_view player, and is sized from the ScreenUtils width. The setup call returns
        // an object on which the video ids and the cover image URL are chained.
        RelativeLayout playerContainer = findViewById(R.id.videoView);
        playerController.setup(this, playerContainer, ScreenUtils.getWidth(this), 0, 0)
                .setVideo("731171100", "731171100")
                .setCoverUrl("http://images.example/image/20180705/ae/b6/v_117140071_m_601_m1_480_270.jpg");
    }

    private void setupButtons() {
        // 开始播放
        Button startBtn = findViewById(R.id.activity_player_start_btn);
        // Each button follows the same sequence: report the click to VdsAgent, run the controller
        // action, show a short toast of getState() turned into text, and report that toast to
        // VdsAgent.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                playerController.play();
                Toast toast = ToastUtils.makeText(PlayerActivity.this, playerController.getState() + "", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });

        // 暂停播放
        Button pauseBtn = findViewById(R.id.activity_player_pause_btn);
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                playerController.pause();
                Toast toast = ToastUtils.makeText(PlayerActivity.this, playerController.getState() + "", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });

        // 静音
        Button muteBtn = findViewById(R.id.activity_player_mute_btn);
        muteBtn.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                playerController.setMute(Boolean.valueOf(true));
                Toast toast = ToastUtils.makeText(PlayerActivity.this, playerController.getState() + "", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }
}
