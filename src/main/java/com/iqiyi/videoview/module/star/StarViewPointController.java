/*
 * Contract for toggling, loading and showing star view points.
 */
package com.iqiyi.videoview.module.star;

public interface StarViewPointController {
    boolean isEnabled();

    void setEnabled(boolean checked);

    void loadStarInfo();

    void showStarViewPoint();
}
