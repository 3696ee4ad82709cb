/*
 * Draws a seek bar in one of three modes: the plain parent look, a filled smooth curve with
 * tappable dots and an optional position cursor with a shadow, or coloured segments under the
 * track. Each data setter stores the source list, builds a draw list of the same length and raises
 * a dirty flag. onDraw turns source values into pixel coordinates only while that flag is set, so
 * any change to size, max or data must raise the flag before the next draw. Below API M, track and
 * thumb bounds are placed by hand. Touch and setProgress are both blocked while dragging is
 * disabled.
 */
package com.iqiyi.videoview.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.videoview.PlayerResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Keeps three independent sets of source data, pixel data and dirty flag (curve, dots, snippets),
 * and onDraw uses only the set that belongs to the current mode.
 */
public class MultiModeSeekBar extends AppCompatSeekBar {
    private static final String TAG = "MultiModeSeekBar";

    /**
     * In plain mode onDraw only delegates to the parent, and setMode restores the progress
     * drawable captured at construction.
     */
    public static final int MODE_NORMAL = 0;
    /**
     * 显示曲线和精彩点
     */
    public static final int MODE_CURVE_AND_POINTS = 1;
    /**
     * 显示片段
     */
    public static final int MODE_SNIPPET = 2;

    /**
     * 控件的模式，有以下模式：
     * {@link #MODE_NORMAL}
     * {@link #MODE_CURVE_AND_POINTS}
     * {@link #MODE_SNIPPET}
     */
    private int mode = MODE_NORMAL;

    /**
     * 进度条的最大高度
     */
    private int progressMaxHeight = 48;

    /**
     * Set only through setThumb and read for its intrinsic size by layoutThumb and measureHeight.
     */
    private Drawable thumb;

    /**
     * 曲线的颜色
     */
    private int curveFillColor;

    /**
     * 曲线的最大高度
     */
    private int curveMaxHeight;

    /**
     * 曲线的最小高度
     */
    private int curveMinHeight;

    /**
     * 曲线的坐标点
     */
    private List<Point> curvePoints;
    /**
     * 计算后的曲线点坐标
     */
    private List<Point> curveDrawPoints = Collections.emptyList();
    /**
     * While true, the next drawCurve recomputes curveDrawPoints and appends a new outline to
     * curvePath; the width, height and point setters and onSizeChanged raise it.
     */
    private boolean curveDirty = true;

    /**
     * Shared by the curve fill, the debug markers and the dots, and each of them sets its own
     * colour first; this is why drawCurve applies curveFillColor again on every frame.
     */
    private Paint curvePaint;
    private Path curvePath;

    /**
     * 是否显示曲线点
     */
    private boolean showCurvePoints;

    /**
     * 精彩点坐标
     */
    private List<Point> wonderfulPoints;
    /**
     * Pixel positions of the dots, with the same length as wonderfulPoints; the dot drawing and
     * the touch hit test both read them.
     */
    private List<Point> wonderfulDrawPoints = Collections.emptyList();
    /**
     * While true, the dot pixel positions are stale, so isTouchingWonderfulPoint reports no hit
     * until a draw has laid them out again.
     */
    private boolean wonderfulDirty = true;

    /**
     * 精彩点颜色
     */
    private int dotColor;
    /**
     * 精彩点半径
     */
    private int dotRadius;

    /**
     * 当前进度位置线的画笔
     */
    private Paint positionLinePaint;
    /**
     * 当前进度位置曲线高度
     */
    private Point positionPoint;
    /**
     * 是否显示位置游标和梯度阴影。
     */
    private boolean positionLineVisible;

    /**
     * 记录上一点的进度，通过本次进度和上一次进度判断是快进还是快退。
     */
    private int lastProgress;

    /**
     * 梯度阴影的宽度
     */
    private int shadowWidth;
    /**
     * 梯度阴影颜色的起始色
     */
    private int gradientStartColor;
    /**
     * 梯度阴影颜色的终止色
     */
    private int gradientEndColor;
    /**
     * Emptied and rebuilt on every draw that shows the shadow.
     */
    private Path gradientPath;
    private Paint gradientPaint;

    /**
     * 精彩点点击监听
     */
    private OnWonderfulPointClickListener wonderfulPointClickListener;

    /**
     * 精彩点是否按下
     */
    private boolean pressingWonderfulPoint;

    /**
     * 片段数据
     */
    private List<Snippet> snippets;
    /**
     * Pixel copies of snippets, one per source item, filled in by layoutSnippets.
     */
    private List<Snippet> snippetDrawItems = Collections.emptyList();
    private boolean snippetDirty = true;

    private Paint snippetPaint;
    /**
     * 片段的颜色
     */
    private int snippetColor;

