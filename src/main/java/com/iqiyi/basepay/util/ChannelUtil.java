/*
 * Returns the channel unchanged unless it is null, empty or "null"; in that case
 * BaseInfoUtils.getChannelId() equal to 1 selects the first fixed string, and any other id selects
 * the second.
 */
package com.iqiyi.basepay.util;

import com.iqiyi.basepay.api.info.BaseInfoUtils;

public class ChannelUtil {

    /**
     * 获得channel值
     *
     * @param channel
     * @return
     */
    public static String getChannelOrDefault(String channel) {
        String result = channel;
        if (CommonUtil.isEmpty(result)) {
            if (BaseInfoUtils.getChannelId() == 1) {
                result = "android-iqiyi";
            } else {
                result = "android-pps";
            }
        }

        return result;
    }

}
