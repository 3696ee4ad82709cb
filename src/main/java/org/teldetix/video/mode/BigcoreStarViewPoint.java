/*
 * Holds time ranges for each star, keyed by star id in insertion order, plus the currently
 * selected star. It answers which of that star's ranges covers a given time.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;

import org.velreren.basecore.utils.StringUtils;

/**
 * 明星打点信息实体
 */
public class BigcoreStarViewPoint {
    /** 当前打点的明星id */
    public String currentStar = "";
    /** 当前打点的明星名字 */
    public String currentStarName = "";
    /** 明星打点信息 */
    public LinkedHashMap<String, List<ViewPoint>> points = new LinkedHashMap<String, List<ViewPoint>>();

    public void setCurrentstar(String currentStar) {
        this.currentStar = currentStar;
    }

    /**
     * Returns the first range in list order with sp <= time <= ep, both ends inclusive. It returns
     * null when no star is selected, the star has no list, or nothing matches. With ranges [10,20]
     * then [15,30], time 15 returns the first range.
     */
    public ViewPoint getCurrentStarPoint(int time) {
        if (!TextUtils.isEmpty(currentStar) && points.get(currentStar) != null) {
            for (ViewPoint point : points.get(currentStar)) {
                if (point.getSp() <= time && point.getEp() >= time) {
                    return point;
                }
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return StringUtils.isEmpty(points, 1);
    }
}
