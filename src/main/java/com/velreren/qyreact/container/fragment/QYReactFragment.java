/*
 * Hosts a QYReactView inside a Fragment, placed in a FrameLayout that onAttach builds and
 * onCreateView returns. The view is created by renderReactView once parameters have come through
 * initReactParams. That happens at attach, or, with lazy loading on and the hint set false, at the
 * first setUserVisibleHint(true). While the view exists, lifecycle callbacks, visibility changes,
 * activity and permission results, intents and back presses are forwarded to it, and visibility
 * also reaches JS as lifecycle event 1 (resume) or 2 (pause). An optional loading Dialog or
 * DialogFragment, supplied by overriding getDialog or getDialogFragment, is shown just before the
 * view is created, hidden across stop/start and dismissed on destroy; initReactParams and
 * setLazyLoad must be called before attach to affect the first render.
 */
package com.velreren.qyreact.container.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.view.QYReactView;

@Instrumented
public class QYReactFragment extends Fragment implements EventAwareListener {

    private ViewGroup mContainer;               // 容器
    private HostParamsParcel mReactParams;      // 参数
    private QYReactView mReactView;             // react view
    /**
     * When true, a task posted after creation resizes the react root view to this view's measured
     * height; the flag is copied to the view at creation and by setApplyReactChildSize.
     */
    private boolean mApplyReactChildSize = false;

    /**
     * Remembered so a loading state requested before the view exists is applied when
     * renderReactView creates it.
     */
    private boolean mDisplayLoading = false;

    /**
     * Set only in onStop when a showing dialog was hidden, so onStart re-shows just dialogs this
     * fragment hid itself; cleared whenever the dialog is dismissed.
     */
    private boolean mDialogHidden;              // 指示dialog是否隐藏

    /**
     * Starts true, so without any visibility hint the fragment counts as visible and renders at
     * attach even in lazy mode.
     */
    private boolean mUserVisible = true;

    /**
     * In lazy mode onAttach skips rendering while mUserVisible is false, leaving the first render
     * to setUserVisibleHint(true).
     */
    private boolean mLazyLoad = false;

