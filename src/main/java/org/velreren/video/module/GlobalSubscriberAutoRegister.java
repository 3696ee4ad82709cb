package org.velreren.video.module;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Subscriber counterpart of GlobalModuleAutoRegister, run by MMInitializer with autoRegister. The
 * app registers its subscribers itself (MainApplication calls SubscriberRegister_passport), so the
 * list here is empty like GlobalModuleAutoRegister's.
 */
@Keep
public class GlobalSubscriberAutoRegister {

    public static void registerSubscribers(Context context, String currentProcess) {
    }
}
