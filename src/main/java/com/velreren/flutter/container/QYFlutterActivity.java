/*
 * Hosts a Flutter screen as a whole activity: onCreate reads the optional "route" extra, builds a
 * QYFlutterView bound to this activity's lifecycle, and makes it the content view.
 */
package com.velreren.flutter.container;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velreren.flutter.QYFlutter;

import io.flutter.view.FlutterView;

/**
 * Flutter container wraps a {@link FlutterView} into a {@link FragmentActivity}.
 */
public class QYFlutterActivity extends FragmentActivity{
    private QYFlutterView mQYFlutterView;

    /**
     * Returns null until onCreate has built the view.
     */
    public FlutterView getFlutterView() {
        return mQYFlutterView != null ? mQYFlutterView.getFlutterView() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String route = getIntent().getStringExtra("route");
        this.mQYFlutterView = QYFlutter.createView(this, getLifecycle(), route, null);

        this.setContentView(mQYFlutterView);
    }
}
