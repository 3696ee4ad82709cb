/*
 * Extends SeekBar with three behaviors: a tap jumps progress to the touched point, colored segment
 * lines can be drawn across the track, and dragging can be switched off. Taps go through
 * setProgressInternal, which calls ProgressBar's own non-public progress setter found by
 * reflection and falls back to the public setProgress. setExtTime and clearExtTimes switch between
 * segment mode and normal mode. In segment mode the progress layers are made transparent and
 * onDraw paints the segments under the stock drawing; normal mode restores fixed layer colors.
 * Below Android M, size and thumb changes also recompute track and thumb bounds by hand from the
 * mMaxHeight value read at construction.
 */
package com.iqiyi.videoview.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.ReflectUtils;
import com.velreren.baselib.util.StringUtils2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器的播放条
 */
public class QYVideoViewSeekBar extends SeekBar {

    /**
     * Shared paint for the segment lines; onDraw resets its color, style and stroke width on every
     * pass.
     */
    private Paint paint;
    private Drawable thumb;

    /**
     * Track height limit copied from ProgressBar's mMaxHeight, read only by
     * layoutProgressAndThumb.
     */
    private int maxHeight;
    /**
     * Once a reflective lookup fails this stays false for the life of the view, so
     * setProgressInternal stops retrying and uses setProgress.
     */
    private boolean useReflection = true;
    /**
     * ProgressBar's internal setter; its parameter list depends on the API level, see
     * initProgressMethod.
     */
    private Method progressMethod = null;
    /**
     * Segment line color; stays 0 with the one-argument constructor, which reads no attributes.
     */
    private int progressBackgroundColor = 0;
    /**
     * Segment ranges in progress units, on the same scale as getMax(); setExtTime stores the
     * caller's list itself.
     */
    private List<ExtTimeSegment> extTimes = new ArrayList<>();
    /**
     * Flattened line coordinates, four floats per segment, rebuilt from extTimes on every draw.
     */
    private float[] extTimeLines = null;
    /**
     * When false, touches are swallowed and setProgress calls are ignored.
     */
    private boolean dragEnabled = true;

    public QYVideoViewSeekBar(Context context) {
        super(context);
        paint = new Paint();
        readMaxHeight();
        initProgressMethod();
    }

