/*
 * Registers RNBridgeModule with React Native and keeps the instance it created. Each
 * createNativeModules call builds a new module for the given context and replaces the stored one,
 * so getReactModule returns the latest instance, or null before the first call; no view managers
 * are provided.
 */
package com.velreren.android.ticket.rn.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactBridgePackage implements ReactPackage {
    private RNBridgeModule reactModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> moduleList = new ArrayList<>();
        reactModule = new RNBridgeModule(reactApplicationContext);
        moduleList.add(reactModule);
        return moduleList;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }

    public RNBridgeModule getReactModule() {
        return reactModule;
    }
}
