/*
 * An abstract FrameLayout that hosts a React Native root view inside an activity and passes the
 * activity's lifecycle, back, key, activity-result and permission events to the
 * ReactInstanceManager of the ReactNativeHost a subclass supplies. A caller starts it with
 * setReactArguments, which puts a per-view uniqueID into the launch options. It may then send the
 * user to the overlay-permission screen in dev mode, and it creates and attaches the ReactRootView
 * through startApp. When developer support and the debug flag are both on, a draggable panel with
 * reload and dev-menu buttons is laid over the content. Permission results are stored as a
 * callback and delivered on the next onResume.
 */
package com.velreren.qyreact.container.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.exception.ReactExceptionUtil;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.UUID;

public abstract class XReactView extends FrameLayout implements DefaultHardwareBackBtnHandler, IReactView {

    /**
     * Used both to launch the system overlay-settings screen and to recognise its result in
     * onActivityResult.
     */
    private static final int REQUEST_OVERLAY_PERMISSION_CODE = 1111;
    private static final String REDBOX_PERMISSION_MESSAGE =
            "Overlay permissions needs to be granted in order for react native apps to run in dev mode";
    private static final String REDBOX_PERMISSION_GRANTED_MESSAGE =
            "Overlay permissions have been granted.";
    /**
     * Created at the end of initReactRootView; doOnKeyUp asserts it is non-null before checking
     * for a double-tapped R.
     */
    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;

    protected String mMainComponentName;
    protected Bundle mLaunchOptions;

    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Set by onRequestPermissionsResult, then run and cleared by onResume, so the listener is only
     * called once the activity has resumed.
     */
    private Callback mPermissionsCallback;
    /**
     * Cleared only when the listener returns true; otherwise it stays and receives later results
     * too.
     */
    private PermissionListener mPermissionListener;

    /**
     * Null until startApp runs and again after unmountReactView; startApp refuses to run while it
     * is set, and onActivityResult forwards to React only when it is set.
     */
    private ReactRootView mReactRootView;
    /**
     * Filled lazily by getUniqueID and then reused for the view's lifetime.
     */
    private String mUniqueID;
    private boolean mEnableDebugTool;
    /**
     * The height is read when startApp runs, so a view that has not been laid out yet (height 0)
     * falls back to default layout params.
     */
    private boolean applyReactChildSize = false;//是否给ReactRootView应用高度

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    public void setApplyReactChildSize(boolean apply) {
        this.applyReactChildSize = apply;
    }

    /**
     * Hook that runs after uniqueID is in mLaunchOptions and before the component-name check, so a
     * subclass can still change the options or the component name here.
     */
    public void onReactRootViewPreCreated() {

    }

