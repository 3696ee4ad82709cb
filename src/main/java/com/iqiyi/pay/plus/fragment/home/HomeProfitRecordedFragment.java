/*
 * Shows the home page for the profit-recorded state: a header and a center view built from
 * profitModel, plus a footer with two transfer buttons. Creating the views only stores them in
 * fields. bindData then pushes ProfitData into them after the base onViewCreated has run, and
 * returns silently if the data or either view is still missing. Footer taps send a pingback and
 * open the transfer page. Center taps open a tagged URL or fold and unfold a questions panel, and
 * every click first calls toggleLoading.
 */
package com.iqiyi.pay.plus.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.common.model.HelpDialogParams;
import com.iqiyi.basefinance.common.utils.DeviceInfo;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.ProfitData;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.statistics.PlusTrackParams;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.iqiyi.pay.plus.view.HomeFooterView;
import com.iqiyi.pay.plus.view.HomeProfitRecordedCenterView;
import com.iqiyi.pay.plus.view.HomeProfitRecordedHeaderView;

import java.util.ArrayList;

public class HomeProfitRecordedFragment extends BaseHomeFragment implements View.OnClickListener, HomeFooterView.BottomClickListener{

    HomeProfitRecordedHeaderView headerView;
    HomeProfitRecordedCenterView centerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    @Override
    public View createHeaderView() {
        // Without a live activity no view is built and null is returned, which later makes
        // bindData return early.
        if (isActivityAlive()) {
            headerView = new HomeProfitRecordedHeaderView(payActivity);
            return headerView;
        }
        return null;
    }

    @Override
    public View createCenterView() {
        if (isActivityAlive()) {
            centerView = new HomeProfitRecordedCenterView(payActivity);
            // Items are filled from profitModel here, before bindData supplies the rest; listeners
            // are bound only after centerView is assigned, since bindCenterClickListeners
            // dereferences it.
            centerView.fillItems(payActivity, profitModel);
            refreshHomeActivity();
            bindCenterClickListeners();
            return centerView;
        }
        return null;
    }

    public void bindCenterClickListeners() {
        centerView.layoutLeft.setOnClickListener(this);
        centerView.layoutRight.setOnClickListener(this);
        centerView.itemTitleRight.setOnClickListener(this);
        // The arrow view may be absent, while the other three views are used without a null check.
        if (centerView.itemArrowView != null) {
            centerView.itemArrowView.setOnClickListener(this);
        }
    }

    private void bindData() {
        if (getProfitData() == null || headerView == null || centerView == null) {
            return;
        }
        ProfitData data = getProfitData();
        headerView.bindData(data.profitInfo);
        centerView.bindData(data);

        // The footer is optional; without it the buttons get no listener and no texts.
        if (footerView != null) {
            footerView.setBottomClickListener(this);
            if (data != null) {
                ArrayList<String> textList = new ArrayList<>();
                textList.add(data.profitInfo.buttonTextOne);
                textList.add(data.profitInfo.buttonTextTwo);
                footerView.setData(data.profitInfo.footerContent, textList , false);
            }
        }

    }

    public ProfitData getProfitData() {
        if (profitModel != null) {
            return profitModel;
        }
        return null;
    }

    @Override
    public void onFirstClick() {
        // Loading is toggled even when the activity is gone and no navigation follows.
        toggleLoading();
        if (isActivityAlive()) {
            // Transfer type 2 goes with the roll-out pingback here, and type 1 with the roll-in
            // pingback in onSecondClick.
            PlusStatistics.clickPingback(fromChannel, PlusTrackParams.toPingbackStatus(profitModel.status), "lq_rollout");
            PlusNavigator.toTransferPage(this.getContext(), 2, fromChannel, "2");
        }
    }

    @Override
    public void onSecondClick() {
        toggleLoading();
        if (isActivityAlive()) {
            PlusStatistics.clickPingback(fromChannel, PlusTrackParams.toPingbackStatus(profitModel.status), "lq_rollin");
            PlusNavigator.toTransferPage(this.getContext(), 1, fromChannel, "2");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        toggleLoading();
        if (v.getId() == R2.IdRes.tv_total_vip || v.getId() == R2.IdRes.tv_total_vip_content ||
                (v.getId() == R2.IdRes.tv_total_money) || (v.getId() == R2.IdRes.tv_total_money_title) ||
                (v.getId() == R2.IdRes.tv_total_profit) || (v.getId() == R2.IdRes.tv_total_profit_content)) {

        } else if (v.getId() == R2.IdRes.rl_left) {
            PlusStatistics.clickPingback(fromChannel, PlusTrackParams.toPingbackStatus(profitModel.status), "lq_total_trade");
            // The URL is the view's tag turned into a string, and openUrl drops it when that
            // string is empty.
            openUrl(v.getTag()+"");

        } else if (v.getId() == R2.IdRes.rl_right) {
            PlusStatistics.clickPingback(fromChannel, PlusTrackParams.toPingbackStatus(profitModel.status), "lq_total_income");
            openUrl(v.getTag()+"");

        } else if (v.getId() == R2.IdRes.item_title3 || v.getId() == R2.IdRes.arrow_item_view) {
            // hasQuestions tracks whether the right container is open: an open one is hidden with
            // a down arrow, a closed one is shown with an up arrow, and the flag is flipped to
            // match.
            if (centerView.hasQuestions) {
                centerView.itemTitleRight.showDownArrow();
                centerView.containerRight.setVisibility(View.GONE);
                centerView.hasQuestions = false;
            } else {
                centerView.itemTitleRight.showUpArrow();
                centerView.containerRight.setVisibility(View.VISIBLE);
                centerView.hasQuestions = true;
            }
        }
    }

    public void openUrl(String url) {
        // Null or empty URLs are ignored; otherwise the URL opens as a help-dialog web page on the
        // host activity.
        if (TextUtils.isEmpty(url)) return;
        HelpDialogParams dialogParams = new HelpDialogParams.Builder().setUrl(url).build();
        DeviceInfo.toWebPage(getActivity(), dialogParams);
    }
}
