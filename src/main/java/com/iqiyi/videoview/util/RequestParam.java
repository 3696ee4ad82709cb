/*
 * Immutable pair of request source and priority, with readable names for toString.
 */
package com.iqiyi.videoview.util;

public class RequestParam {
    // 请求来源
    public static final int SOURCE_DEFAULT = 1;
    /**
     * Each source is a distinct single bit, from 1 << 0 = 1 up to 1 << 15 = 32768.
     */
    public static final int SOURCE_ACTIVITY_LIFCYCLE = 1 << 1;
    public static final int SOURCE_SHARE = 1 << 2;
    public static final int SOURCE_DOWNLOAD = 1 << 3;
    public static final int SOURCE_SLEEP_ALARM = 1 << 4;
    public static final int SOURCE_PHONE = 1 << 5;
    public static final int SOURCE_VOICE = 1 << 6;
    public static final int SOURCE_CAPTURE = 1 << 7;
    public static final int SOURCE_NET_CHANGE = 1 << 8;
    public static final int SOURCE_DANMAKU = 1 << 9;
    public static final int SOURCE_GESTURE_GUIDE = 1 << 10;
    public static final int SOURCE_LOGIN = 1 << 11;
    public static final int SOURCE_AUDIO_NOTIFICATION = 1<< 12;
    public static final int SOURCE_SPLICE_PHOTO = 1 << 13;
    public static final int SOURCE_CONCURRENT = 1 << 14;
    public static final int SOURCE_DOLBY_VISION = 1 << 15;


    // 优先级
    public static final int PRIORITY_DEFAULT = 0;
    /**
     * Priorities are plain values, not bits: 0, 1, 5 and 10.
     */
    public static final int PRIORITY_USER_REQUEST = 5;
    public static final int PRIORITY_HIGH = 10;
    public static final int PRIORITY_LOW = 1;


    /**
     * Both constructors overwrite these initial values.
     */
    private int source = SOURCE_DEFAULT;
    private int priority = PRIORITY_DEFAULT;

    public RequestParam(int source, int priority) {
        this.source = source;
        this.priority = priority;
    }

    /**
     * Priority becomes PRIORITY_DEFAULT, 0.
     */
    public RequestParam(int source) {
        this(source, PRIORITY_DEFAULT);
    }


    public int getSource() {
        return source;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Only exact constants match. Any other value, including a combination of bits such as
     * SOURCE_SHARE | SOURCE_PHONE = 4 | 32 = 36, falls to default and prints the number, "36".
     */
    public String getSourceName() {
        String name = "";
        switch (source) {
            case SOURCE_DEFAULT:
                name = "SOURCE_DEFAULT";
                break;
            case SOURCE_ACTIVITY_LIFCYCLE:
                name = "SOURCE_ACTIVITY_LIFCYCLE";
                break;
            case SOURCE_SHARE:
                name = "SOURCE_SHARE";
                break;
            case SOURCE_DOWNLOAD:
                name = "SOURCE_DOWNLOAD";
                break;
            case SOURCE_SLEEP_ALARM:
                name = "SOURCE_SLEEP_ALARM";
                break;
            case SOURCE_PHONE:
                name = "SOURCE_PHONE";
                break;
            case SOURCE_VOICE:
                name = "SOURCE_VOICE";
                break;
            case SOURCE_CAPTURE:
                name = "SOURCE_CAPTURE";
                break;
            case SOURCE_NET_CHANGE:
                name = "SOURCE_NET_CHANGE";
                break;
            case SOURCE_DANMAKU:
                name = "SOURCE_DANMAKU";
                break;
            case SOURCE_GESTURE_GUIDE:
                name = "SOURCE_GESTURE_GUIDE";
                break;
            case SOURCE_LOGIN:
                name = "SOURCE_LOGIN";
                break;
            case SOURCE_AUDIO_NOTIFICATION:
                name = "SOURCE_AUDIO_NOTIFICATION";
                break;
            case SOURCE_SPLICE_PHOTO:
                name = "SOURCE_SPLICE_PHOTO";
                break;
            case SOURCE_CONCURRENT:
                name = "SOURCE_CONCURRENT";
                break;
            case SOURCE_DOLBY_VISION:
                name = "SOURCE_DOLBY_VISION";
                break;
            default:
                name = source + "";
                break;
        }
        return name;
    }

    /**
     * An unknown priority yields an empty name rather than the number, unlike getSourceName.
     */
    private String getPriorityName() {
        String name = "";
        switch (priority) {
            case PRIORITY_DEFAULT:
                name = "PRIORITY_DEFAULT";
                break;
            case PRIORITY_USER_REQUEST:
                name = "PRIORITY_USER_REQUEST";
                break;
            case PRIORITY_HIGH:
                name = "PRIORITY_HIGH";
                break;
            case PRIORITY_LOW:
                name = "PRIORITY_LOW";
                break;
            default:
                break;
        }
        return name;
    }

    @Override
    public String toString() {
        // Output looks like RequestParam{mRequestSource=SOURCE_SHARE, mPriority=PRIORITY_LOW}.
        return "RequestParam{" +
                "mRequestSource=" + getSourceName() +
                ", mPriority=" + getPriorityName() +
                '}';
    }
}
