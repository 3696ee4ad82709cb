/*
 * Carries a target post id and a free-form position string; both start null, and nothing here
 * limits position to the documented values.
 */
package com.velreren.android.ticket.eventbean;

/**
 * 通知qitan界面跳转置顶或跳转到某一个帖子的消息
 */

public class ChatPushBean {
    String qitanId; //带跳转的帖子ID
    String position; //top(置顶跳转)、其他（跳转到上次离开时的位置）

    public String getQitanId() {
        return qitanId;
    }

    public void setQitanId(String qitanId) {
        this.qitanId = qitanId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
