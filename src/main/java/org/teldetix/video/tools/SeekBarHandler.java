/*
 * Animates a SeekBar thumb by swapping drawables through delayed messages the handler sends to
 * itself. what 0 plays frames forward up to 5 and stops on a pressed or vertical end frame; what 1
 * plays backward from the given frame to 0, which restores the ball thumb. Each frame picks a
 * landscape or portrait drawable name from mIsLand at that moment, so setLand takes effect in the
 * middle of an animation.
 */
package org.teldetix.video.tools;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import java.lang.ref.WeakReference;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.PlayerResourcesTool;

/**
 * 切换SeekBar滑块图片的handler，每60毫秒切换一帧，
 * 通过msg.arg1传递当前帧
 */
public class SeekBarHandler extends Handler {
    private boolean mIsLand = false;
    /**
     * Null until setSeekBarWeakReference is called, so handleMessage throws if a message arrives
     * first. The weak reference lets a queued frame skip a SeekBar that has been released.
     */
    WeakReference<SeekBar> mSeekBarWeakReference = null;

    public void setLand(boolean bool) {
        mIsLand = bool;
    }

    public void setSeekBarWeakReference(SeekBar seekBar) {
        this.mSeekBarWeakReference = new WeakReference<SeekBar>(seekBar);
    }

    /**
     * Senders choose the starting frame through arg1: for example, what 1 with arg1 4 shows frames
     * 4, 3, 2, 1 and 0 over about 240 ms. Forward and backward runs use different what values, so
     * starting one does not remove the other's queued frames.
     */
    public void handleMessage(Message msg) {
        SeekBar seekBar = mSeekBarWeakReference.get();
        if (seekBar == null) {
            return;
        }
        if (msg.what == 0) {
            // Each frame posts a new message for the next frame instead of reusing msg, which the
            // Looper recycles after this call returns.
            Message subMsg = new Message();
            subMsg.what = 0;
            switch (msg.arg1) {
                case 1:
                    seekBar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable((mIsLand) ? "qiyi_sdk_player_seekbar_circle_1" : "qiyi_sdk_player_seekbar_circle_vertical_1")));
                    subMsg.arg1 = 2;
                    sendMessageDelayed(subMsg, 60);
                    break;
                case 2:
                    seekBar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable((mIsLand) ? "qiyi_sdk_player_seekbar_circle_2" : "qiyi_sdk_player_seekbar_circle_vertical_2")));
                    subMsg.arg1 = 3;
                    sendMessageDelayed(subMsg, 60);
                    break;
                case 3:
                    seekBar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable((mIsLand) ? "qiyi_sdk_player_seekbar_circle_3" : "qiyi_sdk_player_seekbar_circle_vertical_3")));
                    subMsg.arg1 = 4;
                    sendMessageDelayed(subMsg, 60);
                    break;
                case 4:
                    seekBar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable((mIsLand) ? "qiyi_sdk_player_seekbar_circle_4" : "qiyi_sdk_player_seekbar_circle_vertical_4")));
                    subMsg.arg1 = 5;
                    sendMessageDelayed(subMsg, 60);
                    break;
                case 5:
                    seekBar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable((mIsLand) ? "video_player_progress_seekbar_land_pressed" : "qiyi_sdk_player_seekbar_circle_vertical_5")));
                    // The last forward frame posts nothing further and drops any queued forward
                    // frames, such as those of a second run started in the meantime.
                    removeMessages(subMsg.what);
                    break;
                // An unknown frame number changes nothing and ends the chain.
                default:
                    break;
            }
        }
        if (msg.what == 1) {
            Message subMsg = new Message();
            subMsg.what = 1;
            switch (msg.arg1) {
                case 0:
                    // Frame 0 ends the backward run with the ball thumb and clears any queued
                    // backward frames.
                    seekBar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable((mIsLand) ? "qiyi_sdk_player_seekbar_ball" : "qiyi_sdk_player_portrait_seekbar_ball_backup")));
                    removeMessages(subMsg.what);
                    break;
                case 1:
                    seekBar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable((mIsLand) ? "qiyi_sdk_player_seekbar_circle_1" : "qiyi_sdk_player_seekbar_circle_vertical_1")));
                    subMsg.arg1 = 0;
                    sendMessageDelayed(subMsg, 60);
                    break;
                case 2:
                    seekBar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable((mIsLand) ? "qiyi_sdk_player_seekbar_circle_2" : "qiyi_sdk_player_seekbar_circle_vertical_2")));
                    subMsg.arg1 = 1;
                    sendMessageDelayed(subMsg, 60);
                    break;
                case 3:
                    seekBar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable((mIsLand) ? "qiyi_sdk_player_seekbar_circle_3" : "qiyi_sdk_player_seekbar_circle_vertical_3")));
                    subMsg.arg1 = 2;
                    sendMessageDelayed(subMsg, 60);
                    break;
                case 4:
                    seekBar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable((mIsLand) ? "qiyi_sdk_player_seekbar_circle_4" : "qiyi_sdk_player_seekbar_circle_vertical_4")));
                    subMsg.arg1 = 3;
                    sendMessageDelayed(subMsg, 60);
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
