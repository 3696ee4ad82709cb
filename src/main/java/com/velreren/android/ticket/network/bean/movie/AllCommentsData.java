/*
 * Holds a list of comment entries directly in data; each DataBean carries a double score, ints
 * isBuy and scoreStatus, a commentScoreType string and a FeedInfoBean with the comment text, name,
 * icon, uid and agree state. FeedInfoBean extends Android data binding's BaseObservable while also
 * being Serializable.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import android.databinding.BaseObservable;
import java.io.Serializable;
import java.util.List;

public class AllCommentsData extends TkBaseData {
    public List<AllCommentsData.DataBean> data;

    public List<AllCommentsData.DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public double score;
        /**
         * isBuy and scoreStatus are ints, not booleans; this class gives no meaning to their
         * values.
         */
        public int isBuy;
        public int scoreStatus;
        public String commentScoreType;
        public FeedInfoBean feedInfo;

        public double getScore() {
            return score;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public int getScoreStatus() {
            return scoreStatus;
        }

        public String getCommentScoreType() {
            return commentScoreType;
        }

        public FeedInfoBean getFeedInfo() {
            return feedInfo;
        }

        /**
         * Extends BaseObservable, but its setters only assign fields and raise no change
         * notification, so bound views do not learn of setAgree or setAgreeCount unless the caller
         * notifies them.
         */
        public static class FeedInfoBean extends BaseObservable implements Serializable {
            public String description;
            public String releaseDate;
            /**
             * releaseTime is an int kept next to the releaseDate string; nothing here derives one
             * from the other.
             */
            public int releaseTime;
            public int agree;
            public int agreeCount;
            public String icon;
            public String name;
            public int wallId;
            public int uid;
            public int status;
            public String feedId;

            public String getDescription() {
                return description;
            }

            public String getReleaseDate() {
                return releaseDate;
            }

            public int getReleaseTime() {
                return releaseTime;
            }

            public int getAgree() {
                return agree;
            }

            public int getAgreeCount() {
                return agreeCount;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public int getWallId() {
                return wallId;
            }

            public int getUid() {
                return uid;
            }

            public int getStatus() {
                return status;
            }

            public String getFeedId() {
                return feedId;
            }

            public void setAgree(int agree) {
                this.agree = agree;
            }

            /**
             * Sets agreeCount alone; setAgree does not adjust it, so toggling agreement needs both
             * calls.
             */
            public void setAgreeCount(int agreeCount) {
                this.agreeCount = agreeCount;
            }
        }
    }
}
