/*
 * Records one timestamped playback milestone: the constructor captures the event type,
 * System.nanoTime() and a readable name for the type. The timing collector keeps these events and
 * subtracts their nanosecond times to measure how long phases took.
 */
package com.iqiyi.video.qyplayersdk.debug;

public class DebugEvent {
    public static final int EVENT_BEGIN_PLAY = 1; //播放请求
    public static final int EVENT_INIT_BEGIN = 2;
    public static final int EVENT_INIT_END = 3;
    public static final int EVENT_SET_WINDOW_BEGIN = 4;
    public static final int EVENT_SET_WINDOW_END = 5;
    public static final int EVENT_PREPARE_MOVIE = 6;
    public static final int EVENT_START = 7;
    public static final int EVENT_RELEASE_BEGIN = 8; //资源释放开始
    public static final int EVENT_RELEASE_END = 9; //资源释放结束
    public static final int EVENT_CORE_BEGIN_PLAY = 10; //播放开始开始
    public static final int EVENT_CORE_WAIT_SURFACE = 11; //等待surface可用
    public static final int EVENT_DOPLAY_STOP_PLAY_BACK_START = 12;//统计stopPlayback的耗时打入该事件
    public static final int EVENT_DOPLAY_STOP_PLAY_BACK_END = 13;//统计stopPlayback的耗时打入该事件

    private final int mEventType;

    /**
     * This is a monotonic nanoTime reading, meaningful only as a difference from another event's
     * time and not as a wall-clock time.
     */
    private long mEventTimeNs;

    /**
     * The name is derived from the type at construction and stays empty for any type the switch
     * does not list.
     */
    private String mDescription;

    /**
     * The timestamp is taken here, so create the event at the moment the milestone happens rather
     * than ahead of time.
     */
    public DebugEvent(int eventType) {
        mEventType = eventType;
        mEventTimeNs = System.nanoTime();
        mDescription = generateDescription(eventType);
    }

    /**
     * Maps a type constant to its constant name; for example EVENT_START (7) gives "EVENT_START".
     * Types with no case fall through and return the initial empty string.
     */
    @SuppressWarnings("SwitchIntDef")
    private String generateDescription(int eventType) {
        String desc = "";
        switch (eventType) {
            case EVENT_BEGIN_PLAY: {
                desc = "EVENT_BEGIN_PLAY";
                break;
            }
            case EVENT_INIT_BEGIN: {
                desc = "EVENT_INIT_BEGIN";
                break;
            }
            case EVENT_INIT_END: {
                desc = "EVENT_INIT_END";
                break;
            }
            case EVENT_SET_WINDOW_BEGIN: {
                desc = "EVENT_SET_WINDOW_BEGIN";
                break;
            }
            case EVENT_SET_WINDOW_END: {
                desc = "EVENT_SET_WINDOW_END";
                break;
            }
            case EVENT_PREPARE_MOVIE: {
                desc = "EVENT_PREPARE_MOVIE";
                break;
            }
            case EVENT_START: {
                desc = "EVENT_START";
                break;
            }
            case EVENT_CORE_BEGIN_PLAY: {
                desc = "EVENT_CORE_BEGIN_PLAY";
                break;
            }
            case EVENT_CORE_WAIT_SURFACE: {
                desc = "EVENT_CORE_WAIT_SURFACE";
                break;
            }
        }

        return desc;
    }


    public int getEventType() {
        return mEventType;
    }

    public long getEventTimeNs() {
        return mEventTimeNs;
    }

    public String getDescription() {
        return mDescription;
    }
}
