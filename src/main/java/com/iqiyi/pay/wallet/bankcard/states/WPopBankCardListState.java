/*
 * A fragment that lists the user's bank cards in a vertical RecyclerView. Its arguments bundle
 * supplies fromPage, orderCode, cardId, isSetPwd and partner. It slides in from the right when
 * fromPage is from_bank_card_pay and from the bottom otherwise, and for the bottom case a dimmed
 * backdrop fades in afterwards. The presenter reloads data on every resume and answers with
 * updateView, which merges the primary cards, the secondary cards and an add-card entry into
 * allItems before refreshing the adapter. showDataError instead shows an empty view whose click
 * retries the load.
 */
package com.iqiyi.pay.wallet.bankcard.states;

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
import com.iqiyi.basefinance.base.BaseView;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.basefinance.pingback.PingbackEvent;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.bankcard.activities.WPopBankCardListActivity;
import com.iqiyi.pay.wallet.bankcard.adapters.BankCardListAdapter;
import com.iqiyi.pay.wallet.bankcard.contracts.BankCardListContract;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.iqiyi.pay.wallet.bankcard.models.BankCardList;
import com.iqiyi.pay.wallet.bankcard.presenters.BankCardListPresenterImpl;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;

public class WPopBankCardListState extends WalletBaseFragment implements BankCardListContract.BankCardListView {
    /**
     * Assigned by setPresenter; a null argument makes the fragment build its own
     * BankCardListPresenterImpl bound to this view.
     */
    private BankCardListContract.BankCardListPresenter presenter;
    private String fromPage;
    /**
     * Starts empty, but onViewCreated overwrites it with whatever the arguments hold, which can be
     * null.
     */
    private String orderCode = "";
    /**
     * Cached lazily; the first lookup in initTopTransparentLayout is also what schedules the
     * backdrop fade.
     */
    private LinearLayout topTransparentLayout;
    private RecyclerView cardListContainer;
    private BankCardListAdapter cardListAdapter;

