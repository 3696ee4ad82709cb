/*
 * Hosts a React Native screen inside a view: it binds the view to a host looked up by biz id,
 * shows loading and failure overlays, forwards lifecycle and configuration changes to JS, and
 * routes events from JS back to the Activity or parent fragment. setReactArgumentsInternal
 * registers this view for events, builds the host through QYReactEnv, resumes unless paused, and
 * then hands the arguments to the presenter. startReactApplication starts the root view at once,
 * or waits for onStatusChange when a base bundle is still loading. Every host lookup goes through
 * mReactHostParcel, so host-dependent calls do nothing until arguments are set. destroy tears down
 * the host listener, the env registration and the presenter.
 */
package com.velreren.qyreact.container.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.qyreact.R;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.base.QYReactHost;
import com.velreren.qyreact.base.ReactHostProvider;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.activity.ReactBaseActivity;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.event.ReactEvent;
import com.velreren.qyreact.event.ReactEventListener;
import com.velreren.qyreact.event.ReactEventRegister;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.utils.QYReactPerfMonitor;
import com.velreren.video.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * Define ReactView
 */
public class QYReactView extends XReactView implements QYReactHost.HostStatusListener, EventAwareListener, ReactEventListener {
    //fragment是否显示
    public static final int SHOWN = 1;
    //fragment隐藏
    public static final int HIDDEN = 2;
    //rn销毁
    public static final int DESTROYED = 3;
    /**
     * Bound to the hosting Activity and set to null by destroy.
     */
    private ReactViewPresenter mPresenter;
    /**
     * Inflated lazily and reused by every showLoading call; onProgressUpdate writes its percentage
     * into this view's hint text.
     */
    private View mLoadingView;
    /**
     * Built once by createFailView, then re-added on each failure.
     */
    private View mLoadFailView;
    private String mTrackTag;  //启动埋点统计
    private String mTrackTagBiz;  //启动埋点统计
    /**
     * Supplies the biz id used by getReactNativeHost; while null, that lookup returns null and
     * sendEvent emits nothing.
     */
    private HostParamsParcel mReactHostParcel;
    /**
     * When false, the first child attached to the root view does not send the SHOWN lifecycle
     * event.
     */
    private boolean mUserVisible = true;
    /**
     * Tracks onPause/onResume so setReactArgumentsInternal does not resume a view its owner has
     * paused.
     */
    private boolean mIsPaused = false;
    /**
     * Either supplied through setReactEventRegister or created lazily in
     * setReactArgumentsInternal; used to register and unregister this view under its unique ID.
     */
    private ReactEventRegister mReactEventRegister;

    /**
     * Keys and event names of the maps emitted to JS.
     */
    private static final String ACTIVITY_LIFECYCLE = "activityLifecycle";
    private static final String LIFECYCLE = "lifecycle";
    private static final String ORIENTATION = "orientation";
    private static final String IS_SCREEN_ON = "isScreenOn";
    private static final String CONFIGURATION_CHANGE = "configurationChange";
    private static final String ID = "uniqueID";
    private static final String LIFECYCLE_STATE = "state";
    private static final String ON_PAUSE = "onPause";
    private static final String ON_RESUME = "onResume";

    public QYReactView(Context context) {
        super(context);
        // The context is cast to Activity, so constructing with any other context throws
        // ClassCastException.
        mPresenter = new ReactViewPresenter((Activity) getContext());
    }

