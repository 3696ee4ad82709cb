/*
 * Observable holder for one price-change record that lets a bound layout hide the picture when its
 * URL is blank.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.databinding.BaseObservable;
import android.view.View;

import com.velreren.android.ticket.network.bean.movie.PriceChangeData;
import com.velreren.android.ticket.utils.StringUtils2;

public class PriceChangeViewModel extends BaseObservable {

    private PriceChangeData.DataBean dataBean;

    public PriceChangeData.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(PriceChangeData.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Returns GONE for a blank picture URL, else VISIBLE; dataBean must be set before this is
     * called.
     */
    public int getPictureVisibility(){
        return StringUtils2.isBlank(dataBean.getPictureUrl()) ? View.GONE : View.VISIBLE;
    }
}
