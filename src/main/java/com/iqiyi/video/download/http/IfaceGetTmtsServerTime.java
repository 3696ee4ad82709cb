/*
 * Fetches a timestamp from a fixed endpoint and passes it to a callback in milliseconds, using the
 * device clock whenever the fetch fails. requestServerTime builds a task that requests the URL
 * from getUrl. The raw response goes through paras, which reads the JSON field "t" as a long. The
 * callback scales a positive value by 1000 and replaces zero or a negative value with
 * System.currentTimeMillis(). getCacheServerTime and setCacheServerTime store a separate long in
 * shared preferences, and the request path does not touch them.
 */
package com.iqiyi.video.download.http;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class IfaceGetTmtsServerTime extends BaseIfaceDataTask {
    private static final String DOWNLOAD_TAG = "IfaceGetTmtsServerTime";

    private static final String SP_KEY_TMTS_SERVER_TIME = "SP_KEY_TMTS_SERVER_TIME";
    private static final String HOST_URL = "https://time.video.example/t";

    public interface IRequestTimeCallback {
        public void onGetServerTime(long serverTime);
    }

    /**
     * 请求服务器时间
     * @param callback 获取服务器时间回调
     */
    public static void requestServerTime(final IRequestTimeCallback callback) {
        final IfaceGetTmtsServerTime ifaceGetTmtsServerTime = new IfaceGetTmtsServerTime();
        ifaceGetTmtsServerTime.todoWithoutAppendParam(QyContext.sAppContext, DOWNLOAD_TAG, new IDataTask.AbsOnAnyTimeCallBack() {
            @Override
            public void onPostExecuteCallBack(Object... objects) {
                // objects[0] holds the raw response body, which paras parses into a Long.
                Object result = ifaceGetTmtsServerTime.paras(QyContext.sAppContext, objects[0]);
                long serverTime = 0;
                if (result != null) {
                    serverTime = ((Long) result).longValue();
                }
                onGetServerTime(serverTime);
            }

            @Override
            public void onNetWorkException(Object... objects) {
                onGetServerTime(0);
            }

            // Both the success path and the network-error path end here, so the callback must be
            // non-null.
            private void onGetServerTime(long serverTime) {
                DebugLog.d(DOWNLOAD_TAG, "onGetServerTime: ", serverTime);
                // For example, a body {"t":5} gives 5000. An empty body, bad JSON or a missing
                // field all give 0 and fall back to the local clock.
                if (serverTime <= 0) {
                    serverTime = System.currentTimeMillis();
                } else {
                    serverTime *= 1000L;
                }
                callback.onGetServerTime(serverTime);
            }
        });
    }

    @Override
    public Object paras(Context context, Object response) {
        // Starts at 0, so a null response or a JSONException returns 0, which the caller treats as
        // failure.
        Long serverTime = new Long(0);
        if (response != null) {
            String realResponse = (String) response;
            try {
                JSONObject object = new JSONObject(realResponse);
                // optLong returns 0 when "t" is absent or not numeric, so those cases match a
                // failed request.
                serverTime = object.optLong("t");
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        DebugLog.log(DOWNLOAD_TAG, "IfaceGetTmtsServerTime response:", serverTime);
        return serverTime;
    }

    @Override
    protected String getUrl(Context context, Object... objects) {
        return HOST_URL;
    }

    /**
     * Returns 0 when nothing has been stored yet.
     */
    public static long getCacheServerTime() {
        return SharedPreferencesFactory.get(QyContext.sAppContext, SP_KEY_TMTS_SERVER_TIME, 0L);
    }

    public static void setCacheServerTime(long serverTime) {
        SharedPreferencesFactory.set(QyContext.sAppContext, SP_KEY_TMTS_SERVER_TIME, serverTime);
    }
}
