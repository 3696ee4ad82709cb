package com.velreren.android.ticket.eventbean;

/**
 * Event from the React Native comments page: the user tapped "agree" on a comment (feed id) whose
 * current agree state is type.
 */
public class AllCommentsAgreeBean {
    private int type;
    private int feedId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }
}
