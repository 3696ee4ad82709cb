/*
 * Animates a seek bar's thumb by swapping through numbered circle drawables, one frame every 60
 * ms, using messages this handler posts to itself. A message with what 0 steps the frame number up
 * until frame 5. A message with what 1 steps it down until frame 0, which restores the backup ball
 * drawable. Each handled frame schedules the next, so one external message starts a whole run.
 */
package com.iqiyi.videoview.widgets;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import com.iqiyi.videoview.util.ResourceUtils;

import java.lang.ref.WeakReference;

public class SeekBarThumbHandler extends Handler {
    /**
     * Held weakly so a queued frame does not keep the seek bar alive; once the bar is collected,
     * handleMessage returns without posting, which ends the run.
     */
    WeakReference<SeekBar> seekBarRef = null;

    public SeekBarThumbHandler() {
    }

    public SeekBarThumbHandler(SeekBar seekBar) {
        this.seekBarRef = new WeakReference<SeekBar>(seekBar);
    }

    @Override
    public void handleMessage(Message msg) {
        SeekBar seekBar = seekBarRef.get();
        if (seekBar == null)
            return;
        // Growing run: arg1 is the frame to draw now, so arg1 2 draws frames 2, 3, 4 and 5 at
        // about 0, 60, 120 and 180 ms.
        if (msg.what == 0) {
            // A fresh Message is built for each step because the looper recycles the handled one
            // after dispatch.
            Message dismissMsg = new Message();
            dismissMsg.what = 0;
            switch (msg.arg1) {
                case 5:
                    seekBar.setThumb(ResourceUtils.getDrawable2("player_seekbar_circle_5"));
                    // Last frame: drops any what-0 steps still queued, such as those from an
                    // overlapping run, and posts nothing more.
                    removeMessages(dismissMsg.what);
                    break;
                case 4:
                    seekBar.setThumb(ResourceUtils.getDrawable2("player_seekbar_circle_4"));
                    dismissMsg.arg1 = 5;
                    sendMessageDelayed(dismissMsg, 60);
                    break;
                case 3:
                    seekBar.setThumb(ResourceUtils.getDrawable2("player_seekbar_circle_3"));
                    dismissMsg.arg1 = 4;
                    sendMessageDelayed(dismissMsg, 60);
                    break;
                case 2:
                    seekBar.setThumb(ResourceUtils.getDrawable2("player_seekbar_circle_2"));
                    dismissMsg.arg1 = 3;
                    sendMessageDelayed(dismissMsg, 60);
                    break;
                case 1:
                    seekBar.setThumb(ResourceUtils.getDrawable2("player_seekbar_circle_1"));
                    dismissMsg.arg1 = 2;
                    sendMessageDelayed(dismissMsg, 60);
                    break;
            }
        } else if (msg.what == 1) {
            // Shrinking run, the mirror of the above: arg1 4 draws 4, 3, 2 and 1, then the backup
            // ball.
            Message showMsg = new Message();
            showMsg.what = 1;
            switch (msg.arg1) {
                case 4:
                    seekBar.setThumb(ResourceUtils.getDrawable2("player_seekbar_circle_4"));
                    showMsg.arg1 = 3;
                    sendMessageDelayed(showMsg, 60);
                    break;
                case 3:
                    seekBar.setThumb(ResourceUtils.getDrawable2("player_seekbar_circle_3"));
                    showMsg.arg1 = 2;
                    sendMessageDelayed(showMsg, 60);
                    break;
                case 2:
                    seekBar.setThumb(ResourceUtils.getDrawable2("player_seekbar_circle_2"));
                    showMsg.arg1 = 1;
                    sendMessageDelayed(showMsg, 60);
                    break;
                case 1:
                    seekBar.setThumb(ResourceUtils.getDrawable2("player_seekbar_circle_1"));
                    showMsg.arg1 = 0;
                    sendMessageDelayed(showMsg, 60);
                    break;
                case 0:
                    seekBar.setThumb(ResourceUtils.getDrawable2("player_seekbar_ball_backup"));
                    // Ends the run and drops queued what-1 steps; an arg1 with no matching case
                    // draws nothing and posts nothing, which also stops a run.
                    removeMessages(showMsg.what);
                    break;
            }
        }
    }
}
