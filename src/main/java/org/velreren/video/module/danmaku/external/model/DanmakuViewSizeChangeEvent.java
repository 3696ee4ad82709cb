/*
 * Carries a new player view size to the danmaku layer through setters. Height, With and size type
 * read 0 until they are set, and no setter checks its argument.
 */
package org.velreren.video.module.danmaku.external.model;

/**
 * The player view's size changed.
 */
public class DanmakuViewSizeChangeEvent extends DanmakuEvent {
    private int mHeight;
    private int mWith;
    private int mSizeType;

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWith() {
        return mWith;
    }

    public void setWith(int with) {
        mWith = with;
    }

    public int getSizeType() {
        return mSizeType;
    }

    public void setSizeType(int sizeType) {
        mSizeType = sizeType;
    }
}
