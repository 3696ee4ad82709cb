package org.velreren.video.navigation.listener;

/**
 * Builds the navigation page configurations.
 */
public interface INavigationConfigFactory {
}
