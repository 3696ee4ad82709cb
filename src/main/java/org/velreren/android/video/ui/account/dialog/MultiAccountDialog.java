/*
 * Lists the accounts from a MultiAccountResult as tappable rows and lets the user switch to one,
 * cancel, or turn the tip off. setData must supply the presenter, the result and the activity
 * before the dialog starts, because onStart builds the rows from the result and the click handler
 * calls the presenter and the activity. Tapping a row shows the activity's loading bar and asks
 * the presenter to switch using that account's token, leaving the dialog open. Cancel, no-remind
 * and the back key go through closeDialog, and every dismissal also dismisses the activity's
 * loading bar.
 */
package org.velreren.android.video.ui.account.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.view.PLinearLayout;
import org.velreren.android.video.ui.account.view.PRelativeLayout;
import org.velreren.android.video.ui.account.view.PView;

public class MultiAccountDialog extends DialogFragment implements View.OnClickListener {
    private View mDialogView;
    private TextView tv_cancel, tv_no_longer_remind, tv_multi_account_tip;
    private PLinearLayout pl_multi_account;
    private IMultiAccountContract.IPresenter mPresenter;
    private MultiAccountResult mMultiAccountResult;
    private AccountBaseActivity mActivity;
    private View.OnClickListener mOnClickListener;
    private boolean mIsFillData = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDialogView = inflater.inflate(R.layout.psdk_multi_account, container);
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // The window behind is dimmed at 0.3, and outside taps cannot cancel the dialog; back
            // and the buttons close it.
            windowParams.dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and routed through closeDialog, so the cancel listener is
                // notified; other keys fall through to the default handling.
                boolean isIntercept = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    isIntercept = true;
                }
                return isIntercept;
            }
        });
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return mDialogView;
    }

    @Override
    public void onStart() {
        // The pingback fires on each start, but rows are added only on the first, because of the
        // mIsFillData guard.
        PassportPingback.show(getRpage());
        initView();
        fillItem();
        super.onStart();
    }

    private void initView() {
        tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        tv_no_longer_remind = (TextView) mDialogView.findViewById(R.id.tv_no_longer_remind);
        tv_multi_account_tip = (TextView) mDialogView.findViewById(R.id.tv_multi_account_tip);
        pl_multi_account = (PLinearLayout) mDialogView.findViewById(R.id.pl_multi_account);
        tv_cancel.setOnClickListener(this);
        tv_no_longer_remind.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The account rows built in fillItem are PRelativeLayout views tagged with their
        // MultiAccount, and this branch reads that tag.
        if (v != null && v instanceof PRelativeLayout) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            MultiAccountResult.MultiAccount multiAccount = (MultiAccountResult.MultiAccount) v.getTag();
            // The chosen account is recorded in LoginFlow before the switch request starts.
            LoginFlow.get().setMultiAccount(multiAccount);
            mPresenter.switchAccount(multiAccount.token);
        } else if (v != null) {
            int id = v.getId();
            if (id == R.id.tv_cancel || id == R.id.tv_no_longer_remind) {
                // Closes the dialog and notifies the cancel listener first, then records the
                // reason; no-remind also disables the tip through the presenter.
                closeDialog();
                if (id == R.id.tv_no_longer_remind) {
                    mPresenter.disableTip();
                    PassportPingback.click("Multi_account_noremind", getRpage());
                } else {
                    PassportPingback.click("Multi_account_cancel", getRpage());
                }
            }
        }
    }

    private void closeDialog() {
        // The listener receives a null view, so it must not rely on its argument.
        dismiss();
        if (mOnClickListener != null) {
            mOnClickListener.onClick(null);
        }
    }

    public void setData(IMultiAccountContract.IPresenter presenter, MultiAccountResult multiAccountResult, AccountBaseActivity activity) {
        this.mPresenter = presenter;
        this.mMultiAccountResult = multiAccountResult;
        mActivity = activity;
    }

    private void fillItem() {
        // onStart can run more than once for the same fragment, and without this flag each run
        // would append another set of rows.
        if (mIsFillData) {
            return;
        }
        mIsFillData = true;
        tv_multi_account_tip.setText(mMultiAccountResult.msg);
        // A null or empty account list leaves only the tip text.
        if (mMultiAccountResult.multiAccounts == null || mMultiAccountResult.multiAccounts.isEmpty()) {
            return;
        }
        // Each account appends two views, a 1 px divider and then a 45 dp row with 36 dp side
        // margins, so three accounts add six views, each starting with a divider.
        for (MultiAccountResult.MultiAccount account : mMultiAccountResult.multiAccounts) {
            PView pv = new PView(getActivity());
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            pv.setLayoutParams(layoutParams);
            pv.setBackgroundResource(R.color.psdk_divide_line_color);

            PRelativeLayout prl = new PRelativeLayout(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PsdkUtils.dip2px(45));
            params.leftMargin = PsdkUtils.dip2px(36);
            params.rightMargin = PsdkUtils.dip2px(36);
            prl.setLayoutParams(params);
            prl.setOnClickListener(this);
            // onClick reads this tag to find the account and its token.
            prl.setTag(account);

            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView tv = new TextView(getActivity());
            tv.setLayoutParams(tvParams);
            tv.setText(account.name);
            tv.setTextSize(18);
            tv.setTextColor(Color.parseColor("#0bbe06"));
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // The name is single-line and ellipsized at the end, with the account mark drawn to
            // its right, 2 px away.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_multi_account_mark, 0);
            tv.setCompoundDrawablePadding(2);

            prl.addView(tv);
            pl_multi_account.addView(pv);
            pl_multi_account.addView(prl);
        }
    }

    public void setOnCanclClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal path, so the loading bar shown by a row tap does not outlive the
        // dialog; mActivity is null if setData was never called.
        if (mActivity != null) {
            mActivity.dismissLoadingBar();
        }
    }

    /**
     * A constant page name sent with the show and click pingbacks.
     */
    private String getRpage() {
        return "Multi_account_page";
    }
}
