/*
 * Clock callbacks that TimeChangeReceiver calls: onTimeTick for minute ticks and time-zone
 * changes, onTimeSet for a changed time.
 */
package com.iqiyi.videoview.viewcomponent;

public interface TimeListener {
    void onTimeTick();
    void onTimeSet();
}
