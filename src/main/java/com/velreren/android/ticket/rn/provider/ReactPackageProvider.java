/*
 * Supplies the React package list: each getPackages call builds a new list holding one new
 * ReactBridgePackage and stores it, so getBridgePackage returns the most recent one, or null
 * before the first call.
 */
package com.velreren.android.ticket.rn.provider;

import com.facebook.react.ReactPackage;
import com.velreren.android.ticket.rn.bridge.ReactBridgePackage;
import com.velreren.qyreact.modules.IQYReactPackageProvider;

import java.util.ArrayList;
import java.util.List;

public class ReactPackageProvider implements IQYReactPackageProvider {
    private ReactBridgePackage bridgePackage;

    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> list = new ArrayList<>();
        bridgePackage = new ReactBridgePackage();
        list.add(bridgePackage);
        return list;
    }

    public ReactBridgePackage getBridgePackage() {
        return bridgePackage;
    }
}
