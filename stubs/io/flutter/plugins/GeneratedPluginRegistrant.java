/*
 * Stand-in for the Flutter v1 embedding (Flutter's engine is not served and can't run on the JVM): the
 * registrant that a Flutter build generates; this app's Flutter pages use no plugin.
 */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(PluginRegistry registry) {
    }
}
