package org.velreren.video.module.splashscreen;

/**
 * Lifecycle type of the "splash_screen" module API (ISplashScreenApi).
 */
public interface LifecycleObserver {
}
