/*
 * A fragment that shows one bound bank card from its arguments (icon, bank name, card type, last
 * digits) and unbinds it only after the payment password is verified. The title's management
 * button hands clicks to the presenter. toVerifyPwd pushes a WVerifyPwdState whose callback
 * records the result in hasVerified. When this fragment resumes with that flag set, it clears the
 * flag and asks the presenter to unbind, and the presenter reads the card through getCardId. Back
 * presses are put to the presenter, and onBackIntercepted finishes the hosting activity.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.base.BaseView;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.basefinance.pingback.PingbackEvent;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.bankcard.contracts.UnbindBankCardContract;
import com.iqiyi.pay.wallet.bankcard.presenters.UnbindBankCardPresenter;
import com.iqiyi.pay.wallet.bankcard.presenters.VerifyPwdPresenter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.util.ActivityUtil;

public class WUnbindBankCardState extends WalletBaseFragment implements UnbindBankCardContract.UnbindBankCardView {
    private UnbindBankCardContract.UnbindBankCardPresenter presenter;
    private String cardId;
    /**
     * Written by the verification callback and consumed once in onResume.
     */
    private boolean hasVerified;

    @Override
    public void setPresenter(UnbindBankCardContract.UnbindBankCardPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            // A null argument makes the fragment build its own UnbindBankCardPresenter bound to
            // this view.
            this.presenter = new UnbindBankCardPresenter(getActivity(), this);
        }
    }

    @Override
    public void onBackIntercepted() {
        ActivityUtil.finishActivity(getActivity());
    }

    @Override
    public boolean interceptBackPressed() {
        return presenter.interceptBackKey();
    }

    @Override
    public void showDataError(String message) {
        showErrorToast(message);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void closeLoading() {
        dismissLoading();
    }

    @Override
    public void toVerifyPwd() {
        //校验支付密码
        WVerifyPwdState wVerifyPwdState = new WVerifyPwdState();
        // The callback only stores the result; the unbind waits until this fragment is back on
        // screen.
        new VerifyPwdPresenter(getActivity(), wVerifyPwdState).setVerifyCallback(new VerifyPwdPresenter.VerifyPwdCallback() {
            @Override
            public void onVerifyResult(boolean isValid) {
                hasVerified = isValid;
            }
        });
        Bundle bundle = new Bundle();
        // Tells the verification screen that it was opened for unbinding.
        bundle.putString("fromPage", "from_unbind_bank_card");
        wVerifyPwdState.setArguments(bundle);
        replaceFragmentWithAnim(wVerifyPwdState, true, false);
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R2.LayoutRes.p_w_unbind_bank_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasVerified) {
            // Cleared before unbinding so that later resumes do not unbind again.
            hasVerified = false;
            presenter.unbindCard();
        }
        ((PingbackEvent) Pingback2.create("t", "22").add("rpage", "binded_card")).send();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitle(presenter, getString(R2.StringRes.p_w_my_bank_card));
        // Sets cardId from the arguments; getCardId returns null before this runs.
        initBankCardInfo();
    }

    @Override
    protected void setupTitle(BaseView baseView, String title) {
        super.setupTitle(baseView, title);
        TextView rightView = getRightTextView();
        rightView.setText(getString(R2.StringRes.p_w_management));
        rightView.setVisibility(View.VISIBLE);
        // The management button is routed to the listener of the given BaseView, here the
        // presenter.
        rightView.setOnClickListener(baseView.getClickListener());
    }

    private void initBankCardInfo() {
        ImageView bankIcon = (ImageView) findViewSafe(R2.IdRes.p_w_my_bank_card_item_bank_icon);
        bankIcon.setTag(getArguments().getString("bank_icon"));
        // The icon URL travels in the view's tag, which the image loader reads.
        ImageLoader.loadImage(bankIcon);
        TextView bankNameTextView = (TextView) findViewSafe(R2.IdRes.p_w_my_bank_card_item_bank_name);
        bankNameTextView.setText(getArguments().getString("bank_name"));
        TextView cardTypeTextView = (TextView) findViewSafe(R2.IdRes.p_w_my_bank_card_item_card_type);
        cardTypeTextView.setText(getArguments().getString("card_type"));
        TextView cardNumLastTextView = (TextView) findViewSafe(R2.IdRes.p_w_my_bank_card_item_card_num);
        // Example: card_num_last "1234" is shown as "**** **** **** 1234".
        cardNumLastTextView.setText("**** **** **** " + getArguments().getString("card_num_last"));
        cardId = getArguments().getString("card_id");
    }
}