    public QYReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPresenter = new ReactViewPresenter((Activity) getContext());
    }

    /**
     * The parcel is stored first because trackStartupBegin and getReactNativeHost read it. The
     * listener is registered before the host is created, so events sent under this view's unique
     * ID can reach it.
     */
    void setReactArgumentsInternal(HostParamsParcel parcel, String uniKey) {
        this.mReactHostParcel = parcel;
        //启动时，埋点统计
        trackStartupBegin(parcel.getBizId());
        if (null == mReactEventRegister) {
            mReactEventRegister = new ReactEventRegister();
        }
        mReactEventRegister.registerEventListner(getUniqueID(), this);
        QYReactEnv.makeReactNativeHost(getContext(), parcel, uniKey, getUniqueID());
        // Subclass hook, called after makeReactNativeHost so getReactNativeHost can already find
        // the host by biz id.
        onReactNativeHostCreated(getReactNativeHost());
        //未处于暂停状态时，主动调用onResume
        if (!mIsPaused) {
            onResume();
        }
        // Calls the inherited overload that takes the component name, options and debug flag, not
        // the parcel overload below.
        setReactArguments(parcel.getComponentName(), parcel.getLaunchOptions(), parcel.getDebugMode());
        // Version as text, for example 12 becomes "12", or an empty string when the parcel has no
        // bundle info.
        String bundleVersion = mReactHostParcel.getBundleInfo() != null ? String.valueOf(mReactHostParcel.getBundleInfo().getVersion()) : "";
        QYReactPerfMonitor.postStartUpSuccess(
                getContext(),
                mReactHostParcel.getBizId(),
                bundleVersion);
    }


    /**
     * The deprecated overloads write into the caller's parcel object and then delegate to
     * setReactArguments(HostParamsParcel).
     */
    @Deprecated
    public void setReactArguments(String mainComponentName, Bundle launchOptions, HostParamsParcel hostParcel) {
        hostParcel.setComponentName(mainComponentName);
        hostParcel.setLaunchOptions(launchOptions);
        setReactArguments(hostParcel);
    }

    @Deprecated
    public void setReactArguments(String mainComponentName, Bundle launchOptions, HostParamsParcel hostParcel, boolean isDebugMode) {
        hostParcel.setComponentName(mainComponentName);
        hostParcel.setLaunchOptions(launchOptions);
        hostParcel.setDebugMode(isDebugMode);
        setReactArguments(hostParcel);
    }

    public void setReactArguments(HostParamsParcel hostParcel) {
        // Only in debug builds, a parcel without debug mode falls back to the "setting_rn_debug"
        // preference, which defaults to false; an explicit true is kept.
        if (DebugLog.isDebug()) {
            if (!hostParcel.getDebugMode()) {
                //如果是开发版并且没有设置，从SP获取
                hostParcel.setDebugMode(SharedPreferencesFactory.get(getContext(), "setting_rn_debug", false));
            }
        }
        this.mReactHostParcel = hostParcel;
        mPresenter.setReactArguments(this, mReactHostParcel);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = View.inflate(getContext(), R.layout.main_loading_view, null);
            TextView loadingHint = (TextView) mLoadingView.findViewById(R.id.loading_hint);
            loadingHint.setText(getResources().getString(R.string.loading_waiting));
        }
        // Removing before adding avoids the IllegalStateException of adding a view that already
        // has a parent, and it places the overlay last so it draws on top.
        removeView(mLoadingView);
        addView(mLoadingView);
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            removeView(mLoadingView);
        }
    }

    public void setUserVisible(boolean userVisible) {
        mUserVisible = userVisible;
    }

    public boolean getUserVisible() {
        return mUserVisible;
    }

    void showLoadFail() {
        if (mLoadFailView == null) {
            mLoadFailView = createFailView();
            // Retry: drops the fail view, shows loading and asks the presenter for the bundle URL
            // again.
            mLoadFailView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    removeView(mLoadFailView);
                    showLoading();
                    mPresenter.getBundleUrl(1);
                }
            });
        }
        // The loading overlay is hidden first so only the failure view remains visible.
        hideLoading();
        removeView(mLoadFailView);
        addView(mLoadFailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Create fail view through easy java code
     */
    private View createFailView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(R.string.phone_loading_data_fail);
        textView.setGravity(Gravity.CENTER);
        // Applying COMPLEX_UNIT_PX returns the value unchanged, so the extra spacing is 2 px with
        // a multiplier of 1.
        textView.setLineSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2, getResources().getDisplayMetrics()), 1);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.phone_empty_data_img), null, null);
        textView.setTextColor(getResources().getColor(R.color.load_fail_text));

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        frameLayout.addView(textView, titleParams);

        frameLayout.setBackgroundColor(Color.WHITE);
        // Clickable so the retry listener fires and touches do not fall through to views
        // underneath.
        frameLayout.setClickable(true);

        return frameLayout;
    }

    /**
     * Preload bundle progress call
     */
    void onProgressUpdate(String progress) {
        // Does nothing if loading was never shown; for progress "40" the hint becomes the
        // loading_progress text followed by "40%".
        if (mLoadingView != null) {
            TextView loadingHint = (TextView) mLoadingView.findViewById(R.id.loading_hint);
            loadingHint.setText(getResources().getString(R.string.loading_progress) + progress + "%");
        }
    }

    /**
     * 开放注册事件对象
     */
    public void setReactEventRegister(ReactEventRegister register) {
        mReactEventRegister = register;
    }

    //起始状态，提供给宿主读取
    protected void onReactNativeHostCreated(QYReactHost mReactNativeHost) {

    }

    @Override
    protected void startReactApplication(ReactRootView view, ReactInstanceManager manager, String name, Bundle bundle) {
        // One-shot listener: the first child added to the root view marks the JS app as rendered.
        // It sends SHOWN if user-visible, ends startup tracking, then removes itself so later
        // children do nothing.
        view.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (mUserVisible) {
                    //显示
                    sendLifeCycleEvent(1);
                }
                trackStartupEnd();
                view.setOnHierarchyChangeListener(null);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
        QYReactHost qyReactHost = getReactNativeHost();
        // With no host for the biz id, nothing is started.
        if (qyReactHost != null) {
            //需要加载通基础的Bundle
            if (qyReactHost.isRequireBaseBundle()) {
                // If the base bundle has not reached status 4, this view registers as a status
                // listener and the context is created; onStatusChange then starts the app.
                if (qyReactHost.getLoadStatus() == 4) {
                    //加载完成
                    view.startReactApplication(manager, name, bundle);
                } else {
                    //加载完成需要添加加载完成后，启动接口，重新启动RN
                    qyReactHost.addHostStatusListener(this);
                    qyReactHost.createReactContext();
                }
            } else {
                view.startReactApplication(manager, name, bundle);
            }
        }
    }

    /**
     * 启动时，埋点统计开始
     */
    private void trackStartupBegin(String bizId) {
        QYReactHost qyReactHost = getReactNativeHost();
        if (qyReactHost != null) {
            ReactInstanceManager instanceManager = qyReactHost.getReactInstanceManager();
            // If the instance manager already began creating its context, the tags are set here
            // and the fallback block below is skipped.
            if (instanceManager != null && instanceManager.hasStartedCreatingInitialContext()) {
                mTrackTag = "";
                mTrackTagBiz = "" + bizId + "#Startup";
            }
        }
        if (null == mTrackTag) {
            if (ReactHostProvider.isHostReady()) {
                //框架已启动
                mTrackTag = "";
                mTrackTagBiz = "" + bizId + "#Startup";
            } else {
                //框架未启动
                mTrackTag = "";
                mTrackTagBiz = "" + bizId + "#Startup";
            }
        }
        LogUtil.logDebug(mTrackTag);
        LogUtil.logDebug(mTrackTagBiz);
        // Only the "kaleidoscope" biz id records a page-entry trace.
        if ("kaleidoscope".equals(bizId)) {
            kaleidoscopeTraceEnter();
        }
    }


    private void kaleidoscopeTraceEnter() {
        // Relies on mReactHostParcel, which setReactArgumentsInternal assigns before calling
        // trackStartupBegin.
        Bundle bundle = mReactHostParcel.getLaunchOptions();
        if (bundle != null) {
            String dataUrl = bundle.getString("dataUrl");
            if (!TextUtils.isEmpty(dataUrl)) {
                String pge = getPageId(dataUrl);
                if (!TextUtils.isEmpty(pge)) {
                    String runLifeKey = pge + "";
                    LogUtil.logDebug(runLifeKey);
                    DebugLog.logLifeCycle(runLifeKey, "traceEnter");
                }
            }
        }
    }

    /**
     * Returns the last path segment: path "/a/b/p1" gives "p1". Because split drops trailing
     * empties, "/a/b/" gives "b"; a path of "/" gives an empty array and null; an empty path gives
     * "", which the caller rejects; a malformed URL gives null.
     */
    private String getPageId(String dataUrl) {
        //从地址中获取页面ID
        String pageId = null;
        try {
            URL url = new URL(dataUrl);
            String path = url.getPath();
            String[] split = path.split("/");
            if (split.length > 0) {
                pageId = split[split.length - 1];
            }
        } catch (MalformedURLException ignored) {
        }
        return pageId;
    }

    /**
     * 启动完成
     */
    private void trackStartupEnd() {
        // Runs once, from the one-shot hierarchy listener.
        if (null != mTrackTag) {
            LogUtil.logError(mTrackTag);
        }
        if (null != mTrackTagBiz) {
            LogUtil.logError(mTrackTagBiz);
        }
    }

    @Override
    public void handleEvent(String uniqueId, ReadableMap map, Promise promise) {
        // Both the Activity and the parent fragment receive the same map and promise when each
        // implements the listener; the ID passed on is this view's own, not the uniqueId argument.
        if (getContext() instanceof EventAwareListener) {
            ((EventAwareListener) getContext()).handleEvent(getUniqueID(), map, promise);
        }
        if (getParentFragment() instanceof EventAwareListener) {
            ((EventAwareListener) getParentFragment()).handleEvent(getUniqueID(), map, promise);
        }
    }

    @Override
    public void handleReactEvent(ReactEvent event) {
        if (event == null)
            return;
        // Action codes not listed here are ignored. Action 3 only destroys; unregistering happens
        // in onDestroy.
        switch (event.getAction()) {
            case 5:
                actionShowLoading();
                break;
            case 6:
                actionHideLoading();
                break;
            case 1:
                handleEvent(event.getUniqueID(), event.getReadableMap(), event.getPromise());
                break;
            case 3:
                destroy();
                break;
            case 4:
                ReadableMap readableMap = event.getReadableMap();
                // Passes the event map and this view to BaseLineService.
                BaseLineService.dispatchEvent(getContext(), readableMap, this);
                break;
        }
    }

    private void actionShowLoading() {
        // With a non-Activity context nothing is shown.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        }
    }

    private void actionHideLoading() {
        final Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Also hides the Activity's own loading indicator when it is a
                    // ReactBaseActivity.
                    if (context instanceof ReactBaseActivity) {
                        ((ReactBaseActivity) context).hideLoading();
                    }
                    hideLoading();
                }
            });
        }
    }

    /**
     * 返回当前rn的容器
     *
     * @return 返回host
     */
    @Override
    public QYReactHost getReactNativeHost() {
        // Looked up on every call, not cached, so it follows whatever QYReactEnv currently maps to
        // the biz id.
        return mReactHostParcel != null ? QYReactEnv.getReactHostByBizId(mReactHostParcel.getBizId()) : null;
    }

    /**
     * fragment可见时生命周期回调
     */
    public void onShown() {
        // Fragment visibility pair; it sends only the state, without the activity lifecycle name.
        onResume();
        sendLifeCycleEvent(SHOWN);

    }

    /**
     * fragment不可见时生命周期回调
     */
    public void onHidden() {
        onPause();
        //隐藏
        sendLifeCycleEvent(HIDDEN);
    }

    /**
     * Called when the host activity resumes
     */
    public void onActivityResume() {
        // The Activity variants also send the activity lifecycle name and the screen-on state.
        onResume();
        sendLifeCycleEvent(SHOWN, ON_RESUME);
    }

    /**
     * Called when the host activity pauses
     */
    public void onActivityPause() {
        onPause();
        sendLifeCycleEvent(HIDDEN, ON_PAUSE);
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    @Override
    public void onDestroy() {
        // destroy runs first; the event register is only released on this path.
        destroy();
        if (mReactEventRegister != null) {
            mReactEventRegister.unRegisterEventListener(getUniqueID(), QYReactView.this);
        }
    }

    //destroy
    private void destroy() {
        // The superclass teardown runs before the host listener and env registration are removed.
        super.onDestroy();
        QYReactHost qYReactHost = getReactNativeHost();
        if (qYReactHost != null) {
            qYReactHost.removeHostStatusListener(this);
        }
        if (mReactHostParcel != null) {
            QYReactEnv.removeReactViewUniqueID(mReactHostParcel.getBizId(), getUniqueID());
        }
        // Still reaches JS if the host and its current context exist, since sendEvent looks the
        // host up by biz id again.
        sendLifeCycleEvent(DESTROYED);
        if (mPresenter != null) {
            mPresenter.onDestroy();
            // Set to null so a second destroy, for example action 3 followed by onDestroy, does
            // not call presenter.onDestroy twice.
            mPresenter = null;

        }
    }

    //生命周期事件回调
    public void sendLifeCycleEvent(int state) {
        QYReactLog.d("sendLifeCycleEvent:", state);
        // Emits {state, uniqueID} as the "lifecycle" event.
        WritableMap eventDataMap = new WritableNativeMap();
        eventDataMap.putInt(LIFECYCLE_STATE, state);
        eventDataMap.putString(ID, getUniqueID());
        sendEvent(LIFECYCLE, eventDataMap);
    }

    //生命周期事件回调，附带activity生命周期与亮屏状态
    private void sendLifeCycleEvent(int state, String activityLifecycle) {
        // Screen state comes from PowerManager.isScreenOn at the moment of the call.
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        QYReactLog.d("sendLifeCycleEvent:", state, ",", activityLifecycle, ",isScreenOn:", isScreenOn);
        WritableMap eventDataMap = new WritableNativeMap();
        eventDataMap.putInt(LIFECYCLE_STATE, state);
        eventDataMap.putString(ACTIVITY_LIFECYCLE, activityLifecycle);
        eventDataMap.putString(ID, getUniqueID());
        eventDataMap.putBoolean(IS_SCREEN_ON, isScreenOn);
        sendEvent(LIFECYCLE, eventDataMap);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WritableMap eventDataMap = new WritableNativeMap();
        // Android orientation constant, for example 1 for portrait and 2 for landscape.
        eventDataMap.putInt(ORIENTATION, newConfig.orientation);
        eventDataMap.putString(ID, getUniqueID());
        //方向改变的事件传给rn
        sendEvent(CONFIGURATION_CHANGE, eventDataMap);
    }

    /**
     * 发送event
     *
     * @param event 事件类型
     * @param data  事件携带的数据
     */
    public void sendEvent(String event, ReadableMap data) {
        try {
            // Any failure along the chain, such as getCurrentReactContext returning null before JS
            // is ready, is caught and logged, so the event is dropped.
            if (getReactNativeHost() != null) {
                getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(event, data);
            }
        } catch (Exception e) {
            QYReactLog.e("sendEvent error:", e.getMessage());
        }
    }

    @Override
    public void onStatusChange(int status) {
        QYReactLog.d("onHostStatusChange:", status);
        // Restarts with the inherited component name and launch options only on status 4 and only
        // when the root view and manager exist; other statuses are just logged.
        if (status == 4 && getReactRootView() != null && getReactInstanceManager() != null) {
            getReactRootView().startReactApplication(getReactInstanceManager(), mMainComponentName, mLaunchOptions);
        }
    }


}
