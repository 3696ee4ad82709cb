/*
 * Forwards every page-change event of a ViewPager, unchanged, to a MagicIndicator, which passes it
 * on to its navigator.
 */
package com.velreren.android.ticket.view.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Ties an indicator to a pager: the indicator follows every scroll and selection.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        // Each call adds another listener and none is removed, so binding the same pair twice
        // delivers every event twice.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
