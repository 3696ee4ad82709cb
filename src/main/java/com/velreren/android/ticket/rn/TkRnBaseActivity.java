/*
 * Base for the app's React Native activities. It applies the immersive status bar, keeps the
 * activity on ActivityStack from creation to destruction, and passes every touch to a swipe-back
 * helper. Subclasses can return false from shouldUseStatusBar to skip both the status bar styling
 * and the top padding.
 */
package com.velreren.android.ticket.rn;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.velreren.android.ticket.utils.ActivityStack;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.view.swipeback.SwipeBackHelper;
import com.velreren.qyreact.container.activity.QYReactActivity;

public class TkRnBaseActivity extends QYReactActivity {

    protected SwipeBackHelper swipeBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldUseStatusBar()) {
            StatusBarUtils.setImmersive(this);
            StatusBarUtils.setStatusBarStyle(this);
        }

        // This registration is paired with finishActivity in onDestroy.
        ActivityStack.getInstance().pushActivity(this);

        swipeBack = new SwipeBackHelper(this);

        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.setBackgroundColor(Color.WHITE);
        if (shouldUseStatusBar()) {
            // The top padding equals the status bar height, so the content starts below the
            // immersive status bar.
            rootView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public void handleEvent(String uniqueId, ReadableMap readableMap, Promise promise) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBack != null) {
            // The helper sees each event first, and the event is still dispatched normally
            // afterwards.
            swipeBack.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected boolean shouldUseStatusBar() {
        return true;
    }
}
