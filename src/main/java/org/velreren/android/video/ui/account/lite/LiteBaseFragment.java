/*
 * Serves as the base for the lite flow's half-screen dialogs, each added as a DialogFragment over
 * LiteAccountActivity. On attach it keeps the host and a ThirdLoginPresenter, and on create it
 * registers itself as the host's current lite dialog. While its view exists, it watches the soft
 * keyboard and broadcasts whether the keyboard plus dialog content would rise into a 16:9 player
 * area at the top of the screen. Subclasses build their window with createDialog, which pins a
 * full-width dialog to the bottom and sends the back key to onBackKeyEvent. They also share the
 * keyboard, account-switch and host-finishing helpers.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.IOnSelfInfoGuideListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

public abstract class LiteBaseFragment extends DialogFragment {

    /**
     * Stays null when the context is not LiteAccountActivity; onCreate dereferences it, so the
     * host must be that activity.
     */
    protected LiteAccountActivity mActivity;
    protected ThirdLoginPresenter mPresenter;
    /**
     * Kept from attachKeyboardUtils so onDestroyView can detach the same listener.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    protected boolean isKeyboardShowing;
    /**
     * Set by createDialog; the keyboard helpers skip the window's soft-input change while it is
     * null.
     */
    protected Dialog dialog;
    protected InputMethodManager imm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context instanceof LiteAccountActivity) {
            mActivity = (LiteAccountActivity) context;
            mPresenter = new ThirdLoginPresenter(mActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity.setCurentLiteDialog(this);
    }

    /**
     * Adds the fragment in its own transaction only when it is not already added, so a repeated
     * show of the same instance does nothing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
            transaction.commit();
        }
    }

    /**
     * Dismisses only while added, and allows state loss, so a call after the host saved its state
     * does not throw.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Makes the dialog window's soft-input mode always visible before focusing and forcing the
     * keyboard, so the window does not hide it again.
     */
    protected void showKeyboard(View view) {
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    protected void hideKeyboard(View view) {
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取播放器高度
        int videoWidth = getResources().getDisplayMetrics().widthPixels;

        // Screen height minus the height of a full-width 16:9 player. Example: 1080×1920 gives
        // 1920 - 9720/16 = 1920 - 607 = 1313 px.
        playerBottomHeight = getResources().getDisplayMetrics().heightPixels - videoWidth * 9 / 16;
        layoutListener = Passport.basecore().attachKeyboardUtils(mActivity, new IOnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                isKeyboardShowing = isShowing;
                if (isShowing) {
                    // Example with the 1313 px above: an 800 px keyboard plus 550 px of content is
                    // 1350 > 1313, so the broadcast reports cover as true.
                    int keyboardHeight = Passport.basecore().getKeyboardHeight(mActivity);
                    sendCoverBroadcast(keyboardHeight + getContentHeight() > playerBottomHeight);
                } else {
                    sendCoverBroadcast(isShowing);
                }
            }

            @Override
            public void onKeyboardHeightChanged(int height) {
                sendCoverBroadcast(getContentHeight() + height > playerBottomHeight);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 键盘弹出时弹窗的显示高度
     */
    private int getContentHeight() {
        // A fixed 183.5 dp converted to pixels, used as the dialog's visible height above the
        // keyboard.
        return PsdkUtils.dip2px(mActivity, 183.5f);
    }

    private int playerBottomHeight;
    private boolean isCoverPlayer;

    /**
     * 发送广播，通知弹窗是否遮挡播放器。
     */
    private void sendCoverBroadcast(boolean isShowPlayer) {
        // Broadcasts only on a change; the flag starts false, so a keyboard hide before any cover
        // sends nothing.
        if (isCoverPlayer != isShowPlayer) {
            isCoverPlayer = isShowPlayer;
            Intent intent = new Intent("IPassportAction.BroadCast.LITE_COVER_PLAYER");
            intent.putExtra("isCoverPlayer", isCoverPlayer);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroyView() {
        Passport.basecore().detachKeyboardUtils(mActivity, layoutListener);
        super.onDestroyView();
    }

    public void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    /**
     * If a self-info guide listener is set, it gets onSuccess(null) before the host finishes.
     */
    public void finishActivityAndCallback() {
        IOnSelfInfoGuideListener listener = LoginFlow.get().getOnSelfInfoGuideListener();
        if (listener != null) {
            listener.onSuccess(null);
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    protected abstract void showLoading();

    protected abstract void dismissLoading();

    protected abstract void onBackKeyEvent();

    /**
     * Subclasses return their page action; RequestTypeMapper turns it into the request type,
     * starting from 0 here.
     */
    protected int getPageAction() {
        return 0;
    }

    protected int getRequestType() {
        return RequestTypeMapper.getRequestType(getPageAction());
    }

    /**
     * 生成一个半屏dialog容器
     *
     * @param view 内容
     * @return {@link Dialog}
     */
    protected Dialog createDialog(View view) {
        // The window is transparent with 0.2 dim, and outside touches do not cancel it. The back
        // key is consumed (returns true), so only onBackKeyEvent decides what back does.
        dialog = new Dialog(mActivity,
                R.style.psdk_passport_bottom_dialog);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getAttributes().dimAmount = 0.2f;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackKeyEvent();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    public void checkFingerLogin(AccountBaseActivity activity, boolean needFingerVerify) {
        FingerLoginHelper.requestFingerLogin(activity, needFingerVerify);
    }

    /**
     * Makes tv_change_accout visible and sends its click to changeAccout().
     */
    protected void initTopLeftTex(View view, String changeAccout) {
        TextView textView = (TextView) view.findViewById(R.id.tv_change_accout);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeAccout();
            }
        });
    }

    /**
     * Opens the one-tap mobile page when a phone prefetch already succeeded in this flow,
     * otherwise SMS login, and then dismisses this dialog.
     */
    protected void changeAccout() {
        if (LoginFlow.get().isMobilePrefechSuccess()) {
            LiteMobileLoginUI.show(mActivity);
            dismiss();
        } else {
            LiteSmsLoginUI.show(mActivity);
            dismiss();
        }
    }
}
