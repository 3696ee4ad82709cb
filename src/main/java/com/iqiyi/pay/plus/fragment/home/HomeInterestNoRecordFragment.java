/*
 * Interest page for the no-record state: header and center views are built from interestModel
 * during view creation, and onViewCreated then binds the header text and a one-button footer. Only
 * the footer's second callback acts, sending a "lq_rollin" click and opening the transfer page
 * with type 1 and flag "1".
 */
package com.iqiyi.pay.plus.fragment.home;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.model.InterestCenterData;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.statistics.PlusTrackParams;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.iqiyi.pay.plus.view.HomeFooterView;
import com.iqiyi.pay.plus.view.HomeInterestNoRecordCenterView;
import com.iqiyi.pay.plus.view.HomeInterestNoRecordHeaderView;

import java.util.ArrayList;

public class HomeInterestNoRecordFragment extends BaseHomeFragment implements View.OnClickListener, HomeFooterView.BottomClickListener {

    HomeInterestNoRecordHeaderView headerView;
    HomeInterestNoRecordCenterView centerView;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    @Override
    public View createHeaderView() {
        if(isActivityAlive()) {
            // The header gets the model here and again through bindHeader in bindData.
            headerView = new HomeInterestNoRecordHeaderView(payActivity);
            headerView.bindItems(payActivity, interestModel);
            return headerView;
        }else{
            return null;
        }
    }

    @Override
    public View createCenterView() {
        if(isActivityAlive()) {
            centerView = new HomeInterestNoRecordCenterView(payActivity);
            centerView.bindItems(payActivity, interestModel);
            // Asks the host to refresh its scroll view once the center items are bound; since the
            // base class calls this method twice, the request is made twice.
            refreshHomeActivity();
            bindCenterListeners();
            return centerView;
        }else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindData() {
        // headerView is null if the activity was not alive during onCreateView, and then nothing
        // on the page is bound.
        if(getInterestModel() !=null && headerView!=null){
            InterestCenterData interestModel = getInterestModel();

            headerView.bindHeader(interestModel);
            if(footerView!=null) {
                footerView.setBottomClickListener(this);
                if (interestModel != null) {
                    ArrayList<String> clickContents = new ArrayList<>();
                    clickContents.add(interestModel.noRecordInfo.buttonText);
                    // The footer tip and the single button text both come from noRecordInfo, and
                    // false is passed as the footer's third argument.
                    footerView.setData(interestModel.noRecordInfo.footerTip, clickContents, false);
                }
            }
        }
    }

    /**
     * Returns the field as is, null included.
     */
    public InterestCenterData getInterestModel(){
        if(interestModel!=null){
            return interestModel;
        }else {
            return null;
        }
    }

    /**
     * Left empty, so this callback has no effect on this page.
     */
    @Override
    public void onFirstClick() {
    }

    @Override
    public void onSecondClick() {
        // The refresh flag is set before the liveness check, so it is set even when navigation is
        // skipped.
        toggleLoading();
        if(isActivityAlive()) {
            PlusStatistics.sendClick(fromChannel, PlusTrackParams.interestFlag(interestModel.trackStatus), "lq_rollin");
            PlusNavigator.toTransferPage(getContext(), 1, fromChannel, "1");
        }
    }

    /**
     * 用于绑定中间部分点击事件
     */
    public void bindCenterListeners(){

    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        toggleLoading();
        // All three branches are empty, so a click here only records the event and sets the host's
        // refresh flag.
        if(view.getId() == R.id.tv_total_vip || view.getId()==R.id.tv_total_vip_content){
        }
        else if(view.getId() == R.id.tv_total_money || view.getId()==R.id.tv_total_money_title){
        }
        else if(view.getId() == R.id.tv_total_profit || view.getId()==R.id.tv_total_profit_content){
        }
    }
}
