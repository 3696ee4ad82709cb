/*
 * Interest page for a user with records: header and summary are bound from
 * interestModel.recordedInfo with this fragment as their click listener, and a two-button footer
 * opens the transfer page with type 2 ("lq_rollout") or type 1 ("lq_rollin"). Clicks on the tip
 * icons show a ChatPopupView bubble with the matching tip, and a main-thread Handler dismisses it
 * three seconds later. Clicks on the profit and total-money rows open help dialogs. onDestroyView
 * cancels any pending dismissal and closes the bubble so that neither outlives the view.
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
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.model.InterestCenterData;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.statistics.PlusTrackParams;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.iqiyi.pay.plus.view.HomeFooterView;
import com.iqiyi.pay.plus.view.HomeInterestRecordedCenterView;
import com.iqiyi.pay.plus.view.HomeInterestRecordedHeaderView;
import com.iqiyi.pay.plus.view.pop.ChatPopupView;

import java.util.ArrayList;

public class HomeInterestRecordedFragment extends BaseHomeFragment implements View.OnClickListener, HomeFooterView.BottomClickListener {

    HomeInterestRecordedHeaderView headerView;
    HomeInterestRecordedCenterView centerView;
    ChatPopupView tipPopup;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    @Override
    public View createHeaderView() {
        if(isActivityAlive()) {
            headerView = new HomeInterestRecordedHeaderView(payActivity);
            // Unlike the center view, the header gets no model here; its content arrives through
            // bindData.
            return headerView;
        }
        return null;
    }

    @Override
    public View createCenterView() {
        if(isActivityAlive()) {
            centerView = new HomeInterestRecordedCenterView(payActivity);
            centerView.bindItems(payActivity,interestModel);
            // Must run after the center view exists because it dereferences content and content4;
            // with the base class calling this method twice, the listeners end on the instance
            // that is attached.
            bindCenterClicks();
            return centerView;
        }
        return null;
    }

    public void bindCenterClicks(){
        // Both views get this fragment as listener, and the ids they carry decide which onClick
        // branch runs.
        centerView.content.setOnClickListener(this);
        centerView.content4.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindData() {
        // Needs both views; if either was skipped because the activity was not alive, the page
        // stays unbound.
        if(getInterestModel() !=null && headerView!=null && centerView!=null){
            InterestCenterData interestModel = getInterestModel();
            // Passing this lets the header and summary views route their own taps into onClick.
            headerView.bindData(interestModel.recordedInfo,this);
            centerView.bindSummary(interestModel.recordedInfo,this);

            if(footerView!=null) {
                footerView.setBottomClickListener(this);
                if (interestModel != null) {
                    ArrayList<String> clickContents = new ArrayList<>();
                    clickContents.add(interestModel.recordedInfo.firstButtonText);
                    clickContents.add(interestModel.recordedInfo.secondButtonText);
                    footerView.setData(interestModel.recordedInfo.footerTip, clickContents, false);
                }
            }
        }
    }

    public InterestCenterData getInterestModel(){
        if(interestModel!=null){
            return interestModel;
        }else {
            return null;
        }
    }

    @Override
    public void onFirstClick() {
        if(isActivityAlive()) {
            PlusStatistics.sendClick(fromChannel, PlusTrackParams.interestFlag(interestModel.trackStatus), "lq_rollout");
            // Type 2 here and type 1 in onSecondClick tell the transfer page which direction to
            // use; the last argument "1" matches the other interest page, while the profit page
            // passes "2".
            PlusNavigator.toTransferPage(getContext(), 2, fromChannel, "1");
        }
    }

    @Override
    public void onSecondClick() {
        if(isActivityAlive()) {
            PlusStatistics.sendClick(fromChannel, PlusTrackParams.interestFlag(interestModel.trackStatus), "lq_rollin");
            PlusNavigator.toTransferPage(getContext(), 1, fromChannel, "1");
        }
    }

    /**
     * 提醒气泡与帮助弹窗
     * */
    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Every click sets the refresh flag first, even when no branch matches.
        toggleLoading();
        if(view.getId() == R.id.iv_tips1){
            InterestCenterData interestModel = getInterestModel();
            // A missing or empty tip shows no bubble and sends no statistics event.
            if(interestModel !=null && interestModel.recordedInfo!=null &&!TextUtils.isEmpty(interestModel.recordedInfo.firstTip)){
                PlusStatistics.sendFirstTipClick("0");
                showTipPopup(view,interestModel.recordedInfo.firstTip);
            }
        }else if(view.getId() == R.id.iv_tips2){
            InterestCenterData interestModel = getInterestModel();
            if(interestModel !=null && interestModel.recordedInfo!=null && !TextUtils.isEmpty(interestModel.recordedInfo.secondTip)){
                PlusStatistics.sendSecondTipClick("0");
                showTipPopup(view,interestModel.recordedInfo.secondTip);
            }
        }
        else if(view.getId() == R.id.profit_rel){
            if(isActivityAlive()) {
                // The profit row's dialog is built only while the activity is alive; the money row
                // below has no such check. Both dialogs are non-cancelable.
                HelpDialogParams params = new HelpDialogParams.Builder().setContent(getInterestModel().recordedInfo.profitHelpContent).setCancelable(false).build();
                DeviceInfo.showHelpDialog(getActivity(), params);
            }
        }
        else if(view.getId() == R.id.rl_total_money){
            HelpDialogParams params = new HelpDialogParams.Builder().setContent(getInterestModel().recordedInfo.moneyHelpContent).setCancelable(false).build();
            DeviceInfo.showHelpDialog(getActivity(),params);
        }
    }

    /**
     * Created lazily on the first bubble and reused; it only carries the auto-dismiss task.
     */
    private Handler handler;

    @Override
    public void onDestroyView() {
        // Removing every queued callback stops a pending dismiss from running after the view is
        // gone.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if(tipPopup !=null){
            tipPopup.dismiss();
        }
        super.onDestroyView();
    }

    public void showTipPopup(View anchorView,String content){
        // One popup is reused; each call moves it to the new anchor and replaces its text.
        if(tipPopup ==null){
            tipPopup = new ChatPopupView(getActivity());
        }
        tipPopup.setParentView(anchorView);
        tipPopup.setContent(content);
        tipPopup.show();
        if(handler ==null){
            handler = new Handler(Looper.getMainLooper());
        }
        // Clearing the earlier timer makes each tap restart the full 3000 ms. For example, taps at
        // 0 ms and 2000 ms close the bubble at 5000 ms, not at 3000 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(tipPopup !=null){
                    tipPopup.dismiss();
                }
            }
        },3000);
    }

}
