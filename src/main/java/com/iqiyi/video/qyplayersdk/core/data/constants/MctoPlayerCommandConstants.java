/*
 * Integer command identifiers for the player core, kept as compile-time constants so callers pass
 * named codes instead of raw numbers.
 */
package com.iqiyi.video.qyplayersdk.core.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MctoPlayerCommandConstants {
    public static final int COMMAND_CHANGE_TO_NORMAL_AUDIO_TRACK = 4;
    public static final int COMMAND_OPEN_SCREEN_SHOT = 7;
    public static final int COMMAND_CUPID_MRAID = 16;
    public static final int COMMAND_INTERACTION_MRAID = 17;
    public static final int COMMAND_PLAY_AUDIO_RATE = 18;
    public static final int COMMAND_RENDER_EFFECT = 2002;
    public static final int COMMAND_GYROSCOPE = 2008;
    public static final int COMMAND_RENDER_AND_PANORAMA_INFO = 2010;
    public static final int COMMAND_PLAYBACK_SPEED = 2018;

    /**
     * Kept only in source, so this annotation tags int parameters for tools and is dropped from
     * the class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommandType {
    }
}
