/*
 * Shows a sliding sheet listing the user's bank cards for one of several flows, named by the
 * "fromPage" argument. onViewCreated reads the arguments and builds the RecyclerView adapter,
 * onResume asks the presenter to load cards, and onCardsLoaded rebuilds the model's item list for
 * the flow and binds it to the adapter. fromPage also picks the title, the slide direction and
 * whether the grey backdrop fades in. A load failure shows an empty view whose tap reloads through
 * the same presenter.
 */
package com.velreren.financesdk.forpay.bankcard.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity;
import com.velreren.financesdk.forpay.bankcard.adapter.CardListAdapter;
import com.velreren.financesdk.forpay.bankcard.contract.BankCardListContract;
import com.velreren.financesdk.forpay.bankcard.model.AddCardItem;
import com.velreren.financesdk.forpay.bankcard.model.CardListModel;
import com.velreren.financesdk.forpay.bankcard.presenter.CardPartnerPresenter;
import com.velreren.financesdk.forpay.base.TitleBarAction;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.pingback.PayStatistics;
import com.velreren.financesdk.forpay.pingback.PingbackBuilder;

/**
 * 卡列表
 *
 */
public class WPopBankCardListState extends WalletBaseFragment implements BankCardListContract.BankCardListView
{
    private static final String TAG = WPopBankCardListState.class.getSimpleName();
    private BankCardListContract.BankCardListPresenter presenter;

    // 来自“充值”、“提现”、“银行卡支付”或“银行卡设置/重置密码”
    private String fromPage;
    // 当前透明的灰色的layout
    private LinearLayout topTransparentLayout;
    private RecyclerView cardListView;
    private CardListAdapter cardAdapter;
    /**
     * Passed to the adapter; onViewCreated replaces it with the "orderCode" argument, which may be
     * null.
     */
    private String orderCode = "";

