package org.velreren.video.module;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Subscriber counterpart of GlobalModuleAutoRegister: registers the EventMetro subscribers of the
 * white-listed modules (MainApplication names "passport").
 */
@Keep
public class GlobalSubscriberAutoRegister {

    public static void registerSubscribers(Context context, String currentProcess) {
        SubscriberRegister_passport.registerSubscriber(context, currentProcess);
    }
}
