/*
 * Stand-in for the Flutter v1 embedding (Flutter's engine is not served and can't run on the JVM): where
 * plugins are registered.
 */
package io.flutter.plugin.common;

public interface PluginRegistry {
    boolean hasPlugin(String key);
}
