/*
 * Shows the user's bank cards. onResume shows loading and asks the presenter to load; the
 * presenter answers through updateView with a BankCardList or through showDataError with a
 * message. updateView chooses between the card list, with its add-card entry and an optional
 * free-credit card, and an empty layout that can also carry the free-credit card. goToUnbindCard
 * turns one card into JSON and starts BankCardHelper with 1002, the id the controller activity
 * maps to unbinding.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.imageloader.ImageCallbacks;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basefinance.pingback.PingbackEvent;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.bankcard.adapters.BankCardListAdapter;
import com.iqiyi.pay.wallet.bankcard.contracts.BankCardListContract.BankCardListPresenter;
import com.iqiyi.pay.wallet.bankcard.contracts.BankCardListContract.BankCardListView;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.iqiyi.pay.wallet.bankcard.models.BankCardList;
import com.iqiyi.pay.wallet.bankcard.models.CreditCardInfo;
import com.iqiyi.pay.wallet.bankcard.presenters.BankCardListPresenterImpl;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.iqiyi.pay.wallet.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class WBankCardListState extends WalletBaseFragment implements BankCardListView {

	private LinearLayout addCardLayout;// 添加银行卡

	private BankCardListPresenter presenter;
	private ScrollView scrollView;
	private LinearLayout notBindCardLayout;//对的起您还没有绑定银行卡哦~
	private LinearLayout freeCreditLayout;//免费额度银行卡
	/**
	 * Recomputed on each updateView and read again by showNoBankCard.
	 */
	private boolean hasCreditCard = false;

	/**
	 * A null argument is replaced by a new BankCardListPresenterImpl built on this fragment, so
	 * presenter is never null after this call.
	 */
	@Override
	public void setPresenter(BankCardListPresenter presenter) {
		if(presenter != null)
			this.presenter = presenter;
		else
			this.presenter = new BankCardListPresenterImpl(getActivity(), this);
	}


	@Override
	public void showDataError(String error) {
		dismissLoading();
		showErrorToast(error);
        // Retry hides the empty view, shows loading and asks the same presenter to load again.
        showEmptyView(R2.IdRes.tk_empty_layout, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hideEmptyView();
                    showLoading();
                    presenter.loadData();
                }
        });
    }

	@Override
	public void updateView(BankCardList bankList) {
		dismissLoading();
		((PingbackEvent)Pingback2.build("t", "22").add("rpage", "bankcard")).send();

		// Only a credit card with a non-empty code counts; for example, an empty card list plus a
		// code goes to showNoBankCard with the free-credit card shown.
		hasCreditCard = (bankList != null && bankList.creditCard != null && !TextUtils.isEmpty(bankList.creditCard.getCode()));

		boolean hasNormalCard = (bankList != null && bankList.list != null && !bankList.list.isEmpty());

		// Normal cards decide the layout; the credit card never counts toward hasNormalCard.
		if(hasNormalCard) {
			fillBankCardList(bankList);
			showAddCardLayout();
			if(hasCreditCard) {
				showFreeCredit(bankList);
			} else {
				// Hiding it here clears a free-credit card left from an earlier load, since each
				// resume reloads.
				freeCreditLayout.setVisibility(View.GONE);
			}
		} else {
			// 1.没有可用的银行卡(不包括免费额度类型的卡)
			showNoBankCard(bankList);
		}

    }

	/**
	 * addCardLayout is first assigned in fillBankCardList, which updateView always calls before
	 * this.
	 */
	private void showAddCardLayout() {
		if(addCardLayout != null)
			addCardLayout.setVisibility(View.VISIBLE);
	}

	public String getIsSetPwd() {
		return getArguments().getString("isSetPwd");
	}

	/**
	 * Returns "" without arguments and null when the arguments lack "partner".
	 */
	@Override
	public String getPartner() {
		Bundle arguments = getArguments();
		if(null != arguments){
			return arguments.getString("partner");
		}

		return "";
	}

	/**
	 * The keys match what the controller's unbind path reads, except is_wallet_pwd_set, which is
	 * not put here.
	 */
	public void goToUnbindCard(AddCardItem item) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("bank_code", item.bankCode);
		param.put("bank_name", item.bankName);
		param.put("card_id", item.cardId);
		param.put("card_num_last", item.cardNumLast);
		param.put("card_type", item.cardType);
		param.put("pay_type", item.payType);
		param.put("bank_icon", item.bankIcon);

		String jsonParams = JsonUtils.toJson(param);

		BankCardHelper.start(getActivity(), 1002, jsonParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R2.LayoutRes.p_w_my_bank_card, container, false);
	}

	/**
	 * Reloads on every resume, so returning from another screen such as the unbind flow refreshes
	 * the list.
	 */
	@Override
	public void onResume() {
		super.onResume();

		showLoading();
		if(presenter!=null){
			presenter.loadData();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		setupTitleBar(presenter, getString(R2.StringRes.p_w_my_bank_card));
		notBindCardLayout=(LinearLayout) findViewSafe(R2.IdRes.p_w_not_bind_card);
		freeCreditLayout = (LinearLayout) findViewSafe(R2.IdRes.free_credit_layout);

		scrollView=(ScrollView) findViewSafe(R2.IdRes.sview);
	}

	private void fillBankCardList(BankCardList bankList) {
		notBindCardLayout.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);

		RecyclerView recyclerView=(RecyclerView)findViewSafe(R2.IdRes.p_w_my_bank_card_container);
		// Vertical scrolling is turned off so the enclosing ScrollView scrolls the whole page.
		LinearLayoutManager manager=new LinearLayoutManager(getActivity()){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		// The adapter gets this fragment alongside the cards.
		BankCardListAdapter adapter=new BankCardListAdapter(bankList.list, getActivity(), this);
		recyclerView.setAdapter(adapter);

		addCardLayout=(LinearLayout)findViewSafe(R2.IdRes.p_w_add_card_tv);
		addCardLayout.setOnClickListener(presenter.getAddCardClickListener());
	}

	private void showNoBankCard(BankCardList bankList) {
		notBindCardLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);

		((TextView)findViewSafe(R2.IdRes.p_w_not_bind_card_add_card)).setOnClickListener(presenter.getAddCardClickListener());

		// The free-credit card also appears in the empty layout, and tapping it runs the same
		// add-card listener.
		if(hasCreditCard) {
			LinearLayout noBankCardFreeCreditLayout = (LinearLayout) findViewSafe(R2.IdRes.p_no_card_free_credit_layout);
			bindCreditCard(noBankCardFreeCreditLayout, bankList.creditCard);
			noBankCardFreeCreditLayout.setOnClickListener(presenter.getAddCardClickListener());
			noBankCardFreeCreditLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null credit info leaves the layout untouched; an empty title or content is shown as empty
	 * text.
	 */
	private void bindCreditCard(ViewGroup contentView, CreditCardInfo creditCard) {
		if(creditCard == null)
			return;

		RelativeLayout bankCreditCardContainer = (RelativeLayout) contentView.findViewById(R2.IdRes.p_w_bank_credit_card_container);
		ImageView bankCreditCardIcon = (ImageView)contentView.findViewById(R2.IdRes.p_w_bank_credit_card_icon);
		TextView bankCreditTitle = (TextView) contentView.findViewById(R2.IdRes.p_w_bank_credit_card_title);
		TextView bankCreditContent = (TextView) contentView.findViewById(R2.IdRes.p_w_bank_credit_card_content);

		bankCreditTitle.setText(!TextUtils.isEmpty(creditCard.getTitle()) ? creditCard.getTitle(): "");
		bankCreditContent.setText(!TextUtils.isEmpty(creditCard.getContent()) ? creditCard.getContent(): "");

		// Both images load asynchronously and land as view backgrounds in loadBackground.
		loadBackground(getContext(), creditCard.getBackgroundUrl(), bankCreditCardContainer);
		loadBackground(getContext(), creditCard.getIconUrl(), bankCreditCardIcon);
	}

	/**
	 * On success the bitmap becomes the target's background; an error is ignored, leaving the
	 * current background.
	 */
	private void loadBackground(Context context, String url, final View target) {
		ImageLoader.loadImage(context, url, true, new ImageCallbacks.BitmapCallback(){

			@Override
			public void onSuccess(Bitmap bmp, String url) {
				BitmapDrawable back = new BitmapDrawable(bmp);
				target.setBackgroundDrawable(back);
			}

			@Override
			public void onError(int stateCode) {}
		});
	}
	/**
	 * Fills freeCreditLayout from the credit card, shows it and routes its click to the add-card
	 * listener.
	 */
	private void showFreeCredit(BankCardList bankList) {
		bindCreditCard(freeCreditLayout, bankList.creditCard);
		freeCreditLayout.setVisibility(View.VISIBLE);
		freeCreditLayout.setOnClickListener(presenter.getAddCardClickListener());
	}

	/**
	 * Left empty. Loading is cleared through dismissLoading in showDataError and updateView.
	 */
	public void hideLoading() {

	}

}
