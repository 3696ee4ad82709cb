/*
 * The wallet balance page. It formats the balance from fen into yuan and hands the recharge and
 * withdraw rows to the presenter's listeners. The presenter must be set before initViews runs,
 * because initViews asks it for those listeners. onResume reloads the balance each time the page
 * comes back into view.
 */
package com.iqiyi.pay.wallet.balance.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.balance.e.WBalancePresenter;
import com.iqiyi.pay.wallet.balance.models.BalanceInfo;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;

import java.util.Locale;

/**
 * The balance page: the wallet balance in yuan, with recharge and withdraw under it.
 */
public class WBalanceState extends WalletBaseFragment {
    /**
     * Set by setPresenter. initViews and onResume both dereference it.
     */
    private WBalancePresenter presenter;

    public void setPresenter(WBalancePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the message as an error toast.
     */
    public void showDataError(String message) {
        showErrorToast(message);
    }

    /**
     * Divides by 100.0 and keeps two decimals, so 12345 fen shows as "123.45". Locale.US keeps the
     * decimal point as a dot in every locale.
     */
    public void showBalance(BalanceInfo info) {
        ((TextView) findViewSafe(R.id.p_w_balance_amount)).setText(String.format(Locale.US, "%.2f", info.balanceFen / 100.0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_balance, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(null, getString(R.string.p_w_balance));
        setBackClickListener(null);
        // 1000 marks the recharge row and 1001 the withdraw row; the presenter decides what each
        // id opens.
        findViewSafe(R.id.p_w_balance_recharge).setOnClickListener(presenter.getActionListener(1000));
        findViewSafe(R.id.p_w_balance_withdraw).setOnClickListener(presenter.getActionListener(1001));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets a changed balance appear when the user returns to this
        // page.
        presenter.loadBalance();
    }
}
