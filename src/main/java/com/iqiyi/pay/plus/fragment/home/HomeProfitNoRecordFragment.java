/*
 * Profit page for the no-record state: the header gets a ProfitHeaderData copied from
 * profitModel.noRecordInfo, the center view binds its items and header from the same model, and
 * the footer's single button sends "lq_rollin" and opens the transfer page with type 1 and flag
 * "2". The center view has two collapsible sections, rules and questions. Clicks on their titles
 * or arrows reach onClick, which flips each section's container visibility and arrow and keeps the
 * state in the center view's ruleVisible and questionVisible flags.
 */
package com.iqiyi.pay.plus.fragment.home;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.model.ProfitData;
import com.iqiyi.pay.plus.model.ProfitHeaderData;
import com.iqiyi.pay.plus.statistics.PlusTrackParams;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.iqiyi.pay.plus.view.HomeFooterView;
import com.iqiyi.pay.plus.view.HomeProfitNoRecordCenterView;
import com.iqiyi.pay.plus.view.HomeProfitNoRecordHeaderView;

import java.util.ArrayList;

public class HomeProfitNoRecordFragment extends BaseHomeFragment implements View.OnClickListener, HomeFooterView.BottomClickListener {

    HomeProfitNoRecordHeaderView headerView;
    HomeProfitNoRecordCenterView centerView;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    @Override
    public View createHeaderView() {
        if(isActivityAlive()) {
            headerView = new HomeProfitNoRecordHeaderView(payActivity);
            return headerView;
        }else{
            return null;
        }
    }

    @Override
    public View createCenterView() {
        if(isActivityAlive()) {
            centerView = new HomeProfitNoRecordCenterView(payActivity);
            centerView.bindItems(payActivity, profitModel);
            // Called after the center items are bound so the host refreshes its scroll view with
            // the new content.
            refreshHomeActivity();
            bindCenterListeners();
            return centerView;
        }else{
            return null;
        }

    }

    /**
     * 绑定中间项目点击事件
     * */
    public void bindCenterListeners(){
        // The two title items always get listeners; the arrow views may be null and are wired only
        // when present.
        centerView.titleItem2.setOnClickListener(this);
        centerView.titleItem3.setOnClickListener(this);
        if(centerView.ruleArrow!=null){
            centerView.ruleArrow.setOnClickListener(this);
        }

        if(centerView.questionArrow!=null){
            centerView.questionArrow.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void bindData() {
        // profitModel is filled in BaseHomeFragment.onCreate only under a ProfitHomeActivity host;
        // under any other host this check fails and nothing is bound.
        if(getProfitModel() !=null && headerView!=null && centerView!=null){
            ProfitData model = getProfitModel();
            ProfitHeaderData headerData = toHeaderModel(model);
            headerView.setData(headerData);
            centerView.bindHeader(model);
            if(footerView!=null) {
                footerView.setBottomClickListener(this);
                if (model !=null) {
                    ArrayList<String> clickContents = new ArrayList<>();
                    // noRecordInfo supplies both the footer tip and the single button text.
                    clickContents.add(model.noRecordInfo.buttonText);
                    footerView.setData(model.noRecordInfo.footerTip,clickContents,false);
                }
            }
        }
    }

    public ProfitData getProfitModel(){
        if(profitModel !=null){
            return profitModel;
        }else {
            return null;
        }
    }

    /**
     * Copies six text fields one to one from noRecordInfo, so noRecordInfo must be non-null.
     */
    public ProfitHeaderData toHeaderModel(ProfitData model){
        ProfitHeaderData headerData = new ProfitHeaderData();
        headerData.setVipTitle(model.noRecordInfo.vipTitle);
        headerData.setVipContent(model.noRecordInfo.vipContent);
        headerData.setMoneyTitle(model.noRecordInfo.moneyTitle);
        headerData.setProfitContent(model.noRecordInfo.profitContent);
        headerData.setMoneyContent(model.noRecordInfo.moneyContent);
        headerData.setProfitTitle(model.noRecordInfo.profitTitle);
        return headerData;
    }

    @Override
    public void onFirstClick() {
    }

    @Override
    public void onSecondClick() {
        // The refresh flag is set before the liveness check, so it is set even when navigation is
        // skipped.
        toggleLoading();
        if(isActivityAlive()) {
            // profitFlag turns trackStatus into the statistics flag; the transfer call's last
            // argument is "2" here, where the interest pages pass "1".
            PlusStatistics.sendClick(fromChannel, PlusTrackParams.profitFlag(profitModel.trackStatus), "lq_rollin");
            PlusNavigator.toTransferPage(getContext(), 1, fromChannel, "2");
        }
    }

    /**
     * 展开或收起规则与问题说明
     * */
    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        toggleLoading();
        // The first three branches are empty, so those clicks only record the event and set the
        // refresh flag.
        if(view.getId() == R.id.tv_total_vip || view.getId()==R.id.tv_total_vip_content){
        }
        else if(view.getId() == R.id.tv_total_money || view.getId()==R.id.tv_total_money_title){
        }
        else if(view.getId() == R.id.tv_total_profit || view.getId()==R.id.tv_total_profit_content){
        }
        else if(view.getId()==R.id.item_title2 || view.getId()==R.id.arrow_item_view_no_record_1) {
            // ruleVisible is the only record of the section's state, and each click flips it
            // together with the arrow and the container. For example, starting with ruleVisible
            // false, the first click shows the rules with an up arrow and sets it true, and a
            // second click hides them again.
            if(centerView.ruleVisible) {
                centerView.titleItem2.showDownArrow();
                centerView.ruleContainer.setVisibility(View.GONE);
                centerView.ruleVisible = false;
            }else {
                centerView.titleItem2.showUpArrow();
                centerView.ruleContainer.setVisibility(View.VISIBLE);
                centerView.ruleVisible = true;
            }
        }
        else if(view.getId()==R.id.item_title3 || view.getId()== R.id.arrow_item_view_no_record_2){

            // Same toggle for the questions section, kept apart from the rules flag so both
            // sections can be open at once.
            if(centerView.questionVisible){
                centerView.titleItem3.showDownArrow();
                centerView.questionContainer.setVisibility(View.GONE);
                centerView.questionVisible = false;
            }else {
                centerView.titleItem3.showUpArrow();
                centerView.questionContainer.setVisibility(View.VISIBLE);
                centerView.questionVisible = true;
            }
        }
    }
}
