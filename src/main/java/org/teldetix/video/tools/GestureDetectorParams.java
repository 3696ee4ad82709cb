package org.teldetix.video.tools;

/**
 * The screen size and the gesture steps derived from it, shared by the player's gesture code.
 */
public class GestureDetectorParams {
    public static int mScreenHeight;
    public static int mSreenWidth;
    public static int mVolumnUpdateByY;
    public static int mSeekUpdateByX;
}
