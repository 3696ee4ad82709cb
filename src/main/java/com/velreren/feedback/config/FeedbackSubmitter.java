/*
 * Detects repeated identical feedback within a configurable window of hours, keeping past
 * submissions in a dedicated preferences file, and also sends a fixed download-statistics event.
 * submitFeedback stores each record under its submission timestamp as the key. Alongside the
 * records it keeps a comma-separated list of those keys and the time of the last recorded
 * submission, which together form the window's history. The class has only static members and a
 * private constructor.
 */
package com.velreren.feedback.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.video.module.deliver.exbean.DeliverDownloadStatistics;

import com.velreren.feedback.data.FaqItem;

public class FeedbackSubmitter {
    private static final String TAG = FeedbackSubmitter.class.getSimpleName();

    /**
     * 根据当前配置判断是否为重复投诉,逻辑如下：
     * 1.当防重复间隔(小时)<=0的时候不开启重复投诉拦截，若间隔大于0才执行后面的逻辑
     * 2.当前时间now-lasttime<间隔：遍历gather所有的key在数据中查，如果已存在完全一样的，返回true，否则追加记录
     * 3.否则依次删除gather中key对应的数据，重写记录，返回false
     *
     * @param context  上下文
     * @param item     问题条目
     * @param postId   建议内容
     * @param describe 联系方式
     * @return true 表示重复投诉被拦截，false则不拦截
     */
    public static boolean submitFeedback(Context context, FaqItem item, String postId, String describe) {
        // A null context or item is never treated as a repeat; null texts become empty so the
        // stored JSON stays comparable.
        if (context == null || item == null) {
            return false;
        }
        if (postId == null) {
            postId = "";
        }
        if (describe == null) {
            describe = "";
        }
        // The window is read from the default preferences in hours; zero or a negative value
        // disables the check, and nothing is recorded.
        int repeatInterval = SharedPreferencesFactory.get(QyContext.sAppContext,
                "SP_KEY_FEEDBACK_REPEAT_SUBMIT_INTERVAL", 0);
        boolean isInInterval = false;
        boolean findSame = false;
        String currentValue = "";
        if (repeatInterval <= 0) {
            return false;
        } else {
            String gather = SharedPreferencesFactory.get(context, "K_GATHER", "",
                    "traffic_feedback_rec");
            long lastTimeStamp = SharedPreferencesFactory.get(context, "K_LASTTIME", 0L,
                    "traffic_feedback_rec");
            long currentTimeStamp = System.currentTimeMillis();
            // The 60L widens the product to long so large hour counts do not overflow int; for
            // example an interval of 2 gives 7,200,000 ms, so a submission 1 hour after the last
            // is inside the window, and Math.abs also counts a last time slightly in the future as
            // recent.
            if (lastTimeStamp > 0 && Math.abs(currentTimeStamp - lastTimeStamp) < repeatInterval * 60L * 60 * 1000) {
                isInInterval = true;
            }
            DebugLog.log(TAG, "lastTimeStamp" + ":" + lastTimeStamp + ";" + "currentTimeStamp" + ":" + currentTimeStamp + ";" + "isInInterval" + ":" + isInInterval + ";" + "interval" + ":" + repeatInterval);
            // Outside the window every stored record is deleted, so the comparison below finds
            // nothing and this submission starts a fresh history.
            if (!isInInterval) {
                // An empty list splits into a single empty key, which the emptiness check skips.
                String[] keys = gather.split(",");
                if (keys != null && keys.length > 0) {
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key)) {
                            SharedPreferencesFactory.remove(context, key, "traffic_feedback_rec", true);
                        }
                    }
                }
            }

            String string_k = "" + currentTimeStamp;
            try {
                JSONObject jo = new JSONObject();
                jo.put("id", item.id);
                jo.put("question", item.question);
                jo.put("advice", postId);
                jo.put("contact", describe);
                currentValue = jo.toString();
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
            if (!TextUtils.isEmpty(currentValue)) {
                String[] value_keys = gather.split(",");
                if (value_keys != null && value_keys.length > 0) {
                    for (String key : value_keys) {
                        if (!TextUtils.isEmpty(key)) {
                            String dbValue = SharedPreferencesFactory.get(context, key, "",
                                    "traffic_feedback_rec");
                            // A match needs the whole JSON text to be identical, including the
                            // advice and contact fields.
                            if (currentValue.equals(dbValue)) {
                                findSame = true;
                                break;
                            }
                        }
                    }
                }

                // Only a new, distinct submission updates the last time, so repeating the same
                // text does not extend the window, while each distinct submission inside it does.
                if (!findSame) {
                    String newGather;
                    if (isInInterval) {
                        newGather = gather + "," + string_k;
                    } else {
                        newGather = string_k;
                    }
                    SharedPreferencesFactory.set(context, "K_GATHER", newGather, "traffic_feedback_rec");
                    SharedPreferencesFactory.set(context, "K_LASTTIME", currentTimeStamp,
                            "traffic_feedback_rec");
                    SharedPreferencesFactory.set(context, string_k, currentValue, "traffic_feedback_rec");
                }
            }
        }
        DebugLog.log(TAG, "isInInterval" + ":" + isInInterval + ";" + "findSame" + ":" + findSame +
                ";" + "value" + ":" + currentValue);
        if (isInInterval) {
            if (findSame) {
                //间隔内发送一样的投诉.
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    private FeedbackSubmitter() {
    }

    public static void sendDownloadErrorStatistics() {
        // Fills a download statistics bean with fixed field values and delivers it only when the
        // application context is set; otherwise nothing is sent.
        DeliverDownloadStatistics downloadBean = new DeliverDownloadStatistics();
        downloadBean.dlerr = "6002";
        downloadBean.dltype = "1";
        downloadBean.stat = "4";
        downloadBean.qpid = "208235000";
        downloadBean.ra = "1";
        downloadBean.filesz = "10000";
        downloadBean.qpvid = "8e51d818396f3b1243f99cc1b7ba103c";
        Context context = QyContext.sAppContext;
        if (context != null) {
            MessageDelivery.getInstance().deliver(context, downloadBean);
        }
    }
}
