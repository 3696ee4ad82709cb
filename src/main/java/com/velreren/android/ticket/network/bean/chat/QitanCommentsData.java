/*
 * Holds a page of comments: the id of the last comment, a count and the comment list. Each
 * CommentListBean has a setter for every field, so a comment can be built in code and put into a
 * list without a server answer.
 */
package com.velreren.android.ticket.network.bean.chat;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class QitanCommentsData extends TkBaseData {
    public QitanCommentsData.DataBean data;

    public QitanCommentsData.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Kept apart from the list, so it can be read without walking commentList; nothing here
         * checks it against the list's last item.
         */
        public long lastCommentId;
        /**
         * A separate field from the list size, and nothing keeps the two equal.
         */
        public int count;
        /**
         * Nothing defaults it, so callers check it for null before adding or walking.
         */
        public List<QitanCommentsData.DataBean.CommentListBean> commentList;

        public long getLastCommentId() {
            return lastCommentId;
        }

        public int getCount() {
            return count;
        }

        public List<QitanCommentsData.DataBean.CommentListBean> getCommentList() {
            return commentList;
        }

        public static class CommentListBean implements Serializable {
            /**
             * userId is an int while commentId is a long.
             */
            public int userId;
            public String author;
            public String authorImgUrl;
            public String comment;
            public String createDate;
            /**
             * Set through setCommentId like the other fields.
             */
            public long commentId;

            public int getUserId() {
                return userId;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setAuthorImgUrl(String authorImgUrl) {
                this.authorImgUrl = authorImgUrl;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getAuthor() {
                return author;
            }

            public String getComment() {
                return comment;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getAuthorImgUrl() {
                return authorImgUrl;
            }

            public long getCommentId() {
                return commentId;
            }

            public void setCommentId(long commentId) {
                this.commentId = commentId;
            }
        }
    }
}
