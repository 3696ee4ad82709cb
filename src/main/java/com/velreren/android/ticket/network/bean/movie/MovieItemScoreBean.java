/*
 * Holds the score area of a movie item: type picks one of the three codes below, and wantToSee,
 * noScoreStr or score carries the value for that code.
 */
package com.velreren.android.ticket.network.bean.movie;

public class MovieItemScoreBean {
    /**
     * 1 显示多少人想看
     * 2 显示暂无评分
     * 3 显示电影评分
     */
    public static final int MOVIE_ITEM_SCORE_TYPE_WANT_SEE = 1;
    public static final int MOVIE_ITEM_SCORE_TYPE_NO_SCORE = 2;
    public static final int MOVIE_ITEM_SCORE_TYPE_SCORE = 3;
    /**
     * Defaults to 0, which matches none of the three codes; the value fields are set independently
     * of it.
     */
    private int type;
    private long wantToSee;
    private String noScoreStr = "";
    private String score = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getWantToSee() {
        return wantToSee;
    }

    public void setWantToSee(long wantToSee) {
        this.wantToSee = wantToSee;
    }

    public String getNoScoreStr() {
        return noScoreStr;
    }

    public void setNoScoreStr(String noScoreStr) {
        this.noScoreStr = noScoreStr;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
