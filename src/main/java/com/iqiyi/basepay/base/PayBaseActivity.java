/*
 * Hosts the pay pages as fragments in one container and owns the loading dialogs they show. Pages
 * are swapped in by showFragment, each tagged and named on the back stack by its class string,
 * which getTopFragment reads back to find the visible top page. A back press goes to that top
 * fragment first when it intercepts it; otherwise popFragment pops one page, or finishes the
 * activity when only one is left. The dialog field is the single loading slot shared by the
 * activity and its fragments, toastDialog holds the self-closing dialog, and both are dismissed on
 * destroy.
 */
package com.iqiyi.basepay.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.basepay.PayResources;
import com.iqiyi.basepay.dialog.PayDialog;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.util.CommonUtil;

/**
 * 基类的Activity，承载fragment使用
 */
public class PayBaseActivity extends FragmentActivity {

    /**
     * Slot for the one long-lived loading dialog; each show method dismisses what it holds before
     * creating a new one.
     */
    protected PayDialog dialog;
    /**
     * Latest timed dialog from showCommonDialog, which closes itself once its duration runs out.
     */
    protected PayDialog toastDialog;
    /**
     * Set at the start of onDestroy and never reset; fragments read it through isViewAlive.
     */
    private boolean destroyed;
    /** The pay in progress and the caller's callback, dropped when the cashier closes. */
    protected Object payData;
    protected Object payCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复系统保存的fragment状态
        if (savedInstanceState != null) {
            // Clearing the saved fragment state means a recreated activity starts with no restored
            // fragments and an empty back stack, so the caller must show its first page again.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so hasBeenDestroyed already reports true during teardown; the
        // dialogs are dismissed afterwards so none stays attached to the dead activity.
        destroyed = true;
        super.onDestroy();
        dismissDialogs();
    }

    public boolean hasBeenDestroyed() {
        return destroyed;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void showFragment(PayBaseFragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack, true);
    }

    public void showFragment(PayBaseFragment fragment, boolean addToBackStack, boolean useAnim) {
        showFragmentInContainer(fragment, addToBackStack, useAnim, PayResources.ResId.mainContainer);
    }

    /**
     * The tag and the back stack name are both the class's toString, "class " plus the full class
     * name; getTopFragment depends on the two matching, and two instances of one class share a
     * tag.
     */
    public void showFragmentInContainer(PayBaseFragment fragment, boolean addToBackStack, boolean useAnim, int container) {
        if (fragment != null) {
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (useAnim) {
                    // The four animations cover entering and leaving for the forward transaction
                    // and for its reversal on pop.
                    fragmentTransaction.setCustomAnimations(PayResources.anims.fragment_slide_enter_right_in,
                            PayResources.anims.fragment_slide_exit_left_out,
                            PayResources.anims.fragment_slide_enter_left_in,
                            PayResources.anims.fragment_slide_exit_right_out);
                }
                String name = fragment.getClass().toString();
                // The replace call is an argument, so it runs before VdsAgent is told about it and
                // the hook receives the returned transaction.
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, container, fragment, name,
                        fragmentTransaction.replace(container, fragment, name));
                if (addToBackStack) {
                    fragmentTransaction.addToBackStack(fragment.getClass().toString());
                }
                // commit throws IllegalStateException once the activity has saved its state, for
                // example when a page is shown after the app went to the background.
                fragmentTransaction.commit();
            } catch (IllegalStateException e) {
                // The fallback drops the animation and the requested container and commits to the
                // main container allowing state loss, so the page still appears but is not kept if
                // the activity is later restored.
                showFragmentInMainContainer(fragment, addToBackStack);
                PayLog.logException(e);
            }
        }
    }

    /**
     * Called only from the catch above; any failure here is logged and the page is not shown.
     */
    private void showFragmentInMainContainer(PayBaseFragment fragment, boolean addToBackStack) {
        if (fragment != null) {
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                int container = PayResources.ResId.mainContainer;
                String name = fragment.getClass().toString();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, container, fragment, name,
                        fragmentTransaction.replace(container, fragment, name));
                if (addToBackStack) {
                    fragmentTransaction.addToBackStack(fragment.getClass().toString());
                }
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                PayLog.logException(e);
            }
        }
    }

    /**
     * An empty tag, an unknown tag or a fragment of another class ends in the empty catch, so the
     * result keeps its initial false.
     */
    public boolean isFragmentVisible(String fragmentTag) {
        boolean visible = false;
        if (!CommonUtil.isEmpty(fragmentTag)) {
            try {
                PayBaseFragment fragment = (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
                visible = fragment.isVisible();
            } catch (Exception e) {

            }
        }
        return visible;
    }

    /**
     * 获得当前最顶层且可见的fragment
     */
    public PayBaseFragment getTopFragment() {
        PayBaseFragment fragment = null;
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // The top entry's name is the class string given in showFragmentInContainer, so it
                // doubles as the fragment tag.
                String topFragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                // A top fragment that is not visible yields null, so onBackPressed pops instead of
                // asking it.
                if (isFragmentVisible(topFragmentTag)) {
                    fragment = (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(topFragmentTag);
                }
            }
        } catch (Exception e) {
            PayLog.logException(e);
        }
        return fragment;
    }

    protected void popAllFragments() {
        try {
            FragmentManager fg = getSupportFragmentManager();
            // popBackStack is asynchronous, so the count does not drop during the loop and one pop
            // is queued per entry present at the start.
            for (int i = 0; i < fg.getBackStackEntryCount(); i++) {
                fg.popBackStack();
            }
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        if ((getTopFragment() != null) && getTopFragment().interceptsBackPress()) {
            getTopFragment().onBackIntercepted();
        } else {
            popFragment();
        }
    }

    public void popFragment() {
        try {
            // With exactly one page on the stack the activity finishes rather than popping to an
            // empty container; an exception also finishes it.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * 展示loading，避免页面中只能同时存在一个loading，包括fragment和activity
     */
    public void showLoading() {
        // Dismissing first keeps at most one loading dialog in the slot; fragment loading calls
        // land here too, so activity and fragments share it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = PayDialog.create(this);
        dialog.showLoading();
    }

    /**
     * 展示带提示的loading，避免页面中只能同时存在一个loading
     */
    public void showLoadingMessage(String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = PayDialog.create(this);
        dialog.showLoadingMessage(message);
    }

    /**
     * 展示带提示的安全支付loading
     */
    public void showSafeLoading(String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = PayDialog.create(this);
        dialog.showSafeLoading(message);
    }

    /**
     * 通用loading，showDuration为0代表一直展示，>0代表自动消失，style=0为白色背景，style=1为黑色背景
     */
    public void showCommonDialog(String message, int icon, int showDuration, int style) {
        // A timed dialog leaves the current loading dialog showing, and an earlier timed dialog
        // still on screen is not dismissed here; a negative duration takes the else branch like 0.
        if (showDuration > 0) {//后面会自动消失的样式，单独展示
            toastDialog = PayDialog.create(this);
            toastDialog.showCommonLoading(message, icon, showDuration, style);
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = PayDialog.create(this);
            dialog.showCommonLoading(message, icon, showDuration, style);
        }
    }

    /**
     * 关闭页面中现有的弹窗，包括fragment和activity里面的dialog
     */
    public void dismissDialogs() {
        // Called from onDestroy and from PayBaseFragment.dismissDialogs; either dialog may be null
        // or already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
    }
}
