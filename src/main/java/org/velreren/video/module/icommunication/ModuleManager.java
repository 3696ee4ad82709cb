/*
 * Keeps a process-wide registry of named ICommunication modules, plus a table of which module
 * listens to which integer event, and hands modules out by name. getModule looks first in the
 * registered map, then in availableModules, copying any hit found there into the registered map.
 * Failing both, it falls back to the passport placeholder, to an EmptyCommunication, or to null in
 * obtain mode. registerEvent and unregisterEvent maintain the event table. notifyEvent walks that
 * table, builds one ModuleBean per listener by reflection and delivers it on the main thread. init
 * is meant to run once at startup and sets the process name, host flag, reconnect count and global
 * context.
 */
package org.velreren.video.module.icommunication;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.h;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.icommunication.empty.PassportEmptyModule;
import org.velreren.video.module.icommunication.ipc.HostServiceManager;
import org.velreren.video.module.icommunication.ipc.ProcessUtil;
import org.velreren.video.module.utils.LogUtils;

/**
 * 模块管理者类
 */
@Keep
public class ModuleManager {
    public static final String TAG = "ModuleManager";
    /**
     * Registered modules keyed by module name; getModule consults this map first, and hits found
     * in availableModules are copied into it.
     */
    private ConcurrentHashMap<String, ICommunication> mModules = new ConcurrentHashMap<>();
    /**
     * Event id mapped to a second map from module name to ModuleBean subclass; that class is
     * instantiated with the tagged event id each time the event fires.
     */
    private ConcurrentHashMap<Integer, Map<String, Class<? extends ModuleBean>>> mEventPool = new ConcurrentHashMap<>();
    /**
     * Second lookup source for getModule; an entry found here is promoted into mModules through
     * registerModule, so later lookups stop at the first map.
     */
    private ConcurrentHashMap<String, ICommunication> availableModules = new ConcurrentHashMap<>();
    private Context mGlobalContext;
    private Handler mMainHandler;
    private boolean isHostProcess;
    private boolean isUseEventMetroForBiz;
    /**
     * Null or empty until set; getProcessName fills it lazily from ProcessUtil when needed.
     */
    private String mProcessName;

