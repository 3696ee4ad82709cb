package com.iqiyi.video.qyplayersdk.core.data.model;

import com.norvabex.player.mctoplayer.MctoPlayerSettings;

/**
 * The big core's settings with the colour-blindness type and the codec type the user forced
 * (-1: automatic).
 */
public class MctoPlayerSettingsExtend extends MctoPlayerSettings {
    public int colorBlindnessType;
    public int forceCodecType;
}
