package org.teldetix.video.tools;

/**
 * Gives the gesture listener its seek and volume steps: {height step, width step, width}.
 */
public interface IGestureDetectorParamsFetcher {

    int[] fetchGestureDetectorParams();
}