    private ModuleManager() {
        //事件统一在主线程分发
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The JVM initializes this holder only on the first getInstance call, and class initialization
     * is serialized, so exactly one ModuleManager is built even if several threads race without
     * explicit locking.
     */
    private static class ModuleManagerHolder {
        private static final ModuleManager INSTANCED = new ModuleManager();
    }

    /**
     * 单例获取
     *
     * @return 实例对象
     */
    public static ModuleManager getInstance() {
        return ModuleManagerHolder.INSTANCED;
    }

    /**
     * 初始化，外部需要调用
     * 如果外部需要传宿主的Context，可以直接在init之后调用{@link ModuleManager#setGlobalContext(Context, boolean) } 来修改context
     */
    public void init(Application context, String processName, boolean isHostProcess, int bindServiceRetryTime, boolean isConnectToHost) {
        // The only ordering that matters here is that the reconnect count is stored before
        // setGlobalContext may start connecting to the host process.
        setProcessName(processName);
        setIsHostProcess(isHostProcess);
        setBindServiceRetryTime(bindServiceRetryTime);
        // The application context is stored rather than the Application passed in;
        // setGlobalContext can be called again afterwards to swap in a host-side context.
        setGlobalContext(context.getApplicationContext(), isConnectToHost);
    }

    /**
     * 设置当前进程是否为主进程。
     *
     * @param isHost 是否为主进程
     */
    public void setIsHostProcess(boolean isHost) {
        this.isHostProcess = isHost;
    }

    /**
     * 判断当前进程是否为主进程。
     *
     * @return 是否为主进程
     */
    public boolean isHostProcess() {
        return isHostProcess;
    }

    /**
     * 获取当前进程名称。
     *
     * @return 当前进程名称
     */
    public String getProcessName() {
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback; the
        // fetched name is cached, so later calls skip ProcessUtil unless it also returned an empty
        // value.
        if (TextUtils.isEmpty(mProcessName)) {
            //提供一个兜底的方法来获取
            mProcessName = ProcessUtil.getProcessNameInner();
        }
        return mProcessName;
    }

    /**
     * 设置当前进程名称。
     *
     * @param processName 当前进程名称
     */
    public void setProcessName(String processName) {
        mProcessName = processName;
    }


    /**
     * 获取全局Context。
     *
     * @return 全局Context
     */
    public Context getGlobalContext() {
        return mGlobalContext;
    }

    /**
     * 设置绑定连接宿主的Service的重试次数。
     */
    public void setBindServiceRetryTime(int bindServiceRetryTime) {
        // Writes a static field on HostServiceManager, so the value applies to the whole process
        // rather than to this instance.
        HostServiceManager.sMaxReconnectTimes = bindServiceRetryTime;
    }

    /**
     * 设置Context
     *
     * @param context       Application的Context或宿主端Context
     * @param isConnectHost 是否跨进程和宿主通信
     */
    public void setGlobalContext(Context context, boolean isConnectHost) {
        this.mGlobalContext = context;
        if (isConnectHost) {
            // Binding is requested only when isConnectHost is true; the listener only logs
            // success, and nothing here reacts to a failed bind.
            HostServiceManager.getInstance().connectToHostProcess(new HostServiceManager.IBindHostServiceListener() {
                @Override
                public void onSuccess() {
                    // mProcessName is read directly rather than through getProcessName, so this
                    // logs null when no name was set by init or setProcessName.
                    LogUtils.v("BaseCommunication", "setGlobalContext: ", mProcessName, " bind host Process Success！");
                }
            });
        }
    }

    /**
     * 注册Communication ,将其放入集合中。
     *
     * @param moduleName  集合中的key
     * @param communicate 所要注册的Communication
     */
    public void registerModule(String moduleName, ICommunication communicate) {
        // Null or empty names and null modules are ignored without any log; registering an
        // existing name replaces the earlier module.
        if (!TextUtils.isEmpty(moduleName) && communicate != null) {
            LogUtils.v(TAG, "ModuleManager->registerModule:", moduleName);
            mModules.put(moduleName, communicate);
        }
    }

    /**
     * This and the next four methods forward their argument to h.a() and keep no state in
     * ModuleManager.
     */
    public void initEventMetro(String moduleName, String metroFileName) {
        h.a().a(moduleName, metroFileName);
    }

    public void registerLifecycle(Application application) {
        h.a().a(application);
    }

    public void addEventIndex(SubscriberInfoIndex busterIndex) {
        h.a().a(busterIndex);
    }

    public void registerSubscriber(ICommunication subscriber) {
        h.a().a(subscriber);
    }

    public void sendEvent(Object event) {
        h.a().a(event);
    }

    /**
     * 注销Communication,将其从集合中移除。
     *
     * @param moduleName 集合中的key
     */
    public void unregisterModule(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            LogUtils.v(TAG, "ModuleManager->unregisterModule:", moduleName);
            // Only the registry entry is removed; event registrations for this name stay in
            // mEventPool, and notifyEvent would then reach the name through getModule's fallbacks.
            mModules.remove(moduleName);
        }
    }

