package com.velreren.android.ticket.network.bean;

/**
 * 分享内容的类
 * SNS表示social networking service，此处指第三方的分享平台
 */
public class ShareInfoItemData {
    /**
     * SNS -- 微信分享朋友圈的title
     */
    public String wxTitle = "";
    /**
     * SNS -- 微信分享朋友圈的内容摘要
     */
    public String wxInfo = "";
    /**
     * SNS -- 微信分享好友的内容摘要
     */
    public String wxFriendInfo = "";
    /**
     * SNS -- 微博分享的内容摘要
     */
    public String wbInfo = "";
    /**
     * SNS -- 全平台分享的url
     */
    public String url = "";
    /**
     * 全平台分享的图片链接
     */
    public String picUrl = "";
}
