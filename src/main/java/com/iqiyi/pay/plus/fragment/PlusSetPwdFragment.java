/*
 * Runs a two-step setup of a six-digit password on a custom keyboard and hands the confirmed value
 * to the contract presenter. onViewCreated sets the title and binds the views, and then opens the
 * keyboard, but only if a presenter is already set. Each keyboard dismissal moves a small state
 * machine (firstInput, firstPwd, pwdBuilder) from the first entry to the confirmation entry. The
 * presenter reports back through showResult, which either shows a non-cancelable success dialog or
 * resets the machine to the first entry.
 */
package com.iqiyi.pay.plus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.contract.SetPwdContract;
import com.iqiyi.pay.plus.presenter.SetPwdPresenter;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;

public class PlusSetPwdFragment extends PayBaseFragment implements SetPwdContract.IView {
   private SetPwdContract.IPresenter presenter;

   private TextView titleView;

   private EditText pwdInput;
   private LinearLayout keyboardLayout;

   private StringBuilder pwdBuilder;
   private String firstPwd;

   private String confirmPwd;
   private boolean firstInput = true;

   /**
    * A null argument falls back to a new SetPwdPresenter bound to this fragment. This must run
    * before onViewCreated, because bindViews skips the keyboard setup while presenter is null.
    */
   @Override public void setPresenter(SetPwdContract.IPresenter presenter) {
      if (presenter != null) {
         this.presenter = presenter;
      } else {
         this.presenter = new SetPwdPresenter(getActivity(), this);
      }
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R2.LayoutRes.p_w_plus_set_pwd_fragment, container, false);
   }

   @Override public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.setupTitle();
      PlusStatistics.showSetPwdPage();

   }

   @Override public void onResume() {
      super.onResume();
   }

   /**
    * Finishes the host activity and then asks PlusNavigator to go back, the same exit path as the
    * top back button.
    */
   @Override
   public void handleBackPress() {
      super.handleBackPress();
      this.getActivity().finish();
      PlusNavigator.goBack(this.getActivity());
   }

   @Override
   public void onStart() {
      super.onStart();
      this.setTopBackListener(new View.OnClickListener() {
         @Override
         @Instrumented
         public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PlusSetPwdFragment.this.getActivity() != null) {
               PlusSetPwdFragment.this.getActivity().finish();
               PlusNavigator.goBack(PlusSetPwdFragment.this.getActivity());
               PlusStatistics.clickSetPwdBack();
            }
         }
      });

   }

   protected void setupTitle() {
      this.setTitle(this.getString(R2.StringRes.p_w_pwd_set));
      this.bindViews();
   }

   /**
    * The views are looked up through the activity, not this fragment's own view. If any lookup or
    * the presenter is missing, no keyboard is shown and input is impossible.
    */
   private void bindViews() {
      this.keyboardLayout = getActivity().findViewById(R2.IdRes.w_keyb_layout);
      this.pwdInput = getActivity().findViewById(R2.IdRes.edt_pwdinput);
      this.titleView = getActivity().findViewById(R2.IdRes.pwd_title);
      if (this.pwdInput != null && this.keyboardLayout != null && this.presenter != null) {
         this.setupKeyboard();
         this.pwdInput.requestFocus();
      }
   }

   /**
    * The keyboard is limited to 6 digits. onShow starts each entry with a fresh, empty pwdBuilder,
    * and onInput routes every key into it, so pwdBuilder stays null until the keyboard first
    * shows. This method is called again to start the second entry and to restart after a failed
    * save.
    */
   private void setupKeyboard() {
      KeyboardManager.showKeyboard(getActivity(), PlusSetPwdFragment.this.pwdInput, false, 6, new KeyboardListener() {
         @Override
         public void onInput(int type, Object object) {
            KeyboardManager.handleKeyInput(PlusSetPwdFragment.this.keyboardLayout, pwdBuilder, type, object);
         }

         @Override
         public void onShow() {
            pwdBuilder = new StringBuilder();
            KeyboardManager.updateBoxes(PlusSetPwdFragment.this.keyboardLayout, pwdBuilder);
         }

         @Override
         public void onDismiss() {
            // The first six digits are stored, the second entry has to match them
            if (firstInput) {
               // A dismissal with fewer than 6 digits changes nothing. For example, entering
               // 123456 stores it as firstPwd, clears the boxes, switches the title to the "again"
               // prompt and reopens the keyboard.
               if (pwdBuilder != null && pwdBuilder.length() == 6) {
                  firstInput = false;
                  firstPwd = pwdBuilder.toString();
                  KeyboardManager.updateBoxes(keyboardLayout, pwdBuilder.delete(0, pwdBuilder.length()));
                  titleView.setText(getString(R2.StringRes.p_w_input_pwd_again));
                  setupKeyboard();
               }
            } else {
               if (pwdBuilder != null && pwdBuilder.length() == 6) {
                  // For example, a second entry of 123456 is sent to the presenter, while 123457
                  // only shows the mismatch toast. firstPwd and firstInput stay as they are after
                  // a mismatch.
                  if (firstPwd.equals(pwdBuilder.toString())) {
                     presenter.setPassword(pwdBuilder.toString());
                  } else {
                     ToastUtils2.showToast(getContext(), getString(R2.StringRes.p_w_pwd_not_same));
                  }
               }
            }
         }
      });
   }

   @Override
   public void showResult(boolean success) {
      if (success) {
         // On success the dialog is stored in the inherited loadingDialog field and made
         // non-cancelable, so the OK button is the only way out. That button finishes the activity
         // and navigates back.
         View view = View.inflate(getActivity(), R2.LayoutRes.p_w_plus_upgrade_result_dialog, null);
         if (view != null) {
            TextView tv = view.findViewById(R2.IdRes.content_description);
            tv.setText(getString(R2.StringRes.p_w_pwd_set_success_notice));

            tv.setVisibility(View.VISIBLE);

            TextView buttonView = (TextView) view.findViewById(R2.IdRes.ok_button);
            buttonView.setOnClickListener(new View.OnClickListener() {
               @Override
               @Instrumented
               public void onClick(View v) {
                  VdsAgent.onClick(this, v);
                  dismissLoading();
                  getActivity().finish();
                  PlusNavigator.goBack(getActivity());
                  PlusStatistics.clickSetPwdSuccessConfirm();
               }
            });
            this.loadingDialog = PayDialog.create(getActivity(), view);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();

            PlusStatistics.showSetPwdSuccess();
         }
      } else {
         // On failure the state returns to the first entry: the stored password is cleared, the
         // six-digit prompt is restored and the keyboard reopens.
         firstInput = true;
         firstPwd = "";
         confirmPwd = "";
         titleView.setText(getString(R2.StringRes.p_w_input_six_pwd));
         setupKeyboard();
      }
   }

   @Override
   public boolean interceptBack() {
      return true;
   }



}
