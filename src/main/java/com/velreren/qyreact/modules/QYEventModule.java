/*
 * Bridges a React Native page and its native host in both directions. Calls from JavaScript do one
 * of three things: act on the current Activity directly (closing it or toggling its loading view),
 * post a local broadcast, or get wrapped in a ReactEvent and handed to the shared
 * ReactEventManager. In the other direction, the constructor subscribes to login, logout,
 * user-info and skin broadcasts and to network changes. Each of these is re-emitted to JavaScript
 * as a named device event until the catalyst instance is destroyed. The inner receiver and network
 * callback are non-static so they can reach the module's react context.
 */
package com.velreren.qyreact.modules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.baselib.net.NetworkChangeListener;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.baselib.net.NetworkType;
import com.velreren.qyreact.container.activity.ReactBaseActivity;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.event.ReactEvent;
import com.velreren.qyreact.event.ReactEventManager;
import com.velreren.qyreact.utils.QYReactLog;

@ReactModule(name = QYEventModule.NAME)
public class QYEventModule extends ReactContextBaseJavaModule {
    public static final String NAME = "QYRNEventModule";

    //用户登录广播
    public static final String ACTION_LOGIN = "action.login.notify.rn";
    //用户登出广播
    public static final String ACTION_LOGOUT = "action.logout.notify.rn";
    //用户个人信息改变广播
    public static final String ACTION_USERINFO_CHANGE = "action.userInfoChange.notify.rn";

    //皮肤变化广播
    public static final String ACTION_SKIN_CHANGE = "org.velreren.video.action.SKIN_CHANGE";
    //用户RN刷新完成广播
    public static final String BROADCAST_ACTION_REFRESH_FINISH = "reactRefreshFinish";

    //通知rn登录
    public static final String EVENT_USER_LOGIN = "EventUserLogin";
    //通知rn登出
    public static final String EVENT_USER_LOGOUT = "EventUserLogout";
    //通知rn用户信息变更
    public static final String EVENT_USERINFO_CHANGE = "EventUserInfoChange";

    /**
     * Both listeners are created once in the constructor. The same instances must be passed when
     * unregistering, or the platform cannot match and remove them.
     */
    private ReactReceiver mReactReceiver;
    private NetworkChangeCallback mNetworkChangeCallback;

