/*
 * Hosts the city selection screen and hands all screen logic to a CityPresenter it creates. It
 * shows or hides the soft keyboard on every touch-down, depending on whether the touch lands
 * inside the search box the presenter's controller exposes. Back clicks go through the presenter's
 * exitCity.
 */
package com.velreren.android.ticket.location.city;

import android.view.MotionEvent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.res.R;
import com.velreren.android.ticket.utils.InputUtils;

public class CityActivity extends TkFixedTitleBarBaseActivity {

    private CityPresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        // Keeps the created presenter in a field, because touch handling and back handling read it
        // later.
        return setupTitleBar();
    }

    protected CityPresenter setupTitleBar() {
        presenter = new CityPresenter(this);
        return presenter;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tk_city_selection;
    }

    @Override
    public String getPageName() {
        return CityActivity.class.getSimpleName();
    }

    @Override
    public String[] getPageTags() {
        return PageTagTable.PingbackKeys.getCitySwitchRoot();
    }

    // 点击搜索框外收起键盘，点击搜索框内弹出键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN toggles the keyboard; every event, down or not, is still passed on to
        // the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutsideList(ev)) {
                // Despite its name, isTouchOutsideList tests the search box's bounds: a touch
                // outside hides the keyboard, one inside shows it.
                InputUtils.toggleKeyboard(this, presenter.getHelper().searchEditText, false);
            } else {
                InputUtils.toggleKeyboard(this, presenter.getHelper().searchEditText, true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideList(MotionEvent ev) {
        // With no search box yet, the touch counts as inside.
        if (presenter.getHelper().searchEditText == null) return false;
        int[] l = new int[]{0, 0};
        // Window coordinates are compared with the event's X and Y; for a box at left 20, top 100,
        // size 300 by 40, a touch is inside only when 20 < x < 320 and 100 < y < 140, so edge
        // pixels count as outside.
        presenter.getHelper().searchEditText.getLocationInWindow(l);
        int left = l[0],
                top = l[1],
                bottom = top + presenter.getHelper().searchEditText.getHeight(),
                right = left + presenter.getHelper().searchEditText.getWidth();
        return !((ev.getX() > left && ev.getX() < right)
                && (ev.getY() > top && ev.getY() < bottom));
    }

    @Override
    protected void onBackClicked() {
        // Back clicks before the presenter exists do nothing.
        if (presenter != null) {
            presenter.exitCity();
        }
    }

    @Override
    protected boolean isTitleBarOverlay() {
        return false;
    }
}
