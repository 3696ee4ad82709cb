/*
 * String constants that name pingback categories; every value is a category prefix followed by the
 * same "_pbcldctr" suffix.
 */
package org.velreren.android.pingback;

public class PingbackTypes {
    // 事件类
    public static final String EVENT = "evt_pbcldctr";
    public static final String ACT = "act_pbcldctr";
    // 播放类
    public static final String PLAYER = "player_pbcldctr";
    // 质量类
    public static final String QOS = "qos_pbcldctr";
    // 启动退出类
    public static final String START_EXIT = "startupexit_pbcldctr";
    // 安装类
    public static final String INSTALL = "ins_pbcldctr";

}
