package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the Huawei push agent SDK (vendor host, not served): the agent registers the app for
 * this device and hands the token to the app's receiver, the PushEventReceiver its manifest declares.
 * The token is derived from the package and the device's Android id, so it stays the same for both.
 */
public final class PushManager {
    private PushManager() {
    }

    public static void requestToken(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + device)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        Bundle extras = new Bundle();
        extras.putString("belongId", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            for (ActivityInfo receiver : info.receivers == null ? new ActivityInfo[0] : info.receivers) {
                Class<?> type = Class.forName(receiver.name);
                if (PushEventReceiver.class.isAssignableFrom(type)) {
                    Log.d("PushManager", "requestToken: token for " + receiver.name);
                    ((PushEventReceiver) type.newInstance()).onToken(context, token, extras);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            Log.d("PushManager", "requestToken: no receiver", e);
        }
    }
}
