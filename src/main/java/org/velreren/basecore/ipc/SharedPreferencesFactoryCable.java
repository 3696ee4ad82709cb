/*
 * Lets other processes read SharedPreferencesFactory values through Cable modules. The static
 * factories fetch the module with Cable.getModule for a given package name. Each get override
 * delegates to SharedPreferencesFactory with Cable's context.
 */
package org.velreren.basecore.ipc;

import com.iqiyi.cable.Cable;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public class SharedPreferencesFactoryCable implements ISharedPreferencesFactoryCable {
    public static ISharedPreferencesFactoryCable mainProcess() {
        // Uses the current context's own package name, so this returns the module for the app's
        // own package.
        return Cable.getModule(ISharedPreferencesFactoryCable.class, SharedPreferencesFactoryCable.class,
                Cable.getContext().getPackageName());
    }

    public static ISharedPreferencesFactoryCable process(String packageName) {
        return Cable.getModule(ISharedPreferencesFactoryCable.class, SharedPreferencesFactoryCable.class, packageName);
    }

    @Override
    public String get(String fileName, String key) {
        return SharedPreferencesFactory.get(Cable.getContext(), fileName, key);
    }

    @Override
    public int get(String fileName, int key) {
        return SharedPreferencesFactory.get(Cable.getContext(), fileName, key);
    }

    @Override
    public boolean get(String fileName, boolean key) {
        return SharedPreferencesFactory.get(Cable.getContext(), fileName, key);
    }
}
