/*
 * Drives the recharge screen on top of BaseRechargeAndWithdrawFragment. The presenter doubles as
 * the fragment's data object, so getData() is cast back to RechargeContract.IPresenter for every
 * call. After loading, bank info flows through setupHeader, setupInput, setupButton and
 * setupFooter. While the amount is edited, isReadyToRefresh, refresh and initKeyboardAdjust apply
 * the default account's limits and the protocol checkbox to toggle the cover over the next button.
 * Pressing next sends an action_type "1" request. The presenter then calls back showSmsDialog or
 * showPwdDialog, whose callbacks confirm the recharge using the SMS key and trade number the
 * presenter holds.
 */
package com.iqiyi.pay.plus.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.common.model.HelpDialogParams;
import com.iqiyi.basefinance.common.utils.DeviceInfo;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.basefinance.utils.MoneyFormat;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.contract.RechargeContract;
import com.iqiyi.pay.plus.model.AccountInfo;
import com.iqiyi.pay.plus.model.RechargeSmsInfo;
import com.iqiyi.pay.plus.model.ResultInfo;
import com.iqiyi.pay.plus.presenter.RechargePresenter;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.iqiyi.pay.plus.view.PwdDialog;
import com.iqiyi.pay.plus.view.SmsDialog;

import java.util.HashMap;
import java.util.Map;

public class RechargeFragment extends BaseRechargeAndWithdrawFragment implements View.OnClickListener, RechargeContract.IView {

   private Button nextButton;
   private boolean amountCleared;
   private View nextBtnCover;

   @Override
   public Object createData() {
      return createPresenter();
   }

   @Override
   public View createContentView(final View parent, ViewGroup container, boolean addToDecorTree) {
      View contentView = LayoutInflater.from(getContext())
            .inflate(R2.LayoutRes.f_plus_recharge_bottom_layout, container, addToDecorTree);
      nextButton = contentView.findViewById(R2.IdRes.next_btn);
      nextBtnCover = contentView.findViewById(R2.IdRes.next_btn_cover);
      nextButton.setOnClickListener(this);
      return contentView;
   }

   @Override
   public void initViews() {
      setPhoneTitle(getString(R2.StringRes.p_plus_recharge_title));
      ((RechargeContract.IPresenter) getData()).loadData(prodCode, vfcCode);
   }

   public RechargeContract.IPresenter createPresenter() {
      return new RechargePresenter(attachedActivity, this);
   }

   @Override
   public String getSubtitle() {
      return getVfcCode();
   }

   @Override
   public void onBankInfoLoaded(ResultInfo info) {
      PlusStatistics.showRechargePage(vfcCode);
      this.bindData(info);
   }

   @Override
   public void setupHeader() {
      // A missing detail leaves the header untouched. For bankName "X" and cardTail "1234" the
      // subtitle reads "X(1234)". When no default account item exists, the last line is empty.
      if (info.detail == null) {
         return;
      }
      String subtitle = info.detail.bankName + "(" + info.detail.cardTail + ")";
      AccountInfo accountInfo = findDefaultItem(info.detail.accountName);
      String lastTitle = accountInfo != null ? accountInfo.desc : "";
      commonView.setBankCardInfo(getString(R2.StringRes.p_plus_recharge_from_bank_subtitle), subtitle, lastTitle);

   }

   @Override
   public void setupInput() {
      // An accountSwitch of "0" means no account selector row is shown. The same value later makes
      // the result dialog finish the activity instead of navigating back.
      if (this.info.detail.accountSwitch.equals("0")) {
         return;
      }
      commonView.setAccountInfo(false, getString(R2.StringRes.p_plus_recharge_account_subtitle), info.detail.accountName,
            new View.OnClickListener() {
               @Override
               @Instrumented
               public void onClick(View v) {
                  VdsAgent.onClick(this, v);
                  if (isActivityAlive()) {
                     CommonUtils2.hideKeyboard(getActivity());
                  }
                  // Switching account starts over. The flag lets the next -1 amount reading hide
                  // the tips once. Clearing the handler also drops any pending five-second
                  // re-enable from onClick, and the rebuilt sections pick up the newly selected
                  // default item.
                  amountCleared = true;
                  if (handler != null) {
                     handler.removeCallbacksAndMessages(null);
                  }

                  commonView.setEditInputContent("");
                  setupHeader();
                  setupInput();
                  setupButton();
                  setupFooter();
                  commonView.hideRechargeTips();
                  setCoverVisible(false);
               }
            });
   }

