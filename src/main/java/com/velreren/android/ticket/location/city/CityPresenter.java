/*
 * Presents the city selection screen: loadData reads the ISFIRST extra and builds a
 * CityListController over the bound layout. From then on the controller drives the list and search
 * box, and CityActivity reaches it through getHelper. The presenter also switches the shared
 * tipPage between loading, hidden and error states, hides the keyboard on stop, and requests
 * location again after the user returns from app settings.
 */
package com.velreren.android.ticket.location.city;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.databinding.CitySearchBinding;
import com.velreren.android.ticket.utils.InputUtils;

public class CityPresenter extends BasePresenter<CitySearchBinding> {
    private CityListController helper = null;

    public CityPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        Intent intent = getActivity().getIntent();
        boolean isFirst = false;
        if(intent != null){
            // A missing intent or a missing extra both give false.
            isFirst = intent.getBooleanExtra("ISFIRST", false);
        }
        // The controller exists only between loadData and onDestroy; getHelper returns null
        // outside that span.
        helper = new CityListController(getActivity(), this, isFirst);
        helper.initView(binding.getRoot());
    }

    public CityListController getHelper() {
        return helper;
    }

    /**
     * 显示加载页
     */
    public void initTitleBar() {
        showLoadingPage(binding.tipPage);
    }

    /**
     * 隐藏加载页
     */
    public void initCityList() {
        hideLoadingPage(binding.tipPage);
    }

    public void bindClickListener(View.OnClickListener onClickListener) {
        // Shows the error state in tipPage and passes the listener to it.
        showLoadErrorPage(onClickListener, binding.tipPage);
    }

    protected void exitCity() {
        Intent intent = getActivity().getIntent();
        // Opened with ISFIRST, leaving also routes to "/app/TicketMainActivity" before finishing;
        // otherwise the activity just finishes.
        if(intent != null && intent.getBooleanExtra("ISFIRST", false)) {
            RouterHolder.getInstance().buildRoute("/app/TicketMainActivity").navigation();
        }
        getActivity().finish();

    }

    @Override
    public void onStop() {
        // Depends on helper still being set, which holds because onDestroy, where it is cleared,
        // comes after onStop.
        InputUtils.toggleKeyboard(getActivity(), helper.searchEditText,false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 202 is the request code LocationUtils.openAppSettings uses; resultCode is not checked,
        // so any return from that page requests location again and logs whether location is now
        // ready.
        if(requestCode == 202) {
            helper.requestLocation();
            UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议","", "CityActivity", "",
                    UserLogData.LogType.BIZLOG, "[permission] ACCESS_FINE_LOCATION:" + LocationUtils.isLocationReady());

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            // The back key is consumed so exitCity's routing applies, and the base handling is
            // skipped.
            case KeyEvent.KEYCODE_BACK:
                exitCity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
