package org.velreren.video.navigation.listener;

/**
 * A page the navigation controller shows.
 */
public interface INavigationPage {
}
