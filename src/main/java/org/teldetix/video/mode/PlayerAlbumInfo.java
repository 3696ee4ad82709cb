package org.teldetix.video.mode;

/**
 * The album of a played video, in the older player model: its channel id.
 */
public class PlayerAlbumInfo {
    public int _cid;
}
