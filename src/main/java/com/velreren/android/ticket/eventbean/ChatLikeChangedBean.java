/*
 * Pairs a post id with a like flag; with no constructor, the id starts null and the flag false
 * until set.
 */
package com.velreren.android.ticket.eventbean;

public class ChatLikeChangedBean {

    private String qitanId;//点赞的帖子ID

    private boolean isLike;//true:为点赞；false:取消赞

    public String getQitanId() {
        return qitanId;
    }

    public void setQitanId(String qitanId) {
        this.qitanId = qitanId;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }
}
