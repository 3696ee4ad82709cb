/*
 * Base class for the pay pages hosted by PayBaseActivity: it keeps that host on attach and routes
 * navigation, back handling and loading dialogs through it. The show, back and loading calls do
 * nothing when the host is not a PayBaseActivity, and loading also requires isViewAlive, so
 * nothing is drawn over a finishing or destroyed activity. Each onStart installs the default back
 * button handler and records the time that onStop turns into visibleDuration. It also offers
 * helpers for the shared title bar and an empty or error view, and reports lifecycle and
 * visibility changes to VdsAgent.
 */
package com.iqiyi.basepay.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.PayResources;
import com.iqiyi.basepay.dialog.PayDialog;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ConfigHolder;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.ResourceUtil;

@Instrumented
abstract public class PayBaseFragment extends Fragment {

    /**
     * Null when the host is not a PayBaseActivity; the helpers that use it check for that first.
     */
    protected PayBaseActivity payActivity;
    /**
     * Remembered by showEmptyView so hideEmptyView can hide it later.
     */
    private View emptyView;
    /**
     * Closed by dismissDialogs together with the host's dialogs.
     */
    protected PayDialog dialog;
    /**
     * Set for any host activity, unlike payActivity.
     */
    protected Activity hostActivity;
    /**
     * Milliseconds of the most recent start-to-stop span, not a running total: start at 10,000 ms
     * and stop at 13,500 ms gives 3,500, and the next stop overwrites it.
     */
    protected long visibleDuration = 0;
    protected long startTime = 0;

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof PayBaseActivity) {
            payActivity = (PayBaseActivity) activity;
        }
        hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        // Run here because the view exists by onStart, so findView can reach the back button; a
        // subclass wanting its own handler must set it after super.onStart.
        setBackListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        visibleDuration = System.currentTimeMillis() - startTime;
    }

    /***********************************************************************************************************
     页面中跳转相关方法
     ***********************************************************************************************************/

    /**
     * 默认携带动画的跳转方式
     */
    public void showFragment(PayBaseFragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack, true);
    }

    public void showFragment(PayBaseFragment fragment, boolean addToBackStack, boolean useAnim) {
        if (fragment != null && payActivity != null) {
            payActivity.showFragment(fragment, addToBackStack, useAnim);
        }
    }

    public void goBack() {
        if (payActivity != null) {
            // popFragment finishes the activity when this is the only page on the back stack.
            payActivity.popFragment();
        }
    }

    /**
     * The host's onBackPressed asks only the visible top fragment; returning true sends the back
     * key to onBackIntercepted instead of popping.
     */
    public boolean interceptsBackPress() {
        return false;
    }

    public void onBackIntercepted() {

    }

    /***********************************************************************************************************
     页面中控件操作相关方法
     ***********************************************************************************************************/

    protected void setViewVisible(int id, boolean isVisible) {
        // GONE frees the space, unlike INVISIBLE; an id missing from this view makes findView
        // return null, and the resulting exception is caught and logged.
        try {
            if (isViewAlive()) {
                if (isVisible) {
                    findView(id).setVisibility(View.VISIBLE);
                } else {
                    findView(id).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }

    /**
     * 查找页面中控件的方法封装，防止找不到控件
     */
    protected View findView(int id) {
        // Null before the fragment has a view or after it is destroyed, so callers must check.
        return (getView() != null) ? getView().findViewById(id) : null;
    }

    /**
     * check页面未销毁
     */
    protected boolean isViewAlive() {
        // All four must hold: a PayBaseActivity host, the fragment added, and the host neither
        // finishing nor destroyed.
        return payActivity != null && this.isAdded() && !payActivity.isFinishing()
                && !payActivity.hasBeenDestroyed();
    }

    /***********************************************************************************************************
     页面中返回按钮显示相关方法
     ***********************************************************************************************************/

    /**
     * 提供展示出错或者空白缺省页的支持方法
     */
    protected void showEmptyView(int rootId, android.view.View.OnClickListener onClickListener) {
        if (getActivity() != null) {
            // Looked up in the activity's layout, not the fragment's, so rootId can lie outside
            // this fragment's view.
            emptyView = getActivity().findViewById(rootId);
            if (emptyView != null) {
                TextView tv = (TextView) emptyView.findViewById(PayResources.ResId.phoneEmptyText);
                if (tv != null) {
                    // The message depends on connectivity at call time; both texts come from
                    // ConfigHolder.
                    if (!CommonUtil.isNetworkAvailable(getActivity())) {
                        tv.setText(ConfigHolder.getInstance().getParam("p_net_failed"));
                    } else {
                        tv.setText(ConfigHolder.getInstance().getParam("p_getdata_failed"));
                    }
                    // The view is shown and made clickable only when it contains the empty-text
                    // view; a root without it is still stored but left as it was.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(onClickListener);
                }
            }
        }
    }

    protected void hideEmptyView() {
        try {
            // Does nothing if showEmptyView never found a root or the page is no longer alive.
            if (emptyView != null && isViewAlive()) {
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }

    /**
     * 设置标题栏左侧按钮的点击事件
     */
    protected void setBackListener(View.OnClickListener onClickListener) {
        // A null listener installs the default that calls goBack, as onStart does; before the view
        // exists findView returns null and nothing is set.
        if (payActivity != null) {
            View backView = findView(PayResources.ResId.phoneTopBack);
            if (backView != null) {
                if (onClickListener != null) {
                    backView.setOnClickListener(onClickListener);
                } else {
                    backView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            goBack();
                        }
                    });
                }

            }
        }

    }

    /** Sets only the title text of the host's title bar. */
    public void setTopTitle(String title) {
        // Unlike setTitleBar this needs no PayBaseActivity host, only the title view in this
        // fragment's view.
        TextView titleView = (TextView) findView(PayResources.ResId.phoneTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Asks the page to load again; a page with data of its own overrides it. */
    public void refreshPage() {
    }

    /**
     * 设置标题栏主体样式
     */
    public void setTitleBar(String title, String titleColor, String backgroundColor, String backDrawable) {
        if (payActivity != null) {
            TextView titleView = (TextView) findView(PayResources.ResId.phoneTitle);
            if (titleView != null) {
                titleView.setText(title);
                // Colors are strings converted by ParseUtil.parseColor.
                titleView.setTextColor(ParseUtil.parseColor(titleColor));
            }
            // The title bar and back button must be a RelativeLayout and an ImageView in the
            // layout, or these casts throw.
            RelativeLayout titleBar = (RelativeLayout) findView(PayResources.ResId.phone_pay_title);
            if (titleBar != null) {
                titleBar.setBackgroundColor(ParseUtil.parseColor(backgroundColor));
            }
            ImageView iv = (ImageView) findView(PayResources.ResId.phoneTopBack);
            if (iv != null) {
                // A result of 0 or less from ResourceUtil.getDrawableId leaves the current back
                // icon unchanged.
                int resId = ResourceUtil.getDrawableId(backDrawable);
                if (resId > 0) {
                    iv.setBackgroundResource(resId);
                }
            }
        }
    }

    /**
     * 展示loading，避免页面中只能同时存在一个loading，包括fragment和activity
     */
    public void showLoading() {
        // The dialog is created and held by the host, so a fragment's loading replaces any loading
        // the activity or another fragment showed.
        if (isViewAlive()) {
            payActivity.showLoading();
        }
    }

    /**
     * 展示带提示的loading，避免页面中只能同时存在一个loading
     */
    public void showLoadingMessage(String message) {
        if (isViewAlive()) {
            payActivity.showLoadingMessage(message);
        }
    }

    /**
     * 展示带提示的安全支付loading
     */
    public void showSafeLoading(String message) {
        if (isViewAlive()) {
            payActivity.showSafeLoading(message);
        }
    }

    /**
     * 关闭页面中现有的弹窗，包括fragment和activity里面的dialog
     */
    public void dismissDialogs() {
        // Closes the fragment's own dialog, then both dialogs held by the host.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (payActivity != null) {
            payActivity.dismissDialogs();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these overrides calls super first and then reports the change to VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
