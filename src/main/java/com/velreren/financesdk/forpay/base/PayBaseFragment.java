/*
 * Base fragment for the pay screens. When the host is a PayBaseActivity, onAttach keeps it as
 * payActivity, and most helpers here return early or do nothing when that reference is null.
 * Navigation and loading dialogs are delegated to that activity. Title-bar and back-button helpers
 * look up ids inside this fragment's own view, while the empty view is looked up in the activity.
 * onStart and onStop measure how long the page stayed started, and the remaining lifecycle
 * overrides forward their events to VdsAgent after calling super.
 */
package com.velreren.financesdk.forpay.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.CommonUtils2;

@Instrumented
public abstract class PayBaseFragment extends Fragment {
    // 页面停留时间统计
    protected long visibleDuration = 0L;
    /**
     * Set in onStart. onStop turns it into visibleDuration; for example, a start at 10000 ms and a
     * stop at 13500 ms give 3500. The duration is overwritten on each stop, not summed.
     */
    protected long visibleStartTime = 0L;
    protected PayBaseActivity payActivity;
    protected Activity hostActivity;
    protected PayDialog dialog;
    private View emptyView;

    @Override
    public void onAttach(Activity activity) {
        // hostActivity is set for any host, but payActivity is set only when the host is a
        // PayBaseActivity.
        if (activity instanceof PayBaseActivity) {
            payActivity = (PayBaseActivity) activity;
        }
        this.hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        visibleStartTime = System.currentTimeMillis();
        // Reinstalls the default back-button listener on every start. A subclass that wants its
        // own listener must set it after super.onStart.
        setBackClickListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        visibleDuration = System.currentTimeMillis() - visibleStartTime;
    }

    public void replaceFragment(PayBaseFragment payBaseFragment, boolean addToBack) {
        // Always animated.
        replaceFragmentWithAnim(payBaseFragment, addToBack, true);
    }

    public void replaceFragmentWithAnim(PayBaseFragment payBaseFragment, boolean addToBack, boolean withAnim) {
        if (payBaseFragment == null || payActivity == null) return;
        payActivity.replaceFragment(payBaseFragment, addToBack, withAnim);
    }

    public void popBack() {
        if (payActivity == null) return;
        payActivity.popFragmentOrFinish();
    }

    /**
     * Whether intercept back pressed action
     *
     * @return true -> intercept, false -> not.
     */
    public boolean interceptBackPressed() {
        // With the default false, the activity's back handling goes straight to
        // popFragmentOrFinish.
        return false;
    }

    /**
     * Do sth before back action.
     * <p>
     * will call onBackIntercepted() only interceptBackPressed()
     * return true.
     */
    public void onBackIntercepted() {
    }

    protected View findViewSafe(int id) {
        // Returns null before the view is created or after it is destroyed, instead of throwing.
        return getView() != null ? getView().findViewById(id) : null;
    }

    protected boolean isActiveUi() {
        // All four conditions must hold: a pay host, attached, not finishing, and not destroyed.
        return payActivity != null &&
                isAdded() &&
                !payActivity.isFinishing() &&
                !payActivity.hasBeenDestroyed();
    }

    /**
     * View helpers
     */
    protected void showEmptyView(int emptyViewId, View.OnClickListener onClickListener) {
        if (getActivity() == null)
            return;

        // Searched in the activity's view hierarchy, not in the fragment's view, and kept so that
        // hideEmptyView can hide it later.
        emptyView = getActivity().findViewById(emptyViewId);
        if (emptyView != null) {
            TextView textView =
                    (TextView) emptyView.findViewById(
                            ResourceIds.IdRes.phoneEmptyText
                    );
            // Without the text view, the empty view is left hidden and no listener is attached.
            if (textView == null)
                return;

            // With no network the no-network message is shown; otherwise the generic load-failure
            // message is shown.
            if (!CommonUtils2.isNetworkAvailable(getActivity())) {
                textView.setText(getString(ResourceIds.StringRes.p_loading_data_not_network));
            } else {
                textView.setText(getString(ResourceIds.StringRes.p_loading_data_fail));
            }

            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(onClickListener);
        }
    }

    protected void hideEmptyView() {
        try {
            // Hides only a view found by an earlier showEmptyView, and only while the UI is still
            // active.
            if (emptyView != null && isActiveUi()) {
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Title area
     */
    protected View getBackView() {
        return payActivity != null ? findViewSafe(ResourceIds.IdRes.phoneTopBack) : null;
    }

    protected void setBackClickListener(View.OnClickListener clickListener) {
        if (payActivity == null)
            return;

        View backView = findViewSafe(ResourceIds.IdRes.phoneTopBack);
        if (backView != null) {
            // A null listener installs the default, which calls popBack and so follows the
            // activity's pop-or-finish rule.
            if (clickListener != null) {
                backView.setOnClickListener(clickListener);
            } else {
                backView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                popBack();
                            }
                        }
                );
            }
        }
    }

    public void setTitle(String titleStr) {
        if (payActivity == null)
            return;

        TextView titleView = (TextView) findViewSafe(ResourceIds.IdRes.phoneTitle);
        if (titleView != null)
            titleView.setText(titleStr);
    }

    public TextView getRightTextView() {
        return payActivity != null ? (TextView) findViewSafe(ResourceIds.IdRes.phoneRightTxt) : null;
    }

    /**
     * Dialogs
     */
    public void showLoading() {
        if (payActivity != null) {
            payActivity.showLoadingDialog();
        }
    }

    public void dismissLoading() {
        // Closes this fragment's own dialog, then every dialog the activity tracks, including the
        // alert dialog. The dialog field is not assigned in this class.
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
        // Forwards the hidden-state change to VdsAgent after the framework call.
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
