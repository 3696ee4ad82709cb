/*
 * Base activity for the pay flow that hosts fragments and routes the back key to them.
 * replaceFragment swaps a fragment into a container and tags it with its class string, and
 * back-stack entries are named with that same string. getTopFragment reads the newest back-stack
 * entry name and looks the fragment up by tag, so the tag and the entry name must stay identical.
 * onBackPressed asks that fragment first, then pops the stack or finishes. The activity owns the
 * loading and alert dialogs, and onDestroy sets the flag that fragments read through
 * hasBeenDestroyed before touching the UI.
 */
package com.velreren.financesdk.forpay.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.CommonUtils2;

public class PayBaseActivity extends FragmentActivity {
    protected PayDialog loadingDialog;
    protected PayDialog alertDialog;
    /**
     * Set to true in onDestroy and never reset, so it records that destruction has started for
     * this instance.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // drop the saved fragment state so fragments are not restored
            // when the activity is recreated
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        // Must run after the put above, because this call is what reads the fragment entry from
        // the bundle.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        // Runs after super.onDestroy so that dialogs tied to this activity are closed during
        // teardown.
        dismissDialogs();
    }

    public boolean hasBeenDestroyed() {
        return destroyed;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Replace fragment:
     *
     * @param payBaseFragment fragment to show
     * @param addToBack       whether to add to back stack
     * @param withAnim        whether to play anim when replace
     */
    public void replaceFragment(PayBaseFragment payBaseFragment, boolean addToBack, boolean withAnim) {
        // Uses mainContainer as the target container.
        replaceFragment(payBaseFragment, addToBack, withAnim, ResourceIds.IdRes.mainContainer);
    }

    /**
     * Replace fragment: put fragment into specific container window
     *
     * @param payBaseFragment fragment to show
     * @param addToBack       whether to add to back stack
     * @param withAnim        whether to play anim when replace
     * @param fragmentWindow  container window id in main layout
     */
    public void replaceFragment(PayBaseFragment payBaseFragment, boolean addToBack, boolean withAnim, int fragmentWindow) {
        if (payBaseFragment == null)
            return;

        try {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            if (withAnim) {
                transaction.setCustomAnimations(ResourceIds.AnimRes.fragment_slide_enter_right_in,
                        ResourceIds.AnimRes.fragment_slide_exit_left_out,
                        ResourceIds.AnimRes.fragment_slide_enter_left_in,
                        ResourceIds.AnimRes.fragment_slide_exit_right_out);
            }
            // The tag is Class.toString(), for example "class com.x.FooFragment", so every
            // instance of the same class gets the same tag.
            String fragTag = payBaseFragment.getClass().toString();
            // The replace call runs once, as the last argument, and its result is passed to
            // VdsAgent together with the same container, fragment and tag.
            VdsAgent.onFragmentTransactionReplace(transaction, fragmentWindow, payBaseFragment, fragTag,
                    transaction.replace(fragmentWindow, payBaseFragment, fragTag));
            if (addToBack) {
                // The back-stack entry name equals the tag, which lets getTopFragment find the
                // fragment from the top entry.
                transaction.addToBackStack(payBaseFragment.getClass().toString());
            }
            transaction.commit();
        } catch (IllegalStateException exception) {
            // The plain commit throws IllegalStateException, for example after the state has been
            // saved. The retry always targets mainContainer, ignores fragmentWindow and plays no
            // animations.
            replaceFragmentFallback(payBaseFragment, addToBack);
            ErrorLogger.log(exception);
        }
    }

    /**
     * Fallback used when the regular transaction commit throws IllegalStateException
     *
     * @param payBaseFragment fragment to show
     */
    private void replaceFragmentFallback(PayBaseFragment payBaseFragment, boolean addToBack) {
        if (payBaseFragment == null)
            return;

        try {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            int mainContainer = ResourceIds.IdRes.mainContainer;
            String fragTag = payBaseFragment.getClass().toString();
            VdsAgent.onFragmentTransactionReplace(transaction, mainContainer, payBaseFragment, fragTag,
                    transaction.replace(mainContainer, payBaseFragment, fragTag));
            if (addToBack) {
                transaction.addToBackStack(payBaseFragment.getClass().toString());
            }
            // commitAllowingStateLoss does not throw when the state has already been saved, but
            // this change may be lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    /**
     * Returns false for an empty tag, for a tag with no fragment, and for any exception, including
     * a ClassCastException when the tagged fragment is not a PayBaseFragment.
     */
    public boolean isFragmentVisible(String fragTag) {
        if (CommonUtils2.isEmptyString(fragTag)) return false;

        PayBaseFragment importantFragment = null;
        try {
            importantFragment =
                    (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
            return importantFragment == null ? false : importantFragment.isVisible();
        } catch (Exception e) {
        }
        return false;
    }

    public PayBaseFragment getTopFragment() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // The name of the newest entry is the tag given in replaceFragment. The method
                // returns null when the stack is empty or when that fragment is not visible.
                String fragTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                if (isFragmentVisible(fragTag)) {
                    return (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // getTopFragment is evaluated up to three times here, and each call reads the back stack
        // again.
        if (getTopFragment() != null && getTopFragment().interceptBackPressed()) {
            getTopFragment().onBackIntercepted();
        } else {
            popFragmentOrFinish();
        }
    }

    public void popFragmentOrFinish() {
        try {
            // With 0 or 1 entries the activity finishes instead of popping, so the last fragment
            // is never popped away to leave an empty container. For example, a count of 2 pops to
            // 1, and a count of 1 finishes.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            // If the fragment manager throws, back still leaves the screen by finishing.
            finish();
        }
    }

    /**
     * Dialogs
     */
    public void showLoadingDialog() {
        // Any loading dialog that is showing is dismissed before a new one is created, so the
        // field refers only to the newest dialog.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        loadingDialog = PayDialog.create(this);
        loadingDialog.showLoading();
    }

    /**
     * Dismisses each dialog only if it exists and is showing. alertDialog is not assigned anywhere
     * in this class.
     */
    public void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
