/*
 * Wraps a FlutterView, backed by its own FlutterNativeView, in a FrameLayout and drives it from an
 * Android Lifecycle. The observer registered in the constructor runs the Dart "main" entrypoint
 * from the app bundle on ON_CREATE and forwards start, resume, pause, stop and destroy to the
 * FlutterView. The anonymous FlutterView subclass restores full opacity when Flutter reports its
 * first frame, and it reports resume to Dart itself.
 */
package com.velreren.flutter.container;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.widget.FrameLayout;

import com.velreren.flutter.QYFlutterMain;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterView;

public class QYFlutterView extends FrameLayout {

    public FlutterView getFlutterView() {
        return mFlutterView;
    }

    private FlutterView mFlutterView;

    public QYFlutterView(final Context context, Lifecycle lifecycle, String initalRoute) {
        super(context);

        FlutterNativeView flutterNativeView = new FlutterNativeView(context);
        mFlutterView = new FlutterView(context, null, flutterNativeView) {
            // Resume reaches the Dart side as a plain string on the flutter/lifecycle channel; the
            // onPostResume override sends only this message and does not call super.
            private final BasicMessageChannel<String> lifecycleMessages =
                    new BasicMessageChannel<String>(this,"flutter/lifecycle", StringCodec.INSTANCE);

            @Override
            public void onFirstFrame() {
                super.onFirstFrame();
                setAlpha(1.f);
            }

            @Override
            public void onPostResume() {
                lifecycleMessages.send("AppLifecycleState.resumed");
            }

        };

        // Must be set before runFromBundle, which happens later when the observer receives
        // ON_CREATE; a null route sets nothing.
        if (initalRoute != null) mFlutterView.setInitialRoute(initalRoute);

        // addObserver replays events up to the owner's current state, so the bundle still runs if
        // the owner is already past creation.
        lifecycle.addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void onCreate() {
                FlutterRunArguments args = new FlutterRunArguments();
                String bundlePath = QYFlutterMain.findAppBundlePath(context.getApplicationContext());
                args.bundlePath = bundlePath;
                args.entrypoint = "main";
                mFlutterView.runFromBundle(args);
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onStart() {
                mFlutterView.onStart();
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {
                mFlutterView.onPostResume();
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause() {
                mFlutterView.onPause();
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onStop() {
                mFlutterView.onStop();
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                mFlutterView.destroy();
            }
        });

        // Stay hidden until the first frame has been drawn
        mFlutterView.setAlpha(0.f);
        addView(mFlutterView);
    }
}
