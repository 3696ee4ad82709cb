/*
 * Implements StarInfoHolder with two independent fields, one for StarInfo and one for
 * StarViewPoint. Each getter returns null until its setter runs, and setting one never touches the
 * other.
 */
package com.iqiyi.videoview.state;

import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.StarViewPoint;

public class StarHolder implements StarInfoHolder {
    private StarInfo starInfo;
    private StarViewPoint starViewPoint;

    @Override
    public void setStarViewPoint(StarViewPoint starViewPoint) {
        this.starViewPoint = starViewPoint;
    }

    @Override
    public StarViewPoint getStarViewPoint() {
        return starViewPoint;
    }

    @Override
    public void setStarInfo(StarInfo starInfo) {
        this.starInfo = starInfo;
    }

    @Override
    public StarInfo getStarInfo() {
        return starInfo;
    }
}