    @Override
    public void setPresenter(BankCardListContract.BankCardListPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new BankCardListPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void showDataError(String message) {
        dismissLoading();
        showErrorToast(message);
        // The retry hides the empty view before loading again, so a second failure comes back
        // through this method and shows it anew.
        showEmptyView(R2.IdRes.tk_empty_layout, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO tracking SDK before the retry runs.
                VdsAgent.onClick(this, v);
                hideEmptyView();
                presenter.loadData();
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void updateView(BankCardList bankCardList) {
        // Loading and empty views are cleared first so that a successful retry after showDataError
        // leaves only the list visible.
        dismissLoading();
        hideEmptyView();
        updateAdapter(bankCardList);
    }

    @Override
    public String getPartner() {
        Bundle bundle = getArguments();
        // Gives an empty string rather than null when the fragment has no arguments.
        return bundle != null ? bundle.getString("partner") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R2.LayoutRes.p_w_bank_card_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments bundle must exist here; fromPage then steers the animations, title,
        // adapter and item order.
        fromPage = getArguments().getString("fromPage");
        orderCode = getArguments().getString("orderCode");
        initView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // Example: entering from from_bank_card_pay, fromXDelta 1.0 starts the view one full width
        // to its right and slides it to 0; any other source starts one full height below.
        if (enter) {
            // Starts the lookup and the delayed backdrop fade alongside the slide-in.
            initTopTransparentLayout();
            if ("from_bank_card_pay".equals(fromPage)) {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            } else {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            }
        } else {
            // This path can run before any enter animation has looked the layout up.
            if (topTransparentLayout == null) {
                topTransparentLayout = (LinearLayout) findViewSafe(R2.IdRes.p_top_transparent_layout);
            }
            // Drops the dim at once so the backdrop does not slide away with the list.
            topTransparentLayout.setBackgroundColor(Color.TRANSPARENT);
            if ("from_bank_card_pay".equals(fromPage)) {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            } else {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
            }
        }
        // Both slides take 500 ms, the same as the delay before the backdrop fade.
        animation.setDuration(500);
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another screen refreshes the list; the
        // check skips loading while no presenter is set.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // An empty title is passed; the override below picks the text from fromPage.
        setupTitle(presenter, "");
        // initView runs here and from onViewCreated. A run after the list already has an adapter
        // leaves it as it is.
        initView();
    }

    @Override
    protected void setupTitle(BaseView baseView, String title) {
        super.setupTitle(baseView, title);
        // Sources not listed here, such as from_bank_set_or_reset_pwd, get no title from this
        // switch.
        switch (fromPage) {
            case "from_bank_card_pay":
                setTitle(getString(R2.StringRes.p_w_choose_card));
                break;
            case "from_recharge":
                setTitle(getString(R2.StringRes.p_w_choose_bank_card));
                break;
            case "from_withdraw":
                setTitle(getString(R2.StringRes.p_w_choose_debit_card));
                break;
            default:
                break;
        }
    }

    private void initView() {
        cardListContainer = (RecyclerView) findViewSafe(R2.IdRes.p_w_card_list_container);
        // Besides keeping the existing adapter, this early return stops the page pingback from
        // being sent a second time.
        if (cardListContainer.getAdapter() != null) {
            return;
        }
        ((PingbackEvent) Pingback2.create("t", "22").add("rpage", "selectcard_card2nd")).send();
        // isSetPwd defaults to "0" when the argument is absent.
        String isSetPwd = getArguments().getString("isSetPwd") != null ? getArguments().getString("isSetPwd") : "0";

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        cardListContainer.setLayoutManager(linearLayoutManager);
        // The host activity must be a WPopBankCardListActivity, or this cast throws.
        cardListAdapter = new BankCardListAdapter((WPopBankCardListActivity) getActivity());
        cardListAdapter.setFromPage(fromPage);
        cardListAdapter.setIsSetPwd(isSetPwd);
        cardListAdapter.setOrderCode(orderCode);
        cardListContainer.setAdapter(cardListAdapter);
    }

    // Fades in the dimmed background above the list once the enter animation has run.
    private void initTopTransparentLayout() {
        // Once the field is set, including by the exit path of onCreateAnimation, no further fade
        // is scheduled.
        if (topTransparentLayout == null) {
            topTransparentLayout = (LinearLayout) findViewSafe(R2.IdRes.p_top_transparent_layout);
            topTransparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fade runs 500 ms later, so it is skipped if the fragment is no longer
                    // active by then.
                    if (isActiveUi()) {
                        // The sideways card-pay entry gets no dimmed backdrop.
                        if (!"from_bank_card_pay".equals(fromPage)) {
                            topTransparentLayout.setBackgroundColor(getResources().getColor(R2.ColorRes.p_color_7F000000));
                            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                            animation.setDuration(500);
                            topTransparentLayout.startAnimation(animation);
                        }
                    }

                }
            }, 500);
        }
    }

    private void updateAdapter(BankCardList bankCardList) {
        assembleCardList(bankCardList);
        // allItems is filled before the adapter receives the list, and the whole list is then
        // redrawn.
        cardListAdapter.setData(bankCardList);
        cardListAdapter.notifyDataSetChanged();
    }

    // Builds the displayed items; the position of the "add card" entry depends on the source page.
    private void assembleCardList(BankCardList bankCardList) {
        // Copied from the arguments on every refresh.
        bankCardList.selectedCardId = getArguments().getString("cardId");
        // Clearing first keeps repeated loads from duplicating items.
        bankCardList.allItems.clear();
        bankCardList.allItems.addAll(bankCardList.primaryCards);
        // Example with primary [P1] and secondary [S1]: card pay gives P1, S1, add; set or reset
        // password gives P1, S1 with no add entry; any other source gives P1, add, S1.
        if ("from_bank_card_pay".equals(fromPage)) {
            bankCardList.allItems.addAll(bankCardList.secondaryCards);
            AddCardItem addCardItem = new AddCardItem();
            bankCardList.allItems.add(addCardItem);
        } else if ("from_bank_set_or_reset_pwd".equals(fromPage)){
            bankCardList.allItems.addAll(bankCardList.secondaryCards);
        } else {
            AddCardItem addCardItem = new AddCardItem();
            bankCardList.allItems.add(addCardItem);
            bankCardList.allItems.addAll(bankCardList.secondaryCards);
        }
    }

}
