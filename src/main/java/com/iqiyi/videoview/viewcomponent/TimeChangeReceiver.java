/*
 * Broadcast receiver that forwards clock broadcasts to a TimeListener. Minute ticks and time-zone
 * changes both call onTimeTick, a changed time calls onTimeSet, and other actions do nothing.
 */
package com.iqiyi.videoview.viewcomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class TimeChangeReceiver extends BroadcastReceiver {
    private TimeListener timeListener;

    public TimeChangeReceiver(TimeListener timeListener) {
        super();
        this.timeListener = timeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        switch (intent.getAction()) {
            case Intent.ACTION_TIME_TICK:
            // Falls through, so a time-zone change shares the tick handling.
            case Intent.ACTION_TIMEZONE_CHANGED:
                timeListener.onTimeTick();
                break;
            case Intent.ACTION_TIME_CHANGED:
                timeListener.onTimeSet();
                break;
        }
    }
}
