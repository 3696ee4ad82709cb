/*
 * Holds a seek status, type, forced flag and target position. The shorter constructors delegate
 * with 0 for the missing type and position, and the boolean constructor leaves both at 0.
 */
package com.iqiyi.videoview.viewcomponent.seek;

/**
 * 此类不做校验，只简单存储目标
 */
public class SeekParams {
    private int seekType;
    private int seekStatus;
    private boolean forced;
    private int targetPosition;

    public SeekParams(int seekStatus) {
        this(seekStatus, 0);
    }

    public SeekParams(int seekStatus, int seekType) {
        this(seekStatus, seekType, 0);
    }

    public SeekParams(int seekStatus, boolean forced) {
        this.seekStatus = seekStatus;
        this.forced = forced;
    }

    public SeekParams(int seekStatus, int seekType, int seekPosition) {
        this.seekType = seekType;
        this.seekStatus = seekStatus;
        this.targetPosition = seekPosition;
    }
}
