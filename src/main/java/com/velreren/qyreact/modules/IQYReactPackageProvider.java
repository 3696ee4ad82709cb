package com.velreren.qyreact.modules;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * Supplies the host app's own RN packages (native modules and views) to every host.
 */
public interface IQYReactPackageProvider {
    List<ReactPackage> getPackages();
}
