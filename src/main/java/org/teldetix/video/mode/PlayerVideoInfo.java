package org.teldetix.video.mode;

/**
 * A played video, in the older player model: its title, its order in the album and its image.
 */
public class PlayerVideoInfo {
    public String _n;
    public int _od;
    public String _img;
}
