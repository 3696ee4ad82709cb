/*
 * Describes one like change on a comment feed: the feed and movie ids, the resulting like count,
 * and whether the feed is now liked.
 */
package com.velreren.android.ticket.eventbean;

public class CommentLikeBean {

    private String feedId;
    private String movieId;
    private int likeCount;
    private boolean isLike;

    /**
     * The count is stored exactly as passed and is not adjusted from isLike, so the caller must
     * supply the final number after the change.
     */
    public CommentLikeBean(String feedId, String movieId, int likeCount, boolean isLike) {
        this.feedId = feedId;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.movieId = movieId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }
}
