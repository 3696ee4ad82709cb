/*
 * Reads and writes one integer flag in shared preferences; it counts as enabled only when the
 * stored value is 1, so an unsaved flag (default 0) is off.
 */
package org.velreren.video.module.v2.utils;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public final class MMSwitch {
    
    private final static String MMV2_DYNAMIC_REGISTER = "MMV2_DYNAMIC_REGISTER";
    
    public static boolean isEnable(Context context){
        return 1 == SharedPreferencesFactory.get(context, MMV2_DYNAMIC_REGISTER, 0);
    }
    
    public static void saveSwitchInfo(Context context, int value){
        SharedPreferencesFactory.set(context, MMV2_DYNAMIC_REGISTER, value, true);
    }

}
