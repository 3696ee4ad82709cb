/*
 * Names search's voice and query operations with integer codes that run without gaps from 100 to
 * 121, each used once.
 */
package org.velreren.video.module.action.search;

public final class QYSearchAction {
    public static final int ACTION_VOICE_WAKE_UP = 100;
    public static final int ACTION_VOICE_RECOGNITION = 101;
    /**
     * Codes 102 to 110 name speech events and results, while 111 to 116 name start, stop, cancel
     * and release operations.
     */
    public static final int ACTION_READY_FOR_SPEECH = 102;
    public static final int ACTION_BEGIN_SPEECH = 103;
    public static final int ACTION_RMS_CHANGED = 104;
    public static final int ACTION_END_SPEECH = 105;
    public static final int ACTION_ON_ERROR = 106;
    public static final int ACTION_ON_RESULT = 107;
    public static final int ACTION_PART_RESULT = 108;
    public static final int ACTION_WAKE_UP = 109;
    public static final int ACTION_ON_EVENT = 110;
    public static final int ACTION_START_LISTEN = 111;
    public static final int ACTION_START_WAKE = 112;
    public static final int ACTION_STOP_LISTEN = 113;
    public static final int ACTION_STOP_WAKE = 114;
    public static final int ACTION_CANCEL_RECOGNITION = 115;
    public static final int ACTION_RELEASE = 116;
    public static final int ACTION_UPDATE_DEFAULT_WORD = 117;
    public static final int ACTION_GET_DEFAULT_WORD = 118;
    public static final int ACTION_GET_REAL_QUERY = 119;
    /**
     * The final codes, 117 to 121, concern default words, queries and the database rather than
     * voice.
     */
    public static final int ACTION_GET_DISPLAY_QUERY = 120;
    public static final int ACTION_INIT_DATABASE = 121;
}
