/*
 * Drives the upgraded-plan home page: it builds the header and center views and binds their click
 * listeners on creation. After the base onViewCreated runs, bindData fills them by converting
 * UpgradedData into HeaderInfo and CenterInfo. Clicks on header figures and the notice send a
 * pingback and open a web page, center items route by tag to the income or VIP page, and footer
 * buttons open the transfer page. A main-looper handler carries the optional VIP animation and is
 * cleared in onDestroyView, so no queued step runs after the views go away.
 */
package com.iqiyi.pay.plus.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.common.model.HelpDialogParams;
import com.iqiyi.basefinance.common.utils.DeviceInfo;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.CenterInfo;
import com.iqiyi.pay.plus.model.HeaderInfo;
import com.iqiyi.pay.plus.model.CenterItem;
import com.iqiyi.pay.plus.model.UpgradedData;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.util.PlusAnimator;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.iqiyi.pay.plus.view.HomeCenterUpgradedView;
import com.iqiyi.pay.plus.view.HomeFooterView;
import com.iqiyi.pay.plus.view.HomeHeaderUpgradedView;

/**
 * Home page variant for the upgraded plan. Data comes from wPlusModel.upgradedInfo and is mapped
 * into header and center view models.
 */
public class HomeUpgradedFragment extends BaseHomeFragment implements View.OnClickListener, HomeFooterView.BottomClickListener {

    HomeHeaderUpgradedView headerView;
    HomeCenterUpgradedView centerView;
    /**
     * Shared with PlusAnimator for the VIP animation; every pending message is dropped when the
     * view is destroyed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }


    @Override
    public View createHeaderView() {
        if (isActivityAlive()) {
            headerView = new HomeHeaderUpgradedView(payActivity);
            // Listeners are bound right after creation, so header clicks are wired even when
            // bindData later returns early.
            bindHeaderClickListeners();
            return headerView;
        }
        return null;
    }

    @Override
    public View createCenterView() {
        if (isActivityAlive()) {
            centerView = new HomeCenterUpgradedView(payActivity);
            bindCenterClickListeners();
            return centerView;
        }
        return null;
    }

    public void bindCenterClickListeners() {
        centerView.itemOneLayout.setOnClickListener(this);
        centerView.itemTwoLayout.setOnClickListener(this);
    }

    public void bindHeaderClickListeners() {
        // Each header figure and its label share one listener, so a tap on either is handled by
        // the same branch in onClick.
        headerView.totalProfitContent.setOnClickListener(this);
        headerView.totalProfit.setOnClickListener(this);

        headerView.totalMoney.setOnClickListener(this);
        headerView.totalMoneyTitle.setOnClickListener(this);

        headerView.totalVipContent.setOnClickListener(this);
        headerView.totalVip.setOnClickListener(this);
    }

    private void bindData() {
        // Returns without binding when wPlusModel, its upgradedInfo or either view is missing.
        if (getUpgradedData() == null || headerView == null || centerView == null) {
            return;
        }
        UpgradedData data = getUpgradedData();
        HeaderInfo headerInfo = toHeaderInfo(data);
        headerView.setData(headerInfo);

        CenterInfo centerInfo = toCenterInfo(data);
        centerView.setData(centerInfo, this);

        if (footerView != null) {
            footerView.setBottomClickListener(this);
            // Footer tip and button labels come from wPlusModel itself, not from upgradedInfo.
            if (wPlusModel != null) {
                footerView.setData(wPlusModel.footerTip, wPlusModel.buttonTexts, false);
            }
            // Nested inside the footer check, so the animation starts only when a footer exists
            // and animationFlag is exactly "1"; it runs on handler so onDestroyView can cancel it.
            if (data.animationFlag.equals("1")) {
                PlusAnimator.playVipAnimation(getActivity(), handler, headerView.animTv, headerView.totalVipContent);
            }
        }
    }

    /**
     * Null when wPlusModel or its upgradedInfo is null; bindData checks for this before reading
     * any field.
     */
    public UpgradedData getUpgradedData() {
        if (wPlusModel != null) {
            if (wPlusModel.upgradedInfo != null) {
                return wPlusModel.upgradedInfo;
            }
        }
        return null;
    }

    public HeaderInfo toHeaderInfo(UpgradedData upgradedData) {
        // Copies the six header figures one to one; the matching URLs stay on UpgradedData and are
        // read in onClick.
        HeaderInfo headerInfo = new HeaderInfo();
        headerInfo.setTotalProfit(upgradedData.totalProfit);
        headerInfo.setTotalProfitContent(upgradedData.totalProfitContent);
        headerInfo.setTotalMoney(upgradedData.totalMoney);
        headerInfo.setTotalMoneyTitle(upgradedData.totalMoneyTitle);
        headerInfo.setTotalVipContent(upgradedData.totalVipContent);
        headerInfo.setTotalVip(upgradedData.totalVip);
        return headerInfo;
    }

    public CenterInfo toCenterInfo(UpgradedData upgradedData) {
        CenterInfo centerInfo = new CenterInfo();
        centerInfo.setCenterData(upgradedData.centerItems);
        centerInfo.setNoticeContent(upgradedData.noticeContent);
        centerInfo.setCenterData(upgradedData.centerExtra);
        centerInfo.setNoticeUrl(upgradedData.noticeUrl);
        return centerInfo;
    }

