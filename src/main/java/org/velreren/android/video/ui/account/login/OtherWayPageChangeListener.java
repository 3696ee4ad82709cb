package org.velreren.android.video.ui.account.login;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Shows the selected page's dot at full alpha and dims the others.
 */
public class OtherWayPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final List<View> points;

    public OtherWayPageChangeListener(List<View> points) {
        this.points = points;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; points != null && i < points.size(); i++) {
            points.get(i).setAlpha(i == position ? 1F : 0.3F);
        }
    }
}
