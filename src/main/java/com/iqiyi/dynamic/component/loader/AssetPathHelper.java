/*
 * Adds a path to an AssetManager by reflectively calling its hidden addAssetPath method and
 * returning that method's int result, or 0 after printing the stack trace when the reflection or
 * the call throws.
 */
package com.iqiyi.dynamic.component.loader;

import android.content.res.AssetManager;

import java.lang.reflect.Method;

public class AssetPathHelper {

    public static int addAssetPath(AssetManager assetManager, String path) {
        try {
            Method method = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            method.setAccessible(true);
            return (int) method.invoke(assetManager, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