    /************************************************************************************************
     ************************************************************************************************
     *                                                                                              *
     *                                        lifecycle                                             *
     *                                                                                              *
     ***********************************************************************************************
     ***********************************************************************************************/

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // A new container is built on each attach because onDestroy sets it to null.
        mContainer = new FrameLayout(getActivity());
        // Example: lazy mode on and a pager has set the hint to false, so nothing renders here;
        // with the default true hint the view renders immediately.
        if (!mLazyLoad || mUserVisible) {
            renderReactView();
        }
    }

    /**
     * 创建 rn 视图
     */
    private void renderReactView() {
        // These guards make repeated calls harmless: it returns silently when a view already
        // exists, when no params were given, after onDestroy cleared the container, or when
        // isRNEnable refuses.
        if(mReactView == null && mReactParams != null && mContainer != null && isRNEnable(mReactParams)) {

            // An empty business id is a hard failure, not a silent skip.
            if(TextUtils.isEmpty(mReactParams.getBizId())) {
                throw new RuntimeException("biz id or bundle path is null");
            }

            // Overriding both dialog hooks at once is rejected before anything is shown.
            if(getDialog() != null && getDialogFragment() != null) {
                throw new UnsupportedOperationException("you can't create dialog or dialog fragment at the same time!!\nJust override getDialog or getDialogFragment");
            }

            // 显示 loading
            showDialog();
            mReactView = createQYReactView();
            mReactView.setBackgroundColor(Color.WHITE);
            mReactView.setParentFragment(this);

            // Values already in the params win; the subclass hooks only fill a missing component
            // name or missing launch options, writing them into the shared params object.
            if(TextUtils.isEmpty(mReactParams.getComponentName())) {
                mReactParams.setComponentName(getMainComponentName());
            }

            if(mReactParams.getLaunchOptions() == null) {
                mReactParams.setLaunchOptions(getLaunchOptions());
            }

            // Settings stored on this fragment before the view existed are copied onto it here.
            mReactView.setApplyReactChildSize(mApplyReactChildSize);
            mReactView.setUserVisible(mUserVisible);
            mReactView.setReactArguments(mReactParams);
            if (mDisplayLoading) {
                mReactView.showLoading();
            }

            // Posted so it runs after layout, when getHeight returns the measured height rather
            // than 0; the view is re-checked because onDestroy may have cleared it before the task
            // runs.
            mReactView.post(new Runnable() {
                @Override
                public void run() {
                    if(mApplyReactChildSize && mReactView != null && mReactView.getReactRootView() != null) {
                        // Width -1 is MATCH_PARENT; the height is fixed at this view's current
                        // pixel height, e.g. 1200 px, and does not follow later size changes.
                        mReactView.getReactRootView().setLayoutParams(new FrameLayout.LayoutParams(-1, mReactView.getHeight()));
                    }
                }
            });

            // The view is added only to the container; the container reaches the window through
            // onCreateView.
            mContainer.addView(mReactView, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    private QYReactView createQYReactView() {
        return new QYReactView(getActivity());
    }

    /**
     * 是否创建rn 容器
     * @return true or false
     */
    protected boolean isRNEnable(HostParamsParcel arguments) {
        // Subclass hook; returning false leaves the container empty and no view is created.
        return true;
    }

    /**
     * 是否有rn的参数
     * @return true or false
     */
    public boolean hasReactParam() {
        return mReactParams != null;
    }

    /**
     * 初始化rn入参
     * @param arguments rn入参
     */
    public void initReactParams(HostParamsParcel arguments) {
        mReactParams = arguments;
    }

    /**
     * rn 入口组件类名
     * @return 组件名
     */
    public String getMainComponentName() {
        // Default null: when the params carry no component name it stays null.
        return null;
    }

    /**
     * rn 入口组件被加载时带过去的参数
     * @return 参数
     */
    public Bundle getLaunchOptions() {
        // Default null: launch options stay null when the params carry none.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the container fill its parent; the same container is returned whether or not the
        // react view has been rendered into it yet.
        if(mContainer != null) {
            mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mContainer;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores only a dialog that onStop hid, not one that was dismissed or never shown.
        if(mDialogHidden && getDialog() != null) {
            Dialog dialog = getDialog();
            dialog.show();
            VdsAgent.showDialog(dialog);
            mDialogHidden = false;
        }
    }


    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // The view is resumed each time, but JS gets resume event 1 only while the fragment is
        // user-visible, so off-screen pager pages are not told they resumed.
        if(mReactView != null) {
            mReactView.onResume();
            if(mUserVisible) {
                // 1: resume
                mReactView.sendLifeCycleEvent(1);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before branching so a later render or onResume reads the new value.
        mUserVisible = isVisibleToUser;
        // With no view yet, becoming visible triggers the first render (the lazy one); becoming
        // invisible does nothing.
        if (mReactView == null) {
            if (isVisibleToUser) {
                renderReactView();
            }
        } else {
            // With a view, its visibility flag is updated and JS gets 1 when shown and 2 when
            // hidden.
            mReactView.setUserVisible(isVisibleToUser);
            // 1: resume, 2: pause
            if (isVisibleToUser) {
                mReactView.sendLifeCycleEvent(1);
            } else {
                mReactView.sendLifeCycleEvent(2);
            }
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        if(mReactView != null) {
            // Pause reaches the view as onHidden; unlike setUserVisibleHint, no JS event 2 is sent
            // here.
            mReactView.onHidden();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hidden rather than dismissed so onStart can show the same dialog again.
        if(getDialog() != null && getDialog().isShowing()) {
            mDialogHidden = true;
            getDialog().hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the Dialog hook and clears the hidden flag so a later onStart will not re-show
        // it.
        if(getDialog() != null) {
            getDialog().dismiss();
            mDialogHidden = false;
        }

        // Clearing the view and container lets renderReactView create a fresh view after a new
        // attach.
        if(mReactView != null) {
            mReactView.onDestroy();
            mReactView = null;
        }

        mContainer = null;
    }

    protected ViewGroup getRootView() {
        return mContainer;
    }

    /************************************************************************************************
     ************************************************************************************************
     *                                                                                              *
     *                                         dialog or dialog fragment                            *
     *                                         you can override them                                *
     *                                                                                              *
     ************************************************************************************************
     ***********************************************************************************************/

    /**
     * 创建dialog
     * @return dialog
     */
    public Dialog getDialog() {
        // Subclass hook; a non-null result is the loading dialog. It is fetched again at every use
        // (isShowing, then hide), so an override should return one stable instance.
        return null;
    }

    /**
     * 创建dialog fragment
     * @return dialog fragment
     */
    public DialogFragment getDialogFragment() {
        // Subclass hook; a non-null result is shown with the tag "loading" when the view is
        // created.
        return null;
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        if(getDialog() != null) {
            Dialog dialog = getDialog();
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
        if(getDialogFragment() != null) {
            DialogFragment dialogFragment = getDialogFragment();
            FragmentManager fragmentManager = getChildFragmentManager();
            // Shown through the child fragment manager, so it belongs to this fragment rather than
            // the activity.
            dialogFragment.show(fragmentManager, "loading");
            VdsAgent.showDialogFragment(dialogFragment, fragmentManager, "loading");
        }
    }

    /**
     * 销毁dialog
     */
    public void dismissDialog() {
        if(getDialog() != null) {
            getDialog().dismiss();
            mDialogHidden = false;
        }
        if(getDialogFragment() != null) {
            getDialogFragment().dismiss();
        }
    }

    public boolean isDialogShowing() {
        // Checks the Dialog hook first; otherwise reports the DialogFragment's inner dialog,
        // giving false when neither hook is set or that inner dialog is not created yet.
        return getDialog() != null ? getDialog().isShowing()
                : getDialogFragment() != null && getDialogFragment().getDialog() != null
                ? getDialogFragment().getDialog().isShowing() : false;
    }

    /************************************************************************************************
     ************************************************************************************************
     *                                                                                              *
     *                                           qiyi rn event                                      *
     *                                 event handler, event send                                    *
     *                                          override this                                       *
     *                                                                                              *
     ************************************************************************************************
     ***********************************************************************************************/

    public final String getUniqueID() {
        // null before the view is rendered and after onDestroy.
        return mReactView != null ? mReactView.getUniqueID() : null;
    }

    /**
     * Empty by default; subclasses override it to handle JS events and settle the Promise.
     */
    @Override
    public void handleEvent(String eventName, ReadableMap params, Promise callback) { }

    /**
     * send react native event to js
     * @param eventName event name
     * @param params event params
     */
    public void sendEvent(String eventName, WritableMap params) {
        // Events sent before render or after destroy are dropped silently.
        if(mReactView != null) {
            mReactView.sendEvent(eventName, params);
        }
    }

    /************************************************************************************************
     ************************************************************************************************
     *                                                                                              *
     *                                         android event handler                                *
     *                                    called at corresponding time                              *
     *                                                                                              *
     ************************************************************************************************
     ***********************************************************************************************/

    public boolean onNewIntent(Intent intent) {
        // false when no view exists, so the caller treats the intent as unhandled.
        return mReactView != null && mReactView.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mReactView != null) {
            mReactView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (mReactView != null) {
            mReactView.requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(mReactView != null) {
            mReactView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean onBackPressed() {
        // false when no view exists, letting the host handle back itself.
        return mReactView != null && mReactView.onBackPressed();
    }

    public void setApplyReactChildSize(boolean applyReactChildSize) {
        // Stored for a view created later and pushed to an existing one; the posted resize in
        // renderReactView reads this field too.
        mApplyReactChildSize = applyReactChildSize;
        if(mReactView != null) {
            mReactView.setApplyReactChildSize(mApplyReactChildSize);
        }
    }

    public void displayLoading(boolean show) {
        // Only turning loading on is forwarded; passing false clears the flag but does not hide
        // loading already shown.
        mDisplayLoading = show;
        if (mDisplayLoading && mReactView != null) {
            mReactView.showLoading();
        }
    }

    public void setLazyLoad(boolean lazyLoad) {
        // Read only in onAttach, so it must be set before attach to have any effect.
        this.mLazyLoad = lazyLoad;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }
}
