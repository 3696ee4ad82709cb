/*
 * Sends statistics pingbacks through one process-wide singleton. An event object is turned into a
 * GET URL by DeliverHelper, synchronously or through a callback when DeliverOptimize is enabled,
 * and the URL is sent as an instant Pingback. Click and file-download objects go out
 * non-guaranteed and everything else guaranteed; QoS objects may be kept out of the main send but
 * still forward their attached qosDragon object as a second pingback. The singleton also caches
 * the current passport user id, refreshing it at construction and on each login or logout
 * broadcast.
 */
package org.velreren.android.corejar.deliver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.pingback.PingBackTask;
import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.deliver.exbean.DeliverQosDragonStatistics;
import org.velreren.video.module.deliver.exbean.DeliverQosStatistics;
import org.velreren.video.module.deliver.exbean.FileDownloadStatistics;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 统计打点消息发送
 *
 */
public class MessageDelivery
{
    public static final String TAG = "MessageDelivery";
    /**
     * Set once in the constructor to "qiyi-" followed by the creation time in milliseconds, so it
     * stays fixed for the life of the singleton.
     */
    private String sessionId;
    public String getSessionId()
    {
        return sessionId;
    }

    private static volatile MessageDelivery messageDeliver;

    /**
     * Synchronized so concurrent first calls create only one instance; each construction registers
     * its own broadcast receiver, so a second instance would also mean a second receiver.
     */
    public synchronized static MessageDelivery getInstance()
    {
        if (messageDeliver == null)
        {
            messageDeliver = new MessageDelivery();
        }
        return messageDeliver;
    }

