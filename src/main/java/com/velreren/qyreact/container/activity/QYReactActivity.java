/*
 * Activity that hosts one QYReactView configured from its launching intent, optionally covered by
 * a loading Dialog or DialogFragment that a subclass supplies. onCreate builds the view only when
 * there is an intent and isRNEnable is true. After that, lifecycle, back, new-intent, result,
 * permission and loading calls are forwarded to the view, each behind a null check, so they become
 * no-ops when no view was built. onStop hides the dialog and onStart shows it again, tracked by a
 * shared flag.
 */
package com.velreren.qyreact.container.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.qyreact.R;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.view.QYReactView;
import com.velreren.qyreact.utils.QYReactLog;

public abstract class QYReactActivity extends ReactBaseActivity implements PermissionAwareActivity {

    private QYReactView mReactView;
    /**
     * True while the dialog was hidden by onStop rather than dismissed, so onStart shows it again
     * and onDestroy still dismisses it.
     */
    private boolean mDialogHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When there is no intent or isRNEnable returns false, no content view is set and
        // mReactView stays null.
        if (getIntent() != null && isRNEnable()) {
            String bizId = getIntent().getStringExtra("bizId");
            String bundlePath = getIntent().getStringExtra("bundlepath");
            boolean isDebug = getIntent().getBooleanExtra("isdebug", false);

            // A missing or empty "bizId" extra closes the activity before anything is shown.
            if (TextUtils.isEmpty(bizId)) {
                QYReactLog.e("biz id is null!");
                finish();
                return;
            }

            // Overriding both getDialog and getDialogFragment closes the activity, because only
            // one loading cover is allowed.
            if (getDialog() != null && getDialogFragment() != null) {
                QYReactLog.e("you can't create dialog or dialog fragment at the same time!!\n" +
                        "Just override getDialog or getDialogFragment");
                finish();
                return;
            }

            showDialog();

            mReactView = new QYReactView(this);

            String mainCompontName = getIntent().getStringExtra("mainComponentName");
            // The intent extra wins: a "mainComponentName" of "Home" gives "Home". An absent or
            // empty extra falls back to getMainComponentName, which returns null by default.
            mainCompontName = TextUtils.isEmpty(mainCompontName) ? getMainComponentName() : mainCompontName;

            HostParamsParcel fqirParams = new HostParamsParcel.Builder()
                    .bizId(bizId)
                    .bundlePath(bundlePath)
                    .debugMode(isDebug)
                    .componentName(mainCompontName)
                    .launchOptions(getLaunchOptions())
                    .build();

            mReactView.setReactArguments(fqirParams);
            mReactView.setBackgroundColor(Color.WHITE);

            // The layout is inflated without a parent, and the React view is added at full size
            // before it becomes the content view.
            ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.react_activity_layout, null);

            contentView.addView(mReactView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));


            setContentView(contentView);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mReactView != null) {
            mReactView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 是否启用RN
     */
    protected boolean isRNEnable() {
        return true;
    }

    /**
     * 需要初始化Dialog时覆盖
     * 不能与 DialogFragment 一起使用
     */
    public Dialog getDialog() {
        // Every dialog method calls this again instead of caching the result, so an override must
        // return the same instance each time. Otherwise show, hide and dismiss would act on
        // different dialogs.
        return null;
    }

    /**
     * 需要覆盖loading过渡页时使用
     * 不能与 Dialog 一起使用
     */
    public DialogFragment getDialogFragment() {
        return null;
    }

    public String getMainComponentName() {
        return null;
    }

    public Bundle getLaunchOptions() {
        Intent intent = getIntent();
        // Reads the "initprops" bundle extra. Null when there is no intent or no such extra.
        return intent == null ? null : intent.getBundleExtra("initprops");
    }

    public void showDialog() {
        // If both hooks returned a value, both covers would show, but onCreate rules that out
        // before calling this.
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            dialog.show();
            VdsAgent.showDialog(dialog);
        }

        if (getDialogFragment() != null) {
            DialogFragment fragment = getDialogFragment();
            FragmentManager fm = getSupportFragmentManager();
            fragment.show(fm, "loading");
            VdsAgent.showDialogFragment(fragment, fm, "loading");
        }
    }

    public void dismissDialog() {
        if (getDialog() != null) {
            getDialog().dismiss();
            // Clearing the flag stops onStart from showing a dismissed dialog again.
            mDialogHidden = false;
        }

        if (getDialogFragment() != null) {
            getDialogFragment().dismiss();
        }
    }

    public boolean isDialogShowing() {
        boolean result = false;
        // A plain Dialog takes precedence. A DialogFragment counts only once its own dialog
        // exists, so before that this returns false.
        if (getDialog() != null) {
            result = getDialog().isShowing();
        } else if (getDialogFragment() != null && getDialogFragment().getDialog() != null) {
            result = getDialogFragment().getDialog().isShowing();
        }
        return result;
    }

    /**
     * 向RN端发送事件
     *
     * @param eventName RN端注册的监听事件名称
     * @param params 事件携带的参数
     */
    public void sendEvent(String eventName, WritableMap params) {
        if (mReactView != null) {
            mReactView.sendEvent(eventName, params);
        }
    }

    /**
     * Get the uniqueId which is the only identifies for ReactInstance
     *
     * @return uniqueId
     */
    public final String getUniqueID() {
        return mReactView != null ? mReactView.getUniqueID() : null;
    }

    @Override
    public void onBackPressed() {
        // If the view consumes the back press, the activity's default handling is skipped.
        if (mReactView != null && mReactView.onBackPressed()) {
            // Consumed by mReactView
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mDialogHidden && getDialog() != null) {
            Dialog dialog = getDialog();
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactView != null) {
            mReactView.onShown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactView != null) {
            mReactView.onHidden();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reset first so the flag reflects only this stop: it becomes true only when a showing
        // dialog is hidden here.
        mDialogHidden = false;
        if (getDialog() != null && getDialog().isShowing()) {
            mDialogHidden = true;
            getDialog().hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is showing or was hidden by onStop, before the React view is
        // destroyed.
        if (getDialog() != null && (getDialog().isShowing() || mDialogHidden)) {
            getDialog().dismiss();
        }

        if (mReactView != null) {
            mReactView.onDestroy();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // VdsAgent is notified before the view gets the intent. If the view consumes it,
        // super.onNewIntent is skipped.
        VdsAgent.onNewIntent(this, intent);
        if (mReactView != null && mReactView.onNewIntent(intent)) {
            return;
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mReactView != null) {
            mReactView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 如果要使用ReactNative的PermissionAwareActivity的功能需要重写此方法
     */
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (mReactView != null) {
            mReactView.requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mReactView != null) {
            mReactView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showLoading() {
        if (mReactView != null) {
            mReactView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (mReactView != null) {
            mReactView.hideLoading();
        }
    }
}
