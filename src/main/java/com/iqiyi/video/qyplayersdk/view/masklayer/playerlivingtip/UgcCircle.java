package com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip;

/**
 * The fan circle of a UGC live show, which the live tip offers to join.
 */
public class UgcCircle {
    private final String circleId;
    private final String circleName;

    public UgcCircle(String circleId, String circleName) {
        this.circleId = circleId;
        this.circleName = circleName;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }
}
