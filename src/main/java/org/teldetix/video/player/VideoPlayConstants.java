package org.teldetix.video.player;

public class VideoPlayConstants {

    /**
     * These are mutable statics, so any class can reassign them at runtime.
     */
    public static int PreloadTipsShowTimes = 10000;
    public static long ScoreTipsShowTimes = 10000L;
    public static int ShareTipsShowTimes = 6000;

    //视频播放状态变量
    public static enum ONRESUME_STAUTS {
        DIALOG_SHOWING,//弹着Dialog
        INIT,//初始化，无状态
        RECOMMEND_SHOWING,//推荐位显示中
        SLEEPING_DIALOG_SHOWING,//护眼模式对话框

        PRE_AD_JUMPING,//贴片广告跳转中
        MID_AD_JUMPING,//中插广告跳转中

        PRE_AD_PLAYING ,//贴片广告正在播放
        MID_AD_PLAYING,//中插广告正在播放

        VIDEO_PLAYING,//视频播放中

        PAUSE_AD_SHOWING,//暂停广告显示中

        VIP_RATE_LOGIN//登录
    }

}