    /**
     * 获取Communication。
     *
     * @param moduleName   集合中的key
     * @param isObtainMode 为true时找不到模块返回null，否则返回空实现
     * @return 所需要的Communication
     */
    public <T extends ModuleBean> ICommunication<T> getModule(String moduleName, boolean isObtainMode) {
        // Lookup example for "share": a hit in mModules returns at once. Otherwise a hit in
        // availableModules is registered into mModules, so the next call stops at the first map.
        // Otherwise "passport" maps to the shared PassportEmptyModule. Any other name gives null
        // when isObtainMode is true, or a fresh EmptyCommunication when it is false.
        ICommunication module = null;

        if (!TextUtils.isEmpty(moduleName)) {
            //优先本地寻找
            module = mModules.get(moduleName);
            if (module == null) {
                //本地找不到时从availableModules中获取
                module = availableModules.get(moduleName);
                if (module != null) {
                    registerModule(moduleName, module);
                } else if ("passport".equals(moduleName)) {
                    // The passport placeholder is not registered into mModules, so each miss
                    // returns the same singleton without changing the registry.
                    module = PassportEmptyModule.get();
                } else {
                    if (isObtainMode) {
                        module = null;
                    } else {
                        // A new EmptyCommunication is built on every miss; nothing caches it, so
                        // repeated lookups of an unknown name return distinct objects.
                        module = new EmptyCommunication(moduleName);
                    }
                }
            }
        } else {
            // A null or empty name still honours isObtainMode, so non-obtain callers get an
            // EmptyCommunication carrying that null or empty name.
            LogUtils.v(TAG, "ModuleManager->getModule fail:");
            if (isObtainMode) {
                module = null;
            } else {
                module = new EmptyCommunication(moduleName);
            }
        }

        return module;
    }

    /**
     * Each named getter from here on calls getModule with isObtainMode false, so none of them
     * returns null: an unknown name yields a new EmptyCommunication, and "passport" yields the
     * PassportEmptyModule singleton.
     */
    public <T extends ModuleBean> ICommunication<T> getDownloadModule() {
        return getModule("download", false);
    }

    /**
     * 获取下载服务模块。
     *
     * @return 下载服务模块
     */
    public <T extends ModuleBean> ICommunication<T> getDownloadServiceModule() {
        return getModule("download_service", false);
    }

    /**
     * 获取下载模块
     *
     * @return 下载模块
     * @deprecated 使用{@link org.velreren.video.module.v2.ModuleManager#getDownloadModule()}
     * 进行获取！
     */
    @Deprecated()
    public <T extends ModuleBean> IDownloadApi getDownloadApiModule() {
        // Delegates to the v2 manager and bypasses getModule and this registry entirely; the same
        // holds for getQYPageApiModule.
        return org.velreren.video.module.v2.ModuleManager.getDownloadModule();
    }

    /**
     * 获取Deliver模块。
     *
     * @return Deliver模块
     */
    public <T extends ModuleBean> ICommunication<T> getDeliverModule() {
        return getModule("deliver", false);
    }

    /**
     * 获取Passport模块。
     *
     * @return Passport模块
     */
    public <T extends ModuleBean> ICommunication<T> getPassportModule() {
        return getModule("passport", false);
    }

    /**
     * 获取分享模块。
     *
     * @return 分享模块
     */
    public <T extends ModuleBean> ICommunication<T> getShareModule() {
        return getModule("share", false);
    }

    /**
     * 获取登录框模块。
     *
     * @param <T> 传入ModuleBean的类型
     * @return 登录框模块
     */
    public <T extends ModuleBean> ICommunication<T> getInitLoginModule() {
        return getModule("initlogin", false);
    }

    /**
     * 获取播放器模块。
     *
     * @return 播放器模块
     */
    public <T extends ModuleBean> ICommunication<T> getPlayerModule() {
        return getModule("player", false);
    }

    /**
     * 获取支付模块。
     *
     * @return 支付模块
     */
    public <T extends ModuleBean> ICommunication<T> getPayModule() {
        return getModule("pay", false);
    }

    /**
     * 获取播放记录模块。
     *
     * @return 播放记录模块
     */
    public <T extends ModuleBean> ICommunication<T> getPlayRecordModule() {
        return getModule("playrecord", false);
    }

    /**
     * 获取Client模块。
     *
     * @return Client模块
     */
    public <T extends ModuleBean> ICommunication<T> getClientModule() {
        return getModule("qiyi_client", false);
    }

    /**
     * 获取收藏模块。
     *
     * @return 收藏模块
     */
    public <T extends ModuleBean> ICommunication<T> getCollectionModule() {
        return getModule("collection", false);
    }

    /**
     * 获取FingerPrint模块。
     *
     * @return FingerPrint模块
     */
    public <T extends ModuleBean> ICommunication<T> getFingerPrintModule() {
        return getModule("fingerprint", false);
    }

