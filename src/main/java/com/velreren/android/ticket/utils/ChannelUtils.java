/*
 * Looks up a readable name for the app's channel key. The key comes from QyContext. getChannelName
 * reads the asset app_channel.json, parses it with Gson and returns the name of the first entry
 * whose key equals the current key. A blank key, no match, an empty list or any parse or read
 * exception falls through to the fixed "未知渠道" default.
 */
package com.velreren.android.ticket.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.velreren.android.ticket.network.bean.AppChannelData;

import org.velreren.context.QyContext;

/**
 * app渠道相关
 */
public class ChannelUtils {

    /**
     * 获取渠道key
     */
    public static String getChannelKey() {
        return QyContext.getAppChannelKey();
    }

    /**
     * 获取渠道名称
     */
    public static String getChannelName(Context context) {
        String data = StringUtils2.readAssetFile(context, "app_channel.json");
        try {
            Gson gson = new Gson();
            AppChannelData appChannelData = gson.fromJson(data, AppChannelData.class);
            if (appChannelData != null && !StringUtils2.isEmpty(appChannelData.getChannelData())) {
                for (AppChannelData.ChannelDataBean channelDataBean : appChannelData.getChannelData()) {
                    if (!StringUtils2.isBlank(QyContext.getAppChannelKey()) && QyContext.getAppChannelKey().equals(channelDataBean.getChannelKey())) {
                        return channelDataBean.getChannelName();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "未知渠道";
    }
}
