/*
 * Holds a list of Qitan cards. Each card has a topic and sub topic, text, pictures with sizes, an
 * optional video, share info, and counts of comments, likes and shares. Unlike most answer beans
 * it has setters for the list, the three counts, the liked flag, the id and the type, so a card
 * already held in a list can be changed in place.
 */
package com.velreren.android.ticket.network.bean.chat;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class QitanCard extends TkBaseData {
    public List<QitanCard.DataBean> data;

    public List<QitanCard.DataBean> getData() {
        return data;
    }

    /**
     * Replaces the reference with the list passed in; the list is not copied.
     */
    public void setData(List<QitanCard.DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public String topic;
        public List<QitanCard.DataBean.PictureBean> picture;
        public String text;
        public String qitanId;
        /**
         * An int count, unlike MyQitanData, where comment holds text.
         */
        public int comment;
        /**
         * Kept apart from like, so changing one leaves the other as it was. Example: with like 10
         * and likeByMyself false, marking a like takes setLike(11) and setLikeByMyself(true).
         */
        public boolean likeByMyself;
        /**
         * A flag beside shareInfo, which holds the title, info, image and URL for sharing.
         */
        public boolean shareByH5;
        public QitanCard.DataBean.ShareInfoBean shareInfo;
        /**
         * Showing comments and adding one are separate flags, so comments can be visible while
         * adding is off.
         */
        public boolean canShowComment;
        public boolean canAddComment;
        public int like;
        public int share;
        public String downloadUrl;
        public QitanCard.DataBean.VideoBean video;
        /**
         * An int with no codes interpreted here, and it can be changed through setType.
         */
        public int type;
        public String subTopic;

        public String getTopic() {
            return topic;
        }

        public List<QitanCard.DataBean.PictureBean> getPicture() {
            return picture;
        }

        public String getText() {
            return text;
        }

        public String getQitanId() {
            return qitanId;
        }

        /**
         * Sets the comment count, not text.
         */
        public void setComment(int comment) {
            this.comment = comment;
        }

        public boolean isLikeByMyself() {
            return likeByMyself;
        }

        public boolean isShareByH5() {
            return shareByH5;
        }

        public QitanCard.DataBean.ShareInfoBean getShareInfo() {
            return shareInfo;
        }

        public boolean isCanShowComment() {
            return canShowComment;
        }

        public boolean isCanAddComment() {
            return canAddComment;
        }

        public int getLike() {
            return like;
        }

        public int getComment() {
            return comment;
        }

        public int getShare() {
            return share;
        }

        /**
         * Stores the value as given, with no clamping, so callers keep it in range.
         */
        public void setLike(int like) {
            this.like = like;
        }

        public void setLikeByMyself(boolean likeByMyself) {
            this.likeByMyself = likeByMyself;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public QitanCard.DataBean.VideoBean getVideo() {
            return video;
        }

        /**
         * Changes the id in place, so anything keyed on the old id no longer matches this card.
         */
        public void setQitanId(String qitanId) {
            this.qitanId = qitanId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getSubTopic() {
            return subTopic;
        }

        /**
         * Width and height are ints beside the picture value; no unit is fixed here.
         */
        public static class PictureBean implements Serializable {
            public int height;
            public int width;
            public String value;

            public int getHeight() {
                return height;
            }

            public int getWidth() {
                return width;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Carries a horizontal flag, a picture URL, aid and tvId, all read through getters.
         */
        public static class VideoBean implements Serializable {
            public boolean horizontal;
            public String picUrl;
            public String aid;
            public String tvId;

            public boolean isHorizontal() {
                return horizontal;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getAid() {
                return aid;
            }

            public String getTvId() {
                return tvId;
            }
        }

        /**
         * Title, info, image and URL are strings with no defaults.
         */
        public static class ShareInfoBean implements Serializable {
            public String title;
            public String info;
            public String image;
            public String url;

            public String getTitle() {
                return title;
            }

            public String getInfo() {
                return info;
            }

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