    /**
     * Taken from the parent after its constructor has run, so setMode can bring it back when
     * leaving snippet mode.
     */
    private Drawable defaultProgressDrawable;
    /**
     * May be null, and then snippet mode keeps whatever progress drawable is current.
     */
    private Drawable snippetProgressDrawable;

    /**
     * 是否允许拖动
     */
    private boolean dragEnabled = true;

    /**
     * 两点连线的平滑比例
     */
    private float smoothFactor;

    public MultiModeSeekBar(Context context) {
        this(context, null);
    }

    public MultiModeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiModeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                PlayerResources.Styleable.MultiModeSeekBar, defStyleAttr, 0);
        if (typedArray != null) {
            progressMaxHeight = typedArray.getDimensionPixelSize(PlayerResources.Styleable.MultiModeSeekBar_progress_maxHeight, progressMaxHeight);
            smoothFactor = typedArray.getFloat(PlayerResources.Styleable.MultiModeSeekBar_smooth_factor, 0.25f);
            curveFillColor = typedArray.getColor(PlayerResources.Styleable.MultiModeSeekBar_curve_fill_color, Color.DKGRAY);
            curveMinHeight = typedArray.getDimensionPixelSize(PlayerResources.Styleable.MultiModeSeekBar_curve_min_height, 0);
            curveMaxHeight = typedArray.getDimensionPixelSize(PlayerResources.Styleable.MultiModeSeekBar_curve_max_height, dpToPx(50));
            // Keeps the height range from being negative; for example a min of 60px and a max of
            // 50px gives a max of 60px, so every curve value then maps to the min height.
            curveMaxHeight = Math.max(curveMaxHeight, curveMinHeight);
            dotColor = typedArray.getColor(PlayerResources.Styleable.MultiModeSeekBar_dot_color, Color.BLACK);
            dotRadius = typedArray.getDimensionPixelSize(PlayerResources.Styleable.MultiModeSeekBar_dot_radius, dpToPx(2));
            shadowWidth = typedArray.getDimensionPixelSize(PlayerResources.Styleable.MultiModeSeekBar_indicator_shadow_width, 0);
            gradientStartColor = typedArray.getColor(PlayerResources.Styleable.MultiModeSeekBar_indicator_gradient_startColor, 0);
            gradientEndColor = typedArray.getColor(PlayerResources.Styleable.MultiModeSeekBar_indicator_gradient_endColor, 0);
            snippetColor = typedArray.getColor(PlayerResources.Styleable.MultiModeSeekBar_snippet_color, Color.WHITE);
            defaultProgressDrawable = getProgressDrawable();
            snippetProgressDrawable = typedArray.getDrawable(PlayerResources.Styleable.MultiModeSeekBar_snippet_progressDrawable);
            typedArray.recycle();
        }
        // Paints are made after the attributes are read because they copy the colour fields.
        initState();
    }

    private void initState() {
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.FILL);
        curvePaint.setColor(curveFillColor);
        curvePaint.setAntiAlias(true);

        curvePath = new Path();

        positionLinePaint = new Paint();
        // The cursor line and its end circle always use this fixed colour and a 4px stroke.
        positionLinePaint.setColor(Color.parseColor("#23d41e"));
        positionLinePaint.setStrokeWidth(4.0f);

        gradientPath = new Path();
        gradientPaint = new Paint();
        // Its shader is replaced each time a shadow path is built.
        gradientPaint.setStyle(Paint.Style.FILL);

        snippetPaint = new Paint();
        snippetPaint.setStyle(Paint.Style.FILL);
        // The colour is fixed here; drawSnippets sets the stroke width on each draw from the track
        // height.
        snippetPaint.setColor(snippetColor);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
        // Below API M, the thumb bounds are placed by layoutThumb with the current size; from M
        // onward the parent's own placement is left alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutThumb(getWidth(), getHeight());
        }
    }

    public Drawable getSeekBarThumb() {
        return thumb;
    }

    /**
     * Resolves a colour resource without invalidating, so the new colour appears at the next draw,
     * when drawCurve applies it again.
     */
    public void setCurveFillColor(@ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            curveFillColor = getContext().getColor(color);
        else
            curveFillColor = getContext().getResources().getColor(color);
    }

    public void setCurveMaxHeight(@DimenRes int maxHeight) {
        curveMaxHeight = getContext().getResources().getDimensionPixelSize(maxHeight);
        curveDirty = true;
        // buildCurvePath only appends to curvePath, so it is emptied here or the old outline would
        // still be filled.
        curvePath.reset();
        invalidate();
    }

    public void setCurveMinHeight(@DimenRes int minHeight) {
        curveMinHeight = getContext().getResources().getDimensionPixelSize(minHeight);
        curveDirty = true;
        curvePath.reset();
        invalidate();
    }

    /**
     * 设置曲线的坐标点。坐标点的y值要为大于等于0的整数。
     *
     * @param points 曲线的坐标点
     */
    public void setCurvePoints(List<Point> points) {
        // Null and empty both become empty lists, so later loops need no null check and the curve
        // draws nothing.
        if (points == null || points.isEmpty()) {
            curvePoints = Collections.emptyList();
            curveDrawPoints = Collections.emptyList();
        } else {
            curvePoints = points;
            // One reusable Point per source point; layoutCurvePoints writes into them and does
            // nothing when the two lengths differ, which can only happen if the caller's list
            // later changes size, since it is kept by reference.
            curveDrawPoints = new ArrayList<>(points.size());
            for (int i = 0, size = points.size(); i < size; i++) {
                Point point = new Point();
                curveDrawPoints.add(point);
            }
        }
        curveDirty = true;
        curvePath.reset();
        invalidate();
    }

    public void setDotColor(@ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            dotColor = getContext().getColor(color);
        else
            dotColor = getContext().getResources().getColor(color);
    }

    /**
     * Negative radii are ignored and zero is accepted; nothing is redrawn until the next
     * invalidate.
     */
    public void setDotRadius(int radius) {
        final int min = 0;
        if (radius < min) {
            return;
        }

        dotRadius = radius;
    }

    /**
     * 设置精彩点的时间点。精彩点的坐标数值要在控件的最大值范围内。
     *
     * @param points 精彩点的时间点。
     */
    public void setWonderfulPoints(List<Point> points) {
        // Each point's x is read in progress units (the same scale as getMax); its y is not used
        // by layoutWonderfulPoints.
        if (points == null || points.isEmpty()) {
            wonderfulPoints = Collections.emptyList();
            wonderfulDrawPoints = Collections.emptyList();
        } else {
            wonderfulPoints = points;
            wonderfulDrawPoints = new ArrayList<>(points.size());
            for (int i = 0, size = points.size(); i < size; i++) {
                Point point = new Point();
                wonderfulDrawPoints.add(point);
            }
        }
        wonderfulDirty = true;
        invalidate();
    }

    @Override
    public synchronized void setMax(int max) {
        // Curve points are not marked, because their x spacing depends only on the width and the
        // point count.
        super.setMax(max);
        // Dot and snippet x depend on getMax, so they are laid out again on the next draw.
        wonderfulDirty = true;
        snippetDirty = true;
    }

    /**
     * Negative widths are ignored, and zero turns the shadow off in drawGradientShadow.
     */
    public void setShadowWidth(int shadowWidth) {
        final int min = 0;
        if (shadowWidth < min) {
            return;
        }
        this.shadowWidth = shadowWidth;
    }

    /**
     * Creates positionPoint on first use because drawPosition writes into it; no redraw is
     * requested here, so the cursor appears on the next draw.
     */
    public void showPositionLine() {
        positionLineVisible = true;
        if (positionPoint == null) {
            positionPoint = new Point();
        }
    }

    public void hidePositionLine() {
        positionLineVisible = false;
        // With lastProgress back at 0, the first draw after showing the cursor again at any
        // progress above 0 counts as forward.
        lastProgress = 0;
        invalidate();
    }

    /**
     * Used for both input and output: in setSnippets the ends are in progress units, and in
     * snippetDrawItems they are pixel x positions.
     */
    public static class Snippet {
        private int startX;
        private int endX;

        public Snippet() {

        }

        public Snippet(int startX, int endX) {
            this.startX = startX;
            this.endX = endX;
        }
    }

    public void setSnippets(List<Snippet> data) {
        if (data == null || data.isEmpty()) {
            snippets = Collections.emptyList();
            snippetDrawItems = Collections.emptyList();
        } else {
            snippets = data;
            snippetDrawItems = new ArrayList<>(data.size());
            for (int i = 0, size = data.size(); i < size; i++) {
                // Empty holders are filled with pixel values by layoutSnippets on the next draw in
                // snippet mode.
                Snippet snippet = new Snippet();
                snippetDrawItems.add(snippet);
            }
        }
        snippetDirty = true;
        invalidate();
    }

    /**
     * 设置控件的模式，模式的值有以下取值：
     * {@link #MODE_NORMAL}
     * {@link #MODE_CURVE_AND_POINTS}
     * {@link #MODE_SNIPPET}
     * <p>
     * 对于不同的模式，SeekBar会显示不同的效果。
     * {@link #MODE_NORMAL}显示普通的SeekBar样式，
     * {@link #MODE_CURVE_AND_POINTS}显示曲线和精彩点样式，
     * {@link #MODE_SNIPPET}显示分成显示
     */
    public void setMode(int mode) {
        // Any value other than the three mode constants throws before any state is changed.
        if (mode != MODE_NORMAL && mode != MODE_CURVE_AND_POINTS && mode != MODE_SNIPPET) {
            throw new IllegalArgumentException("mode value is error. It must be one of MODE_NORMAL, MODE_CURVE_AND_POINTS, MODE_SNIPPET.");
        }
        this.mode = mode;
        if (mode == MODE_SNIPPET) {
            // The snippet drawable is used only when one was configured; otherwise the current
            // drawable stays.
            if (snippetProgressDrawable != null) {
                setProgressDrawable(snippetProgressDrawable);
            }
        } else {
            setProgressDrawable(defaultProgressDrawable);
        }
        // Track and thumb bounds are recomputed for the new drawable on every API level, using the
        // current size.
        layoutThumb(getWidth(), getHeight());
        invalidate();
    }

    // ----- interface ----- //

    public interface OnWonderfulPointClickListener {
        void onWonderfulPointClick();
    }

    public void setOnWonderfulPointClickListener(OnWonderfulPointClickListener listener) {
        wonderfulPointClickListener = listener;
    }
    // --------------------- //


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When dragging is disabled, every event is consumed here, so the parent never moves the
        // thumb and dot taps are never reported.
        if (!dragEnabled) {
            return true;
        }

        // The dot check runs first and its result is ignored; the parent still handles the event,
        // so a tap on a dot also moves the progress.
        handleTouch(event);
        return super.onTouchEvent(event);
    }

    private boolean handleTouch(MotionEvent event) {
        DebugLog.i(TAG, " verifyIsTouchDot.");
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Whether the finger went down near a dot is decided once, on DOWN; on UP the
                // listener fires if that was true, wherever the finger is lifted. The flag stays
                // set after UP until the next DOWN.
                pressingWonderfulPoint = isTouchingWonderfulPoint(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                if (pressingWonderfulPoint) {
                    DebugLog.i(TAG, "you has click wonderful point.");
                    if (wonderfulPointClickListener != null) {
                        wonderfulPointClickListener.onWonderfulPointClick();
                    }
                }
                break;
            default:
                break;
        }
        return pressingWonderfulPoint;
    }

    /**
     * 检查是否正在点击精彩点区域
     */
    private boolean isTouchingWonderfulPoint(int touchX, int touchY) {
        // Dots are live only in curve mode, and only once a draw has given them current
        // coordinates.
        if (mode != MODE_CURVE_AND_POINTS || wonderfulDirty) {
            return false;
        }
        // The hit area is a square reaching 10dp on each side; at density 2 that is 20px, so a
        // touch at (130,55) hits a dot at (120,48), since the offsets are 10 and 7.
        final int limitRange = dpToPx(10);
        for (int i = 0, size = wonderfulDrawPoints.size(); i < size; i++) {
            Point point = wonderfulDrawPoints.get(i);
            int offsetX = Math.abs(touchX - point.x);
            int offsetY = Math.abs(touchY - point.y);

            if (offsetX <= limitRange && offsetY <= limitRange) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DebugLog.i(TAG, "view size has changed. w = " + w + ", h = " + h);

        // Every pixel layout depends on width and height, so all three sets are marked stale, and
        // the appended curve outline is cleared.
        curveDirty = true;
        wonderfulDirty = true;
        snippetDirty = true;
        curvePath.reset();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutThumb(w, h);
        }
    }

    /**
     * 调整thumb的参数
     */
    private void layoutThumb(int w, int h) {
        // Height available inside vertical padding; the track is limited to progressMaxHeight
        // within it.
        final int available = h - getPaddingTop() - getPaddingBottom();
        Drawable progress = getProgressDrawable();
        Drawable thumb = this.thumb;
        // The max height does not incorporate padding, whereas the height
        // parameter does.
        int trackHeight = Math.min(progressMaxHeight, available);
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        // Apply offset to whichever item is taller.
        int trackOffset;
        int thumbOffset;
        // The taller of track and thumb is centred, and the other is centred inside it. Example:
        // available 100, track 48, thumb 60 gives thumbOffset (100-60)/2=20 and trackOffset
        // (60-48)/2+20=26, so the track spans 26..74.
        if (thumbHeight > trackHeight) {
            thumbOffset = (available - thumbHeight) / 2;
            trackOffset = (thumbHeight - trackHeight) / 2 + thumbOffset;
        } else {
            trackOffset = (available - trackHeight) / 2;
            thumbOffset = (trackHeight - thumbHeight) / 2
                    + trackOffset;
        }

        if (progress != null) {
            // The track's horizontal bounds run from 0 to the width inside left and right padding.
            final int progressWidth = w - getPaddingRight()
                    - getPaddingLeft();
            progress.setBounds(0, trackOffset,
                    progressWidth, trackHeight + trackOffset);
        }

        if (thumb != null) {
            positionThumb(w, thumb, getScale(),
                    thumbOffset);
        }
    }

    /**
     * 获取Progress的Scale值
     */
    private float getScale() {
        final int max = getMax();
        // Fraction of progress from 0 to 1, or 0 when max is not positive; progress 30 of max 120
        // gives 0.25.
        return max > 0 ? getProgress() / (float) max : 0;
    }

    /**
     * 调整Thumb的坐标
     *
     * @param scale 百分比
     */
    @SuppressWarnings("WeakerAccess")
    private void positionThumb(int w, Drawable thumb, float scale, int offset) {
        final int available = w - getPaddingLeft() - getPaddingRight();
        final int thumbWidth = thumb.getIntrinsicWidth();
        final int thumbHeight = thumb.getIntrinsicHeight();
        // Rounded left edge of the thumb. The travel equals the content width minus the thumb
        // width plus twice the thumb offset; for 400, 40 and 20 the travel is 400, and scale 0.25
        // gives 100.
        final int thumbPos = (int) (scale * (available - thumbWidth + 2 * getThumbOffset()) + 0.5f);

        final int top, bottom;
        // Integer.MIN_VALUE means the thumb keeps its current top and bottom and only moves
        // horizontally.
        if (offset == Integer.MIN_VALUE) {
            final Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = offset;
            bottom = offset + thumbHeight;
        }

        final int left = thumbPos;
        final int right = left + thumbWidth;

        thumb.setBounds(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);

        DebugLog.v(TAG, "onMeasure, width = " + width + ", height = " + height + ".");
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int widthMeasureSpec) {
        int width;
        // Without an exact width, the minimum content width is 10dp.
        final int defaultWidth = dpToPx(10);
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int size = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case View.MeasureSpec.AT_MOST:
                int minWidth = defaultWidth + getPaddingLeft() + getPaddingRight();
                // Under AT_MOST the width is 10dp plus horizontal padding, capped by the given
                // size; with no limit it is 10dp without padding.
                width = Math.min(minWidth, size);
                break;
            case View.MeasureSpec.EXACTLY:
                width = size;
                break;
            default:
                width = defaultWidth;
                break;
        }

        return width;
    }

    private int measureHeight(int heightMeasureSpec) {
        int height;

        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        final int size = MeasureSpec.getSize(heightMeasureSpec);
        final int defaultHeight = 0;
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        switch (mode) {
            case View.MeasureSpec.AT_MOST:
                // 取curveMaxHeight与thumbHeight的最大值
                // 预留曲线上下的空间，设置为2倍的curveMaxHeight
                int maxHeight = Math.max(curveMaxHeight * 2, thumbHeight);
                maxHeight += paddingTop + paddingBottom;
                height = Math.min(maxHeight, size);
                break;
            case View.MeasureSpec.EXACTLY:
                height = size;
                break;
            default:
                height = defaultHeight;
                break;
        }

        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order sets the layers: curve, debug markers and cursor sit under the parent's
        // track and thumb, and the dots are drawn last, on top of them.
        if (mode == MODE_CURVE_AND_POINTS) {
            drawCurve(canvas);
            drawCurvePoints(canvas);
            drawPosition(canvas);
            super.onDraw(canvas);
            drawWonderfulPoints(canvas);
        } else if (mode == MODE_SNIPPET) {
            // Snippets are drawn before the parent, so the progress drawable and thumb paint over
            // them.
            drawSnippets(canvas);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawCurve(Canvas canvas) {
        // Layout and outline are rebuilt only after a change; once the flag is cleared, later
        // frames reuse the same path.
        if (curveDirty) {
            layoutCurvePoints(curvePoints);
            buildCurvePath();
            curveDirty = false;
        }

        curvePaint.setColor(curveFillColor);
        canvas.drawPath(curvePath, curvePaint);
    }

    private void layoutCurvePoints(List<Point> points) {
        if (points == null || points.isEmpty()) {
            DebugLog.i(TAG, "curve sources Points isEmpty.");
            return;
        }
        if (points.size() != curveDrawPoints.size()) {
            DebugLog.w(TAG, "curve sources Points size doesn't equal draw Points size. sources size = "
                    + points.size() + ", draw size = " + curveDrawPoints.size());
            return;
        }
        int w = getWidth();
        int count = points.size();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        // baseY is the vertical centre of the padded area, and values rise above it.
        int baseY = paddingTop + (getHeight() - paddingTop - paddingBottom) / 2;
        // Points are spread evenly across the content width; with a 410px width, 5px padding on
        // each side and 5 points, deltaX is 100 and x runs 5, 105, 205, 305, 405.
        float deltaX = (w - paddingLeft - paddingRight) * 1.0f / (count - 1);
        // A source y of 100 reaches curveMaxHeight above the centre, and 0 reaches curveMinHeight.
        // With min 4, max 54 and centre 50, deltaY is 0.5, so a y of 60 gives 50-4-30=16.
        float deltaY = (curveMaxHeight - curveMinHeight) * 1.0f / 100;
        for (int index = 0; index < count; index++) {
            Point point = curveDrawPoints.get(index);
            int startX = (int) (paddingLeft + index * deltaX);
            point.x = startX;
            point.y = (int) (baseY - curveMinHeight - points.get(index).y * deltaY);
        }
    }

    private void buildCurvePath() {
        if (curveDrawPoints.isEmpty()) {
            return;
        }
        int leftEdgeX = curveDrawPoints.get(0).x;
        int rightEdgeX = curveDrawPoints.get(curveDrawPoints.size() - 1).x;

        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        // The fill's bottom edge is the top of the track, so the centre is raised by half the
        // track height taken from the progress drawable's bounds.
        int baseY = paddingTop + (getHeight() - paddingTop - paddingBottom) / 2;
        final Rect progressRect = getProgressDrawable().getBounds();
        final int progressHeight = progressRect.bottom - progressRect.top;
        baseY -= progressHeight / 2;

        // The outline runs from the track top at the first x, up to the first point, along smooth
        // segments, down to the track top at the last x, and then closes.
        curvePath.moveTo(leftEdgeX, baseY);

        curvePath.lineTo(leftEdgeX, curveDrawPoints.get(0).y);

        int size = curveDrawPoints.size() - 1;
        for (int i = 0; i < size; i++) {
            float startX = curveDrawPoints.get(i).x;
            float startY = curveDrawPoints.get(i).y;
            float endX = curveDrawPoints.get(i + 1).x;
            float endY = curveDrawPoints.get(i + 1).y;

            // Out-of-range neighbours are clamped to the end points, so the first and last
            // segments use the endpoint itself as the missing neighbour.
            Point previousPoint = getCurvePointClamped(i - 1);
            float deltaX1 = endX - previousPoint.x;
            float deltaY1 = endY - previousPoint.y;

            Point nextPoint = getCurvePointClamped(i + 2);
            float deltaX2 = nextPoint.x - startX;
            float deltaY2 = nextPoint.y - startY;

            // 计算控制点坐标
            float controlX1 = startX + deltaX1 * smoothFactor;
            float controlY1 = startY + deltaY1 * smoothFactor;
            float controlX2 = endX - deltaX2 * smoothFactor;
            float controlY2 = endY - deltaY2 * smoothFactor;

            curvePath.cubicTo(controlX1, controlY1, controlX2, controlY2, endX, endY);
        }

        curvePath.lineTo(rightEdgeX, baseY);
        curvePath.close();
    }

    /**
     * 获取指定位置的坐标点。位置的值位于0到坐标点数量-1之间；
     * 位置小于0时，返回第一个坐标点，位置大于数量-1时，返回最后一个坐标点。
     *
     * @param index 坐标点序号
     * @return 坐标点坐标
     */
    private Point getCurvePointClamped(int index) {
        Point point;
        if (index < 0) {
            point = curveDrawPoints.get(0);
        } else if (index >= curveDrawPoints.size()) {
            point = curveDrawPoints.get(curveDrawPoints.size() - 1);
        } else {
            point = curveDrawPoints.get(index);
        }
        return point;
    }

    private void drawCurvePoints(Canvas canvas) {
        // Debug markers in red with a 4px stroke; this leaves curvePaint red, which is why
        // drawCurve sets its colour again first.
        if (showCurvePoints) {
            curvePaint.setColor(Color.RED);
            curvePaint.setStrokeWidth(4.0f);
            for (int i = 0, size = curveDrawPoints.size(); i < size; i++) {
                Point point = curveDrawPoints.get(i);
                canvas.drawPoint(point.x, point.y, curvePaint);
            }
        }
    }

    /**
     * 绘制精彩点
     */
    private void drawWonderfulPoints(Canvas canvas) {
        if (wonderfulDirty) {
            layoutWonderfulPoints(wonderfulPoints);
            wonderfulDirty = false;
        }

        // Empty after setWonderfulPoints with no data; nothing is drawn in that case.
        if (wonderfulDrawPoints.isEmpty()) {
            return;
        }

        curvePaint.setColor(dotColor);
        for (int i = 0, size = wonderfulDrawPoints.size(); i < size; i++) {
            final Point point = wonderfulDrawPoints.get(i);
            canvas.drawCircle(point.x, point.y, dotRadius, curvePaint);
        }
    }

    private void layoutWonderfulPoints(List<Point> points) {
        if (points == null || points.isEmpty()) {
            DebugLog.i(TAG, "wonderful sources Points isEmpty.");
            return;
        }

        if (points.size() != wonderfulDrawPoints.size()) {
            DebugLog.w(TAG, "wonderful sources Points size doesn't equal draw Points size. sources size = "
                    + points.size() + ", draw size = " + wonderfulDrawPoints.size());
            return;
        }

        final int w = getWidth();
        final int count = points.size();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int baseY = paddingTop + (getHeight() - paddingTop - paddingBottom) / 2;
        // Pixels per progress unit; with a 400px content width and max 200, a value of 50 is drawn
        // 100px right of the left padding. Every dot sits on the vertical centre line.
        final float deltaX = (w - paddingLeft - paddingRight) * 1.0f / getMax();

        for (int index = 0; index < count; index++) {
            Point point = wonderfulDrawPoints.get(index);
            point.x = (int) (points.get(index).x * deltaX + paddingLeft);
            point.y = baseY;
        }
    }

    private void drawPosition(Canvas canvas) {
        // The cursor needs laid-out curve points, so it is skipped until the curve has data.
        if (!positionLineVisible || curveDrawPoints.isEmpty()) {
            return;
        }

        int progress = getProgress();

        updatePositionPoint(progress);
        DebugLog.v(TAG, "draw postion line, postion point = " + positionPoint);
        // The line runs from the vertical centre up to the curve height at the current progress,
        // and ends in a 3dp circle.
        int startY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        canvas.drawLine(positionPoint.x, startY, positionPoint.x, positionPoint.y, positionLinePaint);
        canvas.drawCircle(positionPoint.x, positionPoint.y, dpToPx(3), positionLinePaint);

        // 绘制梯度阴影
        drawGradientShadow(canvas, progress);
    }

    /**
     * 更新当前的游标点坐标
     */
    private void updatePositionPoint(int progress) {
        final int w = getWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int baseX = paddingLeft;
        // Progress maps to x on the same scale as the dots and snippets.
        final float deltaX = (w - paddingLeft - paddingRight) * 1.0f / getMax();

        int x = (int) (baseX + progress * deltaX);
        positionPoint.x = x;

        int leftIndex = 0;
        // Finds the curve point nearest to x; on a tie the earlier index is kept because the
        // comparison is strict.
        for (int i = 1, size = curveDrawPoints.size(); i < size; i++) {
            Point point = curveDrawPoints.get(i);
            Point leftPoint = curveDrawPoints.get(leftIndex);
            int leftDiff = Math.abs(leftPoint.x - x);
            int rightDiff = Math.abs(point.x - x);
            if (rightDiff < leftDiff) {
                leftIndex = i;
            }
        }

        Point leftPoint = curveDrawPoints.get(leftIndex);
        // Beyond the first or last point the end height is used, so the neighbour lookups below
        // never leave the list.
        if (x == leftPoint.x || isOutOfCurveRange(leftIndex, x)) {
            // 快进或快退至最前、后端或刚好在曲线点上
            positionPoint.y = leftPoint.y;
            return;
        }

        Point rightPoint;
        if (x > leftPoint.x) {
            rightPoint = curveDrawPoints.get(leftIndex + 1);
        } else {
            rightPoint = curveDrawPoints.get(leftIndex - 1);
        }

        // Linear interpolation between the nearest point and its neighbour on x's side, not along
        // the cubic. With points (105,20) and (205,30) and x=130, the slope is 0.1 and y becomes
        // 22.
        float groupKB = (rightPoint.y - leftPoint.y) * 1.0f / (rightPoint.x - leftPoint.x);
        positionPoint.y = (int) (leftPoint.y + groupKB * (x - leftPoint.x));
    }

    /**
     * 判断当前游标是否位于前端或后端
     */
    private boolean isOutOfCurveRange(int leftIndex, int x) {
        int size = curveDrawPoints.size();
        Point point = curveDrawPoints.get(leftIndex);
        if (leftIndex == 0 && x < point.x) {
            return true;
        } else if (leftIndex == --size && x > point.x) {
            return true;
        }
        return false;
    }

    private void drawGradientShadow(Canvas canvas, int progress) {
        // A zero width or either colour equal to 0 turns the shadow off.
        if (shadowWidth == 0 || gradientStartColor == 0 || gradientEndColor == 0) {
            return;
        }
        gradientPath.reset();

        // The direction comes from the previous draw's progress; an unchanged progress counts as
        // backward, so redraws at one position shade to the left.
        boolean fastForward = progress > lastProgress;
        lastProgress = progress;

        if (fastForward) {
            buildForwardShadow();
        } else {
            buildBackwardShadow();
        }

        canvas.drawPath(gradientPath, gradientPaint);
    }

    /**
     * 正向构建梯度阴影
     */
    private void buildForwardShadow() {
        // A polygon from the centre line up to the cursor, along the sampled curve points to the
        // right that lie within shadowWidth, and back down to the centre line. With no point in
        // range, it has zero width.
        int startX = positionPoint.x;
        int startY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        gradientPath.moveTo(startX, startY);
        gradientPath.lineTo(startX, positionPoint.y);

        int forwardEndX = startX;
        for (int i = 0, size = curveDrawPoints.size(); i < size; i++) {
            Point point = curveDrawPoints.get(i);
            if (point.x <= startX) {
                // 不处理
                continue;
            }
            if (point.x - startX > shadowWidth) {
                break;
            }
            forwardEndX = point.x;
            gradientPath.lineTo(forwardEndX, point.y);
        }
        gradientPath.lineTo(forwardEndX, startY);
        gradientPath.close();

        // The gradient runs from the cursor toward the shadow's far side and is clamped beyond it.
        LinearGradient gradient = new LinearGradient(
                startX, 0,
                startX + shadowWidth, 0,
                gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
    }

    /**
     * Mirror of buildForwardShadow: walks the points from the last one to the left of the cursor.
     */
    private void buildBackwardShadow() {
        int startX = positionPoint.x;
        int startY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        gradientPath.moveTo(startX, startY);
        gradientPath.lineTo(startX, positionPoint.y);

        int backwardEndX = startX;
        for (int i = curveDrawPoints.size() - 1; i >= 0; i--) {
            Point point = curveDrawPoints.get(i);
            if (point.x >= startX) {
                // 不处理
                continue;
            }
            if (startX - point.x > shadowWidth) {
                break;
            }
            backwardEndX = point.x;
            gradientPath.lineTo(backwardEndX, point.y);
        }
        gradientPath.lineTo(backwardEndX, startY);
        gradientPath.close();

        LinearGradient gradient = new LinearGradient(
                startX, 0,
                startX - shadowWidth, 0,
                gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
    }

    /**
     * 绘制片段分段显示效果，此方式是替换原先的进度条背景。
     */
    private void drawSnippets(Canvas canvas) {
        if (snippetDirty) {
            layoutSnippets(snippets);
            snippetDirty = false;
        }

        if (snippetDrawItems.isEmpty()) {
            return;
        }

        final Rect progressRect = getProgressDrawable().getBounds();
        final int progressHeight = progressRect.bottom - progressRect.top;
        // Each segment is a line at the vertical centre whose stroke width equals the track
        // height, so it covers the track's area.
        snippetPaint.setStrokeWidth(progressHeight * 1.0f);
        final int startY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        for (int i = 0, size = snippetDrawItems.size(); i < size; i++) {
            Snippet item = snippetDrawItems.get(i);
            canvas.drawLine(item.startX, startY, item.endX, startY, snippetPaint);
        }
    }

    /**
     * 将片段数据转换为能够绘制的数据
     */
    private void layoutSnippets(List<Snippet> snippetData) {
        if (snippetData == null || snippetData.isEmpty()) {
            DebugLog.i(TAG, "snippet sources Data isEmpty.");
            return;
        }

        if (snippetData.size() != snippetDrawItems.size()) {
            DebugLog.w(TAG, "snippet sources Data size doesn't equal draw snippet size. sources size = "
                    + snippetData.size() + ", draw size = " + snippetDrawItems.size());
            return;
        }

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int w = getWidth();
        // 可用的进度宽度
        final float progressWidth = (w - paddingLeft - paddingRight) * 1.0f;
        // 每单位进度对应的宽度
        final float progress_per_second = progressWidth / getMax();
        for (int i = 0, size = snippetData.size(); i < size; i++) {
            Snippet origin = snippetData.get(i);
            Snippet snippet = snippetDrawItems.get(i);
            snippet.startX = (int) (origin.startX * progress_per_second + paddingLeft);
            snippet.endX = (int) (origin.endX * progress_per_second + paddingLeft);
        }
    }

    @Override
    public void setProgress(int progress) {
        // When dragging is disabled, programmatic progress updates are dropped too, not only
        // touch.
        if (dragEnabled) {
            super.setProgress(progress);
        }
    }

    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; 10dp at density 2.625 gives 26.25+0.5, truncated to 26.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Enable or disable dragging.
     *
     * @param enable (true) if dragging is to be enabled, (false) otherwise
     */
    public void setEnableDrag(boolean enable) {
        // Read by onTouchEvent and setProgress; the change applies from the next event or call and
        // requests no redraw.
        dragEnabled = enable;
    }
}
