package org.velreren.basecore.ipc;

/**
 * Reads the main process's preferences from another process over Cable.
 */
public interface ISharedPreferencesFactoryCable {
    String get(String fileName, String key);

    int get(String fileName, int key);

    boolean get(String fileName, boolean key);
}
