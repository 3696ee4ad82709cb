/*
 * Carries a movie id, the user's score, an order id and a flag for whether the total scored count
 * should change. Both constructors set the first three values; only the four-argument one sets the
 * flag, which otherwise stays false.
 */
package com.velreren.android.ticket.eventbean;

/**
 * 修改我的评论bean
 */
public class ChangeUserCommentBean {
    //默认的一些id设置，不需要的话，不要设置
    private String movieId = "0";
    private double userScore = 0.0;
    private String orderId = "";
    private boolean isChangeTotalScoredCount = false;

    /**
     * Both constructors overwrite movieId, userScore and orderId, so their initial values never
     * survive construction, and a null argument is stored as null.
     */
    public ChangeUserCommentBean(String movieId, double userScore, String orderId) {
        this.movieId = movieId;
        this.userScore = userScore;
        this.orderId = orderId;
    }

    public ChangeUserCommentBean(String movieId, double userScore, String orderId, boolean isChangeTotalScoredCount) {
        this.movieId = movieId;
        this.userScore = userScore;
        this.orderId = orderId;
        this.isChangeTotalScoredCount = isChangeTotalScoredCount;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isChangeTotalScoredCount() {
        return isChangeTotalScoredCount;
    }

    public void setChangeTotalScoredCount(boolean changeTotalScoredCount) {
        isChangeTotalScoredCount = changeTotalScoredCount;
    }
}
