/*
 * Fixed channel-name arrays. supportedChannels holds exactly the eight methods that
 * ChannelChainFactory maps, signableChannels is a subset of them, and MOBILEFEE has no chain
 * there.
 */
package com.iqiyi.payment.channels;

public class ChannelLists {

    public static final String[] supportedChannels = {
            "ALIPAYEASY",
            "WECHATAPPV3",
            "CARDPAY",
            "ALIPAYGLOBAL",
            "ALIPAYDUTV3",
            "WECHATAPPV3DUT",
            "WECHATAPPDUTV4",
            "QQWALLETAPP"
    };

    public static final String[] mobileFeeChannels = {
            "MOBILEFEE"
    };

    public static final String[] signableChannels = {
            "ALIPAYEASY",
            "WECHATAPPV3",
            "CARDPAY",
            "QQWALLETAPP"
    };
}
