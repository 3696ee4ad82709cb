package com.iqiyi.pushcore.helper;

import android.content.Context;

import com.iqiyi.pushcore.PushSdk;
import com.iqiyi.pushservice.PushType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push core's service helper (host SDK): prepare initialises the core; the push
 * types are the channels started through it.
 */
public final class PushServiceHelper {

    private PushServiceHelper() {
    }

    public static void prepare(Context context, boolean debug) {
        PushSdk.INSTANCE.init(context, null);
    }

    public static List<PushType> getPushTypes(Context context) {
        return new ArrayList<>(PushSdk.INSTANCE.getStartedTypes());
    }
}
