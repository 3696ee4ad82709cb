/*
 * Upgrade page built from wPlusModel.upgradableInfo: a header with title and subtitle, a center
 * model, and a footer whose last argument is true when upgradeStatus is "2". The first footer
 * button opens the balance switch, passing true only for balanceType "1". The second button goes
 * to login when there is no user id and otherwise to upgradeUrl, and it does nothing while
 * upgradeStatus is "2".
 */
package com.iqiyi.pay.plus.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.user.AccountSettingNavigator;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.pay.plus.model.HomeCenterModel;
import com.iqiyi.pay.plus.model.NoUpgradeHomeModel;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.iqiyi.pay.plus.view.HomeCenterNoUpgradeView;
import com.iqiyi.pay.plus.view.HomeFooterView;
import com.iqiyi.pay.plus.view.HomeHeaderNoUpgradeView;
import com.iqiyi.pay.wallet.balance.helper.BalanceSwitchHelper;

public class HomeNoUpgradeFragment extends BaseHomeFragment implements HomeFooterView.BottomClickListener {

    HomeHeaderNoUpgradeView headerView;
    HomeCenterNoUpgradeView centerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    @Override
    public View createHeaderView() {
        if(isActivityAlive()) {
            headerView = new HomeHeaderNoUpgradeView(payActivity);
            return headerView;
        }
        return null;
    }

    @Override
    public View createCenterView() {
        if(isActivityAlive()) {
            centerView = new HomeCenterNoUpgradeView(payActivity);
            return centerView;
        }else {
            return null;
        }

    }

    private void bindData() {
        if(getNoUpgradeModel() !=null && headerView!=null && centerView!=null){
            NoUpgradeHomeModel model = getNoUpgradeModel();
            // Unlike the no-login page, the subtitle comes from the model.
            headerView.setData(model.headerTitle,model.headerSubtitle);

            HomeCenterModel centerModel = toCenterModel(model);
            centerView.setData(centerModel);

            if(footerView!=null) {
                footerView.setBottomClickListener(this);
                if (wPlusModel !=null) {
                    // equals is called on upgradeStatus, so it must be non-null here; the same
                    // value "2" makes onSecondClick return at once.
                    boolean isSecond = wPlusModel.upgradeStatus.equals("2");
                    footerView.setData(wPlusModel.footerTip,wPlusModel.buttonTexts,isSecond);
                }
            }
        }
    }

    /**
     * Returns null when wPlusModel or upgradableInfo is missing, which leaves bindData with
     * nothing to draw.
     */
    public NoUpgradeHomeModel getNoUpgradeModel(){
        if(wPlusModel !=null){
            if(wPlusModel.upgradableInfo!=null){
                return wPlusModel.upgradableInfo;
            }else{
                return null;
            }

        }else {
            return null;
        }
    }

    public HomeCenterModel toCenterModel(NoUpgradeHomeModel not_up_model){
        HomeCenterModel homeCenterModel = new HomeCenterModel();
        homeCenterModel.setTitle(not_up_model.centerTitle);
        homeCenterModel.setData(not_up_model.centerContent);
        homeCenterModel.setData(not_up_model.centerItems);
        return homeCenterModel;
    }

    @Override
    public void onFirstClick() {
        // The refresh flag is set before the checks, so even a click without a balanceType marks
        // the host.
        toggleLoading();
        // An empty or missing balanceType skips both the statistics event and the navigation.
        if(wPlusModel!=null && !TextUtils.isEmpty(wPlusModel.balanceType)){
            PlusStatistics.sendBalanceClick(wPlusModel.upgradeStatus);
            if(isActivityAlive()) {
                // Passes true only for balanceType "1"; any other non-empty value passes false.
                BalanceSwitchHelper.open(attachedActivity, wPlusModel.balanceType.equals("1"));
            }
        }
    }

    @Override
    public void onSecondClick() {
        // With upgradeStatus "2" the click is ignored entirely: no refresh flag, no statistics, no
        // navigation.
        if(wPlusModel.upgradeStatus.equals("2")){
            return;
        }
        toggleLoading();
        PlusStatistics.sendUpgradeClick(fromChannel,wPlusModel.upgradeStatus,hasWPlusModelData());
        // With an empty user id the click goes to login instead of the upgrade page.
        if(TextUtils.isEmpty(BaseInfoUtils.getUserId())){
            AccountSettingNavigator.toLogin(attachedActivity);
        }else {
            // Without an upgradeUrl the click ends after the statistics event and the refresh
            // flag, with no navigation.
            if(wPlusModel==null ||wPlusModel.upgradableInfo==null || TextUtils.isEmpty(wPlusModel.upgradableInfo.upgradeUrl)){
                return;
            }
            if(isActivityAlive()) {
                PlusNavigator.toUpgrade(payActivity, fromChannel, wPlusModel.upgradableInfo.upgradeUrl);
            }
        }
    }

}
