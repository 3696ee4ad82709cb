package com.norvabex.player.livecontroller;

/**
 * Stand-in for the native live-stream controller's error for a call on a controller that is not
 * started (see LiveController).
 */
public class MctoLiveControllerInvalidException extends Exception {
}
