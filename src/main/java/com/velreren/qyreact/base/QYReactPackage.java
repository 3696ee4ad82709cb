/*
 * Registers the container's four native modules for every React Native host that includes this
 * package; it adds no view managers.
 */
package com.velreren.qyreact.base;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.velreren.qyreact.modules.QYEventModule;
import com.velreren.qyreact.modules.ThemeModule;
import com.velreren.qyreact.modules.ThirdPartyModule;
import com.velreren.qyreact.modules.UserModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The container's own JS modules: events, user, theme and third-party calls.
 */
public class QYReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so callers must copy it before adding modules;
        // the modules are created in the order listed.
        return Arrays.<NativeModule>asList(new QYEventModule(reactContext), new UserModule(reactContext),
                new ThemeModule(reactContext), new ThirdPartyModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An immutable empty list, because this package adds no native views.
        return Collections.emptyList();
    }
}