    @Override
    public void onFirstClick() {
        // toggleLoading runs before the liveness check, so it fires even when nothing else
        // happens.
        toggleLoading();
        if (isActivityAlive()) {
            // Transfer type 2 goes with the roll-out pingback and type 1 in onSecondClick with
            // roll-in; both pass "0" as the last argument.
            PlusStatistics.rollOutPingback(fromChannel, wPlusModel.upgradeStatus, isInterestPlanPlan());
            PlusNavigator.toTransferPage(this.getContext(), 2, fromChannel, "0");
        }
    }

    @Override
    public void onSecondClick() {
        toggleLoading();
        if (isActivityAlive()) {
            PlusStatistics.rollInPingback(fromChannel, wPlusModel.upgradeStatus, isInterestPlanPlan());
            PlusNavigator.toTransferPage(this.getContext(), 1, fromChannel, "0");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        toggleLoading();
        // The VIP branch checks the URL and the activity before its pingback, so an empty
        // totalVipUrl sends nothing; the money and profit branches below send their pingback first
        // and only then may return.
        if (v.getId() == R2.IdRes.tv_total_vip || v.getId() == R2.IdRes.tv_total_vip_content) {
            if (TextUtils.isEmpty(getUpgradedData().totalVipUrl) || !isActivityAlive()) {
                return;
            }
            PlusStatistics.planClickPingback(fromChannel, wPlusModel.upgradeStatus, isInterestPlanPlan(), "lq_total_vip");
            HelpDialogParams dialogParams = new HelpDialogParams.Builder().setUrl(getUpgradedData().totalVipUrl).setOption(false).build();
            DeviceInfo.toWebPage(getActivity(), dialogParams);

        } else if ((v.getId() == R2.IdRes.tv_total_money) || (v.getId() == R2.IdRes.tv_total_money_title)) {
            PlusStatistics.planClickPingback(fromChannel, wPlusModel.upgradeStatus, isInterestPlanPlan(), "lq_total_capital");
            if (TextUtils.isEmpty(getUpgradedData().totalMoneyUrl) || !isActivityAlive()) {
                return;
            }
            HelpDialogParams dialogParams = new HelpDialogParams.Builder().setUrl(getUpgradedData().totalMoneyUrl).setOption(false).build();
            DeviceInfo.toWebPage(getActivity(), dialogParams);
        } else if ((v.getId() == R2.IdRes.tv_total_profit) || (v.getId() == R2.IdRes.tv_total_profit_content)) {
            PlusStatistics.planClickPingback(fromChannel, wPlusModel.upgradeStatus, isInterestPlanPlan(), "lq_viable_income");
            if (TextUtils.isEmpty(getUpgradedData().totalProfitUrl) || !isActivityAlive()) {
                return;
            }
            HelpDialogParams dialogParams = new HelpDialogParams.Builder().setUrl(getUpgradedData().totalProfitUrl).setOption(false).build();
            DeviceInfo.toWebPage(getActivity(), dialogParams);

        } else if (v.getId() == R2.IdRes.rl_center_item_one) {
            // Both center items pass their tag as text to onTagClick; a null tag becomes the text
            // "null" and matches neither case.
            onTagClick(v.getTag()+"");

        } else if (v.getId() == R2.IdRes.rl_center_item_two) {
            onTagClick(v.getTag()+"");

        } else if (v.getId() == R2.IdRes.rl_notice) {
            PlusStatistics.planClickPingback(fromChannel, wPlusModel.upgradeStatus, isInterestPlanPlan(), "lq_notice");

            // Unlike the header branches, this one opens noticeUrl with no empty-URL or liveness
            // check.
            HelpDialogParams dialogParams = new HelpDialogParams.Builder().setUrl(getUpgradedData().noticeUrl).setOption(false).build();
            DeviceInfo.toWebPage(getActivity(), dialogParams);
        }
    }

    private void onTagClick(String tag) {
        // Tag 10001 opens the income page and 10000 the VIP page, and any other tag does nothing.
        // The pingback is sent even when the activity is gone, but navigation is then skipped.
        if ("10001".equals(tag)) {
            PlusStatistics.planClickPingback(fromChannel, wPlusModel.upgradeStatus, isInterestPlanPlan(), "lq_income_0");
            if (isActivityAlive()) {
                PlusNavigator.toIncomePage(this.getContext(), fromChannel);
            }
        } else if ("10000".equals(tag)) {
            PlusStatistics.planClickPingback(fromChannel, wPlusModel.upgradeStatus, isInterestPlanPlan(), "lq_vip_0");
            if (isActivityAlive()) {
                PlusNavigator.toVipPage(this.getContext(), fromChannel);
            }
        }
    }
    @Override
    public void onDestroyView() {
        // Removing all callbacks and messages with a null token stops any queued animation step
        // from touching views after they are torn down.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /** Whether the upgraded account earns on the interest plan (its products include the interest item, tag 10001). */
    private boolean isInterestPlanPlan() {
        // Example: centerItems tagged 10000 then 10001 returns true at the second item, while null
        // data or a null list returns false.
        UpgradedData data = getUpgradedData();
        if (data != null && data.centerItems != null) {
            for (CenterItem item : data.centerItems) {
                if ("10001".equals(item.itemTag)) {
                    return true;
                }
            }
        }
        return false;
    }
}
