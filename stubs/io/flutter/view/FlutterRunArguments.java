/*
 * Stand-in for the Flutter v1 embedding (Flutter's engine is not served and can't run on the JVM): what
 * to run: the app bundle and its entry point.
 */
package io.flutter.view;

public class FlutterRunArguments {
    public String bundlePath;
    public String entrypoint;
    public String libraryPath;
}
