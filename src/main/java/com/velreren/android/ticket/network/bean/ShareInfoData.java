package com.velreren.android.ticket.network.bean;

public class ShareInfoData  extends TkBaseData{
    /**
     * Starts non-null, so share fields read as "" before anything is assigned.
     */
    public ShareInfoItemData data = new ShareInfoItemData();
    public String timeStamp = ""; //String  	时间戳
    public String src = ""; //String	请求来源
    public String extraData = ""; //String	附加数据
    public boolean hasNext;
}
