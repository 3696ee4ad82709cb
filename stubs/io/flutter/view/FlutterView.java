/*
 * Stand-in for the Flutter v1 embedding (Flutter's engine is not served and can't run on the JVM): the
 * view that shows a Flutter page. It keeps the route, the bundle it runs and the channels of the
 * page, reports its first frame once it runs, and hands calls that come in on a channel
 * ({@link #invokeMethod}) to the Java handler set for it. Nothing is drawn.
 */
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterView extends SurfaceView implements BinaryMessenger {
    private final FlutterNativeView nativeView;
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Map<String, MethodChannel> methodChannels = new HashMap<>();
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private String initialRoute;

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        this.nativeView = nativeView != null ? nativeView : new FlutterNativeView(context);
    }

    public void setInitialRoute(String route) {
        initialRoute = route;
    }

    public String getInitialRoute() {
        return initialRoute;
    }

    public void runFromBundle(FlutterRunArguments args) {
        nativeView.runFromBundle(args);
        onFirstFrame();
    }

    public FlutterNativeView getFlutterNativeView() {
        return nativeView;
    }

    public void onFirstFrame() {
    }

    public void onStart() {
    }

    public void onPostResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void destroy() {
        nativeView.destroy();
    }

    public PluginRegistry getPluginRegistry() {
        return new PluginRegistry() {
            @Override
            public boolean hasPlugin(String key) {
                return false;
            }
        };
    }

    /** channel names of the messages sent to the Dart side, in order */
    public List<String> getSentChannels() {
        return sent;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        sent.add(channel);
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        handlers.put(channel, handler);
    }

    public void registerMethodChannel(String name, MethodChannel channel) {
        methodChannels.put(name, channel);
    }

    /** a method call from the page on the named channel */
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel target = methodChannels.get(channel);
        if (target == null) {
            result.notImplemented();
        } else {
            target.invoke(call, result);
        }
    }
}