   @Override
   public void setupButton() {
      commonView.setMoneyHint(getString(R2.StringRes.p_plus_recharge_money_count_subtitle),
            findDefaultItem(info.detail.accountName).moneyHint);
      watchEditText(commonView.getMoneyEdit());

   }

   /**
    * Returns true only for productType "10001" when the amount is in [0, minAmount). For example,
    * with a minimum of 100 an input of 50 returns true and makes the cover visible. In every other
    * case the amount is clamped, tips are hidden where they no longer apply, pending work is
    * cancelled, the cover is re-evaluated, and the method returns false.
    */
   @Override
   public boolean isReadyToRefresh() {
      AccountInfo accountInfo = findDefaultItem(info.detail.accountName);
      if ("10001".equals(accountInfo.productType)) {
         if ((commonView.getInputAmountOfMoney() < accountInfo.minAmount)
               && commonView.getInputAmountOfMoney() >= 0) {
            setCoverVisible(false);
            return true;
         }
      }

      // Amounts above the limit are replaced by the limit itself
      if (commonView.getInputAmountOfMoney() > accountInfo.maxAmount) {
         String maxText = MoneyFormat.format(accountInfo.maxAmount);
         commonView.setEditInputContent(maxText);
         commonView.hideRechargeTips();
      }

      // The amount is read again here, so a value clamped above is checked against the minimum
      // too.
      if (commonView.getInputAmountOfMoney() >= accountInfo.minAmount) {
         commonView.hideRechargeTips();
      }

      if (commonView.getInputAmountOfMoney() == -1 && amountCleared) {
         commonView.hideRechargeTips();
         amountCleared = false;
      }

      cancelScheduled();
      initKeyboardAdjust();
      return false;
   }

   @Override
   public void refresh() {
      AccountInfo accountInfo = findDefaultItem(info.detail.accountName);
      if (commonView.getInputAmountOfMoney() < accountInfo.minAmount) {
         if (!commonView.isRechargeTipsShowing()) {
            commonView.setRechargeTips(true, accountInfo.minAmountTip);
            locked = true;
            commonView.setEditInputContent("");
            locked = false;
            commonView.post(new Runnable() {
               @Override
               public void run() {
                  contentScroll.fullScroll(ScrollView.FOCUS_DOWN);
                  commonView.removeCallbacks(this);
               }
            });
         } else if (commonView.getInputAmountOfMoney() >= 0) {
            commonView.setEditInputContent("");
         }
      } else {
         commonView.setRechargeTips(false, accountInfo.minAmountTip);
      }

      initKeyboardAdjust();
   }

