/*
 * Builds a CupidAdState from an ad type and a state, optionally with a category or extra data, and
 * hands it to the player's ad invoker. Every public method funnels into one private notify step,
 * which skips the call when no invoker is given.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.support.v4.util.ArrayMap;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

/**
 * Tells the player that an ad of a type (e.g. 22 pause, 21 common overlay, 32 whole corner, -2
 * slot tip) changed its state (101 shown, 102 gone).
 */
public class CupidAdStateUtils {

    public static void setPlayerCupidAdState(IAdInvoker adInvoker, int adType, int adState) {
        // Only type and state are set here; the builder's other fields are left unset.
        notify(adInvoker, new CupidAdState.Builder().adType(adType).adState(adState).build());
    }

    public static void setPlayerCupidAdState(IAdInvoker adInvoker, int adType, int adState, int adCategory) {
        notify(adInvoker, new CupidAdState.Builder().adType(adType).adState(adState).adCategory(adCategory).build());
    }

    public static void setPlayerCupidAdStateAndData(IAdInvoker adInvoker, int adType, int adState, ArrayMap<String, Object> data) {
        notify(adInvoker, new CupidAdState.Builder().adType(adType).adState(adState).adExtra(data).build());
    }

    private static void notify(IAdInvoker adInvoker, CupidAdState state) {
        // A null invoker turns the call into a silent no-op instead of an exception.
        if (adInvoker != null) {
            adInvoker.onPlayerCupidAdStateChange(state);
        }
    }
}