    /**
     * Registration happens here rather than on first use, so login, skin and network events start
     * flowing as soon as the module is constructed.
     */
    public QYEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactReceiver = new ReactReceiver();
        mNetworkChangeCallback = new NetworkChangeCallback();
        registerReceiver();
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Undoes registerReceiver when the bridge tears down; otherwise the receiver and callback
     * would keep firing for a module whose catalyst instance is gone.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        unregisterReceiver();
    }

    /**
     * General channel from JavaScript to native: the ID, payload and promise are packed into an
     * event of type 1 and dispatched. The promise is not settled here; it travels with the event.
     */
    @ReactMethod
    public void emit(String uniqueID, ReadableMap data, Promise promise) {
        ReactEvent event = new ReactEvent(1);
        event.setUniqueID(uniqueID);
        event.setReadableMap(data);
        event.setPromise(promise);
        ReactEventManager.getInstance().emitEvent(event);
    }

    @ReactMethod
    public void emitClose(String uniqueID, final Promise promise){
        //执行原生关闭页面
        final Activity activity = getCurrentActivity();
        // The promise resolves with null whether or not an Activity was found to finish.
        if (activity != null)
            activity.finish();
        if (promise != null) {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void emitShowLoading(String uniqueID, final Promise promise){
        final Activity activity = getCurrentActivity();
        // A ReactBaseActivity host gets the loading view directly. The call is posted to the UI
        // thread because bridge methods run off it and view changes must happen on it.
        if (activity instanceof ReactBaseActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactBaseActivity) activity).showLoading();
                }
            });
        } else {
            // Any other host is reached through an event of type 5 addressed by uniqueID, so an
            // empty ID has no target and is rejected instead.
            if(TextUtils.isEmpty(uniqueID)){
                if(promise != null){
                    promise.reject("emitShowLoading fail","uniqueID is empty");
                }
            }else{
                ReactEvent event = new ReactEvent(5);
                event.setUniqueID(uniqueID);
                ReactEventManager.getInstance().emitEvent(event);
            }
        }
    }

    /**
     * Mirror of emitShowLoading, with the same direct-or-event routing, using event type 6 for
     * hiding.
     */
    @ReactMethod
    public void emitHideLoading(String uniqueID, final Promise promise){
        final Activity activity = getCurrentActivity();
        if (activity instanceof ReactBaseActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactBaseActivity) activity).hideLoading();
                }
            });
        }else {
            if(TextUtils.isEmpty(uniqueID)){
                if(promise != null){
                    promise.reject("emitHideLoading fail","uniqueID is empty");
                }
            }else{
                ReactEvent event = new ReactEvent(6);
                event.setUniqueID(uniqueID);
                ReactEventManager.getInstance().emitEvent(event);
            }
        }
    }

    @ReactMethod
    public void emitRefreshFinish(String uniqueID, final Promise promise){
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // see the refresh-finished action. The promise resolves right after sending.
        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_FINISH));
        if (promise != null) {
            promise.resolve(null);
        }
    }

    /**
     * The four actions added here are exactly the ones ReactReceiver dispatches on.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // 添加接收广播的类型
        intentFilter.addAction(ACTION_LOGIN);
        intentFilter.addAction(ACTION_LOGOUT);
        intentFilter.addAction(ACTION_USERINFO_CHANGE);
        intentFilter.addAction(ACTION_SKIN_CHANGE);

        // Failures are only logged, so a module that could not register still loads but never
        // forwards these events.
        try {
            QYReactEnv.getContext().registerReceiver(mReactReceiver, intentFilter);
            NetworkChangeReceiver.getInstance(getReactApplicationContext()).registerListener(mNetworkChangeCallback);
        } catch (Exception e) {
            QYReactLog.e("registerReceiver fail", e);
        }
    }

    private void unregisterReceiver() {
        try {
            // Uses the same QYReactEnv context as registration so the platform can find the
            // receiver. Both calls share one try, so if the first throws, the network callback is
            // not unregistered.
            QYReactEnv.getContext().unregisterReceiver(mReactReceiver);
            NetworkChangeReceiver.getInstance(getReactApplicationContext()).unregisterListener(mNetworkChangeCallback);
        } catch (Exception e) {
            QYReactLog.e("unregisterReceiver fail", e);
        }
    }

    // 往 RN 发送消息
    private void sendMessage(String event) {
        //发送用户信息，
        WritableMap params = null;
        // User info comes from the UserModule instance registered in the same catalyst instance;
        // if none is registered, the event is still sent with null params.
        UserModule userModule = getReactApplicationContext().getCatalystInstance().getNativeModule(UserModule.class);
        if (userModule != null) {
            params = userModule.createUserInfo();
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, params);
    }


    /**
     * Non-static so it can call getReactApplicationContext and sendMessage on the enclosing
     * module.
     */
    class ReactReceiver extends BroadcastReceiver {

        public ReactReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Broadcasts that arrive while no catalyst instance is active are dropped, since
            // getJSModule needs a live instance to deliver to.
            if (getReactApplicationContext().hasActiveCatalystInstance()) {
                if (ACTION_LOGIN.equals(intent.getAction())) {
                    // Login and user-info changes carry a freshly built user-info map, logout
                    // carries null, and a skin change carries the current theme map under the
                    // event name QYThemeChangeEvent.
                    sendMessage(EVENT_USER_LOGIN);
                } else if (ACTION_USERINFO_CHANGE.equals(intent.getAction())) {
                    sendMessage(EVENT_USERINFO_CHANGE);
                } else if (ACTION_LOGOUT.equals(intent.getAction())) {
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_USER_LOGOUT, null);
                } else if (ACTION_SKIN_CHANGE.equals(intent.getAction())) {
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("QYThemeChangeEvent", ThemeModule.getCurrentTheme());
                }
            }
        }
    }

    /**
     * Only the NetworkType overload reports to JavaScript; the boolean overload just keeps the
     * base behaviour.
     */
    class NetworkChangeCallback extends NetworkChangeListener {
        @Override
        public void onNetworkChange(boolean connected) {
            super.onNetworkChange(connected);
        }

        @Override
        public void onNetworkChange(NetworkType networkType) {
            super.onNetworkChange(networkType);
            try {
                String netVal = null;
                // Each type becomes a string code; for example MOBILE_4G gives "7" and WIFI gives
                // "1". A type not listed leaves netVal null, which is sent as a null networkType.
                if (networkType == NetworkType.OFF) {
                    // 无网络
                    netVal = "0";
                } else if (networkType == NetworkType.MOBILE_2G) {
                    // 2G
                    netVal = "5";
                } else if (networkType == NetworkType.MOBILE_3G) {
                    // 3G
                    netVal = "6";
                } else if (networkType == NetworkType.MOBILE_4G) {
                    // 4G
                    netVal = "7";
                } else if (networkType == NetworkType.WIFI) {
                    // wifi
                    netVal = "1";
                } else if (networkType == NetworkType.OTHER) {
                    // other
                    netVal = "-1";
                }
                WritableMap map = new WritableNativeMap();
                map.putString("networkType", netVal);

                // Emitted as EventNetworkChanged with the shape {networkType: code}; any exception
                // is logged rather than thrown into the listener.
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("EventNetworkChanged", map);
            } catch (Exception e) {
                QYReactLog.e("onNetworkChange error:", e);
            }
        }
    }
}
