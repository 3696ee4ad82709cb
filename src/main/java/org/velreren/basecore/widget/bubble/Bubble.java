/*
 * The Builder collects the views, placement, duration and action, and build hands it to a Bubble
 * that keeps reading from it. show puts the bubble view into the canvas if it has no parent,
 * measures it, and computes its corner from the anchor's rectangle in canvas coordinates. It then
 * calls the action's showAction and, with a positive duration, posts a delayed hide on the main
 * thread. hide and release both cancel that timer. hide leaves removal to the action if there is
 * one, and release removes the view from its parent.
 */
package org.velreren.basecore.widget.bubble;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * A guide bubble: a view placed on a canvas view next to an anchor view for a while.
 * <p>
 * It is placed at a base point of the anchor (0 top-left, 1 top-right, 2 bottom-left, 3
 * bottom-right corner) and opens into a quadrant of it (1 right and up, 2 left and up, 3 left and
 * down, 4 right and down), moved by the given offsets.
 */
public class Bubble {

    private final Builder mBuilder;
    /**
     * Main-looper handler that runs the timed hide on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private Bubble(Builder builder) {
        mBuilder = builder;
    }

    public View getBubbleView() {
        return mBuilder.mBubbleView;
    }

    public void show() {
        final View bubbleView = mBuilder.mBubbleView;
        final ViewGroup canvas = mBuilder.mCanvasView;
        // Without a bubble view, canvas or anchor nothing is shown, and no timer is posted.
        if (bubbleView == null || canvas == null || mBuilder.mAnchorView == null) {
            return;
        }
        // A view that already has a parent is left in place, since adding it again would throw.
        if (bubbleView.getParent() == null) {
            canvas.addView(bubbleView);
        }
        // Measured without limits so the bubble takes its own size, which the quadrant shifts
        // below need.
        bubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Rect anchor = new Rect();
        mBuilder.mAnchorView.getDrawingRect(anchor);
        // The anchor has to be a descendant of the canvas, or this call throws. The rectangle ends
        // up in the canvas's own coordinates.
        canvas.offsetDescendantRectToMyCoords(mBuilder.mAnchorView, anchor);
        // Base points 1 and 3 use the right edge and 2 and 3 the bottom edge. Example: anchor
        // (100, 200, 160, 240) with base point 3 starts at (160, 240).
        int x = mBuilder.mAlignBasePoint == 1 || mBuilder.mAlignBasePoint == 3 ? anchor.right : anchor.left;
        int y = mBuilder.mAlignBasePoint >= 2 ? anchor.bottom : anchor.top;
        // Quadrants 2 and 3 put the bubble left of the point, and 1 and 2 above it. Continuing the
        // example, quadrant 2 with an 80x30 bubble gives (80, 210) before the offsets. The default
        // quadrant 4 needs no shift.
        if (mBuilder.mAlignQuadrant == 2 || mBuilder.mAlignQuadrant == 3) {
            x -= bubbleView.getMeasuredWidth();
        }
        if (mBuilder.mAlignQuadrant == 1 || mBuilder.mAlignQuadrant == 2) {
            y -= bubbleView.getMeasuredHeight();
        }
        bubbleView.setX(x + mBuilder.mXOffsetPx);
        bubbleView.setY(y + mBuilder.mYOffsetPx);
        if (mBuilder.mBubbleAction != null) {
            mBuilder.mBubbleAction.showAction(this);
        }
        // A duration of 0 or less, the default, means the bubble stays until hide or release is
        // called.
        if (mBuilder.mShowDuration > 0) {
            mHandler.postDelayed(mHideRunnable, mBuilder.mShowDuration);
        }
    }

    /**
     * Lets the action take the bubble away; without an action it is removed at once.
     */
    public void hide() {
        // Cancels a pending timed hide, so a manual hide is not followed by a second one.
        mHandler.removeCallbacks(mHideRunnable);
        if (mBuilder.mBubbleAction != null) {
            // The action is expected to remove the view itself; this path calls no release.
            mBuilder.mBubbleAction.hideAction(mBuilder.mCanvasView, this);
        } else {
            release();
        }
    }

    /**
     * Removes the bubble at once.
     */
    public void release() {
        mHandler.removeCallbacks(mHideRunnable);
        View bubbleView = mBuilder.mBubbleView;
        // Removes the view from whichever parent holds it, which need not be the canvas.
        if (bubbleView != null && bubbleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubbleView.getParent()).removeView(bubbleView);
        }
    }

    /**
     * Defaults are base point 0, quadrant 4, no offsets, no duration and no action.
     */
    public static class Builder {
        private IBubbleAction mBubbleAction;
        private View mAnchorView;
        private View mBubbleView;
        private ViewGroup mCanvasView;
        private long mShowDuration;
        private int mAlignBasePoint;
        private int mAlignQuadrant = 4;
        private int mXOffsetPx;
        private int mYOffsetPx;

        public Builder setBubbleAction(IBubbleAction bubbleAction) {
            mBubbleAction = bubbleAction;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            mAnchorView = anchorView;
            return this;
        }

        public Builder setBubbleView(View bubbleView) {
            mBubbleView = bubbleView;
            return this;
        }

        public Builder setCanvasView(ViewGroup canvasView) {
            mCanvasView = canvasView;
            return this;
        }

        public Builder setShowDuration(long showDuration) {
            mShowDuration = showDuration;
            return this;
        }

        public Builder setAlignBasePoint(int alignBasePoint) {
            mAlignBasePoint = alignBasePoint;
            return this;
        }

        public Builder setAlignQuadrant(int alignQuadrant) {
            mAlignQuadrant = alignQuadrant;
            return this;
        }

        public Builder setBubbleXOffsetPx(int xOffsetPx) {
            mXOffsetPx = xOffsetPx;
            return this;
        }

        public Builder setBubbleYOffsetPx(int yOffsetPx) {
            mYOffsetPx = yOffsetPx;
            return this;
        }

        public Bubble build() {
            return new Bubble(this);
        }
    }
}
