package org.velreren.video.navigation.listener;

/**
 * Adds parameters to the navigation pages.
 */
public interface INavigationParamInjector {
}
