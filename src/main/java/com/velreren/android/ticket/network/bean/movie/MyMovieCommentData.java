/*
 * Wraps one user's comment on a movie in DataBean, next to a timeStamp string. DataBean holds the
 * score, comment text, counts, poster and share fields and the user's nick and picture; it extends
 * BaseObservable, and setScore is its only setter that calls notifyPropertyChanged, through
 * BindingKeys.score, so changes to any other field raise no notification.
 */
package com.velreren.android.ticket.network.bean.movie;

import android.databinding.BaseObservable;

import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.resources.BindingKeys;

public class MyMovieCommentData extends TkBaseData {
    /**
     * Spelled timeStamp, unlike the timestamp fields of the other response classes in this
     * package.
     */
    private String timeStamp;
    /**
     * Null until setData runs, so getData callers must check it.
     */
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class DataBean extends BaseObservable {
        /**
         * Fields start at Java defaults: null strings, 0 and 0.0 numbers, false flags.
         */
        private String H5IndexLink;
        /**
         * commentNum and shareNum are text, so counting or comparing them numerically needs
         * parsing first.
         */
        private String commentNum;
        private String content;
        private String defaultCommentTxt;
        private String defaultScoreTxt;
        private long feedId;
        private boolean isBuy;
        private boolean isScoreEligible;
        private String movieName;
        private String moviePoster;
        private double score;
        private String shareNum;
        private String sharePoster;
        private String userNick;
        private String userPic;

        /**
         * The buy flag uses isIsBuy and setIsBuy, while the eligibility flag below uses
         * isScoreEligible and setScoreEligible; the two booleans follow different naming patterns.
         */
        public boolean isIsBuy() {
            return this.isBuy;
        }

        public void setIsBuy(boolean isBuy) {
            this.isBuy = isBuy;
        }

        public String getUserPic() {
            return this.userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        /**
         * The field starts with a capital H, but the accessor pair is getH5IndexLink and
         * setH5IndexLink.
         */
        public String getH5IndexLink() {
            return this.H5IndexLink;
        }

        public void setH5IndexLink(String link) {
            this.H5IndexLink = link;
        }

        public String getShareNum() {
            return this.shareNum;
        }

        public void setShareNum(String shareNum) {
            this.shareNum = shareNum;
        }

        public String getContent() {
            return this.content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCommentNum() {
            return this.commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public double getScore() {
            return this.score;
        }

        public void setScore(double score) {
            this.score = score;
            // Notifies after assigning, so a bound view reading getScore during the callback gets
            // the new value, for example 8.5 rather than the previous 0.0.
            notifyPropertyChanged(BindingKeys.score);
        }

        public String getUserNick() {
            return this.userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public long getFeedId() {
            return this.feedId;
        }

        public void setFeedId(long feedId) {
            this.feedId = feedId;
        }

        public String getMoviePoster() {
            return this.moviePoster;
        }

        public void setMoviePoster(String moviePoster) {
            this.moviePoster = moviePoster;
        }

        public String getMovieName() {
            return this.movieName;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        public String getSharePoster() {
            return this.sharePoster;
        }

        public void setSharePoster(String sharePoster) {
            this.sharePoster = sharePoster;
        }

        public boolean isScoreEligible() {
            return this.isScoreEligible;
        }

        public void setScoreEligible(boolean scoreEligible) {
            this.isScoreEligible = scoreEligible;
        }

        public String getDefaultCommentTxt() {
            return this.defaultCommentTxt;
        }

        public void setDefaultCommentTxt(String defaultCommentTxt) {
            this.defaultCommentTxt = defaultCommentTxt;
        }

        public String getDefaultScoreTxt() {
            return this.defaultScoreTxt;
        }

        public void setDefaultScoreTxt(String defaultScoreTxt) {
            this.defaultScoreTxt = defaultScoreTxt;
        }
    }
}
