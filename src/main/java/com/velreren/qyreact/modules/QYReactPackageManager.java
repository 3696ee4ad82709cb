package com.velreren.qyreact.modules;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the package providers the host app sets; QYReactEnv adds their packages to each new host.
 */
public class QYReactPackageManager {
    private static final List<IQYReactPackageProvider> providers = new ArrayList<>();

    private QYReactPackageManager() {
    }

    public static synchronized void setProvider(IQYReactPackageProvider provider) {
        if (provider != null && !providers.contains(provider)) {
            providers.add(provider);
        }
    }

    public static synchronized List<IQYReactPackageProvider> getProvider() {
        return new ArrayList<>(providers);
    }
}
