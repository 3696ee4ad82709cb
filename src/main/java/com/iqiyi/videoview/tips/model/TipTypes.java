/*
 * Integer codes that select tip layouts and key cached views in TipsManager; bottom tips use 1 to
 * 7 and the center buffering tip uses 103.
 */
package com.iqiyi.videoview.tips.model;

public class TipTypes {
    public static final int COMMON = 2;
    public static final int TRY_WATCH = 1;
    public static final int SUBTITLE = 4;
    public static final int CHANGE_RATE = 3;
    public static final int CHANGE_SPEED = 7;       //切换倍速
    public static final int DOLBY = 5;
    public static final int LANGUAGE = 6;
    public static final int BUFFERING = 103;
}
