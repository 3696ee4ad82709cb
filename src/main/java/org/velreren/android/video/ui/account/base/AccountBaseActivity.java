/*
 * Base activity for the account screens. It maps passport request codes to page-opening hooks that
 * subclasses can override. It starts and stops registered animations with resume and pause, and
 * handles slider-verification results in onActivityResult. It keeps one reusable loading dialog.
 * Permission checks go through checkPermission, which saves the callback, the permission and the
 * rationale flag for onRequestPermissionsResult to read later, so one check should complete before
 * the next begins. Both finish methods also set a transition animation.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.constant.PassportConstants;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.LoadingProgressDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.login.helper.PassportIdTransfer;
import org.velreren.android.video.ui.account.login.helper.RegisterLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.ProgressLoadingDrawable;

public abstract class AccountBaseActivity extends FragmentActivity
        implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback, PDraweeView.IAnimatable {

    protected static final String TAG = "AccountBaseActivity";

    /**
     * Dialog fragment a page registers as the one currently shown, so finishShowingDialog can
     * dismiss it from the activity.
     */
    private DialogFragment mCurentLiteDialog;

    /**
     * Created lazily by showLoadingBar. The no-argument dismissLoadingBar resets it to null, so
     * the next show builds a new dialog.
     */
    private LoadingProgressDialog mLoadingBar;

    /**
     * State of the pending permission request, written by checkPermission and read back in
     * onRequestPermissionsResult; a second check made before the result arrives overwrites all
     * three fields.
     */
    private IPermissionCallBack mCallback;
    private String mPermissionLastRequested;
    private boolean mShouldShowBeforeRequest;

    /**
     * Weak references let the activity track animations without keeping their owners alive. Every
     * access synchronizes on the set itself.
     */
    Set<WeakReference<Animatable>> mWeakReferences = new HashSet<WeakReference<Animatable>>();

    public AccountBaseActivity() {
        super();
    }

    /**
     * Opens account page 36 through PassportHelper with the given args, passing false and -1 as
     * its last two arguments.
     */
    public  void jumpToSmsVerifyPage(Context context,int requestCode, boolean postLogin, Bundle args) {
        PassportHelper.toAccountActivity(context, 36, args, false, -1);
    }

    /**
     * Routes a PassportIdTransfer request code to the matching hook, and unknown codes fall
     * through without effect. Several hooks are empty here, so a subclass must override them for
     * those codes to open anything.
     */
    public void jumpToPageId(int requestCode, boolean postLogin, boolean fingerLogin, Bundle args) {
        switch (requestCode) {
            case PassportIdTransfer.PASSPORT_UNDERLOGIN:
                jumpToUnderLoginPage(postLogin, fingerLogin, args);
                break;
            case PassportIdTransfer.PASSPORT_AUTH_REAL_NAME:
                jumpToVerifyPhonePage(requestCode, postLogin, fingerLogin, args);
                break;
            case PassportIdTransfer.PASSPORT_VERIFY_SMS_CODE:
                jumpToSmsVerifyUIPage(postLogin, fingerLogin, args);
                break;
            case PassportIdTransfer.PASSPORT_EDIT_PERSONAL_INFO:
                jumpToEditInfoPage(postLogin, fingerLogin, args);
                break;
            case PassportIdTransfer.PASSPORT_VERIFICATION_PHONE_SETPWD:
                jumpToSetPwdPage(postLogin, fingerLogin, args);
                break;
            case PassportIdTransfer.PASSPORT_QR_VERIFY_PAGE:
                jumpToQrVerifyPage(postLogin, fingerLogin, args);
                break;
            case PassportIdTransfer.PASSPORT_SAFTY_INSPECT:
                jumpToSaftyInspectPage(postLogin, fingerLogin, args);
                break;
            case PassportIdTransfer.PASSPORT_PRIMARYDEVICE: {
                jumpToPrimaryDevicePage(postLogin, fingerLogin, args);
                break;
            }
            case PassportIdTransfer.PASSPORT_VERIFY_NEW_DEVICE: {
                jumpToNewDevicePage(requestCode, postLogin, fingerLogin, args);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The security=true flag is set only on a newly created Bundle; a caller's args are passed
     * unchanged.
     */
    protected void jumpToQrVerifyPage(boolean postLogin, boolean fingerLogin, Bundle args) {
        if(args == null) {
            args = new Bundle();
            args.putBoolean("security", true);
        }

        PassportHelper.toAccountActivity(this, 44, args);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void jumpToPrimaryDevicePage(boolean postLogin, boolean fingerLogin, Bundle args) {
    }

    protected void jumpToSaftyInspectPage(boolean postLogin, boolean fingerLogin, Bundle args) {
    }

    protected void jumpToUnderLoginPage(boolean postLogin, boolean fingerLogin, Bundle args) {
        PassportHelper.toAccountActivity(this, 0, args);
    }

    protected void jumpToEditInfoPage(boolean postLogin, boolean fingerLogin, Bundle args) {
        PassportHelper.toAccountActivity(this, 2, args);
    }

    protected void jumpToSetPwdPage(boolean postLogin, boolean fingerLogin, Bundle args) {
    }

    protected void jumpToSmsVerifyUIPage(boolean postLogin, boolean fingerLogin, Bundle args) {
    }

    /**
     * Marks the login flow as third-party rather than password login before opening page 16, then
     * finishes this activity.
     */
    protected void jumpToVerifyPhonePage(int requestCode, boolean postLogin, boolean fingerLogin, Bundle args) {
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);

        PassportHelper.toAccountActivity(this, 16, false, -1);
        finish();
    }

    /**
     * Creates the bundle when absent and always forces isSetPrimaryDevice to false before opening
     * page 9 and finishing.
     */
    protected void jumpToNewDevicePage(int requestCode, boolean postLogin, boolean fingerLogin, Bundle args) {
        if(args == null) {
            args = new Bundle();
        }
        args.putBoolean("isSetPrimaryDevice", false);
        PassportHelper.toAccountActivity(this, 9, args, false, -1);
        finish();
    }

    /**
     * Page name used for pingbacks; empty unless a subclass overrides it.
     */
    public String getRpage() {
        return "";
    }

    public DialogFragment getCurentLiteDialog() {
        return mCurentLiteDialog;
    }

    public void setCurentLiteDialog(DialogFragment mCurentLiteDialog) {
        this.mCurentLiteDialog = mCurentLiteDialog;
    }

    /**
     * Only dismisses; the stored reference is kept, so getCurentLiteDialog still returns the
     * dismissed dialog.
     */
    public void finishShowingDialog() {
        DialogFragment dialog = getCurentLiteDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Notifies the passport listener, then restarts every registered animation whose target is
     * still alive, so animations run only while the activity is in the foreground.
     */
    protected void onResume() {
        super.onResume();
        Passport.client().listener().onActivityResume(this);
        synchronized (mWeakReferences) {
            for (WeakReference<Animatable> ref : mWeakReferences) {
                Animatable animatable = ref.get();
                if (animatable != null) {
                    animatable.start();
                }
            }
        }
    }

    /**
     * Counterpart of onResume: stops the same live animations when the activity leaves the
     * foreground.
     */
    protected void onPause() {
        super.onPause();
        Passport.client().listener().onActivityPause(this);
        synchronized (mWeakReferences) {
            for (WeakReference<Animatable> ref : mWeakReferences) {
                Animatable animatable = ref.get();
                if (animatable != null) {
                    animatable.stop();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result that carries an Intent is handled. The token extra is stored as
        // the inspect help token before the switch, so every case below can rely on it being set.
        if (resultCode == RESULT_OK && data != null) {
            String slideToken = data.getStringExtra("token");

            RegisterManager.getInstance().setInspectHelpToken(slideToken);

            switch (requestCode) {
                case PassportConstants.FINGE_SET_LOGIN_SLIDE_REQUEST: {
                    AccountBaseActivity context = this;
                    String phone = PassportUtil.getUserPhone();
                    // The slide token goes in the helper's second string argument. This case uses
                    // the logged-in user's phone with type 32, while the auth case below differs
                    // only in using getUserPhoneWhenLogout and type 33.
                    String areaCode = slideToken;
                    int type = 32;
                    String event = "rpage";
                    FingerLoginHelper.obtainSmsCodeWithSlideToken(
                            context, phone, areaCode, type, event);
                    break;
                }
                case PassportConstants.FINGE_AUTH_LOGIN_SLIDE_REQUEST: {
                    AccountBaseActivity context = this;
                    String phone = PassportUtil.getUserPhoneWhenLogout();
                    String areaCode = slideToken;
                    int type = 33;
                    String event = "rpage";
                    FingerLoginHelper.obtainSmsCodeWithSlideToken(
                            context, phone, areaCode, type, event);
                    break;
                }
                case PassportConstants.ACTION_INSPECT_REGISTER_SLIDE: {
                    RegisterLoginHelper.getInstance().confirmRegister(this);
                    break;
                }
            }


        } else {
            // A cancelled or data-less result closes the activity only for the finger set-up
            // slide; other request codes are ignored.
            if (requestCode == PassportConstants.FINGE_SET_LOGIN_SLIDE_REQUEST) {
                finish();
            }
        }
    }

    @Override
    public void collectAnimatables(Animatable animatable) {
        // Dead references are pruned before the new one is added, so the set does not grow with
        // cleared entries. The explicit Iterator is needed because removing inside a for-each loop
        // would throw ConcurrentModificationException.
        synchronized (mWeakReferences) {
            for (Iterator<WeakReference<Animatable>> iterator = mWeakReferences.iterator(); iterator.hasNext();) {
                WeakReference<Animatable> reference = iterator.next();
                if (reference.get() == null) {
                    iterator.remove();
                }
            }
            mWeakReferences.add(new WeakReference<Animatable>(animatable));
        }
    }


    public void showLoginLoadingBar(String msg) {
        showLoadingBar(msg, true, true);
    }

    /**
     * A dialog that is already showing is left as it is, and its text is not updated. An empty msg
     * falls back to psdk_loading_wait before it is applied. Any exception is logged at debug level
     * and swallowed, so the caller never sees a failure.
     */
    public void showLoadingBar(String msg, boolean cancelable, boolean isLoginStyle) {
        try {
            if (mLoadingBar == null) {
                mLoadingBar = new LoadingProgressDialog(this);
            }
            if (!mLoadingBar.isShowing()) {
                if (PsdkUtils.isEmpty(msg)) {
                    msg = getString(R.string.psdk_loading_wait);
                }

                mLoadingBar.getWindow().setGravity(Gravity.CENTER);
                mLoadingBar.setIsLoginStyle(isLoginStyle);
                mLoadingBar.setMessage(msg);
                mLoadingBar.setCancelable(cancelable);
                mLoadingBar.setCanceledOnTouchOutside(false);
                if (!PsdkUtils.isEmpty(msg)) {
                    mLoadingBar.setDisplayedText(msg);
                }
                mLoadingBar.show();
            }
        } catch (Exception e) {
            PassportLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Does nothing when no dialog is showing. Otherwise it dismisses the dialog and drops the
     * instance.
     */
    public void dismissLoadingBar() {
        if (mLoadingBar != null && mLoadingBar.isShowing()) {
            mLoadingBar.dismiss();
            mLoadingBar = null;
        }
    }

    /**
     * Hands the result flag, toast and listener to the dialog's own dismiss, and unlike the
     * no-argument variant it keeps mLoadingBar.
     */
    public void dismissLoadingBar(boolean showResult, String toast, ProgressLoadingDrawable.LoadListener listener) {
        if (mLoadingBar != null && mLoadingBar.isShowing()) {
            mLoadingBar.dismiss(showResult, toast, listener);
        }
    }

    /**
     * Receives the outcome of checkPermission. requested is false when the permission was already
     * held and no system prompt was shown.
     */
    public interface IPermissionCallBack {
        void onRequestPermissionsResult(String name, boolean granted, boolean requested);

        void onNeverAskAgainChecked(boolean shouldShowBeforeRequest, boolean shouldShowAfterRequest);
    }

    /**
     * Example: if the permission is already held, the callback fires immediately with granted=true
     * and requested=false, so callback must not be null. Otherwise the rationale flag is recorded
     * before requestPermissions, so that the result handler can compare it with the flag after the
     * request.
     */
    public void checkPermission(final String permission, int requestCode, IPermissionCallBack callback) {
        mCallback = callback;
        String[] permissionarr = new String[]{permission};
        if (hasSelfPermission(this, permission)) {
            mCallback.onRequestPermissionsResult(permission, true, false);
        } else {
            mPermissionLastRequested = permission;
            mShouldShowBeforeRequest = android.support.v4.app.ActivityCompat
                    .shouldShowRequestPermissionRationale(this, mPermissionLastRequested);
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissionarr, requestCode);
        }
    }

    public static boolean hasSelfPermission(Context context, String permission) {
        try {
            // 0 is the value of PackageManager.PERMISSION_GRANTED, and any exception from the
            // check counts as not granted.
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the first entry of each array is read, matching the single-permission array built in
     * checkPermission. A grant, or a denial while a rationale is still due, reports
     * requested=true. A denial with no rationale due goes to onNeverAskAgainChecked together with
     * both rationale flags.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mCallback != null) {
            if (permissions != null && permissions.length > 0) {
                if (grantResults != null && grantResults.length > 0) {
                    boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean shouldShowRequest = android.support.v4.app.ActivityCompat
                            .shouldShowRequestPermissionRationale(this, mPermissionLastRequested);
                    if (granted || shouldShowRequest) {
                        mCallback.onRequestPermissionsResult(permissions[0], granted, true);
                    } else {
                        mCallback.onNeverAskAgainChecked(mShouldShowBeforeRequest, shouldShowRequest);
                    }
                }
            }
        }
    }

    /**
     * Every plain finish, including those in the jump hooks above, ends with the global slide
     * animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_front_global, R.anim.slide_out_right_global);
    }

    /**
     * Same as finish(), but with animation resources chosen by the caller.
     */
    public void finish(int enterAnim, int exitAnim) {
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

}