    /**
     * 获取泡泡模块。
     *
     * @return 泡泡模块
     */
    public <T extends ModuleBean> ICommunication<T> getPaoPaoModule() {
        return getModule("paopao", false);
    }

    /**
     * 获取插件模块。
     *
     * @return 插件模块
     */
    public <T extends ModuleBean> ICommunication<T> getPluginModule() {
        return getModule("plugins", false);
    }

    /**
     * 获取PluginCenter模块。
     *
     * @return PluginCenter模块
     */
    public <T extends ModuleBean> ICommunication<T> getPluginCenterModule() {
        return getModule("plugincenter", false);
    }

    /**
     * 获取消息分发模块。
     *
     * @return 消息分发模块
     */
    public <T extends ModuleBean> ICommunication<T> getMessageDispatchModule() {
        return getModule("message_dispatch", false);
    }

    /**
     * 获取流量模块。
     *
     * @return 流量模块
     */
    public <T extends ModuleBean> ICommunication<T> getTrafficModule() {
        return getModule("traffic", false);
    }

    /**
     * 获取插件用流量模块。
     *
     * @return 插件用流量模块
     */
    public <T extends ModuleBean> ICommunication<T> getTrafficForPluginModule() {
        return getModule("traffic_for_plugin", false);
    }

    /**
     * 获取Dlan模块。
     *
     * @return Dlan模块
     */
    public <T extends ModuleBean> ICommunication<T> getDlanModule() {
        return getModule("qy_dlan_module", false);
    }

    /**
     * 获取弹幕模块。
     *
     * @return 弹幕模块
     */
    public <T extends ModuleBean> ICommunication<T> getDanmakuModule() {
        return getModule("danmaku", false);
    }

    /**
     * 获取MyMain模块。
     *
     * @return MyMain模块
     */
    public <T extends ModuleBean> ICommunication<T> getMyMainModule() {
        return getModule("mymain", false);
    }

    /**
     * 获取QYPage模块
     *
     * @deprecated 使用{@link org.velreren.video.module.v2.ModuleManager#getQYPageModel()}
     * 进行获取！
     * @return QYPage模块
     */
    @Deprecated()
    public <T extends ModuleBean> ICommunication<T> getQYPageModule() {
        return getModule("qypage", false);
    }

    /**
     * 获取DebugCenter模块。
     *
     * @return DebugCenter模块
     */
    public <T extends ModuleBean> ICommunication<T> getDebugCenterModule() {
        return getModule("debug_center", false);
    }

    /**
     * 获取AIVoice模块。
     *
     * @return AIVoice模块
     */
    public <T extends ModuleBean> ICommunication<T> getAIVoiceModule() {
        return getModule("aivoice", false);
    }

    /**
     * 获取金融模块。
     *
     * @return 金融模块
     */
    public <T extends ModuleBean> ICommunication<T> getFinanceModule() {
        return getModule("finance", false);
    }

    /**
     * @return QYPage接口
     * @deprecated 使用{@link org.velreren.video.module.v2.ModuleManager#getQYPageModel()}
     * 进行获取！
     */
    @Deprecated()
    public <T extends ModuleBean> IQYPageApi getQYPageApiModule() {
        return org.velreren.video.module.v2.ModuleManager.getQYPageModel();
    }

    /**
     * 注册需要监听的事件。
     *
     * @param event      所需要注册的事件
     * @param moduleName 注册此事件的Communicate实现类名称
     * @param action     在通信中所需要完成的动作
     */
    synchronized void registerEvent(int event, String moduleName, Class<? extends ModuleBean> action) {
        // Empty names are ignored. For a given event, the first action class registered by a
        // module wins: a second call with the same event and name but another class is dropped by
        // the containsKey check. Synchronization is on the same monitor as notifyEvent.
        if (!TextUtils.isEmpty(moduleName)) {
            Map<String, Class<? extends ModuleBean>> eventMap = mEventPool.get(event);
            if (eventMap != null) {
                if (!eventMap.containsKey(moduleName)) {
                    eventMap.put(moduleName, action);
                    LogUtils.v(TAG, "ModuleManager->registerEvent->moduleName:", moduleName, ",event:", event, ",size:", eventMap.size());
                }
            } else {
                // A ConcurrentHashMap is created per event on first registration; its size is
                // logged as the constant 1 because it holds only this entry.
                eventMap = new ConcurrentHashMap<>();
                eventMap.put(moduleName, action);
                mEventPool.put(event, eventMap);
                LogUtils.v(TAG, "ModuleManager->registerEvent->moduleName:", moduleName, ",event:", event, ",size:", 1);
            }
        }
    }

