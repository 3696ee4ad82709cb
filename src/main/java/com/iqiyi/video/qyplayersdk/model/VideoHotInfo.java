/*
 * Serializable holder for a heat curve: an on/off flag, a URL string and a list of integer points.
 * Each setter returns this so calls can be chained. setPoints keeps the caller's list object
 * itself, so later changes to that list show through getPoints.
 */
package com.iqiyi.video.qyplayersdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * Intro：热度信息相关的类
 */
public class VideoHotInfo implements Serializable {

    private static final long serialVersionUID = -7303679811605993443L;

    private boolean mEnableHotCurve;
    private String mHotCdnUrl;
    private List<Integer> points;

    public boolean isEnableHotCurve() {
        return mEnableHotCurve;
    }

    public VideoHotInfo setEnableHotCurve(boolean mEnableHotCurve) {
        this.mEnableHotCurve = mEnableHotCurve;
        return this;
    }

    public String getHotCdnUrl() {
        return mHotCdnUrl;
    }

    public VideoHotInfo setHotCdnUrl(String mHotCdnUrl) {
        this.mHotCdnUrl = mHotCdnUrl;
        return this;
    }

    public List<Integer> getPoints() {
        return points;
    }

    public VideoHotInfo setPoints(List<Integer> points) {
        this.points = points;
        return this;
    }
}
