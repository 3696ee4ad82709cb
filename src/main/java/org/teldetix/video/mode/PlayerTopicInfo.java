package org.teldetix.video.mode;

/**
 * One topic event of a video (play info "topic_info"): its id, type, name and time range.
 */
public class PlayerTopicInfo {
    private String eventId;
    private String eventType;
    private String topicName;
    private long startTime;
    private long endTime;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
