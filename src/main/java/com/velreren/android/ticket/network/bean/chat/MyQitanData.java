/*
 * Holds a list of Qitan entries, each with an int type, a Qitan id and a comment id, author,
 * topic, comment and text strings, a creation date, one picture string, a detail URL and a video
 * bean. Everything has getters only, so these beans are read, not edited.
 */
package com.velreren.android.ticket.network.bean.chat;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class MyQitanData extends TkBaseData {
    public List<MyQitanData.DataBean> data;

    public List<MyQitanData.DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * An int with no codes interpreted in this type.
         */
        public int type;
        public String qitanId;
        /**
         * A long, while qitanId is a string.
         */
        public long commentId;
        public String author;
        public String topic;
        /**
         * Comment text as a string here, while QitanCard keeps an int count under the same name.
         */
        public String comment;
        /**
         * Kept as text, and nothing here parses it.
         */
        public String createDate;
        public String text;
        /**
         * A single string here, while QitanCard holds a list of PictureBean with sizes.
         */
        public String picture;
        public String detailUrl;
        /**
         * The video bean here carries only a picture URL.
         */
        public MyQitanData.DataBean.VideoBean video;

        public int getType() {
            return type;
        }

        public String getQitanId() {
            return qitanId;
        }

        public long getCommentId() {
            return commentId;
        }

        public String getAuthor() {
            return author;
        }

        public String getTopic() {
            return topic;
        }

        public String getComment() {
            return comment;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getText() {
            return text;
        }

        public String getPicture() {
            return picture;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public MyQitanData.DataBean.VideoBean getVideo() {
            return video;
        }

        public static class VideoBean implements Serializable {
            public String picUrl;

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
