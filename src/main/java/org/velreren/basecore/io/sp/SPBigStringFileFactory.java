package org.velreren.basecore.io.sp;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.crypto.Md5Utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * Keeps strings too big for preferences, one file per key under the app's internal files
 * ("sp_big_string"). Async writes and reads run one after another on one thread, so a read sees
 * every write posted before it.
 */
public class SPBigStringFileFactory {
    private static volatile SPBigStringFileFactory sInstance;

    private final File mDir;
    private final Context mContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public interface ISPStringFileListener {
        void onLoaderKey(String key, String value);

        void onAddKey(String key, Boolean isSuccess);

        void onRemoveKey(String key, Boolean isSuccess);
    }

    private SPBigStringFileFactory(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDir = new File(mContext.getFilesDir(), "sp_big_string");
    }

    public static SPBigStringFileFactory getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SPBigStringFileFactory.class) {
                if (sInstance == null) {
                    sInstance = new SPBigStringFileFactory(context);
                }
            }
        }
        return sInstance;
    }

    private File fileOf(String key) {
        return new File(mDir, Md5Utils.md5(key));
    }

    public synchronized boolean addKeySync(String key, String value) {
        return FileUtils.string2File(value == null ? "" : value, fileOf(key).getPath());
    }

    public void addKeyAsync(final String key, final String value) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                addKeySync(key, value);
            }
        });
    }

    /** The key's value, or defValue when it has none. */
    public synchronized String getKeySync(String key, String defValue) {
        String value = FileUtils.fileToString(fileOf(key).getPath());
        return value == null ? defValue : value;
    }

    /**
     * As getKeySync; a key that only the preferences file holds yet is moved into its own file.
     */
    public synchronized String getKeyMergeFromSPSync(String key, String defValue, String spFileName) {
        String value = FileUtils.fileToString(fileOf(key).getPath());
        if (value != null) {
            return value;
        }
        String old = SharedPreferencesFactory.get(mContext, key, "", spFileName);
        if (TextUtils.isEmpty(old)) {
            return defValue;
        }
        addKeySync(key, old);
        SharedPreferencesFactory.remove(mContext, key, spFileName, true);
        return old;
    }

    /**
     * Reads on the factory's thread and tells the listener there.
     *
     * @param mergeFromSP whether a key only in the default preferences is moved first
     */
    public void getKeyAsyncWithCallBack(final String key, final String defValue, final boolean mergeFromSP,
                                        final ISPStringFileListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String value = mergeFromSP
                        ? getKeyMergeFromSPSync(key, defValue, SharedPreferencesFactory.DEFAULT_SHAREPREFERENCE_NAME)
                        : getKeySync(key, defValue);
                if (listener != null) {
                    listener.onLoaderKey(key, value);
                }
            }
        });
    }
}
