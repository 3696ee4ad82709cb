/*
 * Names integer codes 1 to 11 for user actions on the ad UI, such as back, play, pause, mute, skip
 * and size changes.
 */
package com.iqiyi.video.qyplayersdk.model.contants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdUiEventType {

    /**
     * With source-only retention, the annotation is dropped at compilation. It declares no
     * elements and checks nothing by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface adUiEventType {
    }

    public static final int EVENT_BACK = 1;
    public static final int EVENT_PLAY = 2;
    public static final int EVENT_PAUSE = 3;
    public static final int EVENT_MUTE = 4;
    public static final int EVENT_VOLUME = 5;
    public static final int EVENT_SKIP_AD = 6;
    public static final int EVENT_DETAIL = 7;
    public static final int EVENT_CHANGE_SIZE = 8;
    public static final int EVENT_CHANGE_SCREEN_SIZE = 9;
    public static final int EVENT_CLOSE_WHOLE_CORNER = 10;
    public static final int EVENT_AD_PANEL_CLICK = 11;
}
