/*
 * Holds the result of publishing a movie comment: data carries the comment content and score, with
 * the movie name, poster, link and toast text. Only movieId has a setter, so it is the one field
 * meant to be filled in after the object is built.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class MovieCommentPublishData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String content;
        /**
         * score is a double and reads 0.0 until assigned.
         */
        public double score;
        public String movieName;
        public String sharePoster;
        public String h5IndexLink;
        public String movieId;
        public String successToast;

        public String getContent() {
            return content;
        }

        public double getScore() {
            return score;
        }

        public String getMovieName() {
            return movieName;
        }

        public String getSharePoster() {
            return sharePoster;
        }

        public String getH5IndexLink() {
            return h5IndexLink;
        }

        public void setMovieId(String movieId) {
            this.movieId = movieId;
        }

        public String getMovieId() {
            return movieId;
        }

        public String getSuccessToast() {
            return successToast;
        }
    }
}
