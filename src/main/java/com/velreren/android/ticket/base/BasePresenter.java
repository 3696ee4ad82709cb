/*
 * Base presenter for data-bound screens: it holds a binding, runs setup and the first data load,
 * and receives lifecycle, result, permission and key callbacks forwarded by its host. bindView
 * must come first, because it sets binding and context and then calls initView before loadData.
 * Network calls go through request, which applies the network module's schedulers and then
 * subscribes the callback. The tip-page helpers act only when the host activity is a
 * TkFixedTitleBarBaseActivity and do nothing otherwise. Logging goes to UserLogManager with an
 * empty sub-module.
 */
package com.velreren.android.ticket.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.ObservableViewState;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.TicketApi;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.NetworkUtils2;

/**
 * Presenter for mvp
 */
public abstract class BasePresenter<D extends ViewDataBinding> {

    /**
     * Null until bindView runs; executePendingBindings checks for that.
     */
    protected D binding;
    protected Context context;
    /**
     * Set by TkFixedTitleBarBaseActivity before bindView; it stays null when that activity has no
     * title bar, because setupTitleBar only creates the config inside hasTitleBar.
     */
    protected ObservableViewState titleBarConfig;
    /**
     * With the fragment constructor this is read once from fragment.getActivity() at construction
     * and is never refreshed afterwards.
     */
    private Activity activity;
    protected Fragment fragment;

    public void setTitleBarConfig(ObservableViewState titleBarConfig) {
        this.titleBarConfig = titleBarConfig;
    }

    protected Activity getActivity() {
        return activity;
    }

    public BasePresenter(Activity activity) {
        this.activity = activity;
    }

