package org.velreren.video.navigation.listener;

/**
 * Handles a click on a custom navigation tab.
 */
public interface ICustomNavigationClick {
}
