/*
 * Runs a full-page QYReactView for a host Fragment, which must call setFragment and forward
 * onCreate, onCreateView, onResume, onPause, onActivityResult and onDestroy. onCreate builds the
 * view with the main component ("CardV3Page" by default) and launch options holding a page id and
 * the URL. It then registers a ReactPageReceiver for two broadcast actions. onCreateView stacks an
 * optional loading view and the react view in a RelativeLayout. Broadcasts then hide the loading
 * view or show an error view, whose click sends a retry event to JS and shows loading again;
 * setUrl must come before onCreate for the URL to reach JS.
 */
package com.velreren.qyreact.container.page;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.res.ResourceUtils;
import com.velreren.qyreact.R;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.container.view.QYReactView;

import java.util.UUID;

/**
 * @Desc: react页面代理class
 */
public class ReactPageDelegate implements DefaultHardwareBackBtnHandler {

    /**
     * Source of the Activity; everything that needs a context goes through getActivity, which
     * returns null until setFragment is called.
     */
    private Fragment mFragment;
    private QYReactView mReactView;

    private String mUrl;
    /**
     * Generated once in getLaunchOptions and reused, so the launch options, error broadcasts and
     * retry events share one id.
     */
    private String rctPageId;
    private View mErrorView;
    private View mLoadingView;

    private ReactPageReceiver receiver;
    private RelativeLayout mContentViewContainer;

    private HostParamsParcel mHostParamsParcel;

    public ReactPageDelegate(HostParamsParcel hostParamsParcel) {
        this.mHostParamsParcel = hostParamsParcel;
    }

    public void onCreate(Bundle savedInstanceState) {
        // getActivity must already be non-null here, so setFragment has to be called before
        // onCreate.
        mReactView = new QYReactView(getActivity());
        // getLaunchOptions assigns rctPageId here, before any error broadcast can be matched
        // against it.
        mReactView.setReactArguments(getMainComponentName(), getLaunchOptions(), mHostParamsParcel);

        registerCommonBroadcast();
    }

    private void registerCommonBroadcast(){

        IntentFilter filter = new IntentFilter();
        filter.addAction(ReactPageReceiver.ACTION_CARD_LOADING_DISMISS);
        filter.addAction(ReactPageReceiver.ACTION_CARD_REPORT_ISSUE);
        // One receiver per delegate, created once and holding this delegate.
        if(receiver == null) {
            receiver = new ReactPageReceiver(this);
        }
        // Without an Activity the receiver is not registered.
        if(getActivity() != null){
            getActivity().registerReceiver(receiver, filter);
        }
    }

    private void unregisterCommonBroadcast(){
        if(getActivity() != null){
            getActivity().unregisterReceiver(receiver);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_react, container, false);
        mContentViewContainer = (RelativeLayout) rootView.findViewById(R.id.react_container);

        //先加loading
        int loadingId = ResourceUtils.getResourceIdForLayout("card_page_loading_view");
        // The layout is looked up by name at runtime; an id of 0 or less means it is absent and no
        // loading view is added.
        if(loadingId > 0) {
            mLoadingView = inflater.inflate(loadingId, null);
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Added first, so the react view added next sits above it in drawing order.
            mContentViewContainer.addView(mLoadingView, loadingParams);
        }

        //再加react rootView

        mContentViewContainer.addView(mReactView);
        return rootView;
    }

    public void onResume() {
        if(mReactView != null) {
            // onResume maps to onShown on the view, and onPause to onHidden.
            mReactView.onShown();
        }
    }

    public void onPause() {

        if(mReactView != null) {
            mReactView.onHidden();
        }

        // Flushed on every pause, even when no view exists.
        BaseLineService.flushCupidPingback(getActivity());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mReactView != null) {
            mReactView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        // The receiver is unregistered before the view is destroyed.
        unregisterCommonBroadcast();
        if(mReactView != null) {
            mReactView.onDestroy();
        }
    }

    //隐藏加载View
    public void dismissLoading(){
        // Hides both the loading and the error view.
        if(mLoadingView != null){
            mLoadingView.setVisibility(View.GONE);
        }
        if(mErrorView != null){
            mErrorView.setVisibility(View.GONE);
        }
    }

    //显示加载View
    public void showLoading(){
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

        // Showing loading also hides a visible error view, which the retry click relies on.
        if(mErrorView != null && mErrorView.getVisibility() == View.VISIBLE){
            mErrorView.setVisibility(View.GONE);
        }
    }

    //显示异常页面
    public void showErrorPage(String rctPageId){
        // Broadcasts carrying another page's id are ignored, so several pages can listen to the
        // same action.
        if(this.rctPageId.equals(rctPageId)){
            if(mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }

            // The error view is inflated and added on first use only; later errors just make it
            // visible again.
            if(mErrorView == null) {
                int errorId = ResourceUtils.getResourceIdForLayout("card_page_data_exception_view");
                if(errorId > 0) {
                    mErrorView = LayoutInflater.from(getActivity()).inflate(errorId, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mContentViewContainer.addView(mErrorView, params);
                    mErrorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // 通知 js 重试
                            WritableMap params = Arguments.createMap();
                            // The retry event carries this page's id, the same one sent in the
                            // launch options, with action_type "retry".
                            params.putString("rctPageId", ReactPageDelegate.this.rctPageId);
                            params.putString("action_type", "retry");
                            if(mReactView != null) {
                                mReactView.sendEvent("native_card_action", params);
                            }
                            showLoading();
                        }
                    });
                }
            }else{
                mErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    //页面返回处理
    @Override
    public void invokeDefaultOnBackPressed() {
        // Back presses that reach this default handler finish the host Activity.
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public Activity getActivity() {
        return mFragment == null ? null : mFragment.getActivity();
    }

    //主组件名称,一般情况可不复写此方法
    protected String getMainComponentName() {
        // Subclasses override this to load a different component.
        return "CardV3Page";
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        // Created once; later calls reuse the id but build a new Bundle with the current URL.
        if(rctPageId == null) {
            rctPageId = UUID.randomUUID().toString();
        }
        bundle.putString("rctPageId", rctPageId);
        bundle.putString("url", mUrl);
        return bundle;
    }

}
