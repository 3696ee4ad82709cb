package org.velreren.android.video.ui.account.util;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.v2.ModuleManager;

/**
 * The registered "passport" module, through its typed API.
 */
public class ModuleFetcher {

    public static IPassportApiV2 getPassportModule() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }
}