    public QYVideoViewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPorgressColor(context, attrs);
        readMaxHeight();
        initProgressMethod();
    }

    public QYVideoViewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addPorgressColor(context, attrs);
        readMaxHeight();
        initProgressMethod();
    }

    private void addPorgressColor(Context context, AttributeSet attrs) {
        int[] colorValues = new int[] {PlayerResources.AttrIds.ext_progress_background};
        TypedArray values = context.obtainStyledAttributes(attrs, colorValues);
        if (values != null) {
            // Index 0 is the only attribute requested above; a missing attribute yields 0, which
            // is fully transparent.
            progressBackgroundColor = values.getColor(0, 0);
            values.recycle();
        }
        paint = new Paint();
    }

    /**
     * 通过反射获取运行时int mMaxHeight;
     */
    private void readMaxHeight() {
        // Reads the field that ProgressBar fills from its attributes, passing 0 as the fallback
        // value.
        this.maxHeight = StringUtils2.toInt(ReflectUtils.getFieldValue(this, "mMaxHeight"), 0);
    }

    /**
     * 反射获取ProgressBar中设置Progress的方法
     * Android7.0以上与以下方法不一致，所以需要区分
     */
    private void initProgressMethod() {
        try {
            // From API 24 the internal setter is setProgressInternal(int, boolean, boolean);
            // earlier releases have setProgress(int, boolean). Both are non-public, hence
            // setAccessible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Class<?>[] type = new Class[3];
                type[0] = int.class;
                type[1] = boolean.class;
                type[2] = boolean.class;
                progressMethod = ProgressBar.class.getDeclaredMethod("setProgressInternal", type);
                progressMethod.setAccessible(true);
            } else {
                Class<?>[] type = new Class[2];
                type[0] = int.class;
                type[1] = boolean.class;
                progressMethod = ProgressBar.class.getDeclaredMethod("setProgress", type);
                progressMethod.setAccessible(true);
            }
        } catch (Exception e) {
            // Any lookup or access failure turns reflection off for this view.
            progressMethod = null;
            useReflection = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the whole gesture, so the superclass never starts a drag.
        if (!dragEnabled) {
            return true;
        }

        // 支持单击
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Maps the touch x onto the padded track and clamps it to 0..max. For example, a 200px
            // track, max 1000 and x 50 after padding give round(50 * 1000 / 200) = 250.
            float eventX = event.getX() - getPaddingLeft();
            int seekBarWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (eventX > seekBarWidth) {
                setProgressInternal(getMax());
            } else if (eventX < 0) {
                setProgressInternal(0);
            } else {
                setProgressInternal(Math.round(eventX * getMax() / seekBarWidth));
            }
        }
        // The superclass then handles the drag and its listener callbacks for the rest of the
        // gesture.
        return super.onTouchEvent(event);
    }

    /**
     * 通过反射调用ProgressBar内部设置进度的方法，失败时使用setProgress
     */
    protected void setProgressInternal(int progress) {
        try {
            // Retries the lookup only while reflection hasn't failed yet.
            if (progressMethod == null && useReflection) {
                initProgressMethod();
            }
            // The reflective call passes fromUser true and reaches ProgressBar's non-public method
            // rather than this class's setProgress override, so the dragEnabled check there
            // doesn't apply.
            if (useReflection) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressMethod.invoke(this, progress, true, false);
                } else {
                    progressMethod.invoke(this, progress, true);
                }
            } else {
                setProgress(progress);
            }
        } catch (Exception e) {
            // Any invocation failure, including access or target exceptions, falls back to the
            // public setter.
            setProgress(progress);
        }
    }

    // region onDraw
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rebuilt each frame so the lines follow the current measured size and max.
        updateExtTimeLines();

        if (extTimeLines != null && extTimeLines.length > 0) {
            paint.setColor(progressBackgroundColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(dpToPx(2));
            // Drawn before super.onDraw, so the progress layers and thumb paint over the segments.
            canvas.drawLines(extTimeLines, paint);
        }
        super.onDraw(canvas);
    }

    private void updateExtTimeLines() {
        if (extTimes == null || extTimes.isEmpty()) {
            extTimeLines = null;
            return;
        }

        // Each segment becomes a horizontal line at mid-height, with x = paddingLeft + trackWidth
        // * value / max. For example, width 220 with 10px padding per side, max 1000 and segment
        // 250..500 spans x 60 to 110.
        extTimeLines = new float[extTimes.size() * 4];
        for (int i = 0; i < extTimes.size(); i++) {
            ExtTimeSegment seg = extTimes.get(i);
            extTimeLines[i * 4] = getPaddingLeft()
                    + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * 1.f * seg.start / getMax();
            extTimeLines[i * 4 + 1] = getMeasuredHeight() / 2.f;
            extTimeLines[i * 4 + 2] = getPaddingLeft()
                    + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * 1.f * seg.end / getMax();
            extTimeLines[i * 4 + 3] = getMeasuredHeight() / 2.f;
        }
    }

    public synchronized void clearExtTimes() {
        // Replaces the list rather than clearing it, so a list earlier passed to setExtTime is
        // left untouched.
        extTimes = new ArrayList<>();
        try {
            // Assumes a LayerDrawable whose progress layers are ScaleDrawables wrapping
            // GradientDrawables; any other shape fails the cast, is only logged, and leaves the
            // colors as they were.
            GradientDrawable progressGradientDrawable = (GradientDrawable) ((ScaleDrawable)((LayerDrawable)getProgressDrawable()).findDrawableByLayerId(android.R.id.progress)).getDrawable();
            progressGradientDrawable.setColor(Color.parseColor("#0bbe06"));
            GradientDrawable secondGradientDrawable = (GradientDrawable) ((ScaleDrawable)((LayerDrawable)getProgressDrawable()).findDrawableByLayerId(android.R.id.secondaryProgress)).getDrawable();
            secondGradientDrawable.setColor(Color.parseColor("#b4b4b4"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Undoes the selected state that setExtTime applies.
        this.setSelected(false);
        paint.setColor(Color.TRANSPARENT);
        invalidate();
    }

    public synchronized void setExtTime(List<ExtTimeSegment> list) {
        // Held by reference and turned into lines on every draw, so later changes to the caller's
        // list appear at the next redraw.
        extTimes = list;
        updateExtTimeLines();

        // A null or empty list only clears the lines; layer colors and selection stay as they
        // were.
        if (list != null && !list.isEmpty()) {

            // Same drawable shape as in clearExtTimes is required, but a failed cast here
            // propagates to the caller. Transparent layers let the segment lines drawn underneath
            // show through.
            GradientDrawable progressScaleDarwable = (GradientDrawable) ((ScaleDrawable)((LayerDrawable)getProgressDrawable()).findDrawableByLayerId(android.R.id.progress)).getDrawable();
            progressScaleDarwable.setColor(Color.TRANSPARENT);
            GradientDrawable secondScaleDarwable = (GradientDrawable) ((ScaleDrawable)((LayerDrawable)getProgressDrawable()).findDrawableByLayerId(android.R.id.secondaryProgress)).getDrawable();
            secondScaleDarwable.setColor(Color.TRANSPARENT);

            this.setSelected(true);
        }
        invalidate();
    }

    /**
     * Bounds in progress units: start maps to the line's left end, end to its right end.
     */
    public static class ExtTimeSegment {
        private int start;
        private int end;

        public ExtTimeSegment(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    // endregion

    private int dpToPx(int dpVal) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round; 2dp at density 2.75 gives 5.5 + 0.5 = 6px.
        return (int) (dpVal * density + 0.5);
    }

    // region 系统方法兼容

    /**
     * 仅在允许拖动时设置progress
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (dragEnabled) {
            super.setProgress(progress);
        }
    }

    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        super.setSecondaryProgress(secondaryProgress);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 低版本系统上手动设置进度条和滑块的位置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutProgressAndThumb(w, h);
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;

        // 低版本系统上手动设置进度条和滑块的位置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutProgressAndThumb(getWidth(), getHeight());
        }
    }

    /**
     * 根据宽高计算并设置进度条和滑块的位置
     */
    private void layoutProgressAndThumb(int r, int h) {
        // Vertical space inside the padding; the track height is mMaxHeight clipped to it.
        int max = h - getPaddingTop() - getPaddingBottom();
        Drawable mProgressDrawable = getProgressDrawable();
        Drawable mThumb = this.thumb;
        int mMaxHeight = this.maxHeight;

        int progressHeight = Math.min(mMaxHeight, max);
        int thumbHeight = (mThumb == null) ? 0 : mThumb.getIntrinsicHeight();
        int trackTop = 0;
        int thumbOffsetY = 0;
        // Centers the taller of thumb and track, then centers the other inside it. For example,
        // height 40, no padding, track 4 and thumb 20 give a thumb top of 10 and a track top of 10
        // + 8 = 18.
        if (thumbHeight > progressHeight) {
            thumbOffsetY = (max - thumbHeight) / 2;
            trackTop = thumbOffsetY + (thumbHeight - progressHeight) / 2;
        } else {
            trackTop = (max - progressHeight) / 2;
            thumbOffsetY = trackTop + (progressHeight - thumbHeight) / 2;
        }

        if (mProgressDrawable != null) {
            // Bounds are in padded coordinates, starting at 0 and spanning the width minus the
            // horizontal padding.
            mProgressDrawable.setBounds(0, trackTop, r - getPaddingRight() - getPaddingLeft(), trackTop + progressHeight);
        }

        if (mThumb != null) {
            positionThumb(r, mThumb, getScale(), thumbOffsetY);
        }
    }

    private float getScale() {
        int max = getMax();
        // Fraction of max reached; 0 when max isn't positive.
        return max > 0 ? (float) getProgress() / (float) max : 0;
    }

    private void positionThumb(int r, Drawable mThumb, float scale, int offset) {
        int available = r - getPaddingLeft() - getPaddingRight();
        int thumbWidth = mThumb.getIntrinsicWidth();
        int thumbHeight = mThumb.getIntrinsicHeight();
        // Travel range is the inner width minus the thumb width plus the thumb offset at both
        // ends. For example, width 200, no padding, thumb 20 and offset 10 give 200, so progress
        // 0.5 puts the thumb's left edge at 100.
        available -= thumbWidth;

        // The extra space for the thumb to move on the track
        available += getThumbOffset() * 2;

        int thumbPos = (int) (scale * available + 0.5f);

        int mThumbTop = 0;
        int mThumbBottom = thumbHeight;
        // Integer.MIN_VALUE keeps the thumb's current vertical bounds and moves it only
        // horizontally.
        if (offset == Integer.MIN_VALUE) {
            Rect oldBounds = mThumb.getBounds();
            mThumbTop = oldBounds.top;
            mThumbBottom = oldBounds.bottom;
        } else {
            mThumbTop = offset;
            mThumbBottom = offset + thumbHeight;
        }

        mThumb.setBounds(thumbPos, mThumbTop, thumbPos + thumbWidth, mThumbBottom);
    }
    // endregion

    public void setEnableDrag(boolean enable){
        // Also gates setProgress, so external progress updates are dropped while disabled;
        // secondary progress still updates.
        dragEnabled = enable;
    }

}
