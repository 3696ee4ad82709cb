/*
 * Describes a hot movie entry with a long movieId, a name, a poster and a ScoreBlockBean. Unlike
 * the response classes here, it does not extend TkBaseData.
 */
package com.velreren.android.ticket.network.bean.movie;

import java.io.Serializable;

public class QuickHotMovieBean implements Serializable {
    public long movieId;
    public ScoreBlockBean scoreBlock;
    public String movieName;
    public String postPic;

    public long getMovieId() {
        return movieId;
    }

    public ScoreBlockBean getScoreBlock() {
        return scoreBlock;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getPostPic() {
        return postPic;
    }

    public static class ScoreBlockBean implements Serializable {
        /**
         * score is held as a String here, unlike the double in MovieDetailData's ScoreBean, and
         * wantToSee is a long.
         */
        public int type;
        public long wantToSee;
        public String noScoreStr;
        public String score;

        public int getType() {
            return type;
        }

        public long getWantToSee() {
            return wantToSee;
        }

        public String getNoScoreStr() {
            return noScoreStr;
        }

        public String getScore() {
            return score;
        }
    }
}