    public BasePresenter(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    protected boolean isAttached() {
        // Because && binds tighter than ||, this reads as "fragment added, or activity non-null",
        // so a non-null activity alone gives true.
        return fragment != null && fragment.isAdded() || activity != null;
    }

    public void executePendingBindings() {
        if (binding != null) {
            binding.executePendingBindings();
        }
    }

    public void bindView(D binding) {
        this.binding = binding;
        // The context comes from the binding's root view, so it is available even when activity is
        // null.
        context = binding.getRoot().getContext();
        // initView runs before loadData, so loadData can rely on the views being prepared.
        initView();
        loadData();
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    public TicketApi getRequestBuilder() {
        return RxHttp.getInstance().getApiService();
    }

    public <T> io.reactivex.Observable<T> schedule(io.reactivex.Observable<T> observable) {
        return RxNetwork.getInstance().applySchedulers(observable);
    }

    /**
     * Applies schedule first, then hands the callback to the scheduled result.
     */
    public <T extends TkBaseData> void request(io.reactivex.Observable<T> observable, BaseCallback<T> callback) {
        // Scheduling is applied first; the callback is then the subscriber and receives the
        // scheduled emissions.
        io.reactivex.Observable<T> observer = schedule(observable);
        observer.subscribe(callback);
    }

    public void onCreated() {}

    protected abstract void initView();

    protected abstract void loadData();

    public void onStart() {}

    public void onRestart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {
        // Flushes any pending binding changes while the views still exist.
        executePendingBindings();
    }

    public void onCleanup() {}

    public FragmentActivity getFragmentActivity() {
        // Returns null when there is no activity or it is not a FragmentActivity.
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onConfigurationChanged(Configuration newConfig) {}

    protected String getString(int resId) {
        // Returns an empty string instead of throwing when no activity is held.
        return activity != null ? activity.getString(resId) : "";
    }

    protected void handleIntent(Intent intent) {}

    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Notifies the GrowingIO SDK first, then hands the intent to the subclass hook.
        VdsAgent.onNewIntent(this, intent);
        handleIntent(intent);
    }

    protected void showLoadingPage(TipPageBinding pageViews) {
        if (activity instanceof TkFixedTitleBarBaseActivity) {
            ((TkFixedTitleBarBaseActivity) activity).showLoadingPage(pageViews);
        }
    }

    protected void hideLoadingPage(TipPageBinding pageViews) {
        if (activity instanceof TkFixedTitleBarBaseActivity) {
            ((TkFixedTitleBarBaseActivity) activity).hideLoadingPage(pageViews);
        }
    }

    protected void showNoDataPage(String text, TipPageBinding viewHelper) {
        if (activity instanceof TkFixedTitleBarBaseActivity) {
            ((TkFixedTitleBarBaseActivity) activity).showNoDataPage(viewHelper, text, null, "");
        }
    }

    protected void showErrorPage(String errorTip, TipPageBinding viewHelper, View.OnClickListener buttonClick, String btnText) {
        // Uses the activity's no-data state rather than its load-error state, so the no-data image
        // appears with errorTip as the text.
        if (activity instanceof TkFixedTitleBarBaseActivity) {
            ((TkFixedTitleBarBaseActivity) activity).showNoDataPage(viewHelper, errorTip, buttonClick, btnText);
        }
    }

    protected void showNetOffPage(View.OnClickListener buttonClick, TipPageBinding viewHelper) {
        if (activity instanceof TkFixedTitleBarBaseActivity) {
            ((TkFixedTitleBarBaseActivity) activity).showNetOffPage(viewHelper, buttonClick);
        }
    }

    protected void showLoadErrorPage(View.OnClickListener buttonClick, TipPageBinding viewHelper) {
        if (activity instanceof TkFixedTitleBarBaseActivity) {
            // Checked at call time: with a connection the load-error page is shown, without one
            // the net-off page, both using the same retry listener.
            boolean isNetWorkAvailable = NetworkUtils2.isNetworkAvailable();
            if (isNetWorkAvailable) {
                ((TkFixedTitleBarBaseActivity) activity).showLoadErrorPage(viewHelper, buttonClick);
            } else {
                ((TkFixedTitleBarBaseActivity) activity).showNetOffPage(viewHelper, buttonClick);
            }
        }
    }

    protected void hidePageState(TipPageBinding viewHelper) {
        // Does the same as hideLoadingPage, hiding whichever tip page is on screen.
        if (activity instanceof TkFixedTitleBarBaseActivity) {
            ((TkFixedTitleBarBaseActivity) activity).hideLoadingPage(viewHelper);
        }
    }

    public void onVisibilityChanged(boolean visible) {}

    public void onHiddenChanged(boolean hidden) {}

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets the activity fall through to its default key handling.
        return false;
    }

    protected void logEvent(String biz, String event, String subBiz, UserLogData.LogType logType, String errorInfo) {
            // Argument order passed on: biz, empty sub-module, event, subBiz.
            UserLogManager.getInstance().logEventWithoutSubModule(biz, "", event, subBiz, logType, errorInfo);
    }

    public void logEvent(String event, String levelInfo, UserLogData.LogType logType, String errorInfo) {
        // Here event fills the biz slot and levelInfo fills the event slot; sub-module and sub-biz
        // are empty.
        UserLogManager.getInstance().logEventWithoutSubModule(event, "", levelInfo, "", logType, errorInfo);
    }

    public void logNetError(String biz, String event, String subbiz,
            String apiMethodName, String errorCode, String errorMsg, String errorRequestId, String more) {
        // Builds one text field; e.g. method getOrder, request r1, code 500, message timeout and
        // more "x" give "apiMethodName:getOrder errorRequestId:r1 errorCode:500 errorMsg:timeout
        // x".
        UserLogManager.getInstance().logEventWithoutSubModule(biz, "", event, subbiz, UserLogData.LogType.NETERROR,
                "apiMethodName:" + apiMethodName
                        + " errorRequestId:" + errorRequestId
                        + " errorCode:" + errorCode
                        + " errorMsg:" + errorMsg
                + " " + more);
    }

}
