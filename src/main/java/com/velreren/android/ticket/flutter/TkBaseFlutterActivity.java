/*
 * Hosts a Flutter view inside a titled layout for ticket screens. onCreate creates the Flutter
 * view for the subclass's route and places it in the layout's container. It then registers plugins
 * and opens a method channel whose calls go to the subclass's handleMethodCall. Subclasses supply
 * the route, the title text and the channel handler, and the left title button finishes the
 * activity.
 */
package com.velreren.android.ticket.flutter;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.res.AppResources;
import com.velreren.flutter.QYFlutter;
import com.velreren.flutter.container.QYFlutterView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterView;

/**
 * 票务 Flutter 容器类
 */

public abstract class TkBaseFlutterActivity extends TkBaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate; getFlutterView returns null until then.
     */
    private QYFlutterView qyFlutterView;

    public FlutterView getFlutterView() {
        return qyFlutterView != null ? qyFlutterView.getFlutterView() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getRouteName and getTitleText are called from this onCreate, so a subclass's versions
        // must not depend on state it sets only after calling super.onCreate.
        qyFlutterView = QYFlutter.createView(this, getLifecycle(), getRouteName(), null);

        LinearLayout viewRoot = (LinearLayout) View.inflate(this, AppResources.LayoutRes.activity_base_flutter, null);
        View lefButton = viewRoot.findViewById(AppResources.IdRes.iv_tk_title_left);
        lefButton.setOnClickListener(this);

        TextView title = (TextView) viewRoot.findViewById(AppResources.IdRes.tv_tk_title_center);
        title.setText(getTitleText());

        LinearLayout container = (LinearLayout) viewRoot.findViewById(AppResources.IdRes.container);
        container.addView(qyFlutterView);

        // The Flutter surface is put above the window and given a transparent pixel format, so
        // unpainted areas are not filled with an opaque surface.
        qyFlutterView.getFlutterView().setZOrderOnTop(true);
        qyFlutterView.getFlutterView().getHolder().setFormat(PixelFormat.TRANSPARENT);

        setContentView(viewRoot);
        // Plugins are registered on the view's registry after the content is set and before the
        // channel below is created.
        GeneratedPluginRegistrant.registerWith(getFlutterView().getPluginRegistry());

        // The channel name must match the one used on the Dart side; every call is forwarded to
        // handleMethodCall, which is responsible for answering through result.
        MethodChannel channel = new MethodChannel(getFlutterView(), "flutter.qiyi.ticket/method");
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                handleMethodCall(call, result);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout is inflated and set by hand in onCreate instead of through this id.
        return 0;
    }

    protected abstract void handleMethodCall(MethodCall call, MethodChannel.Result result);

    protected abstract String getTitleText();

    protected abstract String getRouteName();

    @Override
    protected boolean isSwipeBackOpen() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it; only the left title button
        // acts, by finishing the activity.
        VdsAgent.onClick(this, v);
        if (v.getId() == AppResources.IdRes.iv_tk_title_left) {
            finish();
        }
    }
}
