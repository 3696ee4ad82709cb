/*
 * A React Native pay screen whose two overrides are empty, so bridge events and pointer-capture
 * changes are ignored.
 */
package com.iqiyi.pay.rn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.iqiyi.pay.rn.base.BasePayRnActivity;

public class PayRnActivity extends BasePayRnActivity {

    @Override
    public void handleEvent(String name, ReadableMap body, Promise promise) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
