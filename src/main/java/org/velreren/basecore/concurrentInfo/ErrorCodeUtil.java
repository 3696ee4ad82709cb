package org.velreren.basecore.concurrentInfo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.context.QyContext;

/**
 * Looks an error code up in the error-code information table, which is kept as JSON (an
 * {@link ErrorCodeInfoReturn}) in the big-string store under {@link #KEY_ERROR_CODE_INFO}. The
 * answer, or null when the table or the code is missing, reaches the callback on the main thread.
 */
public class ErrorCodeUtil {
    public static final String KEY_ERROR_CODE_INFO = "error_code_info";

    public interface Callback<T> {
        void onCallback(T data);
    }

    /**
     * @param bizType the business that asks; every business reads the one table
     */
    public static void getCorrespondingErrorCodeInfo(final String errorCode, String bizType,
                                                     final Callback<ErrorCodeInfoReturn.ErrorCodeInfo> callback) {
        SPBigStringFileFactory.getInstance(QyContext.sAppContext).getKeyAsyncWithCallBack(KEY_ERROR_CODE_INFO, "", false,
                new SPBigStringFileFactory.ISPStringFileListener() {
                    @Override
                    public void onLoaderKey(String key, String value) {
                        final ErrorCodeInfoReturn.ErrorCodeInfo info = find(value, errorCode);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCallback(info);
                            }
                        });
                    }

                    @Override
                    public void onAddKey(String key, Boolean isSuccess) {
                    }

                    @Override
                    public void onRemoveKey(String key, Boolean isSuccess) {
                    }
                });
    }

    private static ErrorCodeInfoReturn.ErrorCodeInfo find(String table, String errorCode) {
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(errorCode)) {
            return null;
        }
        try {
            ErrorCodeInfoReturn infos = new Gson().fromJson(table, ErrorCodeInfoReturn.class);
            if (infos != null && infos.data != null) {
                for (ErrorCodeInfoReturn.ErrorCodeInfo info : infos.data) {
                    if (errorCode.equals(info.mbd_error_code)) {
                        return info;
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
