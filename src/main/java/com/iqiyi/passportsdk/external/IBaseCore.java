/*
 * Lists what the host supplies to the SDK: storage, downloads, keyboard tracking, key-value
 * preferences, strings in files, logging, toasts, background work and image loading. Preferences
 * are grouped by the spName file, as PassportUtil does with its own file name, and each getValue
 * takes the default it falls back on.
 */
package com.iqiyi.passportsdk.external;

import android.app.Activity;
import android.content.Context;
import android.view.ViewTreeObserver;

import com.iqiyi.passportsdk.callback.PsdkCallbackListener;
import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener;

import java.io.File;

/**
 * Storage, logging, toast and background-work hooks the host hands to the SDK.
 */
public interface IBaseCore {

    File getInternalStorageFilesDir(Context context, String pathName);

    void downloadFile(String url, String path, String name);

    /**
     * The returned listener is the handle to pass to detachKeyboardUtils for the same activity.
     */
    ViewTreeObserver.OnGlobalLayoutListener attachKeyboardUtils(Activity activity, IOnKeyboardShowingListener listener);

    void detachKeyboardUtils(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener);

    int getKeyboardHeight(Context context);

    void saveKeyValue(String key, String value, String spName);

    void saveKeyValue(String key, int value, String spName);

    void saveKeyValue(String key, boolean value, String spName);

    void saveKeyValue(String key, long value, String spName);

    /**
     * PassportUtil passes "" as defVal when it reads its last-user keys.
     */
    String getValue(String key, String defVal, String spName);

    int getValue(String key, int defInt, String spName);

    boolean getValue(String key, boolean defVal, String spName);

    long getValue(String key, long defVal, String spName);

    void removeKeyValue(String key, String spName);

    void saveStringToFile(String key, String value);

    String getStringFromFile(String key, String defVal);

    void printLog(String tag, String message);

    void printLog(String format, Object... args);

    void toast(Context context, String message);

    void toastByCenter(Context context, String message, int yOffset);

    void toast(Context context, int resId);

    void asyncPost(Runnable runnable);

    /**
     * Results come back through ImageListener: either a bitmap with its url, or an int network
     * error.
     */
    void getBitmapRawData(Context context, String url, boolean useDiskCache, PsdkCallbackListener.ImageListener listener);
}
