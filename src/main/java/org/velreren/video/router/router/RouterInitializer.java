package org.velreren.video.router.router;

/**
 * Loads the route tables; RouterLazyInitializer runs it once, before the first route.
 */
public interface RouterInitializer {
    void init();
}
