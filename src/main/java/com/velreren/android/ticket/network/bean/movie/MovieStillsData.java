/*
 * Holds a list of MovieDetailData's ImageBean as its data, so both responses share one image
 * shape.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.util.List;

public class MovieStillsData extends TkBaseData {
    public List<MovieDetailData.DataBean.ClipAndImageBean.ImageBean> data;

    public List<MovieDetailData.DataBean.ClipAndImageBean.ImageBean> getData() {
        return data;
    }
}
