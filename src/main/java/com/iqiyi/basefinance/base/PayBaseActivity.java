package com.iqiyi.basefinance.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.basefinance.R;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.CommonUtils2;

/**
 * Base activity for PayBaseFragment screens in R.id.mainContainer. The back key is offered first
 * to the visible top fragment.
 */
public class PayBaseActivity extends FragmentActivity {
    protected PayDialog loadingDialog;
    protected PayDialog progressDialog;
    private boolean destroyed;

    /*
    * Remove the retained fragment state so that fragments are not restored automatically.
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // This must happen before super.onCreate, which reads the bundle. Clearing the
            // "android:support:fragments" entry afterwards would have no effect.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so hasBeenDestroyed() already returns true during teardown.
        destroyed = true;
        super.onDestroy();

        dismissDialogs();
    }

    /**
     * Activity 是否已经被destroy, 这时不适合继续操作Activity内部的Fragment
     *
     * @return true if onDestroy has been called
     */
    public boolean hasBeenDestroyed() {
        return destroyed;
    }

    /*
    * 结束时使用退出转场动画
    * */
    @Override
    public void finish() {
        super.finish();

        // overridePendingTransition only takes effect when called right after finish(), so this
        // call must stay after super.finish().
        applyActivityExitAnimation();
    }

    /**
     * 将Fragment放到主Fragment容器@{R.id.mainContainer}中
     *
     * @param nextFragment  下一个fragment
     * @param add2BackStack 是否压栈
     * @param needAnim      是否需要左右动画
     */
    public void replaceFragment(PayBaseFragment nextFragment, boolean add2BackStack, boolean needAnim) {
        replaceFragmentInContainer(nextFragment, add2BackStack, needAnim, R.id.mainContainer);
    }

    /**
     * 在指定的Fragment容器@{payAppFragmentContainerId}中替换Fragment
     *
     * @param nextFragment         下一个fragment
     * @param add2BackStack        是否压栈
     * @param needAnim             是否需要左右动画
     * @param payAppFragmentContainerId 存放fragment的containerId
     */
    public void replaceFragmentInContainer(PayBaseFragment nextFragment, boolean add2BackStack, boolean needAnim, int payAppFragmentContainerId) {
        if (nextFragment != null) {
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                //fragment 动画
                if (needAnim) {
                    ft.setCustomAnimations(R.anim.fragment_slide_enter_right_in, R.anim.fragment_slide_exit_left_out,
                            R.anim.fragment_slide_enter_left_in, R.anim.fragment_slide_exit_right_out);
                }

                // Class.toString() gives "class " plus the full name, so two instances of one
                // class share a tag, and findFragmentByTag returns only one of them. The same
                // string is used as the back stack name.
                String tag = nextFragment.getClass().toString();
                // ft.replace(...) is an argument here, so it runs before the VdsAgent hook receives its
                // result.
                VdsAgent.onFragmentTransactionReplace(ft, payAppFragmentContainerId, nextFragment, tag, ft.replace(payAppFragmentContainerId, nextFragment, tag));

                if (add2BackStack) {
                    ft.addToBackStack(nextFragment.getClass().toString());
                }
                ft.commit();
            } catch (IllegalStateException e) {
                replaceFragmentNoAnim(nextFragment, add2BackStack, payAppFragmentContainerId);
                ErrorLogger.log(e);
            }

        }

    }

    /**
     * 无转场动画的fragment替换方法
     *
     * @param nextFragment  下一个fragment
     * @param add2BackStack 是否入栈
     * @param payAppFragmentContainerId 存放fragment的containerId
     */
    private void replaceFragmentNoAnim(PayBaseFragment nextFragment, boolean add2BackStack, int payAppFragmentContainerId) {
        if (nextFragment == null) {
            return;
        }
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			/*
			add操作不会destory上一个fragment, replace会
			*/
            String tag = nextFragment.getClass().toString();
            VdsAgent.onFragmentTransactionReplace(ft, payAppFragmentContainerId, nextFragment, tag, ft.replace(payAppFragmentContainerId, nextFragment, tag));
            if (add2BackStack) {
                ft.addToBackStack(nextFragment
                        .getClass().toString());
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }


    /**
     * 判断当前的 Fragment 是否已在前台
     *
     * @return true if current fragment is visible to user, false otherwise.
     */
    public boolean isFragmentVisible(String fragmentTag) {
        // A tag that CommonUtils2.isEmptyString rejects counts as not visible.
        if (CommonUtils2.isEmptyString(fragmentTag)) {
            return false;
        }
        try {
            // A missing tag yields null and a NullPointerException, and a fragment of another type
            // throws ClassCastException. Both end in the catch and return false.
            return ((PayBaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag)).isVisible();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取顶部的 Fragment
     *
     * @return The top fragment in stack
     */
    public PayBaseFragment getTopFragment() {
        PayBaseFragment topFragment = null;
        try {
            // A fragment is returned only when the tag at position getBackStackEntryCount() - 1 belongs to a visible
            // PayBaseFragment. Otherwise the result is null, including after an exception.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                int topIndex = getSupportFragmentManager().getBackStackEntryCount() - 1;
                String tag = getSupportFragmentManager().getBackStackEntryAt(topIndex).getName();
                // tag of the top back stack entry.
                if (isFragmentVisible(tag)) {
                    // if visible
                    topFragment = (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return topFragment;
    }

    @Override
    public void onBackPressed() {
        // getTopFragment() is looked up again on each call. When it is null, popFragment runs.
        if (getTopFragment() != null && getTopFragment().interceptBack()) {
            getTopFragment().handleBackPress();
            return;
        }
        popFragment();
    }

    public void popFragment() {
        /*
         * 安全地pop fragment
         * 1. 回退栈中不多于一个时，直接执行Activity.finish()退出当前activity
         * 2. 否则退栈
         * 3. 出现异常时也直接执行Activity.finish()
         */
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            finish();
        }

    }

    // 退出Activity的effect
    protected void applyActivityExitAnimation() {
        overridePendingTransition(R.anim.activity_slide_enter_left_in, R.anim.activity_slide_exit_right_out);
    }

    public void showLoadingDialog() {
        // An already-showing dialog is dismissed before the field is replaced, so it is not left
        // on screen without a reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = PayDialog.create(this);
        loadingDialog.showLoading();
    }

    /**
     * Null or hidden dialogs are skipped, so repeated calls do nothing extra.
     */
    public void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
