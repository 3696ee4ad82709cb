/*
 * Pairs a post id with its comment count; with no constructor, these start as null and zero until
 * the setters are called.
 */
package com.velreren.android.ticket.eventbean;

public class ChatCommentChangedBean {

    private int commentCount;//帖子评论数量
    private String qitanId;//帖子ID

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getQitanId() {
        return qitanId;
    }

    public void setQitanId(String qitanId) {
        this.qitanId = qitanId;
    }
}
