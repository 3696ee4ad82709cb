/*
 * Map screen whose presenter is built from intent extras: a title, a description and two
 * coordinate pairs, one under the map keys and one under the amap keys. The title is captured
 * while the presenter is created and later shown in the fixed title bar.
 */
package com.velreren.android.ticket.location;

import android.content.Intent;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.res.AppResources;
import com.velreren.baselib.util.intent.IntentExtraUtils;

public class MapActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return createMapPresenter();
    }

    /**
     * Set in createMapPresenter; getTitleText returns null if it runs before the presenter is
     * created.
     */
    private String title;
    protected MapPresenter createMapPresenter() {
        Intent intent = getIntent();
        title = IntentExtraUtils.getStringExtra(intent, "maptitle");
        String description = IntentExtraUtils.getStringExtra(intent, "mapdesc");
        // Missing coordinate extras default to 0.
        double baiduLatitude = intent.getDoubleExtra("maplatitude", 0);
        double baiduLongtitude = intent.getDoubleExtra("maplongtitude", 0);
        double aMapLatitude = intent.getDoubleExtra("amaplatitude", 0);
        double aMapLongtitude = intent.getDoubleExtra("amaplongtitude", 0);

        return new MapPresenter(this, title, description, baiduLatitude, baiduLongtitude, aMapLatitude, aMapLongtitude);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.activity_map;
    }

    @Override
    protected boolean isSwipeBackOpen() {
        return true;
    }
}
