/*
 * Static helpers, called once from the common start-up, that set up the pingback library and the
 * HTTP library with its request interceptor.
 */
package org.teldetix.video.facade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import org.teldetix.video.statistics.EmptyPingbackImpl;
import org.teldetix.video.statistics.PlayerPingbackController;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.PingbackInitHelper;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.net.HttpLog;
import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.callback.IStatisticsCallback;
import org.velreren.net.exception.HttpException;

/**
 * 初始化 PingbackManager 与 HttpManager
 */
public class QYAppInitUtil {
    private static final String LOG_TAG = "qiyippsplay";

    /**
     * On any Exception from setup or start, the message is logged and pingbacks are routed to an
     * empty implementation, so start-up continues.
     */
    public static void initPingbackManager(Context mContext) {
        try {
            PingbackInitHelper.initPingbackManager(mContext);
            PingbackManager.start();
        } catch (Exception e) {
            DebugLog.d(LOG_TAG, e.getMessage());
            PlayerPingbackController.setPingbackImpl(new EmptyPingbackImpl());
        }
    }

    public static void initNetWorkLib(String packageName, String currentProcessName, Context mContext) {
        if (HttpLog.DEBUG) {
            if (!TextUtils.isEmpty(packageName)) {
                HttpLog.d("initHttpManager processName:%s", packageName);
            }
        }
        // Set from the app's debuggable flag after the check above, so that check sees the flag's earlier value.
        HttpLog.setDebug((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The cache directory name begins with the process name, so each process gets its own
        // cache; errors reported to the statistics callback are ignored.
        HttpManager.Builder builder = new HttpManager.Builder()
                .cacheDir(mContext.getDir(currentProcessName + "qiyi_http_cache", Context.MODE_PRIVATE))
                .statisticsCallback(new IStatisticsCallback() {
                    @Override
                    public void onHttpRequestError(Request<?> request, HttpException exception) {

                    }
                });

        // The main process is the one whose name equals the package name; it gets pool sizes 2/9
        // for network and 2/4 for pingback, while other processes get 2/5 and 2/3. A null process
        // name falls into the second case when the package name is set.
        if (TextUtils.equals(currentProcessName, packageName)) {
            builder.netThreadPoolSize(2, 9).pingbackThreadPoolSize(2, 4);
        } else {
            builder.netThreadPoolSize(2, 5).pingbackThreadPoolSize(2, 3);
        }
        HttpManager.getInstance().initHttpEnvironment(mContext, builder);
        // Added after the environment is initialized, so requests sent through this manager pass
        // through PlaySdkHttpInterceptor.
        HttpManager.getInstance().addInterceptor(new PlaySdkHttpInterceptor(mContext));
    }
}