    /**
     * 解除已经注册的事件。
     *
     * @param event      所需解除注册的事件
     * @param moduleName 解除监听此事件的Communicate实现类名称
     */
    synchronized void unregisterEvent(int event, String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            LogUtils.i(TAG, "ModuleManager->start unregisterEvetn...");
            Map<String, Class<? extends ModuleBean>> eventMap = mEventPool.get(event);
            if (eventMap != null) {
                // Removal goes through the entry iterator and stops at the first match, which is
                // the only possible one because map keys are unique. An emptied inner map stays in
                // mEventPool, so later notifyEvent calls for that event iterate nothing.
                Iterator<Map.Entry<String, Class<? extends ModuleBean>>> it = eventMap.entrySet().iterator();
                while (it.hasNext()) {
                    String key = it.next().getKey();
                    if (moduleName.equals(key)) {
                        it.remove();
                        LogUtils.v(TAG, "ModuleManager->unregister success!");
                        break;
                    }
                }
            }
        }
    }

    /**
     * 同一个进程内发送事件，在主线程中分发
     *
     * @param event 所发出的事件
     */
    public synchronized void notifyEvent(final int event) {
        // Delegates with null data, so each built ModuleBean gets setEventData(null).
        notifyEvent(event, null);
    }

    /**
     * 同一个进程内发送事件，在主线程中分发
     *
     * @param mEvent     所发出的事件
     * @param mEventData 事件的相关数据
     */
    public synchronized void notifyEvent(final int mEvent, final Parcelable mEventData) {
        // Only the lookup and the posting happen under the lock; bean construction and delivery
        // run later on the main thread. An event with no registrations posts nothing. Each
        // listener gets its own posted runnable, in the inner map's iteration order.
        Map<String, Class<? extends ModuleBean>> eventMap = mEventPool.get(mEvent);
        if (eventMap != null) {
            for (final Map.Entry<String, Class<? extends ModuleBean>> entry : eventMap.entrySet()) {
                String moduleName = entry.getKey();
                // isObtainMode is false, so a listener whose module is not registered still gets a
                // fallback module, such as an EmptyCommunication or the passport placeholder.
                final ICommunication module = getModule(moduleName, false);
                if (module != null) {
                    LogUtils.v(TAG, "ModuleManager->notifyEvent success! and moduleName is:", moduleName);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            Class<? extends ModuleBean> action = entry.getValue();
                            try {
                                // The action class must declare a constructor taking exactly one
                                // primitive int; setAccessible lets a private constructor work.
                                // Any reflection failure, or an exception from sendDataToModule,
                                // is caught and printed, so a failing listener does not affect the
                                // runnables posted for the others.
                                Constructor<? extends ModuleBean> actionInstance = action.getDeclaredConstructor(new Class[]{Integer.TYPE});
                                actionInstance.setAccessible(true);
                                //0xc00000为事件类型的模块掩码
                                ModuleBean bean = actionInstance.newInstance(0xc00000 | mEvent);
                                bean.setEventData(mEventData);
                                module.sendDataToModule(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 业务是否使用{@link h}机制
     *
     * @return true 使用新的事件机制
     */
    public boolean isUseEventMetroForBiz() {
        // Only stored and returned here; nothing in ModuleManager branches on this flag.
        return isUseEventMetroForBiz;
    }

    public void setUseEventMetroForBiz(boolean isUseEventMetroForBiz) {
        this.isUseEventMetroForBiz = isUseEventMetroForBiz;
    }
}
