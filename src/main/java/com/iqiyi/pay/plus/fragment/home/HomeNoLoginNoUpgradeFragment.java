/*
 * Builds empty header and center views, then in onViewCreated fills them from
 * wPlusModel.nonOpenedInfo and sets the footer from the top-level footerTip and buttonTexts. Only
 * the second footer callback acts: it sends a "lq_get_vip" click, sets the refresh flag and opens
 * account settings.
 */
package com.iqiyi.pay.plus.fragment.home;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.basefinance.user.AccountSettingNavigator;
import com.iqiyi.pay.plus.model.HomeCenterModel;
import com.iqiyi.pay.plus.model.NoLoginHomeModel;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.view.HomeCenterNoUpgradeView;
import com.iqiyi.pay.plus.view.HomeFooterView;
import com.iqiyi.pay.plus.view.HomeHeaderNoUpgradeView;

/**
 * Page for a user who is not logged in. Content comes from wPlusModel.nonOpenedInfo, and the button
 * leads to account settings.
 */
public class HomeNoLoginNoUpgradeFragment extends BaseHomeFragment implements HomeFooterView.BottomClickListener {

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
            // Nothing is bound here; the header gets its text later in bindData.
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
        // Binding needs the nested nonOpenedInfo and both views; a model without that section
        // leaves the page blank.
        if(getNoLoginModel() !=null && headerView!=null && centerView!=null){
            NoLoginHomeModel model = getNoLoginModel();
            // The empty second argument gives the header no subtitle, unlike the upgrade page,
            // which passes headerSubtitle.
            headerView.setData(model.headerTitle,"");

            HomeCenterModel centerModel = toCenterModel(model);
            centerView.setData(centerModel);


            if(footerView!=null) {
                footerView.setBottomClickListener(this);
                if (wPlusModel !=null) {
                    // The footer reads the top-level model rather than nonOpenedInfo, and false is
                    // passed as its third argument.
                    footerView.setData(wPlusModel.footerTip,wPlusModel.buttonTexts,false);
                }
            }
        }
    }

    /**
     * Returns null when either wPlusModel or its nonOpenedInfo is missing.
     */
    public NoLoginHomeModel getNoLoginModel(){
        if(wPlusModel !=null){
            if(wPlusModel.nonOpenedInfo!=null){
                return wPlusModel.nonOpenedInfo;
            }else{
                return null;
            }

        }else {
            return null;
        }
    }

    public HomeCenterModel toCenterModel(NoLoginHomeModel not_up_model){
        HomeCenterModel homeCenterModel = new HomeCenterModel();
        homeCenterModel.setTitle(not_up_model.centerTitle);
        homeCenterModel.setData(not_up_model.centerContent);
        homeCenterModel.setData(not_up_model.centerItems);
        return homeCenterModel;
    }

    @Override
    public void onFirstClick() {
    }

    @Override
    public void onSecondClick() {
        if(isActivityAlive()) {
            // The flag sent is hasWPlusModelData(), which is true only when footerTip is
            // non-empty.
            PlusStatistics.sendClick(fromChannel, hasWPlusModelData(), "lq_get_vip");
            // The refresh flag is set only inside the liveness check, so it is not set when the
            // activity is gone.
            toggleLoading();
            AccountSettingNavigator.toAccountSetting(getActivity(), "", "", "", 0);
        }
    }
}