    @Override
    public void setPresenter(BankCardListContract.BankCardListPresenter presenter) {
        // A null presenter falls back to CardPartnerPresenter on the current activity, so the view
        // always has one after this call.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new CardPartnerPresenter(getActivity(), this);
        }
    }

    @Override
    public String getPartner() {
        Bundle arguments = getArguments();
        // Missing arguments give an empty partner instead of null; a bundle without "partner"
        // still returns null.
        return arguments != null ? arguments.getString("partner") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_bank_card_list_for_pay, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be present here. fromPage is read before initTitleBar switches on it, and
        // a null fromPage would make that String switch throw NullPointerException.
        fromPage = getArguments().getString("fromPage");
        orderCode = getArguments().getString("orderCode");
        initCardList();
    }

    /**
     * Used for transition
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        if (enter) {
            //进入的时候，渐显灰色透明界面
            fadeInTransparentLayout();
            // Bank card payment slides the sheet in from the right (X from 1.0 to 0.0 of its
            // width); every other flow slides it up from below (Y from 1.0 to 0.0).
            if ("from_bank_card_pay".equals(fromPage)) {
                //银行卡支付
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            } else {
                //非银行卡支付
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            }
        } else {
            //返回或者关闭当前界面的时候
            if (topTransparentLayout == null) {
                topTransparentLayout = (LinearLayout) findViewSafe(R.id.p_top_transparent_layout);
            }
            // Clearing the backdrop first keeps the grey overlay from sliding out with the sheet;
            // the exit then mirrors the entry, to the right for bank card payment and downward
            // otherwise.
            topTransparentLayout.setBackgroundColor(Color.TRANSPARENT);
            if ("from_bank_card_pay".equals(fromPage)) {
                //银行卡支付
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            } else {
                //非银行卡支付
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            }
        }
        animation.setDuration(500);
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Cards are fetched on every resume, so returning from another screen refreshes the
            // list; results arrive in onCardsLoaded or showError.
            presenter.loadCards();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        initTitleBar(presenter, "");
        // initCardList replaces the adapter, so cards bound earlier are dropped until
        // onCardsLoaded binds again.
        initCardList();
    }

    @Override
    protected void initTitleBar(TitleBarAction title, String secondTitle) {
        super.initTitleBar(title, secondTitle);

        ErrorLogger.log(TAG, "fromPage: "+fromPage);
        // Unlisted values keep whatever title the base initTitleBar set; the set/reset-password
        // case uses the same title as bank card payment.
        switch (fromPage) {
            case "from_recharge":
                setTitle(getString(R.string.p_w_choose_bank_card));
                break;
            case "from_withdraw":
                setTitle(getString(R.string.p_w_choose_debit_card));
                break;
            case "from_bank_card_pay":
                setTitle(getString(R.string.p_w_choose_card));
                break;
            case "from_bank_set_or_reset_pwd":
                setTitle(getString(R.string.p_w_choose_card));
            default:
                break;
        }
    }

    /**
     * 初始化卡列表相应属性
     */
    private void initCardList() {
        ((PingbackBuilder) PayStatistics.create("", "").param("rpage", "selectcard_card2nd"))
                .send();

        // Defaults to "0" when the argument is absent; prepareCardList later sets the model's own
        // selected id from "cardId".
        String selectedCardId = "0";
        if (getArguments().getString("") != null) {
            selectedCardId = getArguments().getString("");
        }
        cardListView = ((RecyclerView) findViewSafe(R.id.p_w_card_list_container));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        cardListView.setLayoutManager(manager);
        // The cast requires the host to be WPopBankCardListActivity; any other host throws
        // ClassCastException here.
        cardAdapter = new CardListAdapter(((WPopBankCardListActivity) getActivity()));
        cardAdapter.setFromPage(fromPage);
        cardAdapter.setSelectedCardId(selectedCardId);
        cardAdapter.setOrderCode(orderCode);
        cardListView.setAdapter(cardAdapter);
    }

    /**
     * 开始渐显顶部透明layout
     */
    private void fadeInTransparentLayout() {
        // Runs only while topTransparentLayout is unset; once it has been looked up, later calls
        // schedule nothing, so fades do not stack.
        if (topTransparentLayout == null) {
            topTransparentLayout = (LinearLayout) findViewSafe(R.id.p_top_transparent_layout);

            topTransparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 500 ms delay can outlive the fragment, so the runnable stops if the UI
                    // is no longer active.
                    if (!isActiveUi()) {
                        return;
                    }
                    // Bank card payment keeps a clear backdrop; other flows get a half-transparent
                    // black one faded in over 500 ms.
                    if (!"from_bank_card_pay".equals(fromPage)) {
                        topTransparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(500);
                        topTransparentLayout.startAnimation(alphaAnimation);
                    }
                }
            }, 500L);
        }
    }

    /**
     * 刷新卡列表
     */
    private void refreshCardList(CardListModel cardListModel) {
        // 填充卡列表
        prepareCardList(cardListModel);
        // prepareCardList must run first, since it fills items before the model is handed to the
        // adapter.
        cardAdapter.bindCards(cardListModel);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * 向卡列表中添加卡数据
     */
    private void prepareCardList(CardListModel cardListModel) {
        // The "cardId" argument overrides any selected id the loaded model carried; a missing
        // argument sets it to null.
        cardListModel.selectedCardId = getArguments().getString("cardId");
        // items is cleared and refilled from cards and extraCards on every load, so repeated loads
        // add no duplicates. With cards c1, c2 and extra card e1: bank card payment gives c1, c2,
        // e1, add; set/reset password gives c1, c2, e1 with no add row; other flows give c1, c2,
        // add, e1.
        cardListModel.items.clear();
        cardListModel.items.addAll(cardListModel.cards);
        if ("from_bank_card_pay".equals(fromPage)) {
            cardListModel.items.addAll(cardListModel.extraCards);
            AddCardItem addCardItem = new AddCardItem();
            cardListModel.items.add(addCardItem);
        } else if ("from_bank_set_or_reset_pwd".equals(fromPage)) {
            cardListModel.items.addAll(cardListModel.extraCards);
        } else {
            AddCardItem addCardItem = new AddCardItem();
            cardListModel.items.add(addCardItem);
            cardListModel.items.addAll(cardListModel.extraCards);
        }
    }

    @Override
    public void showError(String errorMsg) {
        dismissLoading();
        showErrorToast(errorMsg);
        // Tapping the empty view hides it and reloads through the presenter; the result again
        // lands in onCardsLoaded or showError.
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                hideEmptyView();
                presenter.loadCards();
            }
        });
    }

    @Override
    public void onRetry() {
        // A retry here only shows the loading indicator.
        showLoading();
    }

    @Override
    public void onCardsLoaded(CardListModel cardListModel) {
        dismissLoading();
        // Hides an empty view left by an earlier failure before binding the new cards.
        hideEmptyView();
        refreshCardList(cardListModel);
    }
}
