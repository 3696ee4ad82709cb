package org.velreren.video.router.exception;

/**
 * Reported when a registry key has no route in any table.
 */
public class RouteNotFoundException extends RuntimeException {
    public RouteNotFoundException(String message) {
        super(message);
    }
}
