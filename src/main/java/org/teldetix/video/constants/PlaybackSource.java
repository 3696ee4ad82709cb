package org.teldetix.video.constants;

/**
 * Where the played stream comes from; CLIENT_IN_NO_DOWNLOAD_UI is a stream played in the client,
 * not from the download screen.
 */
public enum PlaybackSource {
    CLIENT_IN_NO_DOWNLOAD_UI
}
