package org.velreren.android.statistics;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * The switches of the third-party audience research agents (HMT, HVT), kept in the app's
 * preferences; both are on until a switch stores "0".
 */
public class IResearchSwitchHelper {

    public static final String KEY_HMT = "ir_switch_hmt";
    public static final String KEY_HVT = "ir_switch_hvt";

    public static boolean isOpenForHMT(Context context) {
        return !"0".equals(SharedPreferencesFactory.get(context, KEY_HMT, "1"));
    }

    public static boolean isOpenForHVT(Context context) {
        return !"0".equals(SharedPreferencesFactory.get(context, KEY_HVT, "1"));
    }
}