    /**
     * One worker thread, named for thread dumps and run one step below normal priority so it
     * yields to normal-priority threads.
     */
    public final ExecutorService singlePool = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MessageDelivery_singlePool");
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    });// 单线程

    /**
     * Shared user-id cache; readers get the previous id until the login or logout broadcast has
     * been handled.
     */
    public final CacheData cacheData = new CacheData();

    private MessageDelivery()
    {
        sessionId = "qiyi-" + System.currentTimeMillis();
        cacheData.updateUserId();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IPassportAction.BroadCast.LOGIN");
        intentFilter.addAction("IPassportAction.BroadCast.LOGOUT");
        // Registered on the application context, so it lasts as long as the process; login and
        // logout both simply re-read the user id from the passport module.
        QyContext.sAppContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                // Guard needed because a switch on a null String throws NullPointerException.
                if (intent.getAction() == null){
                    return;
                }
                switch (intent.getAction()){
                    case "IPassportAction.BroadCast.LOGIN":
                        cacheData.updateUserId();
                        break;
                    case "IPassportAction.BroadCast.LOGOUT":
                        cacheData.updateUserId();
                        break;
                    default:
                        break;
                }
            }
        }, intentFilter);
    }

    /**
     * 缓存用户相关数据
     */
    public static class CacheData
    {
        /**
         * Null until updateUserId runs, and afterwards whatever the passport module returned for
         * request 103, which may itself be null.
         */
        private String userId;

        public String getCurUserId()
        {
            return userId;
        }

        public void updateUserId()
        {
            userId = getUserId();
        }

        private String getUserId()
        {
            // The module result is cast directly, so anything other than a String or null here
            // throws ClassCastException.
            return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
        }
    }

    /**
     * 根据发送对象拼接URL并发送
     *
     * @param object
     *            发送数据对象
     */
    public void deliver(final Context context, final Object object)
    {
        // With the flag on, sending happens only when DeliverHelper invokes the callback, so this
        // method can return before anything has been sent.
        if (DeliverOptimize.isDeliverOptimizeEnable()){
            DeliverHelper.constructGetUrlNew(context, object, new DeliverHelper.ConstructUrlCallback() {
                @Override
                public void onConstruct(String url) {
                    doDeliverObject(context,object,url);
                }
            });
        }else {
            String url = DeliverHelper.constructGetUrl(context, object);
            doDeliverObject(context,object,url);
        }
    }


    private void doDeliverObject(Context context, Object object, String url){
        PingBackTask task = PingBackTask.obtain(url, 1);
        // Guaranteed by default; only the three click and download statistic types below switch it
        // off.
        boolean isGuaranteed = true;
        // 点击和下载类统计使用非持久化的上报
        if (object instanceof ClickPingbackNewStatistics) {
            isGuaranteed = false;
        }
        if (object instanceof ClickPingbackStatistics) {
            isGuaranteed = false;
        }
        if (object instanceof FileDownloadStatistics) {
            isGuaranteed = false;
        }

        // The MBD check gates only the main pingback; qosDragonDeliver still runs, so a QoS object
        // with t of 1 still sends its dragon pingback.
        if(isDeliverMBD(object)){
            addPingBackTask(task,isGuaranteed);
        }
        qosDragonDeliver(context,object);
    }

    /**
     * The URL is sent as given, guaranteed and without default parameters, because addPingBackTask
     * disables them.
     */
    public void deliver(final String url)
    {
        PingBackTask task = PingBackTask.obtain(url, 1);
        addPingBackTask(task, true);
    }

    public void deliver(String url, HashMap<String, String> params) {
        // DeliverHelper appends the map entries to the base URL before the task is built.
        String reUrl = DeliverHelper.hashmapToUrl(url, params);
        PingBackTask task = PingBackTask.obtain(reUrl, 1);
        addPingBackTask(task, true);
    }

    public void addPingBackTask(PingBackTask task) {
        addPingBackTask(task,true);
    }

    /**
     * @param isGuaranteed 是否是持久化的打点
     */
    private void addPingBackTask(final PingBackTask task, boolean isGuaranteed)
    {
        // A null task or an empty URL is dropped without sending anything.
        if (task != null && StringUtils.isNotEmpty(task.getRequestUrl())) {
            DebugLog.log(TAG, "addPingBackTask url:", task.getRequestUrl());
            // Default parameters are disabled because the URL already carries everything
            // DeliverHelper put into it; the task is released afterwards and must not be used
            // again.
            Pingback.instantPingback().initUrl(task.getRequestUrl()).disableDefaultParams().setGuaranteed(isGuaranteed).send();
            task.release();
        }
    }

    /**
     * Acts only on a DeliverQosStatistics whose qosDragon is non-null, building its URL the same
     * two ways as deliver and always sending it guaranteed.
     */
    public void qosDragonDeliver(final Context context,final Object object){
        if (object instanceof DeliverQosStatistics) {
            DeliverQosDragonStatistics qosDragon = ((DeliverQosStatistics) object).qosDragon;
            if (qosDragon != null) {
                if (DeliverOptimize.isDeliverOptimizeEnable()){
                    DeliverHelper.constructGetUrlNew(context, qosDragon, new DeliverHelper.ConstructUrlCallback() {
                        @Override
                        public void onConstruct(String url) {
                            DebugLog.log(TAG, "龙源pingback:", url);
                            PingBackTask task = PingBackTask.obtain(url, 1);
                            addPingBackTask(task);
                        }
                    });
                }else{
                    String url = DeliverHelper.constructGetUrl(context, qosDragon);
                    DebugLog.log(TAG, "龙源pingback:", url);
                    PingBackTask task = PingBackTask.obtain(url, 1);
                    addPingBackTask(task);
                }
            }
        }
    }

    /**
     * @return 是否需要发送MBD
     */
    public boolean isDeliverMBD(Object obj){
        // Null and non-QoS objects always deliver.
        boolean isDeliver = true;
        if (obj != null && obj instanceof DeliverQosStatistics) {
            String t = ((DeliverQosStatistics) obj).getT();
            boolean isHasCityPingback = !StringUtils.isEmpty("");
            // Example: t "4" or "1" gives false, t "2" gives false unless the city-pingback flag
            // is also set, and t "3" or null stays true.
            if (("1".equals(t) || "2".equals(t) || "4".equals(t))
                    && !(isHasCityPingback && "2".equals(t)))//t=1,2,4不上报MBD
            {
                isDeliver = false;
            }
        }
        DebugLog.log(TAG, "isDeliverMBD:", isDeliver);
        return isDeliver;
    }

}
