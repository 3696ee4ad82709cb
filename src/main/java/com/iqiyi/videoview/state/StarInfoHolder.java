/*
 * Contract for holding a StarInfo and a StarViewPoint, each with its own getter and setter.
 */
package com.iqiyi.videoview.state;

import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.StarViewPoint;

public interface StarInfoHolder {
    void setStarInfo(StarInfo info);

    StarInfo getStarInfo();

    void setStarViewPoint(StarViewPoint starViewPoint);

    StarViewPoint getStarViewPoint();
}
