package org.velreren.video.navigation.config;

/**
 * Describes one navigation page for the navigation module's controller.
 */
public class NavigationConfig {
}
