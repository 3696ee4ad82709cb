/*
 * Holds the stars of a video and each star's view point time ranges, and finds the range of the
 * selected star that covers a playback position.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class StarViewPoint {
    //视频当前对应的明星
    public String currentStar = "";
    //当前播放的明星名
    public String currentStarName = "";
    //这里需要明星对应的视点列表，key是明星，value是明星对应的视点列表
    public LinkedHashMap<String, List<ViewPoint>> starViewPointsMap
            = new LinkedHashMap<String, List<ViewPoint>>();
    //视频的明星，key是明星id
    public HashMap<String, StarInfo> stars = new HashMap<String, StarInfo>();

    /**
     * Scans in order only the list for currentStar and returns the first view point whose
     * inclusive range sp..ep contains current; returns null when no star is selected, the star has
     * no list, or nothing matches.
     */
    public ViewPoint getCurrentViewPoint(int current) {
        if (!TextUtils.isEmpty(currentStar)) {
            List<ViewPoint> currentViewPoints = starViewPointsMap.get(currentStar);
            if (currentViewPoints != null && !currentViewPoints.isEmpty()) {
                Iterator<ViewPoint> iterator = currentViewPoints.iterator();
                while (iterator.hasNext()) {
                    ViewPoint viewPoint = iterator.next();
                    if (viewPoint.getSp() <= current && viewPoint.getEp() >= current) {
                        return viewPoint;
                    }
                }
            }
        }

        return null;
    }

    public boolean isEmpty() {
        // Only starViewPointsMap is checked; stars is not.
        return StringUtils2.isEmpty(starViewPointsMap);
    }

}
