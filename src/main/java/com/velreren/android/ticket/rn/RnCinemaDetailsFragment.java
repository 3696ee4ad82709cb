/*
 * React Native fragment for a cinema detail page, given the cinema's id, name, address and phones
 * through setCinemaInfo before launch. getLaunchOptions packs these into nested bundles: the page
 * type, the detail request URL, display data, and request parameters with a computed signature.
 */
package com.velreren.android.ticket.rn;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.network.interceptor.SignInterceptor;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.qyreact.container.fragment.QYReactFragment;

import java.util.Map;
import java.util.TreeMap;

@SuppressLint("ValidFragment")
public class RnCinemaDetailsFragment extends QYReactFragment {
    private String cinemaId = "";
    private String cinemaName = "";
    private String cinemaAddress = "";
    private String cinemaPhone = "";

    /**
     * Call this before the launch options are read; otherwise the defaults declared above are
     * sent.
     */
    public void setCinemaInfo(String cinemaId, String cinemaName, String cinemaAddress, String cinemaPhone) {
        this.cinemaId = cinemaId;
        this.cinemaName = cinemaName;
        this.cinemaAddress = cinemaAddress;
        this.cinemaPhone = cinemaPhone;
    }

    @Override
    public String getMainComponentName() {
        return "RN_QYMTicket";
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle initialProperties = new Bundle();
        // RN页面类型值，有新增在这里添加
        initialProperties.putString("pageType", "QYMCinemaInfoView");

        Bundle initViewProps = new Bundle();
        initViewProps.putString("requestUrl", AppConfig.serverUrl + "/app/v2/cinema/cinemaDetail");

        Bundle dataInfo = new Bundle();
        dataInfo.putString("name", cinemaName);
        dataInfo.putString("address", cinemaAddress);
        // Phones arrive comma-separated: "111,222" becomes a two-entry array. A blank value leaves
        // the key out.
        if (!StringUtils2.isBlank(cinemaPhone)) {
            dataInfo.putStringArray("cinemaPhone", cinemaPhone.split(","));
        }
        initViewProps.putBundle("dataInfo", dataInfo);

        Bundle requestInfo = new Bundle();

        Map<String, String> params = ApiParams.buildParams(getActivity());
        ApiParams.putParam(params, "cinemaId", cinemaId);

        // Each parameter goes both into requestInfo and into a TreeMap, which sorts the keys for
        // computeSignature. As a result, sig covers exactly the pairs passed on, including
        // cinemaId, which was put into the map before the copy.
        TreeMap<String, String> sortedParams = new TreeMap<>();
        for (Map.Entry<String, String> item : params.entrySet()) {
            requestInfo.putString(item.getKey(), item.getValue());
            sortedParams.put(item.getKey(), item.getValue());
        }

        requestInfo.putString("sig", SignInterceptor.computeSignature(sortedParams));

        initViewProps.putBundle("requestInfo", requestInfo);
        initialProperties.putBundle("initViewProps", initViewProps);
        return initialProperties;
    }
}
