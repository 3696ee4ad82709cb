/*
 * Hands the PassportModule instance to h.a().a only when the given process name equals the current
 * one.
 */
package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.passportsdk.PassportModule;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.h;
import org.velreren.video.module.v2.ModuleManager;

public class SubscriberRegister_passport {

    public static void registerSubscriber(Context context, String process) {
        // With one element, contains is true only for an equal name, or for null on both sides.
        List<String> processList = Arrays.asList(process);
        if (processList.contains(ModuleManager.getCurrentProcessName())) {
            h.a().a(PassportModule.get());
        }
    }
}
