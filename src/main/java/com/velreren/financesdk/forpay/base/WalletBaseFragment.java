/*
 * Base class for the wallet pay-password screens, built on PayBaseFragment. It adds view-state
 * persistence, title-bar setup, a three-step progress indicator and a cancel-confirmation dialog.
 * Subclasses fill a Bundle in onSaveViewState. That Bundle is stored inside the fragment arguments
 * on save and on stop, and it is handed back through onApplyViewState when the activity is created
 * and on every resume, so the state lives as long as the fragment instance even after its view is
 * destroyed. initStepViews must bind the step views before any setStep...Active call. A
 * PwdFlowState value of 1000 selects a different title and dialog sizing.
 */
package com.velreren.financesdk.forpay.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.basefinance.base.BaseView;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.PwdFlowState;

public class WalletBaseFragment extends PayBaseFragment {
    /**
     * The most recently built or restored view state, or null when none exists yet.
     */
    Bundle savedViewState;
    protected View firstStepLeftLine;
    protected TextView firstStepText;
    protected View firstStepRightLine;
    protected TextView firstStepNotice;
    protected TextView secondStepNotice;
    protected View secondStepLeftLine;
    protected TextView secondStepText;
    protected View secondStepRightLine;
    protected View thirdStepLeftLine;
    protected TextView thirdStepText;
    protected View thirdStepRightLine;
    protected TextView thirdStepNotice;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are guaranteed to exist from attach onward, so saveViewState and
        // restoreSavedState use getArguments without a null check.
        if (getArguments() == null)
            setArguments(new Bundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageResume runs before the saved state is reapplied on resume.
        onPageResume();
        // State is reapplied on every resume, so onApplyViewState can run twice after one creation
        // (once on activity-created, then on resume) and must be safe to repeat.
        if (!restoreSavedState()) {
        }
    }

    protected void onPageResume() {
    }

    /** Looks up and binds the page's views once its view exists. */
    protected void initViews() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound first so that onApplyViewState can write into them.
        initViews();
        if (!restoreSavedState()) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveViewState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // dismissLoading also closes the host activity's loading and alert dialogs.
        if (shouldDismissOnPause()) {
            dismissLoading();
        }
        CommonUtils2.hideKeyboard(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on stop as well keeps the state in the arguments if the view is destroyed without
        // onSaveInstanceState being called.
        saveViewState();
    }

    protected void setIconVisibility(int visibility) {
        // Relies on the back view being an ImageView.
        ImageView backView = (ImageView) getBackView();
        if (backView != null) {
            backView.setVisibility(visibility);
        }
    }

    protected void setRightTextVisibility(int visibility) {
        TextView rightTxt = getRightTextView();
        if (rightTxt != null) {
            rightTxt.setVisibility(visibility);
        }
    }

    protected boolean shouldDismissOnPause() {
        return true;
    }

