/*
 * Sends player-loading statistics from a background job. Each call posts a task, tagged with TAG,
 * that builds a delayed pingback and copies every map entry into it as a parameter before sending.
 */
package org.velreren.android.coreplayer.utils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * 投递播放器加载的pingback
 */
public class PlayerDeliverPingback {
    private static final String TAG = "PlayerDeliverPingback";

    /**
     * 延迟投递加载统计
     *
     * @param paramMap 参数
     */
    public static void deliverPingbackToLoading(final HashMap paramMap) {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                // delayPingback is given 3000 and the pingback is marked guaranteed. Map keys and
                // values are read as strings.
                Pingback pingback = Pingback.delayPingback(3000).initUrl(
                        "http://pingback.example/v5/mbd/playerloading?").setGuaranteed(true);
                for (Map.Entry<String, String> entry : ((HashMap<String, String>) paramMap).entrySet()) {
                    pingback.addParam(entry.getKey(), entry.getValue());
                }
                pingback.send();
            }
        }, TAG);
    }
}
