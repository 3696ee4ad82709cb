/*
 * Runs a three-step upgrade flow: the user's name and ID number, then bank card and phone, then an
 * SMS code, as the view side of PlusUpgradeContract. The step field (1, 2 or 3) records which
 * panel is on screen and steers back navigation, exit-dialog statistics and failure handling; the
 * launch argument "jumptocardinfo" decides whether loading starts at step 1 or step 2. Presenter
 * callbacks switch panels and show errors, while view callbacks store user input in fields that
 * are later merged into the sendSms and submitUpgrade parameter maps. Result and error dialogs
 * reuse the inherited loadingDialog slot, so at most one such modal is referenced at a time.
 */
package com.iqiyi.pay.plus.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.basefinance.common.utils.DeviceInfo;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.log.PayLog;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.contract.PlusUpgradeContract;
import com.iqiyi.pay.plus.models.PlusBankModel;
import com.iqiyi.pay.plus.models.PlusUpgradeInfoModel;
import com.iqiyi.pay.plus.models.PlusUpgradeResultModel;
import com.iqiyi.pay.plus.models.PlusVerifyNameModel;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.iqiyi.pay.plus.presenter.SetPwdPresenter;
import com.iqiyi.pay.plus.presenter.PlusUpgradePresenter;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.view.ChooseBankDialog;
import com.iqiyi.pay.plus.view.StepInfoView;
import com.iqiyi.pay.plus.view.UpgradeBankView;
import com.iqiyi.pay.plus.view.UpgradeNameView;
import com.iqiyi.pay.plus.view.UpgradeSmsView;
import com.iqiyi.pay.wallet.bankcard.models.BankCardBinInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlusUpgradeFragment extends PayBaseFragment implements PlusUpgradeContract.IView {

    private ScrollView scrollView;
    private StepInfoView stepInfoView;
    private UpgradeNameView nameView;
    private UpgradeBankView bankView;
    private UpgradeSmsView smsView;
    private ChooseBankDialog chooseBankDialog;
    /**
     * Last upgrade result, kept so the failure dialog's OK handler can read smsRetry after the
     * dialog was built.
     */
    PlusUpgradeResultModel response;
    /**
     * 0 until a load is started, then 1 for the name panel, 2 for the bank panel and 3 for the SMS
     * panel.
     */
    private int step;
    /**
     * Card, bank, identity and mobile values are captured when steps 1 and 2 are submitted and
     * sent again with the SMS code in the final submission.
     */
    private String cardId;
    private String cardNum;
    private String bankCode;
    private String bankName;
    private String realName;
    private String idNo;
    private String regMobile;
    /**
     * Source of exitTip; while it is null or its tip is empty, leaving skips the confirmation
     * dialog.
     */
    private PlusUpgradeInfoModel pageInfo;
    private PlusUpgradeContract.IPresenter presenter;
    /**
     * Read from the "v_fc" argument and attached to every request and statistics call.
     */
    private String vFc;
    /**
     * "1" starts loading at step 2, "0" at step 1; any other value, including null, starts no
     * load.
     */
    private String jumpToCardInfo;
    private LinearLayout securityNoticeLayout;

    /**
     * Stores only a non-null presenter; for null it constructs a PlusUpgradePresenter for this
     * activity and view, and this method assigns nothing in that case.
     */
    @Override
    public void setPresenter(PlusUpgradeContract.IPresenter presenter) {
        if(null != presenter){
            this.presenter = presenter;
        }else {
            new PlusUpgradePresenter(getActivity(),this);
        }
    }

    /**
     * Hides the content and shows an empty view whose tap retries the initial load, but only while
     * the network is available.
     */
    private void setupEmptyRetry(){
        setContentVisibility(View.GONE);
        showEmptyView(R.id.tk_empty_layout,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (CommonUtils2.isNetworkAvailable(getActivity())){
                    showLoading();
                    hideEmptyView();
                    if (null != presenter){
                        showLoading();
                        // Repeats the start-step choice made in onViewCreated, so a retry reloads
                        // the same step that failed.
                        if ("1".equals(jumpToCardInfo)) {
                            // go straight to the bank card step
                            step = 2;
                            presenter.loadUpgradeInfo(String.valueOf(step), vFc);
                        } else if ("0".equals(jumpToCardInfo)) {
                            step = 1;
                            presenter.loadUpgradeInfo(String.valueOf(step), vFc);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs when page data arrives: clears any empty view left by a failed load and binds the bank
     * and SMS callbacks again.
     */
    private void showSteps(){
        hideEmptyView();
        setContentVisibility(View.VISIBLE);
        bindBankCallback();
        bindSmsCallback();
    }

    /**
     * The scroll content and the security notice are toggled together so the empty view is shown
     * on its own.
     */
    public void setContentVisibility(int visibility){
        scrollView.setVisibility(visibility);
        securityNoticeLayout.setVisibility(visibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here because onViewCreated needs vFc and jumpToCardInfo to choose the
        // first request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            vFc = bundle.getString("v_fc");
            jumpToCardInfo = bundle.getString("jumptocardinfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_plus_upgrade_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first; every later line here dereferences the views it looks up.
        bindViews();
        if (presenter != null){
            showLoading();
            // step is set before the request returns, so the indicator below already reflects the
            // target step; with step still 0 neither branch below runs.
            if ("1".equals(jumpToCardInfo)) {
                // go straight to the bank card step
                step = 2;
                presenter.loadUpgradeInfo(String.valueOf(step), vFc);
            } else if ("0".equals(jumpToCardInfo)) {
                step = 1;
                presenter.loadUpgradeInfo(String.valueOf(step), vFc);
            }
        }
        if(step == 1){
            stepInfoView.showStepOne();
        }else if(step == 2){
            stepInfoView.showStepTwo();
        }
        bindBankCallback();
        bindSmsCallback();

    }


    @Override
    public void onResume() {
        super.onResume();
        // The toolbar back button shares goBack with the hardware back key, so both follow the
        // same step rules.
        setTopBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public boolean interceptBack() {
        return true;
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        goBack();
    }

    /**
     * From step 3 the flow returns to the bank panel without leaving, and the earlier bank input
     * stays in place; from steps 1 and 2, and from 0 before any load, the user is asked to confirm
     * exit.
     */
    public void goBack() {
        if(step == 3){
            smsView.hide();
            stepInfoView.showStepTwo();
            step = 2;
            bankView.show();
        }else if(step == 2){
            showVerifyDialog();
        }else {
            showVerifyDialog();
        }
    }

    /**
     * With an exit tip, the positive button keeps the user on the page and the negative one pops
     * this fragment; without a tip the fragment is popped at once.
     */
    public void showVerifyDialog(){
        if(pageInfo != null && !TextUtils.isEmpty(pageInfo.exitTip)){
            PayDialog payDialog = PayDialog.create(getActivity());
            payDialog.setMessage(pageInfo.exitTip).setPositiveButton(getString(R.string.f_plus_update_verifty_dialog_right), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Statistics are tagged by step, so a dialog opened at another step records no
                    // click.
                    if (step == 1) {
                        PlusStatistics.clickStepOneExitDialog(vFc, PlusStatistics.DIALOG_CONTINUE);
                    } else if (step == 2) {
                        PlusStatistics.clickStepTwoExitDialog(vFc, PlusStatistics.DIALOG_CONTINUE);
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton(getString(R.string.f_plus_update_verifty_dialog_left), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (step == 1) {
                        PlusStatistics.clickStepOneExitDialog(vFc, PlusStatistics.DIALOG_LEAVE);
                    } else if (step == 2) {
                        PlusStatistics.clickStepTwoExitDialog(vFc, PlusStatistics.DIALOG_LEAVE);
                    }
                    dialog.dismiss();
                    popBackFragment();
                }
            }).show();
            // The back key closes only this dialog and returns true, so the press is consumed here
            // instead of reaching the fragment's back handling.
            payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        try {
                            dialogInterface.dismiss();
                        } catch (Exception e) {
                            PayLog.d("PayDialog", e.getMessage());
                        }
                        return true;
                    }
                    return false;
                }
            });
            payDialog.show();
            if (step == 1) {
                PlusStatistics.showStepOneExitDialog(vFc);
            } else if (step == 2) {
                PlusStatistics.showStepTwoExitDialog(vFc);
            }
        }else{
            popBackFragment();
        }
    }

    /**
     * Views are looked up through the activity rather than the inflated fragment view, so these
     * ids must be reachable in the activity's hierarchy when onViewCreated runs.
     */
    protected void bindViews() {
        setTitle(getString(R.string.p_w_update));
        scrollView = (ScrollView) getActivity().findViewById(R.id.content_pannel);
        stepInfoView = (StepInfoView) getActivity().findViewById(R.id.stepInfoPannel);
        nameView = (UpgradeNameView) getActivity().findViewById(R.id.stepOnePannel);
        bankView = (UpgradeBankView) getActivity().findViewById(R.id.stepTwoPannel);
        smsView = (UpgradeSmsView) getActivity().findViewById(R.id.stepThreePannel);
        chooseBankDialog = (ChooseBankDialog) getActivity().findViewById(R.id.choose_bank_pannel);
        securityNoticeLayout = (LinearLayout) getActivity().findViewById(R.id.p_security_notice_layout);
        // The notice is made visible here; setContentVisibility hides it again together with the
        // content on a load error.
        securityNoticeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNameStep(PlusUpgradeInfoModel pageInfo) {
        this.pageInfo = pageInfo;
        showSteps();
        nameView.bind(pageInfo);
        nameView.setOnUpgradeNameCallback(new UpgradeNameView.UpgradeNameCallback() {
            @Override
            public void onSubmit(boolean isValid, String name, String id) {
                showLoading();
                realName = name;
                idNo = id;
                presenter.verifyName(name, id, vFc);
                PlusStatistics.clickStepOneNext(vFc);
            }

            @Override
            public void onLinkClick(String title, String link) {
                showResultDialog(title,link);
            }
        });
        PlusStatistics.showStepOne(vFc);
        // The block statistic tells whether the name panel opened prefilled ("ready2") or empty
        // ("ready0").
        if(nameView.prefilled){
            PlusStatistics.showStepOneBlock("lq_new_update_1_ready2",vFc);
        }else{
            PlusStatistics.showStepOneBlock("lq_new_update_1_ready0",vFc);
        }
    }

    @Override
    public void showBankStep(PlusUpgradeInfoModel pageInfo) {
        this.pageInfo = pageInfo;
        nameView.hide();
        stepInfoView.showStepTwo();
        step = 2;
        showSteps();
        bankView.showUpgradeStep(pageInfo.bankTitle, pageInfo.bankList, pageInfo.bankTip, pageInfo.mobile, pageInfo.protocolTitle, pageInfo.protocolUrl);
        PlusStatistics.showStepTwo(vFc);
        // The block id encodes which fields the bank panel already holds: both bank and phone give
        // "ready2", neither gives "ready0", phone only gives "ready1".
        if(bankView.bankSelected && bankView.phoneFilled){
            PlusStatistics.showStepTwoBlock("lq_new_update_2_ready2",vFc);
        }else if(!bankView.bankSelected && !bankView.phoneFilled){
            PlusStatistics.showStepTwoBlock("lq_new_update_2_ready0",vFc);
        }else if(!bankView.bankSelected && bankView.phoneFilled){
            PlusStatistics.showStepTwoBlock("lq_new_update_2_ready1",vFc);
        }
    }

    @Override
    public void showLoadError() {
        setupEmptyRetry();
    }

    /**
     * Wires the bank panel: submitting sends the first SMS, choosing a card opens the bank
     * chooser, and typing a card number triggers a card BIN check.
     */
    public void bindBankCallback() {
        bankView.setOnUpgradeNameCallback(new UpgradeBankView.UpgradeCallback() {
            @Override
            public void onSubmit(String cardId, String bankCode, String cardNum, String mobile, String bankName) {

                Map<String, String> params = new HashMap<>();
                // action_type "1" marks the first SMS send; onResend in bindSmsCallback uses "2"
                // with the SMS key and trade number of the earlier send.
                params.put("method", "promote");

                params.put("action_type", "1");
                params.put("v_fc", vFc);
                params.put("device_dfp", DeviceInfo.getDfp());
                params.put("card_id", cardId);
                params.put("bank_code", bankCode);
                params.put("card_num", cardNum);
                params.put("reg_mobile", mobile);

                // These values are cached on the fragment because the SMS step later resends them
                // in submitUpgrade.
                PlusUpgradeFragment.this.cardId = cardId;
                PlusUpgradeFragment.this.cardNum = cardNum;
                PlusUpgradeFragment.this.bankCode = bankCode;
                PlusUpgradeFragment.this.bankName = bankName;
                PlusUpgradeFragment.this.regMobile = mobile;
                presenter.sendSms(params);
                PlusStatistics.clickStepTwoNext(vFc);
            }

            @Override
            public void onCardTypeChosen(String bankName, String message) {
                showResultDialog(bankName, message);
            }

            @Override
            public void onBankCardSelected(List<PlusBankModel> bankCards, int selectedIndex) {
                chooseBankDialog.showBanks(bankCards, selectedIndex);
                // "Add bank" clears the panel for manual entry, while picking an existing card
                // copies its number, bank code and index into the panel.
                chooseBankDialog.setOnChooseBankCallback(new ChooseBankDialog.OnBankChosenListener() {
                    @Override
                    public void onAddBankClick() {
                        bankView.clearInput();
                    }

                    @Override
                    public void onBankChosen(String cardNum, String bankCode, int selectedIndex) {
                        bankView.fillInput(cardNum, bankCode, selectedIndex);
                    }
                });
            }

            @Override
            public void onCardNumEntered(String cardNum, String lastSix) {
                // Both the full number and its last six digits go to the presenter, which reports
                // back through onCardBinResult.
                presenter.checkCardBin(cardNum, lastSix);
            }
        });
    }

    /**
     * On success the card type panel is filled with the recognized bank name and code; on failure
     * it is cleared and a modal explains the error.
     */
    @Override
    public void onCardBinResult(boolean success, final BankCardBinInfo binInfo, final String message) {
        if (success) {
            bankView.showCardTypePanel("", binInfo.bankName, binInfo.bankCode);
        } else {
            bankView.showCardTypePanel("", "", "");
            View confirmDialog = View.inflate(getContext(), R.layout.p_plus_check_bank_error_dialog, null);
            if (confirmDialog != null) {
                TextView contentDes = (TextView) confirmDialog.findViewById(R.id.content_description);
                contentDes.setText(binInfo.errorMsg);
                contentDes.setVisibility(View.VISIBLE);

                // Both buttons clear the entered card number, so the user must type a new one
                // after a failed check.
                TextView okButton = (TextView) confirmDialog.findViewById(R.id.ok_button);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        bankView.clearCardNum();
                    }
                });

                TextView noButton = (TextView) confirmDialog.findViewById(R.id.no_button);
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        // A message such as "Title:Body" is split at its first colon into the
                        // title "Title" and the content "Body"; messages without a colon open no
                        // second dialog.
                        if (!CommonUtils2.isEmptyString(message) && message.contains(":")) {
                            int index = message.indexOf(":");
                            String textTitle = message.substring(0, index);
                            String textContent = message.substring(index + 1);
                            showResultDialog(textTitle, textContent);
                        }
                        bankView.clearCardNum();
                    }
                });

                // Any loading indicator is dismissed before loadingDialog is reused to hold this
                // modal, which cannot be cancelled; its buttons call dismissLoading as their only
                // close call.
                dismissLoading();
                loadingDialog = PayDialog.create(getActivity(), confirmDialog);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }
    }

    /**
     * Reads the SMS model the presenter stored for the send: status 1 moves to step 3, status 2
     * reports an error, and any other status changes nothing.
     */
    @Override
    public void onSmsResult() {
        if (presenter != null && presenter.getSmsModel() != null) {
            if (presenter.getSmsModel().status == 1) {
                bankView.hide();
                stepInfoView.showStepThree();
                step = 3;
                // The mobile shown comes from the server model, not from the number the user
                // typed.
                smsView.show(presenter.getSmsModel().mobile);
                PlusStatistics.showStepThree(vFc);
            } else if (presenter.getSmsModel().status == 2) {
                // errorType "1" points at the card and clears the card number, "2" points at the
                // mobile and clears it; any other type shows only a toast.
                if ("1".equals(presenter.getSmsModel().errorType)) {
                    bankView.clearCardNum();
                    showResultDialog("", presenter.getSmsModel().errorMsg);
                } else if ("2".equals(presenter.getSmsModel().errorType)) {
                    bankView.clearMobile();
                    showResultDialog("", presenter.getSmsModel().errorMsg);
                } else {
                    ToastUtils2.showToast(getContext(), presenter.getSmsModel().msg);
                }
            }
        }
    }

    /**
     * Status 1 advances from the name panel to the bank panel with the bank data carried in the
     * verify response; status 2 moves focus to the rejected field before showing the message.
     */
    @Override
    public void onNameVerifyResult(PlusVerifyNameModel response) {
        if (response != null) {
            if (response.status == 1) {
                nameView.hide();
                stepInfoView.showStepTwo();
                step = 2;
                bankView.showUpgradeStep(response.bankTitle,response.bankList,response.bankTip,response.mobile,response.protocolTitle,response.protocolUrl);
                PlusStatistics.showStepTwo(vFc);
                // Same readiness statistic as in showBankStep, computed after the bank panel has
                // been filled from this response.
                if(bankView.bankSelected && bankView.phoneFilled){
                    PlusStatistics.showStepTwoBlock("lq_new_update_2_ready2",vFc);
                }else if(!bankView.bankSelected && !bankView.phoneFilled){
                    PlusStatistics.showStepTwoBlock("lq_new_update_2_ready0",vFc);
                }else if(!bankView.bankSelected && bankView.phoneFilled){
                    PlusStatistics.showStepTwoBlock("lq_new_update_2_ready1",vFc);
                }
            } else if (response.status == 2) {
                if ("1".equals(response.errorType)) {
                    nameView.focusName();
                    showResultDialog("", response.errorMsg);
                } else if ("2".equals(response.errorType)) {
                    nameView.focusIdNum();
                    showResultDialog("", response.errorMsg);
                } else {
                    ToastUtils2.showToast(getContext(), response.msg);
                }
            }
        }
    }

    /**
     * Wires the SMS panel: a completed code submits the whole upgrade, and a resend request asks
     * the presenter for a new code.
     */
    public void bindSmsCallback() {
        smsView.setOnUpgradeSmsCallback(new UpgradeSmsView.UpgradeSmsCallback() {
            @Override
            public void onCodeComplete(String code) {
                showLoading();
                Map<String, String> params = new HashMap<>();
                // The SMS key and trade number from the last send tie the code to that send; the
                // remaining values were cached at steps 1 and 2.
                params.put("sms_key", presenter.getSmsModel().smsKey);
                params.put("sms_trade_no", presenter.getSmsModel().smsTradeNo);
                params.put("sms_code", code);
                params.put("card_id", cardId);
                params.put("card_num", cardNum);
                params.put("id_no", idNo);
                params.put("real_name", realName);
                // The typed mobile wins; if it is empty the server's mobile is used, and if both
                // are empty reg_mobile is left out of the map.
                if(!CommonUtils2.isEmptyString(regMobile)) {
                    params.put("reg_mobile", regMobile);
                }else if(!CommonUtils2.isEmptyString(presenter.getSmsModel().mobile)){
                    params.put("reg_mobile", presenter.getSmsModel().mobile);
                }
                params.put("bank_code", bankCode);
                params.put("bank_name", bankName);
                params.put("v_fc", vFc);
                params.put("device_dfp", DeviceInfo.getDfp());
                presenter.submitUpgrade(params);
            }

            @Override
            public void onResend() {
                // A resend needs the SMS key and trade number of the earlier send, so nothing is
                // sent without a presenter or SMS model.
                if (presenter == null || presenter.getSmsModel() == null) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("method", "promote");

                params.put("action_type", "2");
                params.put("v_fc", vFc);
                params.put("device_dfp", DeviceInfo.getDfp());
                params.put("card_id", cardId);
                params.put("sms_key", presenter.getSmsModel().smsKey);
                params.put("sms_trade_no", presenter.getSmsModel().smsTradeNo);
                if(!CommonUtils2.isEmptyString(regMobile)) {
                    params.put("reg_mobile", regMobile);
                }else if(!CommonUtils2.isEmptyString(presenter.getSmsModel().mobile)){
                    params.put("reg_mobile", presenter.getSmsModel().mobile);
                }
                presenter.sendSms(params);
                PlusStatistics.clickResendSms(vFc);
            }
        });
    }

    /**
     * Code "SUC00000" opens the full success dialog; "SUC10000" is also a success but uses msg as
     * its title with no description or checkbox; any other code shows the description in a failure
     * dialog, or a toast with msg when the description is empty.
     */
    @Override
    public void onUpgradeResult(PlusUpgradeResultModel response) {
        this.response = response;
        if (response != null) {
            if (response.code.equals("SUC00000")) {
                showUpgradeResult(true, response.title, response.description, response.checkTitle, response.checkStatus, response.upgradeResult, response.iconUrl, response.isWalletNewUser);
            } else if(response.code.equals("SUC10000")){
                showUpgradeResult(true, response.msg, "", "", 0, response.upgradeResult, response.iconUrl, response.isWalletNewUser);
            }else {
                String failText = response.description;
                if (CommonUtils2.isEmptyString(failText)) {
                    ToastUtils2.showToast(getContext(), response.msg);
                } else {
                    // Failure dialogs pass "0" as the wallet flag and no icon; only upgradeResult
                    // steers what the OK button does.
                    showUpgradeResult(false, "", failText, "", 0,response.upgradeResult,"","0");
                }
            }
        }
    }

    /**
     * Any open modal is closed and released first, so this dialog replaces it in loadingDialog.
     */
    private void showResultDialog(String title,String msg){
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        View confirmDialog = View.inflate(getActivity(), R.layout.p_w_plus_upgrade_result_dialog, null);
        if (confirmDialog != null) {
            TextView contentTitle = (TextView) confirmDialog.findViewById(R.id.content_title);
            // The title is made visible even when empty, unlike in showUpgradeResult.
            contentTitle.setText(title);
            contentTitle.setVisibility(View.VISIBLE);
            TextView contentDes = (TextView) confirmDialog.findViewById(R.id.content_description);
            if (!CommonUtils2.isEmptyString(msg)) {
                // Semicolons become line breaks, so "a;b" is shown as "a" and "b" on two lines.
                if (msg.contains(";")){
                    contentDes.setText(msg.replaceAll(";","\n"));
                }else {
                    contentDes.setText(msg);
                }
                contentDes.setVisibility(View.VISIBLE);
            }

            TextView okButton = (TextView) confirmDialog.findViewById(R.id.ok_button);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLoading();
                }
            });

            loadingDialog = PayDialog.create(getActivity(), confirmDialog);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * One layout serves both outcomes: success shows icon, title, description and an optional
     * checkbox, each hidden when its text is empty; failure shows only the description.
     */
    private void showUpgradeResult(final boolean isSucc, String title, String des, String checkTitle, final int checkStatus, final int upgradeResult, String imageUrl, final String isWalletNewUser) {
        View confirmDialog = View.inflate(getActivity(), R.layout.p_w_plus_upgrade_result_dialog, null);
        if (confirmDialog != null) {
            ImageView sucIcon = (ImageView) confirmDialog.findViewById(R.id.suc_icon);

            TextView contentTitle = (TextView) confirmDialog.findViewById(R.id.content_title);

            TextView contentDes = (TextView) confirmDialog.findViewById(R.id.content_description);

            RelativeLayout contentCheckBoxPannel = (RelativeLayout) confirmDialog.findViewById(R.id.content_check_pannel);

            final CheckBox contentCheckBox = (CheckBox) confirmDialog.findViewById(R.id.content_checkbox);

            TextView contentCheckBoxTitle = (TextView) confirmDialog.findViewById(R.id.content_checkbox_title);

            if (isSucc) {
                sucIcon.setVisibility(View.VISIBLE);
                // The URL is set as the view tag before loadImage is called, as ImageLoader is
                // given only the view.
                if(!CommonUtils2.isEmptyString(imageUrl)) {
                    sucIcon.setTag(imageUrl);
                    ImageLoader.loadImage(sucIcon);
                }
                if (!CommonUtils2.isEmptyString(title)) {
                    contentTitle.setText(title);
                    contentTitle.setVisibility(View.VISIBLE);
                } else {
                    contentTitle.setVisibility(View.GONE);
                }

                if (!CommonUtils2.isEmptyString(des)) {
                    contentDes.setText(des);
                    contentDes.setVisibility(View.VISIBLE);
                } else {
                    contentDes.setVisibility(View.GONE);
                }

                // The checkbox panel appears only with a title, and it starts checked only when
                // checkStatus is 1.
                if (!CommonUtils2.isEmptyString(checkTitle)) {
                    contentCheckBoxTitle.setText(checkTitle);
                    contentCheckBoxPannel.setVisibility(View.VISIBLE);
                    if (checkStatus == 1) {
                        contentCheckBox.setChecked(true);
                    } else {
                        contentCheckBox.setChecked(false);
                    }
                } else {
                    contentCheckBoxPannel.setVisibility(View.GONE);
                }
            } else {
                sucIcon.setVisibility(View.GONE);
                contentTitle.setVisibility(View.GONE);
                contentCheckBoxPannel.setVisibility(View.GONE);

                if (!CommonUtils2.isEmptyString(des)) {
                    contentDes.setText(des);
                    contentDes.setVisibility(View.VISIBLE);
                } else {
                    contentDes.setVisibility(View.GONE);
                }
            }

            TextView okButton = (TextView) confirmDialog.findViewById(R.id.ok_button);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On failure upgradeResult chooses the recovery: 2 returns to the bank step
                    // with the card number cleared, 1 closes the flow and opens the plus home
                    // page, and 0 stays on the SMS step.
                    if (!isSucc) {
                        if (upgradeResult == 2) {
                            smsView.hide();
                            step = 2;
                            stepInfoView.showStepTwo();
                            bankView.show();
                            bankView.clearCardNum();
                            if (isActivityAlive()) {
                                CommonUtils2.hideKeyboard(getActivity());
                            }
                        } else if (upgradeResult == 1) {
                            if (isActivityAlive()) {
                                getActivity().finish();
                                PlusNavigator.openPlusHome(getActivity());
                            }
                        } else if(upgradeResult == 0){
                            // With smsRetry "1" the typed code is reset and the countdown
                            // restarted, so the user can request a new code on the same step.
                            if (response != null && response.smsRetry.equals("1")){
                                if (smsView != null) {
                                    smsView.resetCode();
                                    smsView.startCountdown();
                                }
                            }
                        }
                        PlusStatistics.clickFailResultOk(vFc);
                    } else {
                        // Wallet flag "1" ends the flow on the plus home page; any other value
                        // continues to setting a password.
                        if ("1".equals(isWalletNewUser)) {
                            if (isActivityAlive()) {
                                getActivity().finish();
                                PlusNavigator.openPlusHome(getActivity());
                            }
                        } else {
                            openSetPwdFragment();
                        }
                        if (isSucc) {
                            // A checked option is submitted to the presenter, and the statistic
                            // records "1" or "0" for the checkbox state.
                            if (contentCheckBox.isChecked()) {
                                presenter.submitCheckOption();
                                PlusStatistics.clickSuccessResultOk("1", vFc);
                            } else {
                                PlusStatistics.clickSuccessResultOk("0", vFc);
                            }
                        }
                    }
                    // Runs after every branch so the result dialog always closes on OK.
                    dismissLoading();
                }
            });

            loadingDialog = PayDialog.create(getActivity(), confirmDialog);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            PlusStatistics.showResultDialog(vFc);
        }
    }

    /**
     * The SetPwdPresenter is constructed with the new fragment before it is shown, and no
     * reference to it is kept here.
     */
    private void openSetPwdFragment(){
        PlusSetPwdFragment plusSetPwdFragment = new PlusSetPwdFragment();
        new SetPwdPresenter(getActivity(),plusSetPwdFragment);
        showFragmentWithAnim(plusSetPwdFragment,true,false);
    }
}