    /**
     * 显示取消提示弹框
     */
    public void showCancelDialog() {
        // A statistic is recorded before the dialog is built.
        PayStatistics.record("22", "verify_bindcard", null, "cancel");
        PayDialog mPayDialog = PayDialog.create(getActivity(), null);
        String msg = "";
        // Outside state 1000, the dialog also gets setSize(0, p_dimen_123 in pixels). The message
        // is the same in both branches.
        if (PwdFlowState.getState() == 1000) {
            msg = getString(ResourceIds.StringRes.p_w_ensure_cancel);
        } else {
            mPayDialog.setSize(0, getContext().getResources().getDimensionPixelSize(ResourceIds.DimenRes.p_dimen_123));
            msg = getString(ResourceIds.StringRes.p_w_ensure_cancel);
        }
        mPayDialog.setSubMessageSize(16.0f)
                .setSubMessage(msg)
                .setNegativeButtonColor(ContextCompat.getColor(getContext(), ResourceIds.ColorRes.p_color_666666))
                .setNegativeButton(getContext().getString(ResourceIds.StringRes.p_w_cancel_set_pay_pwd), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        trackRetainAction("cancel");
                        dialog.dismiss();

                        // The negative button abandons the flow by finishing the host activity,
                        // not just this fragment.
                        ActivityUtil.finishActivity(getActivity());
                    }
                }).setNegativeButtonSize(18.0f)
                .setPositiveButton(getContext().getString(ResourceIds.StringRes.p_w_continue_set), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        trackRetainAction("continue");
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonSize(18.0f)
                .setPositiveButtonColor(ContextCompat.getColor(getContext(), ResourceIds.ColorRes.p_color_FF7E00))
                .setPositiveButtonBackground(ContextCompat.getDrawable(getContext(), ResourceIds.DrawableRes.p_draw_10dp_rb_white))
                .setDimAmount(0.5f).show();

        // Set after show(). The back key counts as "continue": it records that action, dismisses
        // the dialog and consumes the key.
        mPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean eventConsumed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    trackRetainAction("continue");
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        ErrorLogger.log("PayDialog", e.getMessage());
                    }
                    eventConsumed = true;
                }
                return eventConsumed;
            }
        });
        // Records the dialog being shown, with an empty action.
        trackRetainAction("");
    }

    protected void onSaveViewState(Bundle outState) {
    }

    protected void onApplyViewState(Bundle savedState) {
    }

    // setup titlebar
    protected void setupCancelTitleBar(final TitleBarAction titleBarAction) {
        ImageView back = (ImageView) getBackView();
        back.setVisibility(View.VISIBLE);
        // The title depends on the flow state: 1000 gives the complete-security-info title, and
        // anything else gives the reset title.
        if (PwdFlowState.getState() == 1000) {
            setTitle(getString(ResourceIds.StringRes.p_w_complete_security_info));
        } else {
            setTitle(getString(ResourceIds.StringRes.p_w_reset_pwd));
        }
        TextView cancel = getRightTextView();
        cancel.setText(getString(ResourceIds.StringRes.p_cancel));
        // The cancel text and its listener are set but the view is hidden; a subclass must make it
        // visible for it to be used.
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(titleBarAction.getClickListener());
    }

    protected void setupTitle(BaseView baseView, String title) {
        // baseView is passed where a TitleBarAction is expected.
        setupTitleBar(baseView, title);
    }

    protected void setupTitleBar(final TitleBarAction titleBarAction, String title) {
        setTitle(title);
        ImageView back = (ImageView) getBackView();
        // With no action, the default back listener installed in onStart stays in place.
        if (titleBarAction != null)
            back.setOnClickListener(titleBarAction.getClickListener());
    }

    // setup 3-steps schedule
    protected void initStepViews() {
        // When the UI is not active, nothing is bound and the step fields keep their previous
        // values.
        if (isActiveUi()) {
            LinearLayout scheduleFirst = (LinearLayout) findViewSafe(ResourceIds.IdRes.p_w_schedule_first);
            firstStepLeftLine = scheduleFirst.findViewById(ResourceIds.IdRes.p_w_line_left);
            // The first step starts selected and has no left line; the third step has no right
            // line and starts unselected.
            firstStepLeftLine.setVisibility(View.GONE);
            firstStepText = (TextView) scheduleFirst.findViewById(ResourceIds.IdRes.qy_w_content_mid);
            firstStepText.setSelected(true);
            firstStepRightLine = scheduleFirst.findViewById(ResourceIds.IdRes.qy_w_line_right);
            firstStepRightLine.setSelected(true);
            firstStepNotice = (TextView) scheduleFirst.findViewById(ResourceIds.IdRes.p_w_notice_info);
            firstStepNotice.setSelected(true);

            LinearLayout scheduleSecond = (LinearLayout) findViewSafe(ResourceIds.IdRes.p_w_schedule_second);
            secondStepLeftLine = scheduleSecond.findViewById(ResourceIds.IdRes.p_w_line_left);
            secondStepText = (TextView) scheduleSecond.findViewById(ResourceIds.IdRes.qy_w_content_mid);
            secondStepText.setText(getString(ResourceIds.StringRes.p_w_second_num));
            secondStepRightLine = scheduleSecond.findViewById(ResourceIds.IdRes.qy_w_line_right);
            secondStepNotice = (TextView) scheduleSecond.findViewById(ResourceIds.IdRes.p_w_notice_info);
            secondStepNotice.setText(getString(ResourceIds.StringRes.p_w_input_id_info));

            LinearLayout scheduleThird = (LinearLayout) findViewSafe(ResourceIds.IdRes.p_w_schedule_third);
            thirdStepLeftLine = scheduleThird.findViewById(ResourceIds.IdRes.p_w_line_left);
            thirdStepText = (TextView) scheduleThird.findViewById(ResourceIds.IdRes.qy_w_content_mid);
            thirdStepText.setText(getString(ResourceIds.StringRes.p_w_third_num));
            thirdStepRightLine = scheduleThird.findViewById(ResourceIds.IdRes.qy_w_line_right);
            thirdStepRightLine.setVisibility(View.GONE);
            thirdStepNotice = (TextView) scheduleThird.findViewById(ResourceIds.IdRes.p_w_notice_info);
            thirdStepNotice.setSelected(false);
            thirdStepNotice.setText(getString(ResourceIds.StringRes.p_w_set_pwd));
        }
    }

    protected void setStepOneActive() {
        // Each step call selects its own text, notice and right line, plus the next step's left
        // line, so the progress line fills up to the next step.
        firstStepLeftLine.setVisibility(View.GONE);
        firstStepText.setSelected(true);
        firstStepRightLine.setSelected(true);
        firstStepNotice.setSelected(true);
        secondStepLeftLine.setSelected(true);
    }

    protected void setStepTwoActive() {
        secondStepText.setSelected(true);
        secondStepRightLine.setSelected(true);
        secondStepNotice.setSelected(true);
        thirdStepLeftLine.setSelected(true);
    }

    protected void setStepThreeActive() {
        thirdStepText.setSelected(true);
        thirdStepNotice.setSelected(true);
        thirdStepRightLine.setVisibility(View.GONE);
    }

    // toast
    protected void showErrorToast(String error) {
        dismissLoading();
        // A null or empty error falls back to the generic load-error string.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showToast(getActivity(), error);
        } else {
            ToastUtils2.showToast(getActivity(), ResourceIds.StringRes.p_getdata_error);
        }
    }

    // analytics
    private void trackRetainAction(String action) {
        // Every retain action is logged with the fixed codes "20" and "retain_set_paycode"; only
        // the action string varies.
        PayStatistics.record("20", null, "retain_set_paycode", action);
    }

    /**
     * Store view state in the arguments when the view exists
     */
    private void saveViewState() {
        // A new state is built only while the view exists. Otherwise the last bundle is stored
        // again, so an earlier state is not wiped by a save made after the view is gone.
        if (getView() != null) {
            savedViewState = buildViewState();
        }
        if (savedViewState != null) {
            // This key must match the one read in restoreSavedState.
            getArguments().putBundle("internalSavedViewState8954201239547", savedViewState);
        }
    }

    private Bundle buildViewState() {
        Bundle outState = new Bundle();
        onSaveViewState(outState);
        return outState;
    }

    private boolean restoreSavedState() {
        // Replaces the field with the bundle stored in the arguments, or with null when nothing
        // has been saved yet.
        savedViewState = getArguments().getBundle("internalSavedViewState8954201239547");
        if (savedViewState != null) {
            // Callers ignore the returned flag; it only reports whether a state was applied.
            applyViewState();
            return true;
        } else {
            return false;
        }
    }

    private void applyViewState() {
        if (savedViewState != null) {
            onApplyViewState(savedViewState);
        }
    }
}
