package com.norvabex.player.livecontroller;

/**
 * Stand-in for the native live-stream controller (JNI, the maker's, can't be had): nothing to start.
 */
public class LiveController {

    public static void InitializeLiveController(MctoLiveControllerParams params) {
    }

    public static void UninitializeLiveController() {
    }
}
