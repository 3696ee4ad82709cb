/*
 * Stand-in for the Flutter v1 embedding (Flutter's engine is not served and can't run on the JVM): a named
 * channel of method calls. Calls that come in on the channel go to the handler set here; the host
 * (FlutterView stand-in) hands them over with {@link #invoke}.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        this.handler = handler;
        if (messenger instanceof io.flutter.view.FlutterView) {
            ((io.flutter.view.FlutterView) messenger).registerMethodChannel(name, this);
        }
    }

    /** a call from the Dart side; answered through result */
    public void invoke(MethodCall call, Result result) {
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
