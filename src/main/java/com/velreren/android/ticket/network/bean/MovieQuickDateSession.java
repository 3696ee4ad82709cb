/*
 * Holds a timestamp and a DataBean whose SessionInfoBean lists MovieQuickBuySessionData ValueBean
 * entries directly, without the per-date SessionsBean level; both inner classes are non-static.
 */
package com.velreren.android.ticket.network.bean;

import java.util.List;

public class MovieQuickDateSession extends TkBaseData {

    public String timestamp;
    public DataBean data;

    public class DataBean {

        public SessionInfoBean sessionInfo;


    }

    public class SessionInfoBean {
        public List<MovieQuickBuySessionData.DataBean
                .SessionInfoBean.SessionsBean.ValueBean> sessions;
    }

}
