/*
 * Stand-in for the Flutter v1 embedding (Flutter's engine is not served and can't run on the JVM): the
 * engine behind a view; here it only keeps what was asked to run.
 */
package io.flutter.view;

import android.content.Context;

public class FlutterNativeView {
    private FlutterRunArguments running;

    public FlutterNativeView(Context context) {
    }

    public void runFromBundle(FlutterRunArguments args) {
        running = args;
    }

    public boolean isApplicationRunning() {
        return running != null;
    }

    public void destroy() {
        running = null;
    }
}
