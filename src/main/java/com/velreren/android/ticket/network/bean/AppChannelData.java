/*
 * Holds the list of app channels, each a key and a display name.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;
import java.util.List;

public class AppChannelData extends TkBaseData {
    /**
     * Read as is; each entry pairs channelKey with channelName.
     */
    public List<AppChannelData.ChannelDataBean> channelData;

    public List<AppChannelData.ChannelDataBean> getChannelData() {
        return channelData;
    }

    public static class ChannelDataBean implements Serializable {
        public String channelKey;
        public String channelName;

        public String getChannelKey() {
            return channelKey;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
