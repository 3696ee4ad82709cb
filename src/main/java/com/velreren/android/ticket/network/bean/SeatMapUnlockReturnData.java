package com.velreren.android.ticket.network.bean;

public class SeatMapUnlockReturnData extends TkBaseData {
    public String timeStamp = ""; //String  	时间戳
    public String src = ""; //String	请求来源
    public String extraData = ""; //String	附加数据
    public boolean hasNext;
    /**
     * The result is a plain string, not an object, and defaults to empty.
     */
    public String data = "";
}
