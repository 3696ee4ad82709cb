/*
 * Tracks a pull gesture for a pull-to-refresh layout: finger movement becomes a damped offset, the
 * current and previous content positions are kept, and predicates compare them with the refresh
 * and load thresholds. Positive positions mean pulled down toward refresh, negative ones pulled up
 * toward load. calculateOffset needs a start point from recordLastTouchY and reads the position
 * set through setCurrentPosY to pick its damping.
 */
package org.velreren.basecore.widget.ptr.internal;

public class PtrIndicator {
    static final int POS_START = 0;

    private int mOffsetToRefresh = 0;
    private int mOffsetToLoad = 0;
    private int mOffsetY;
    private int mCurrentPosY = 0;
    private int mLastPosY = 0;
    private int mLastTouchY = 0;
    private int mMinFlyingVelocityY = -3000;


    private boolean isUnderTouch = false;

    private float mMaxPullOffset = 100;
    /**
     * The step between resistance bands, one fifth of the maximum pull offset: 20 with the default
     * 100; setMaxPullOffset recomputes it so both stay in step.
     */
    private float mScale = mMaxPullOffset / 5f;
    /**
     * Static, so one value is shared by every indicator; any positive value overrides the
     * position-based bands for all of them.
     */
    private static float RESISTANCE = -1.0f;

    public boolean isUnderTouch() {
        return isUnderTouch;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public void setOffsetToRefresh(int offset) {
        this.mOffsetToRefresh = offset;
    }

    public int getOffsetY() {
        return mOffsetY;
    }

    protected void setOffsetY(int offsetY) {
        this.mOffsetY = offsetY;
    }

    public int getCurrentPosY() {
        return mCurrentPosY;
    }

    /**
     * The old position moves into the last position first, so the just* predicates compare the
     * previous value with the new one.
     */
    public final void setCurrentPosY(int currentPosY) {
        mLastPosY = mCurrentPosY;
        mCurrentPosY = currentPosY;
    }

    public int getLastPosY() {
        return mLastPosY;
    }

    public int getOffsetToLoad() {
        return mOffsetToLoad;
    }

    public void setOffsetToLoad(int offsetToLoad) {
        this.mOffsetToLoad = offsetToLoad;
    }

    public void setMaxPullOffset(float value) {
        mMaxPullOffset = value;
        mScale = mMaxPullOffset / 5f;
    }

    public void setIsUnderTouch() {
        isUnderTouch = true;
    }

    public void recordLastTouchY(int y) {
        //手指刚按下时，记录手指坐标
        //当手指滑动时，记录的坐标有效
        if (mLastTouchY == 0) {
            mLastTouchY = y;
        }
    }

    public int getMinFlyingVelocityY() {
        return mMinFlyingVelocityY;
    }

    public void setMinFlyingVelocityY(int mMinFlyingVelocityY) {
        this.mMinFlyingVelocityY = mMinFlyingVelocityY;
    }

    /**
     * Needed between gestures: recordLastTouchY only stores a start point while this is 0, so
     * otherwise the next gesture's first move would be measured from the previous gesture's last
     * finger position.
     */
    public void resetLastTouchY() {
        mLastTouchY = 0;
    }

    public void onRelease() {
        isUnderTouch = false;
    }

    /**
     * 根据手指坐标来计算偏移量
     */
    public final void calculateOffset(int currentY) {
        // A move from y 100 to 130 at position 0 gives 30 / 1.0 = 30; at position 90 with scale 20
        // it gives 30 / 4.0 = 7.5, truncated to 7.
        float delta = currentY - this.mLastTouchY;

        mLastTouchY = currentY;

        setOffsetY((int) (delta / getResistance()));
    }

    /**
     * 计算下拉控件上滑阻力
     * 阻力数字越大，上滑速度越慢
     */
    public final float getResistance() {
        // Distance from the start in either direction picks the band: with scale 20, |pos| below
        // 20 gives 1.0, below 40 gives 1.5, below 60 gives 2.0, below 80 gives 3.0, otherwise 4.0.
        float resistance = 2.0f;
        if (RESISTANCE > 0) {
            resistance = RESISTANCE;
        } else if (Math.abs(mCurrentPosY) < mScale) {
            resistance = 1.0f;
        } else if (Math.abs(mCurrentPosY) < mScale * 2) {
            resistance = 1.5f;
        } else if (Math.abs(mCurrentPosY) < mScale * 3) {
            resistance = 2.0f;
        } else if (Math.abs(mCurrentPosY) < mScale * 4) {
            resistance = 3.0f;
        } else {
            resistance = 4.0f;
        }
        return resistance;
    }

    public boolean leftStartPosition() {
        return mCurrentPosY != POS_START;
    }

    public boolean justLeftStartPosition() {
        return mLastPosY == POS_START && leftStartPosition();
    }

    public boolean justBackFromRefresh() {
        return isInStartPosition() && mLastPosY > POS_START;
    }

    public boolean justBackFromLoad() {
        return isInStartPosition() && mLastPosY < POS_START;
    }

    public boolean readyRefresh() {
        return mCurrentPosY >= mOffsetToRefresh;
    }

    public boolean justReadyRefresh() {
        return mLastPosY != mOffsetToRefresh && readyRefresh();
    }

    public boolean readyLoad() {
        return mCurrentPosY <= -mOffsetToLoad;
    }

    public boolean justReadyLoad() {
        return mLastPosY != mOffsetToLoad && readyLoad();
    }

    public boolean isInStartPosition() {
        return mCurrentPosY == POS_START;
    }

    public boolean isAlreadyHere(int to) {
        return mCurrentPosY == to;
    }

    public boolean isPullingUp() {
        // Also true on the frame the content returns to 0 from below, so reset callbacks at the
        // start position still reach the footer; isPullingDown mirrors this for the header.
        return mCurrentPosY < 0 || mCurrentPosY == POS_START && mLastPosY < 0;
    }

    public boolean isPullingDown() {
        return mCurrentPosY > 0 || mCurrentPosY == POS_START && mLastPosY > POS_START;
    }

    public void reset() {
        mOffsetY = 0;
        mCurrentPosY = 0;
        mLastPosY = 0;
        mLastTouchY = 0;
        isUnderTouch = false;
    }

    public static float getRESISTANCE() {
        return RESISTANCE;
    }

    /**
     * If RESISTANCE is not positive, getResistance() determines the value automatically.
     */
    public static void setRESISTANCE(float RESISTANCE) {
        PtrIndicator.RESISTANCE = RESISTANCE;
    }
}
