/*
 * Supplies the passport SDK's base services by delegating to app utilities. Typed key-value
 * storage goes through SharedPreferencesFactory, keyed by a preference file name, and large
 * strings go through a file-backed store. Logging uses DebugLog; toasts, background jobs and
 * bitmap loading use the app's helpers. Every storage call uses Passport's application context, so
 * Passport must be initialised with a context before any of them runs. The storage directory, file
 * download and keyboard methods return null or 0 or do nothing, so the SDK gets no result from
 * them.
 */
package com.velreren.android.ticket.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.callback.PsdkCallbackListener;
import com.iqiyi.passportsdk.external.IBaseCore;
import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener;

import java.io.File;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.ToastUtils;

public class PassportBaseCore implements IBaseCore {

    @Override
    public File getInternalStorageFilesDir(Context context, String pathName) {
        return null;
    }

    @Override
    public void downloadFile(String url, String path, String name) {

    }

    @Override
    public ViewTreeObserver.OnGlobalLayoutListener attachKeyboardUtils(Activity activity, IOnKeyboardShowingListener onKeyboardShowingListener) {
        // No layout listener is created, and detachKeyboardUtils ignores what it receives, so
        // attach and detach stay a matching no-op pair.
        return null;
    }

    @Override
    public void detachKeyboardUtils(Activity activity, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {

    }

    @Override
    public int getKeyboardHeight(Context context) {
        return 0;
    }

    @Override
    public void saveKeyValue(String key, String value, String spName) {
        // Each saveKeyValue overload writes one typed value into the preference file named by
        // spName; read it back with the same spName and the getValue overload of the same type.
        SharedPreferencesFactory.set(Passport.getApplicationContext(), key, value, spName);
    }

    @Override
    public void saveKeyValue(String key, int value, String spName) {
        SharedPreferencesFactory.set(Passport.getApplicationContext(), key, value, spName);
    }

    @Override
    public void saveKeyValue(String key, boolean value, String spName) {
        SharedPreferencesFactory.set(Passport.getApplicationContext(), key, value, spName);
    }

    @Override
    public void saveKeyValue(String key, long value, String spName) {
        SharedPreferencesFactory.set(Passport.getApplicationContext(), key, value, spName);
    }

    @Override
    public String getValue(String key, String defVal, String spName) {
        // defVal is handed to the factory as the fallback for this key in the spName file.
        return SharedPreferencesFactory.get(Passport.getApplicationContext(), key, defVal, spName);
    }

    @Override
    public int getValue(String key, int defInt, String spName) {
        return SharedPreferencesFactory.get(Passport.getApplicationContext(), key, defInt, spName);
    }

    @Override
    public boolean getValue(String key, boolean defVal, String spName) {
        return SharedPreferencesFactory.get(Passport.getApplicationContext(), key, defVal, spName);
    }

    @Override
    public long getValue(String key, long defVal, String spName) {
        return SharedPreferencesFactory.get(Passport.getApplicationContext(), key, defVal, spName);
    }

    @Override
    public void removeKeyValue(String key, String spName) {
        // Removes the key only from the preference file named by spName.
        SharedPreferencesFactory.remove(Passport.getApplicationContext(), key, spName);
    }

    @Override
    public void saveStringToFile(String key, String value) {
        // Saving uses the big-string store's async add, while getStringFromFile uses its sync get;
        // both go through the same store instance for the application context.
        SPBigStringFileFactory.getInstance(Passport.getApplicationContext()).addKeyAsync(key, value);
    }

    @Override
    public String getStringFromFile(String key, String defVal) {
        return SPBigStringFileFactory.getInstance(Passport.getApplicationContext()).getKeySync(key, defVal);
    }

    @Override
    public void printLog(String tag, String message) {
        // Logs at debug level through DebugLog under the given tag.
        DebugLog.d(tag, message);
    }

    @Override
    public void printLog(String format, Object... args) {
        DebugLog.d(format, args);
    }

    @Override
    public void toast(Context context, String message) {
        ToastUtils.defaultToast(context, message);
    }

    @Override
    public void toastByCenter(Context context, String message, int Yoffset) {
        // The toast is placed at the bottom centre, raised by Yoffset, and shown for the long
        // duration.
        Toast toast = ToastUtils.makeTextByLoaction(context, message,
                Toast.LENGTH_LONG, Gravity.BOTTOM | Gravity.CENTER, Yoffset);
        toast.show();
        // The analytics agent is told about the toast only after show() has been called.
        VdsAgent.showToast(toast);
    }

    @Override
    public void toast(Context context, int resId) {
        ToastUtils.defaultToast(context, resId);
    }

    @Override
    public void asyncPost(Runnable runnable) {
        // Every SDK background task is posted to the job manager under the "Passport" label.
        JobManagerUtils.postRunnable(runnable,"Passport");
    }

    @Override
    public void getBitmapRawData(Context context, String url, boolean useDiskCache, final PsdkCallbackListener.ImageListener listener) {
        // Adapts the image loader's listener to the SDK's listener; with a null listener, results
        // and errors are dropped without a call.
        ImageLoader.getBitmapRawData(context, url, useDiskCache, new AbstractImageLoader.ImageListener() {

            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                if (null != listener) {
                    listener.onSuccessResponse(bitmap, url);
                }
            }

            @Override
            public void onErrorResponse(int netError) {
                if (null != listener) {
                    listener.onErrorResponse(netError);
                }
            }
        });
    }

}
