/*
 * Holds a seek type, status and target position, with a toString for logging; the two-argument
 * constructor leaves the status at 0.
 */
package com.iqiyi.videoview.viewcomponent.seek;

public class SeekEvent {
    private int seekType;
    private int seekStatus;
    private int targetPosition;

    public SeekEvent(int seekType, int seekPosition) {
        this.seekType = seekType;
        this.targetPosition = seekPosition;
    }

    public SeekEvent(int seekType, int seekStatus, int seekPosition) {
        this.seekType = seekType;
        this.seekStatus = seekStatus;
        this.targetPosition = seekPosition;
    }

    @Override
    public String toString() {
        return "SeekEvent{" +
                "mSeekType=" + seekType +
                "mSeekStatus=" + seekStatus +
                ", mTargetPostion=" + targetPosition +
                '}';
    }
}