    /**
     * Needs an Activity because it is used for host lifecycle calls, startActivityForResult,
     * finish() and building the dev panel.
     */
    public XReactView(Context context) {
        super(context);

        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            throw new IllegalArgumentException("ReactView must be created by activity context!");
        }
    }

    /**
     * Casts without checking, so a non-Activity context throws ClassCastException here instead of
     * IllegalArgumentException.
     */
    public XReactView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mActivity = (Activity) context;
    }

    /**
     * Same as the three-argument form with the debug tool enabled.
     */
    protected void setReactArguments(String mComponentName, Bundle mLaunchOptions) {
        setReactArguments(mComponentName, mLaunchOptions, true);
    }


    /***
     * 设置React的参数
     *
     * @param isDevEnabled   是否需要开发者工具
     */
    protected void setReactArguments(String mComponentName, Bundle mLaunchOptions, boolean isDevEnabled) {
        // Each call re-runs initReactRootView; a second call while a root view is attached reaches
        // startApp and throws, unless overlay permission is still needed.
        this.mMainComponentName = mComponentName;
        this.mLaunchOptions = mLaunchOptions;
        this.mEnableDebugTool = isDevEnabled;

        initReactRootView();
    }

    /**
     * 初始化ReactRootView
     */
    private void initReactRootView() {

        // The ID is made once and sent to JS as "uniqueID".
        this.mUniqueID = getUniqueID();
        // The Bundle the caller passed is changed in place; a null one is replaced so that
        // uniqueID is always sent.
        if (mLaunchOptions != null) {
            mLaunchOptions.putString("uniqueID", this.mUniqueID);

        } else {
            mLaunchOptions = new Bundle();
            mLaunchOptions.putString("uniqueID", this.mUniqueID);
        }

        onReactRootViewPreCreated();

        // Checked after the hook, so a subclass may fill mMainComponentName in
        // onReactRootViewPreCreated.
        if (TextUtils.isEmpty(mMainComponentName)) {
            throw new IllegalArgumentException("componentName must not be null");
        }

        boolean needsOverlayPermission = false;

        if (getReactNativeHost() != null && getReactNativeHost().getUseDeveloperSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only when using the development support manager do we need to show the permissions screen
            if (getContext() != null && !Settings.canDrawOverlays(getContext())) {
                // Starting the app is deferred; onActivityResult starts it once the user grants
                // the permission, and nothing starts if it is denied.
                needsOverlayPermission = true;
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                QYReactLog.i("ReactNative", REDBOX_PERMISSION_MESSAGE);
                // With a parent fragment set, the settings screen is launched from the fragment so
                // the result comes back to it; otherwise the context is cast to Activity.
                if (getParentFragment() != null) {
                    getParentFragment().startActivityForResult(serviceIntent, REQUEST_OVERLAY_PERMISSION_CODE);
                } else {
                    ((Activity) getContext()).startActivityForResult(serviceIntent, REQUEST_OVERLAY_PERMISSION_CODE);
                }
            }
        }

        if (mMainComponentName != null && !needsOverlayPermission) {
            startApp(mMainComponentName);
        }

        // Added after the root view, so the FrameLayout draws the panel above the React content,
        // pinned to the end edge and centred vertically.
        if (getUseDeveloperSupport() && mEnableDebugTool) {

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            addView(createDevView(), params);
        }

        mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();

    }

    /**
     * The first call creates a random UUID and caches it; later calls return the same string, so
     * JS and native keep one ID per view.
     */
    public final String getUniqueID() {
        if (StringUtils2.isEmpty(mUniqueID)) {
            mUniqueID = UUID.randomUUID().toString();
        }
        return mUniqueID;
    }

    /**
     * Creates the root view through the overridable createRootView, requires a host, starts the JS
     * application, then attaches the view; it throws if a root view is already running.
     */
    private void startApp(String mComponentName) {
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot startApp while app is already running!");
        }

        mReactRootView = createRootView();
        ReactInstanceManager reactInstanceManager = null;

        if (getReactNativeHost() == null) {
            throw new NullPointerException("Have you created ReactHost?");
        }

        reactInstanceManager = getReactInstanceManager();

        startReactApplication(mReactRootView, reactInstanceManager, mComponentName, mLaunchOptions);
        // Example: if the view is already 1200 px tall, the root view gets MATCH_PARENT × 1200; at
        // height 0 it gets the FrameLayout defaults.
        if (applyReactChildSize && getHeight() > 0) {
            addView(mReactRootView, new LayoutParams(LayoutParams.MATCH_PARENT, getHeight()));
        } else {
            addView(mReactRootView);
        }
    }

    /**
     * Override point for subclasses that need to wrap or change how the root view starts the
     * component.
     */
    protected void startReactApplication(
            ReactRootView rootView,
            ReactInstanceManager reactInstanceManager,
            String componentName,
            Bundle launchOptions) {
        rootView.startReactApplication(reactInstanceManager, componentName, launchOptions);
    }

    // 开发者模式的悬浮按钮
    private View createDevView() {

        final LinearLayout devContainer = new LinearLayout(mActivity);
        devContainer.setOrientation(LinearLayout.HORIZONTAL);
        devContainer.setBackgroundColor(Color.parseColor("#337abcfa"));
        devContainer.setClickable(true);

        // add refresh btn
        RelativeLayout.LayoutParams layoutParams = null;
        RelativeLayout refreshContainer = new RelativeLayout(mActivity);
        // Drawables are looked up by name in the app's package at runtime; if one is missing,
        // getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
        int refresh_bg = getResources().getIdentifier(
                "react_fragment_dev_btn_selector", "drawable", mActivity.getPackageName());
        refreshContainer.setBackgroundDrawable(getResources().getDrawable(refresh_bg));

        Button refreshBtn = new Button(mActivity);
        // Each 30 dp icon button sits centred in a 50 dp square cell.
        layoutParams = new RelativeLayout.LayoutParams(toPixelFromDIP(mActivity, 30), toPixelFromDIP(mActivity, 30));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int icon_refresh = getResources().getIdentifier(
                "react_native_debug_refresh", "drawable", mActivity.getPackageName());
        refreshBtn.setBackgroundDrawable(getResources().getDrawable(icon_refresh));

        refreshContainer.addView(refreshBtn, layoutParams);

        LinearLayout.LayoutParams llLayParms = new LinearLayout.LayoutParams(toPixelFromDIP(mActivity, 50), toPixelFromDIP(mActivity, 50));
        devContainer.addView(refreshContainer, llLayParms);

        // add debug btn
        RelativeLayout deployContainer = new RelativeLayout(mActivity);
        deployContainer.setBackgroundDrawable(getResources().getDrawable(refresh_bg));
        Button deployBtn = new Button(mActivity);

        layoutParams = new RelativeLayout.LayoutParams(toPixelFromDIP(mActivity, 30), toPixelFromDIP(mActivity, 30));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int icon_deploy = getResources().getIdentifier(
                "react_native_debug_menu", "drawable", mActivity.getPackageName());
        deployBtn.setBackgroundDrawable(getResources().getDrawable(icon_deploy));

        deployContainer.addView(deployBtn, layoutParams);

        llLayParms = new LinearLayout.LayoutParams(toPixelFromDIP(mActivity, 50), toPixelFromDIP(mActivity, 50));
        devContainer.addView(deployContainer, llLayParms);

        // Drag handling: DOWN returns false, but because the panel is clickable, View.onTouchEvent
        // still claims the gesture, so the MOVE events keep coming here.
        devContainer.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // only a drag that keeps the panel inside this view consumes the event
                boolean handled = false;
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getX();
                        lastY = (int) event.getY();
                        break;

                    // lastX/lastY are not updated on MOVE because moving the panel by dx shifts
                    // the panel-relative coordinates back. Example: DOWN at x=20, finger +5 px
                    // gives getX 25, dx 5; after the move the same finger point reads 20 again.
                    case MotionEvent.ACTION_MOVE:
                        final int x = (int) event.getX();
                        final int y = (int) event.getY();

                        final int dx = x - lastX;
                        final int dy = y - lastY;

                        final int l = devContainer.getLeft() + dx;
                        final int t = devContainer.getTop() + dy;
                        final int r = devContainer.getRight() + dx;
                        final int b = devContainer.getBottom() + dy;

                        // Any move that would push an edge outside this XReactView's bounds is
                        // rejected and leaves the panel where it is.
                        if (l < 0 || r > getWidth() || t < 0 || b > getHeight()) {
                            return false;
                        }

                        // Positions set by layout() hold only until this FrameLayout's next layout
                        // pass puts the panel back at its gravity position.
                        devContainer.layout(l, t, r, b);
                        handled = true;
                        break;
                }
                return handled;
            }
        });
        refreshBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads the JS bundle through the dev support manager of the current instance
                // manager.
                if (getReactInstanceManager() != null) {
                    getReactInstanceManager().getDevSupportManager().handleReloadJS();
                } else {
                    QYReactLog.e("Failed to load ReactInstanceManager");
                }
            }
        });
        deployBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getReactInstanceManager() != null) {
                    getReactInstanceManager().showDevOptionsDialog();
                } else {
                    QYReactLog.e("Failed to load ReactInstanceManager");
                }
            }
        });
        return devContainer;
    }

    /**
     * Converts using display density and truncates. Example: 50 dp at density 2.0 gives 100 px.
     */
    private int toPixelFromDIP(Context context, float dipVal) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipVal, r.getDisplayMetrics());
    }

    /**
     * Last touch position from ACTION_DOWN, in the panel's own coordinates.
     */
    private int lastX;
    private int lastY;

    /**
     * Returns null when no host is supplied.
     */
    public ReactInstanceManager getReactInstanceManager() {
        if (getReactNativeHost() != null) {
            return getReactNativeHost().getReactInstanceManager();
        }
        return null;
    }

    /**
     * 创建ReactRootView。
     * 单独作为方法出来，目的是在重写时，可以自定义ReactRootView
     */
    public ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    /**
     * Most callers here null-check the result, but startApp throws NullPointerException when it is
     * null.
     */
    public abstract ReactNativeHost getReactNativeHost();

    /**
     * Returns true only when an instance exists and the intent was forwarded.
     */
    @Override
    public boolean onNewIntent(Intent intent) {
        boolean result = false;
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
            result = true;
        }
        return result;
    }

    @Override
    public void onResume() {

        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            // Passing this as the back-button handler lets React call invokeDefaultOnBackPressed
            // when JS does not handle back.
            getReactNativeHost().getReactInstanceManager().onHostResume(mActivity, this);
        }
        // Any pending permission result is delivered only after the host has been resumed.
        if (mPermissionsCallback != null) {
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }

    }

    @Override
    public void onPause() {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            ReactInstanceManager reactInstanceManager = getReactNativeHost().getReactInstanceManager();
            // Pauses only if the manager is RESUMED; a failure is reported instead of propagating
            // to the activity.
            if (LifecycleState.RESUMED.equals(reactInstanceManager.getLifecycleState())) {
                try {
                    reactInstanceManager.onHostPause(mActivity);
                } catch (Exception e) {
                    ReactExceptionUtil.report("react_on_pause_fail", "", e, true);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once a root view exists, every result goes to React, including the overlay request code;
        // before that, only a granted overlay result is handled, and it starts the deferred app.
        if (mReactRootView != null && getReactNativeHost() != null) {
            ReactInstanceManager reactInstanceManager = getReactNativeHost().getReactInstanceManager();
            reactInstanceManager.onActivityResult(mActivity, requestCode, resultCode, data);
        } else if (requestCode == REQUEST_OVERLAY_PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getContext())) {
            if (mMainComponentName != null) {
                startApp(mMainComponentName);
            }
            QYReactLog.i("qyreact", REDBOX_PERMISSION_GRANTED_MESSAGE);
        }
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    public Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    @Override
    public void onDestroy() {

        // The application is unmounted before onHostDestroy, and only while a root view is
        // attached.
        unmountReactView();

        ReactNativeHost mReactNativeHost = getReactNativeHost();
        if (mReactNativeHost != null && mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onHostDestroy(mActivity);
        }

    }

    /**
     * A second call does nothing; nulling the field lets startApp run again later.
     */
    public void unmountReactView() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        // When QYReactEnv.isActive is true, back goes to React, which may call
        // invokeDefaultOnBackPressed; false tells the caller to handle back itself.
        if (QYReactEnv.isActive(getReactNativeHost())) {
            getReactNativeHost().getReactInstanceManager().onBackPressed();
            result = true;
        }
        return result;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Skips finish() when the activity is already finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    public boolean getUseDeveloperSupport() {
        boolean result = false;
        if (getReactNativeHost() != null) {
            result = getReactNativeHost().getUseDeveloperSupport();
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Dev key handling runs first; only keys it does not handle reach FrameLayout.
        return doOnKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(
            final String[] permissions,
            final int requestCode,
            PermissionListener listener) {
        // Overwrites any earlier listener, so only the latest request is answered.
        mPermissionListener = listener;
        mActivity.requestPermissions(permissions, requestCode);
    }

    /**
     * Captures the arguments now and runs them on the next onResume; a second result before then
     * replaces the first.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }

    private boolean doOnKeyUp(int keyCode, KeyEvent event) {

        boolean result = false;

        // With developer support on, MENU opens the dev menu and a double-tapped R reloads JS;
        // otherwise nothing is handled.
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                result = true;
            } else if (Assertions.assertNotNull(mDoubleTapReloadRecognizer).didDoubleTapR(keyCode, mActivity.getCurrentFocus())) {
                getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                result = true;
            }
        }

        return result;

    }


    /**
     * When set, the overlay-permission screen is launched from this fragment instead of the
     * activity.
     */
    public Fragment getParentFragment() {
        return mFragment;
    }

    public void setParentFragment(Fragment fragment) {
        this.mFragment = fragment;
    }
}
