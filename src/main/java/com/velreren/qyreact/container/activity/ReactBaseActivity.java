package com.velreren.qyreact.container.activity;

import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.velreren.qyreact.container.EventAwareListener;

/**
 * Base of the activities that host RN views: a back press JS doesn't take goes to the activity;
 * JS's loading calls and events reach the page through showLoading/hideLoading/handleEvent.
 */
public abstract class ReactBaseActivity extends FragmentActivity implements DefaultHardwareBackBtnHandler, EventAwareListener {

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    public void handleEvent(String uniqueId, ReadableMap map, Promise promise) {
    }
}
