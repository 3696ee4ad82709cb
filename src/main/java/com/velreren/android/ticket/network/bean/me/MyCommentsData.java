/*
 * Holds one DataBean with a page of CommentInfoBean entries and hasNext; each entry mixes movie
 * details (name, tags, duration, score) with comment details (description, feed id, agree state).
 * Only agree and agreeCount have setters.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class MyCommentsData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<CommentInfoBean> commentInfo;
        public boolean hasNext;

        public List<CommentInfoBean> getCommentInfo() {
            return commentInfo;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public static class CommentInfoBean implements Serializable {
            public String releaseDate;
            /**
             * Tags are plain strings; the list may be null when nothing filled it.
             */
            public List<String> movieTags;
            public int duration;
            public String postPic;
            /**
             * Score is a double while duration and agreeCount are ints; keep these types when
             * adding fields next to them.
             */
            public double score;
            public String movieName;
            public int agreeCount;
            public String nation;
            public String description;
            /**
             * Agree state and agreeCount are separate fields; setAgree does not touch agreeCount,
             * so a caller toggling one updates the other itself.
             */
            public int agree;
            /**
             * Movie id is a String here, unlike the int movieId in OrderItemData's ticket bean.
             */
            public String movieId;
            public String feedId;

            public String getReleaseDate() {
                return releaseDate;
            }

            public List<String> getMovieTags() {
                return movieTags;
            }

            public int getDuration() {
                return duration;
            }

            public String getPostPic() {
                return postPic;
            }

            public double getScore() {
                return score;
            }

            public String getMovieName() {
                return movieName;
            }

            public int getAgreeCount() {
                return agreeCount;
            }

            public String getNation() {
                return nation;
            }

            public String getDescription() {
                return description;
            }

            public int getAgree() {
                return agree;
            }

            public void setAgreeCount(int agreeCount) {
                this.agreeCount = agreeCount;
            }

            public void setAgree(int agree) {
                this.agree = agree;
            }

            public String getMovieId() {
                return movieId;
            }

            public String getFeedId() {
                return feedId;
            }
        }
    }
}
