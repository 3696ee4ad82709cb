/*
 * Int codes for danmaku actions. Codes 101 to 107 cover enable checks, the open switch, feed
 * subscription and the emotion check. Codes 701 to 707 cover message, server connection, session
 * and login-conflict events.
 */
package org.velreren.video.module.action.danmaku;

/**
 * Declaration order differs from value order: 105 and 106 come before 104, and 703 is not assigned
 * in this class. Check every value here before choosing a new code.
 */
public final class IDanmakuAction {

	/**
	 * 获取在线弹幕是否开启
	 */
	public static final int ACTION_DANMAKU_GET_ISENABLE = 101;
	
	/**
	 * 获取离线弹幕是否开启
	 */
    public static final int ACTION_DANMAKU_GET_ISENABLE_OFFLINE_DOWNLOAD = 102;

    /**
     * 获取弹幕开关
     */
    public static final int ACTION_DANMAKU_GET_ISOPEN = 103;

    /**
     * 订阅弹幕
     */
    public static final int ACTION_DANMAKU_FEED_OPEN = 105;

    /**
     * 退订弹幕
     */
    public static final int ACTION_DANMAKU_FEED_CLOSE = 106;

    /**
     * 判断弹幕是否可以订阅
     */
    public static final int ACTION_DANMAKU_FEED_ISOPEN = 104;

    /**
     * 判断弹幕内容是否含有特定表情
     */
    public static final int ACTION_DANMAKU_IS_CONTAIN_EMOTION = 107;

    /**
     * 接受消息
     */
    public static final int ACTION_ON_MESSAGE_RECEIVE = 701;

    /**
     * 发送消息
     */
    public static final int ACTION_ON_MESSAGE_SENT = 702;

    /**
     * 连接请求打开
     */
    public static final int ACTION_ON_SERVER_CONNECTED = 704;

    /**
     * 连接请求关闭
     */
    public static final int ACTION_ON_SERVER_DISCONNECTED = 705;

    /**
     * 更新用户会话
     */
    public static final int ACTION_ON_SESSION_UPDATE = 706;

    /**
     * 用户重复登陆
     */
    public static final int ACTION_USER_CONFLICT = 707;
       
}
