package org.velreren.android.corejar.common;

import android.util.SparseIntArray;

import org.teldetix.video.mode.PlayerRate;

/**
 * Bit rates: the codec rate codes of the video control (4 流畅 360P, 8 高清 480P, 16 超清 720P,
 * 128 省流, 512 1080P, 2048 4K) and the native core's rate ids (bid) for them, as the codec info
 * gives them (PlayerCodecInfo.DEBUG_CODEC_INFO_JSON). An unknown code maps to 0.
 */
public class RateConstants {

    public static final SparseIntArray V_CTRL_CODEC_RATE_TO_BIGCORE_RATE = new SparseIntArray();
    public static final SparseIntArray BIGCORE_RATE_TO_V_CTRL_CODEC_RATE = new SparseIntArray();
    /** the system core plays the same rate codes */
    public static final SparseIntArray CONSTRUCTIONCORE_TO_BIGCORE = V_CTRL_CODEC_RATE_TO_BIGCORE_RATE;

    static {
        int[][] rates = {{128, 100}, {4, 200}, {8, 300}, {16, 500}, {512, 600}, {2048, 800}};
        for (int[] rate : rates) {
            V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(rate[0], rate[1]);
            BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(rate[1], rate[0]);
        }
    }

    /** @return the name of the string resource that describes the rate */
    public static String getRateResId(PlayerRate rate) {
        switch (rate.getRate()) {
            case 1:
            case 128:
                return "player_rate_simple_js";
            case 4:
            case 32:
                return "player_rate_simple_lc";
            case 2:
            case 8:
                return "player_rate_simple_gq";
            case 16:
                return "player_rate_simple_cq";
            case 512:
                return "player_rate_simple_1080";
            case 1024:
                return "player_rate_simple_2k";
            case 2048:
                return "player_rate_simple_4k";
            default:
                return "player_rate_orig";
        }
    }
}
