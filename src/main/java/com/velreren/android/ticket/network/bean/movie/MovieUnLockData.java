package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;

/**
 * 电影票解锁座位数据
 */

public class MovieUnLockData extends TkBaseData{


    /**
     * timestamp : string
     */

    public String timestamp;

}