   @Override
   public void setupFooter() {
      // With a protocol, the checkbox reflects checked "1", and toggling it writes "1" or "0" back
      // into the account item and re-evaluates the cover.
      final AccountInfo accountInfo = findDefaultItem(info.detail.accountName);
      if (accountInfo != null && accountInfo.protocol != null) {
         protocolContent.setText("");
         protocolLayout.setVisibility(View.VISIBLE);
         // The listener is detached before setChecked so the programmatic state change doesn't
         // fire the callback and rewrite the protocol flag.
         protocolCheck.setOnCheckedChangeListener(null);
         protocolCheck.setChecked(accountInfo.protocol.checked.equals("1"));
         protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               VdsAgent.onCheckedChanged(this, buttonView, isChecked);
               accountInfo.protocol.checked = isChecked ? "1" : "0";
               initKeyboardAdjust();
            }
         });
         String content = String.format(
               getString(R2.StringRes.f_plus_recharge_withdraw_protocol),
               accountInfo.protocol.name);
         SpannableString spannableString = new SpannableString(content);
         // The clickable range runs from the first 《 through the last 》, and the end index is +1
         // so the closing bracket is included. Clicking opens the protocol URL through
         // DeviceInfo.toWebPage.
         int firstIndex = content.indexOf("《");
         int secondIndex = content.lastIndexOf("》");
         spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
               super.updateDrawState(ds);
               ds.setUnderlineText(false);
               ds.setColor(getResources()
                     .getColor(R2.ColorRes.f_plus_recharge_sub_title_color));
            }

            @Override
            @Instrumented
            public void onClick(View widget) {
               VdsAgent.onClick(this, widget);
               HelpDialogParams helpDialogParams = new HelpDialogParams.Builder()
                     .setUrl(accountInfo.protocol.url).build();
               DeviceInfo.toWebPage(getActivity(), helpDialogParams);
            }
         }, firstIndex, secondIndex + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

         protocolContent.setHighlightColor(Color.TRANSPARENT);
         protocolContent.append(spannableString);
         // Needed for the clickable span to receive touches
         protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
      } else {
         // Without a protocol, a visible protocol row is hidden. While the soft keyboard is up,
         // the scroll view first grows by the row's height so the freed space is used, and it
         // scrolls to the bottom after the new layout.
         if (protocolLayout.getVisibility() == View.VISIBLE) {
            if (softKeyboardVisible) {
               ViewGroup.LayoutParams params = contentScroll.getLayoutParams();
               params.height = contentScroll.getHeight() + protocolLayout.getHeight();
               protocolLayout.setVisibility(View.GONE);
               contentScroll.setLayoutParams(params);
               contentScroll.post(new Runnable() {
                  @Override
                  public void run() {
                     contentScroll.fullScroll(ScrollView.FOCUS_DOWN);
                  }
               });
            } else {
               protocolLayout.setVisibility(View.GONE);
            }
         }
      }
   }

   @Override
   public void setupProtocol() {
      setPhoneTitle(info.detail.pageTitle);
   }

   @Override
   public void retryLoad() {
      this.setContentVisible(false);
      this.hideEmptyView();
      ((RechargeContract.IPresenter) getData()).loadData(prodCode, vfcCode);
   }

   // The cover sits over the next button and blocks it while visible
   private void setCoverVisible(boolean visible) {
      // true makes the cover GONE, so the button can be pressed; false makes it VISIBLE.
      nextBtnCover.setVisibility(visible ? View.GONE : View.VISIBLE);
   }

   /**
    * An amount of 0 or less shows the cover. For a positive amount with no named protocol, the
    * cover is removed. With a named protocol, the cover is removed only when checked is "1". For
    * example, an amount of 200 with checked "0" keeps the button covered.
    */
   private void initKeyboardAdjust() {
      if (commonView.getInputAmountOfMoney() <= 0) {
         setCoverVisible(false);
      } else {
         AccountInfo accountInfo = findDefaultItem(info.detail.accountName);
         if (accountInfo.protocol == null || TextUtils.isEmpty(accountInfo.protocol.name)) {
            setCoverVisible(true);
         }
         if (accountInfo.protocol != null && !TextUtils.isEmpty(accountInfo.protocol.name)) {
            if (accountInfo.protocol.checked.equals("1")) {
               setCoverVisible(true);
            } else {
               setCoverVisible(false);
            }
         }
      }
   }

   public void startRecharge() {
      // The first request carries no SMS fields, and the fee is the amount as a decimal string:
      // 200 becomes "200".
      requestRecharge("1", "", "", commonView.getInputAmountOfMoney() + "");
   }

   private void requestRecharge(String actionType, String smsKey, String smsTradeNo, String fee) {
      showLoading();
      Map<String, String> paramsMap = new HashMap<>();
      paramsMap.put("method", "recharge");
      paramsMap.put("action_type", actionType);
      paramsMap.put("v_fc", vfcCode);
      paramsMap.put("device_dfp", DeviceInfo.getDfp());
      // Only action_type "2", the resend path, sends the SMS key and trade number. showLoading
      // runs before the presenter call.
      if ("2".equals(actionType)) {
         paramsMap.put("sms_key", smsKey);
         paramsMap.put("sms_trade_no", smsTradeNo);
      }
      paramsMap.put("fee", fee);
      ((RechargeContract.IPresenter) getData()).recharge(paramsMap);
   }

   @Override
   public long getInputAmount() {
      return commonView.getInputAmountOfMoney();
   }

   @Override
   public void showSmsDialog(final long amount, boolean sendAgain, RechargeSmsInfo action) {
      PlusStatistics.showRechargeSms(vfcCode);
      this.smsDialog = (SmsDialog) findChildView(R2.IdRes.sms_dialog);
      smsDialog.showDialog(sendAgain, info.detail.bankIcon, info.detail.bankName + "(" + info.detail.cardTail + ")",
            info.detail.mobile);
      smsDialog.setOnVerifySmsCallback(new SmsDialog.SmsVerifyCallback() {
         @Override
         public void onCodeEntered(String smsCode) {
            showLoading();
            if (getData() == null || ((RechargeContract.IPresenter) getData()).getSmsData() == null) {
               return;
            }
            ((RechargeContract.IPresenter) getData())
                  .confirmRecharge(amount, "", vfcCode, ((RechargeContract.IPresenter) getData()).getSmsData().smsKey,
                        ((RechargeContract.IPresenter) getData()).getSmsData().smsTradeNo, smsCode,
                        findDefaultItem(info.detail.accountName).productType);
         }

         @Override
         public void onResendRequested() {
            if (getData() == null || ((RechargeContract.IPresenter) getData()).getSmsData() == null) {
               return;
            }
            requestRecharge("2", ((RechargeContract.IPresenter) getData()).getSmsData().smsKey,
                  ((RechargeContract.IPresenter) getData()).getSmsData().smsTradeNo, amount + "");

         }
      });
   }

   @Override
   public void showConfirmDialog(String title, String amount, final boolean isFinish) {
      showResultDialog(title, amount, new View.OnClickListener() {
         @Override
         @Instrumented
         public void onClick(View v) {
            VdsAgent.onClick(this, v);
            PlusStatistics.clickResultConfirm();
            // The confirm button leaves the screen only when isFinish is set and the activity is
            // alive.
            if (isActivityAlive() && isFinish) {
               if (info.detail.accountSwitch.equals("0")) {
                  getActivity().finish();
               } else {
                  PlusNavigator.goBack(getActivity());
               }
            }
         }
      });
   }

   @Override
   public void showPwdDialog(final long amount) {
      PlusStatistics.showRechargePwd(vfcCode);
      pwdDialog = (PwdDialog) findChildView(R2.IdRes.pwd_dialog);
      pwdDialog.show();
      pwdDialog.setOnVerifyPwdCallback(new PwdDialog.PasswordCallback() {
         @Override
         public void onComplete(String input) {
            showLoading();
            if (getData() == null || ((RechargeContract.IPresenter) getData()).getSmsData() == null) {
               return;
            }
            ((RechargeContract.IPresenter) getData())
                  .confirmRecharge(amount, input, vfcCode, ((RechargeContract.IPresenter) getData()).getSmsData().smsKey,
                        ((RechargeContract.IPresenter) getData()).getSmsData().smsTradeNo, "",
                        findDefaultItem(info.detail.accountName).productType);
         }
      });
   }

   @Override
   public void hideSmsDialog() {
      if (smsDialog != null) {
         smsDialog.hideDialog();
      }
   }

   @Override
   public void hidePwdDialog() {
      if (pwdDialog != null) {
         pwdDialog.hide();
      }
   }

   @Override
   public void clearDialogs() {
      if (smsDialog != null) {
         smsDialog.setupKeyboard();
      }
      if (pwdDialog != null) {
         pwdDialog.setupKeyboard();
      }
   }

   @Override
   @Instrumented
   public void onClick(View view) {
      VdsAgent.onClick(this, view);
      if (view.getId() == R2.IdRes.next_btn) {
         // The cover goes up at once to block repeat taps while the request runs. The handler is
         // created lazily and shared with the account-switch callback, which can cancel the
         // delayed re-enable.
         CommonUtils2.hideKeyboard(getActivity());
         startRecharge();
         PlusStatistics.clickRechargeNext(vfcCode);
         setCoverVisible(false);
         if (handler == null) {
            handler = new Handler();
         }
         // Re-enable the button after five seconds
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (isActivityAlive()) {
                  if (nextButton != null) {
                     setCoverVisible(true);
                  }
               }
            }
         }, 5000);
      }
   }

   @Override
   public void updateBottomView() {
      // do nothing
   }

   @Override
   public void onKeyboardHidden() {
      // do nothing
   }

   @Override
   public int getKeyboardOffset() {
      return 0;
   }
}
