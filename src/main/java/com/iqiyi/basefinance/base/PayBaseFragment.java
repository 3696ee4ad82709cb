/*
 * Base support-library fragment for screens hosted by PayBaseActivity. It delegates navigation
 * (replace, pop, back handling) and loading dialogs to the host activity, offers null-tolerant
 * lookups of the shared title bar and empty-state views, and times how long it stays started.
 * Lifecycle overrides forward hidden, pause, resume and user-visible-hint changes to VdsAgent
 * after the superclass runs. Many helpers quietly do nothing when the host is not a
 * PayBaseActivity, because payActivity is then null.
 */
package com.iqiyi.basefinance.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.R;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.CommonUtils2;

@Instrumented
public abstract class PayBaseFragment extends Fragment {
    /**
     * Set only when the host is a PayBaseActivity; otherwise it stays null, which disables the
     * navigation, title-bar and loading helpers.
     */
    protected PayBaseActivity payActivity;
    /**
     * Set for any host.
     */
    protected Activity attachedActivity;
    /**
     * Milliseconds of the latest start-to-stop span, overwritten at each stop rather than summed;
     * started at 1000 and stopped at 4500 gives 3500.
     */
    protected long visibleDuration = 0L; //页面可见时长
    protected long startTime = 0;

    protected PayDialog loadingDialog;
    private View emptyView;

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof PayBaseActivity) {
            payActivity = (PayBaseActivity) activity;
        }
        attachedActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records the start for visibleDuration. The setTopBackListener(null) call below installs
        // the default back handler on every start, so a custom listener must be set after
        // super.onStart() or it is replaced.
        startTime = System.currentTimeMillis();
        // 设置默认的返回按钮监听：返回上一个Fragment
        setTopBackListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        visibleDuration = System.currentTimeMillis() - startTime;
    }

    /**
     * 默认有动画的fragment替换方法
     *
     * @param nextFragment  下一个跳转的fragment
     * @param add2BackStack fragment栈管理
     */
    public void showFragment(PayBaseFragment nextFragment,
                             boolean add2BackStack) {
        // Always animated; the host replaces into R.id.mainContainer.
        showFragmentWithAnim(nextFragment, add2BackStack, true);
    }

    /**
     * fragment跳转
     *
     * @param nextFragment  下一个跳转的fragment
     * @param add2BackStack false 不入栈管理
     * @param needAnim      true 有动画转场
     */
    public void showFragmentWithAnim(PayBaseFragment nextFragment,
                                     boolean add2BackStack, boolean needAnim) {
        // A null fragment or a host that is not a PayBaseActivity makes this a no-op.
        if (nextFragment == null) {
            return;
        }
        if (payActivity != null) {
            payActivity.replaceFragment(nextFragment, add2BackStack, needAnim);
        }

    }

    public void popBackFragment() {
        // The host finishes the activity when the back stack holds one entry or fewer, otherwise
        // pops one entry.
        if (payActivity != null) {
            payActivity.popFragment();// 退栈方法
        }
    }

    protected void setViewVisibility(int resId, boolean visible) {
        try {
            // GONE also removes the view from layout. A missing view throws NullPointerException
            // inside the try, and that exception is logged, not propagated.
            if (isActivityAlive()) {
                if (visible) {
                    findChildView(resId).setVisibility(View.VISIBLE);
                } else {
                    findChildView(resId).setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected View findChildView(int resId) {
        // Searches only the fragment's own view tree, so it returns null before the view exists or
        // after it is destroyed.
        if (getView() != null) {
            return getView().findViewById(resId);
        }
        return null;
    }

    protected boolean isActivityAlive() {
        if (payActivity == null) {
            return false;
        }
        // Alive means a PayBaseActivity host, the fragment added, and the host neither finishing
        // nor past onDestroy.
        return isAdded() && !payActivity.isFinishing() && !payActivity.hasBeenDestroyed();

    }

    protected void showEmptyView(int emptyViewResId, View.OnClickListener callBack) {
        if (getActivity() != null) {
            // Looked up in the activity's hierarchy, not the fragment's view. The field keeps it
            // even when the text child is missing, so hideEmptyView can still hide it.
            emptyView = getActivity().findViewById(emptyViewResId);
            if (emptyView != null) {
                TextView emptyText = (TextView) emptyView.findViewById(R.id.phoneEmptyText);
                if (emptyText != null) {
                    // No network shows p_loading_data_not_network; otherwise p_loading_data_fail
                    // is shown.
                    if (!CommonUtils2.isNetworkAvailable(getActivity())) {
                        emptyText.setText(getString(R.string.p_loading_data_not_network));
                    } else {
                        emptyText.setText(getString(R.string.p_loading_data_fail));
                    }
                    // Shown and made clickable only when the phoneEmptyText child exists.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(callBack);
                }
            }
        }
    }

    protected void hideEmptyView() {
        try {
            // Hides only the view found by the last showEmptyView call, and only while the host is
            // alive.
            if (emptyView != null && isActivityAlive()) {
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected View getTopBackView() {
        if (payActivity != null) {
            return findChildView(R.id.phoneTopBack);
        }
        return null;
    }

    /**
     * A null listener installs a default that pops through the host.
     */
    protected void setTopBackListener(View.OnClickListener listener) {
        if (payActivity != null) {
            View back = findChildView(R.id.phoneTopBack);
            if (back != null) {
                if (listener != null) {
                    back.setOnClickListener(listener);
                } else {
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            popBackFragment(); //返回上一个Fragment
                        }
                    });
                }
            }
        }
    }

    public void setTitle(final String title) {
        if (payActivity != null) {
            TextView titleView = (TextView) findChildView(R.id.phoneTitle);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    public TextView getRightTextView() {
        if (payActivity != null) {
            return (TextView) findChildView(R.id.phoneRightTxt);
        }
        return null;
    }

    public ImageView getRightImageView() {
        // Unlike the other title-bar getters, this works with any host and searches the whole
        // activity.
        if (getActivity() != null) {
            return (ImageView) getActivity().findViewById(R.id.phoneRightImg);
        }
        return null;
    }

    public void showLoading() {
        if (payActivity != null) {
            // The host dismisses any showing loading dialog before creating a new one, so repeated
            // calls keep a single dialog.
            payActivity.showLoadingDialog();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Also closes the host's loading and progress dialogs.
        if (payActivity != null) {
            payActivity.dismissDialogs();
        }
    }

    /**
     * 拦截物理返回键
     *
     * @return true, 由当前Fragment自主处理返回按钮
     */
    public boolean interceptBack() {
        // PayBaseActivity.onBackPressed calls handleBackPress instead of popping only when the top
        // fragment returns true here.
        return false;
    }

    public void handleBackPress() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle hook below reports to VdsAgent after the superclass call.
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
