/*
 * Draws a rectangle or pill-shaped frame, with an optional fill, behind a TextView's text. The
 * constructor maps the outer_frame attribute to a Type and applies the background, frame color and
 * line width; setOuterFrameTypenIternal allocates the Path and arc rects that the round shapes
 * need. onMeasure clears that geometry and, for some types, replaces the padding so the text
 * clears the frame ends. onDraw rebuilds the path once from the canvas clip bounds, paints the
 * fill and the outline, draws the text on top and then calls the optional post-draw listener. The
 * static LINE_WIDTH sets both the stroke width and the insets.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velreren.baselib.util.ui.DimenUtils;

import java.lang.ref.WeakReference;

import org.velreren.widget.R;

public class OuterFrameTextView extends TextView {

    /**
     * Runs after the text is drawn and gets the same canvas, so it can paint over the finished
     * view.
     */
    public interface IPostDrawListener {
        void onDraw(Canvas canvas);
    }

    /**
     * Declaration order matches the outer_frame attribute values 0 to 5 that the constructor maps.
     * RECT, ROUND and ROUND_LEFT get padding recomputed in onMeasure, while the _PADDING variants
     * keep the caller's padding. ROUND_LEFT has a round left end and a square right end.
     */
    public enum Type {
        NON, RECT, ROUND, ROUND_PADDING, RECT_PADDING,ROUND_LEFT
    }

    private Paint bgPaint;

    private Paint outerFramePaint;
    /*前边框和后边框的宽度*/
    private static int LINE_WIDTH;
    private boolean isNeedOutFrame;
    private Rect clipBounds = new Rect();
    /**
     * Sentinel meaning "follow the text color" for mOuterFrameColor and "no fill" for the
     * background setters. As an int it equals Color.WHITE, so opaque white gives a text-colored
     * frame or no fill, not a white frame or white fill.
     */
    public static final int DEFAULT_BORDER_COLOR = -1;
    private int mOuterFrameColor = DEFAULT_BORDER_COLOR;
    private Type type = Type.NON;
    private Path path;

    private RectF leftArc;
    private RectF rightArc;
    /**
     * Left padding last passed through the setPadding override, or -1 after a type change.
     * onMeasure re-pads when it differs from getPaddingLeft().
     */
    private int left = -1;
    /**
     * Stays false until onMeasure has applied its padding once, so the first pass re-pads even if
     * left happens to match.
     */
    private boolean initChange = false;
    /**
     * Held weakly, so the view does not keep the listener alive.
     */
    private WeakReference<IPostDrawListener> postDrawListener;

    public OuterFrameTextView(Context context) {
        this(context, null);
    }

    public OuterFrameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterFrameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init must run before the attributes are read, because the LINE_WIDTH it sets (0.75dp in
        // pixels) is the default for out_frame_line_width below.
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .OuterFrameTextView, defStyle, 0);
        if(typedArray != null) {
            try {
                int outFrameType = typedArray.getInt(R.styleable.OuterFrameTextView_outer_frame, 0);
                int outFrameBg = typedArray.getColor(R.styleable.OuterFrameTextView_out_frame_bg, Color.WHITE);
                int outFrameColor = typedArray.getColor(R.styleable.OuterFrameTextView_out_frame_color, Color.WHITE);
                float outFrameLineWidth = typedArray.getDimension(R.styleable.OuterFrameTextView_out_frame_line_width, LINE_WIDTH);

                Type innerType;
                switch (outFrameType) {
                    case 0:
                        innerType = Type.NON;
                        break;
                    case 1:
                        innerType = Type.RECT;
                        break;
                    case 2:
                        innerType = Type.ROUND;
                        break;
                    case 3:
                        innerType = Type.ROUND_PADDING;
                        break;
                    case 4:
                        innerType = Type.RECT_PADDING;
                        break;
                    case 5:
                        innerType = Type.ROUND_LEFT;
                        break;
                    default:
                        innerType = Type.NON;
                        break;
                }
                // The type is set first because the background setter does nothing while the type
                // is NON. Both color attributes default to Color.WHITE, which equals
                // DEFAULT_BORDER_COLOR, so without them there is no fill and the frame follows the
                // text color.
                setOuterFrameTypenIternal(innerType);
                setOuterFrameBgColorIternal(outFrameBg);
                setOuterFrameColorIternal(outFrameColor);
                setLineWidthIternal(outFrameLineWidth);
            } finally {
                typedArray.recycle();
            }
        }
    }

    private void init() {
        // LINE_WIDTH is static, so this and every width setter change the inset and padding of all
        // instances. The paint's stroke width is set here and in setLineWidthIternal.
        LINE_WIDTH = DimenUtils.dip2px(getContext(), 0.75f);

        outerFramePaint = new Paint();
        outerFramePaint.setAntiAlias(true);
        outerFramePaint.setStrokeWidth(LINE_WIDTH);
        // 设置画笔为空心画笔
        outerFramePaint.setStyle(Paint.Style.STROKE);
        isNeedOutFrame =false;
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Each padding change made through this override is recorded, so after onMeasure's own
        // setPadding, left equals getPaddingLeft() and later passes skip re-padding.
        this.left = left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The path and arcs are emptied on each measure, so onDraw rebuilds the round shape for
        // the new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (path != null) {
            path.reset();
        }

        if (leftArc != null) {
            leftArc.setEmpty();
        }

        if (rightArc != null) {
            rightArc.setEmpty();
        }

        if (type != Type.NON) {
            // Padding is only adjusted when the measured height is no taller than the screen.
            if (getMeasuredHeight() <= getResources().getDisplayMetrics().heightPixels) {
                setGravity(Gravity.CENTER);
                // Runs on the first measure, after a type change (left is -1), or when the left
                // padding no longer matches the recorded value.
                if ((type == Type.ROUND || type == Type.ROUND_LEFT || type == Type.RECT) && (left != getPaddingLeft() || !initChange)) {
                    // Padding comes from the measured height. Left is half the height, right is
                    // half the height (a quarter for ROUND_LEFT), top is 2*LINE_WIDTH+1 and bottom
                    // is 3*LINE_WIDTH. For example, height 40 and LINE_WIDTH 2 give left 20, top
                    // 5, right 20 (10 for ROUND_LEFT) and bottom 6.
                    left = getMeasuredHeight() / 2;
                    initChange = true;
                    setPadding(getMeasuredHeight() / 2, 2 * LINE_WIDTH + 1, type == Type.ROUND_LEFT ? left / 2 : getMeasuredHeight() / 2, 3*LINE_WIDTH);
                    // Measured again because the new padding changes the measured size, so the
                    // first pass's result would be stale.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }

            }
        } else {
            // 去掉处理的padding
            if (getPaddingLeft() != 0) {
                // NON drops all four paddings whenever the left padding is nonzero, including
                // padding set by the caller.
                setPadding(0,0,0,0);
            }
        }

    }

    @Deprecated
    public void setLINE_WIDTH(float boderSize) {
        // Changes only the shared width used for the insets and padding; the paint's stroke width
        // and the layout are not updated.
        LINE_WIDTH = DimenUtils.dip2px(getContext(), boderSize);
    }

    public void setlineWidth(float boderSize) {
        // The dp value is converted to pixels, and requestLayout follows because onMeasure derives
        // the padding from LINE_WIDTH.
        setLineWidthIternal(DimenUtils.dip2px(getContext(), boderSize));
        requestLayout();
    }

    public void setLineWidthIternal(float boderSize) {
        // Takes pixels and truncates them to an int (2.7 becomes 2); no layout is requested here.
        LINE_WIDTH = (int)boderSize;
        outerFramePaint.setStrokeWidth(LINE_WIDTH);
    }

    /**
     * 是否需要显示边框
     * @param isNeedOutFrame true需要显示
     */
    public void setNeedOutFrame(boolean isNeedOutFrame) {
        this.isNeedOutFrame = isNeedOutFrame;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (type != Type.NON) {
            canvas.getClipBounds(clipBounds);
            // When an outline may be stroked (no fill, outline requested, or selected), the rect
            // is inset by the line width on every side to keep the stroke inside the clip. A
            // fill-only shape uses the full bounds.
            if (bgPaint == null || isNeedOutFrame||isSelected()) {
                // 根据边框大小重新设置Rect
                clipBounds.top = clipBounds.top + LINE_WIDTH;
                clipBounds.left = clipBounds.left + LINE_WIDTH;
                clipBounds.right = clipBounds.right - LINE_WIDTH;
                clipBounds.bottom = clipBounds.bottom - LINE_WIDTH;
            }
            if (mOuterFrameColor == DEFAULT_BORDER_COLOR) {
                // 重新设置边框颜色为字体颜色
                outerFramePaint.setColor(getCurrentTextColor());
            } else {
                outerFramePaint.setColor(mOuterFrameColor);
            }
            // The fill is drawn before the outline, so the border lies over it. With no fill the
            // outline is always drawn; with a fill it is drawn only when isNeedOutFrame is set or
            // the view is selected.
            switch (type) {
                case RECT:
                case RECT_PADDING:
                    if (bgPaint != null) {
                        canvas.drawRect(clipBounds, bgPaint);
                        if (isNeedOutFrame||isSelected()) {
                            canvas.drawRect(clipBounds, outerFramePaint);
                        }
                    } else {
                        canvas.drawRect(clipBounds, outerFramePaint);
                    }
                    break;
                case ROUND:
                case ROUND_PADDING:
                case ROUND_LEFT:
                    // The path is built only when onMeasure has emptied it, and later draws reuse
                    // it.
                    if (path != null && path.isEmpty()) {
                        path.moveTo(clipBounds.left + clipBounds.height() / 2f, clipBounds.bottom);
                        leftArc.left = clipBounds.left;
                        leftArc.top = clipBounds.top;
                        // Each end oval is a square as wide as the bounds are tall. For bounds
                        // 0,0,100,30 the left oval spans x 0 to 30 and the right one spans 70 to
                        // 100.
                        leftArc.right = clipBounds.left + clipBounds.height();
                        leftArc.bottom = clipBounds.bottom;

                        // Sweeps 180 degrees clockwise from 90 (bottom) through 180 (left) to 270
                        // (top), which traces the left semicircle upward.
                        path.arcTo(leftArc, 90, 180);
                        // rightArc is null only for ROUND_LEFT, which gets square right corners
                        // instead of the arc from 270 round to 90.
                        if (rightArc != null) {
                            path.lineTo(clipBounds.right - clipBounds.height() / 2f, clipBounds.top);
                            rightArc.left = clipBounds.right - clipBounds.height();
                            rightArc.top = clipBounds.top;
                            rightArc.right = clipBounds.right;
                            rightArc.bottom = clipBounds.bottom;
                            path.arcTo(rightArc, 270, 180);
                        } else {
                            path.lineTo(clipBounds.right, clipBounds.top);
                            path.lineTo(clipBounds.right, clipBounds.bottom);
                        }
                        path.lineTo(clipBounds.left + clipBounds.height() / 2f, clipBounds.bottom);
                        path.close();
                        outerFramePaint.setAntiAlias(true);
                    }
                    if (mOuterFrameColor == DEFAULT_BORDER_COLOR) {
                        // 重新设置边框颜色为字体颜色
                        outerFramePaint.setColor(getCurrentTextColor());
                    } else {
                        outerFramePaint.setColor(mOuterFrameColor);
                    }
                    if (bgPaint != null) {
                        canvas.drawPath(path, bgPaint);
                        if (isNeedOutFrame||isSelected()) {
                            canvas.drawPath(path, outerFramePaint);
                        }
                    } else {
                        canvas.drawPath(path, outerFramePaint);
                    }
                    break;
            }
        }
        // The text is drawn after the frame so it lies over the fill.
        super.onDraw(canvas);
        if (postDrawListener != null) {
            final IPostDrawListener drawListener = postDrawListener.get();
            if (drawListener != null) {
                drawListener.onDraw(canvas);
            }
        }
    }

    public void setPostDrawListener(IPostDrawListener listener) {
        // Only a weak reference is kept, so the caller must hold the listener or it stops being
        // called once it is collected.
        postDrawListener = new WeakReference<IPostDrawListener>(listener);
    }

    /**
     * 该方法会触发requestLayout
     */
    public void setOuterFrameType(Type type) {
        if (this.type != type) {
            setOuterFrameTypenIternal(type);
            requestLayout();
        }
    }

    private void setOuterFrameTypenIternal(Type type) {
        if (this.type != type) {
            this.type = type;
            // Resetting left to -1 makes the next onMeasure recompute the padding for the new
            // type.
            left = -1;
            rightArc = null;
            // Cases fall through. ROUND and ROUND_PADDING get both arcs and the path, ROUND_LEFT
            // gets only the path and left arc, and the rectangle types allocate nothing.
            switch (type) {
                case ROUND:
                case ROUND_PADDING:
                    rightArc = new RectF();
                case ROUND_LEFT:
                    path = new Path();
                    leftArc = new RectF();
                case NON:
                case RECT_PADDING:
                case RECT:
                default:
                    break;
            }
        }
    }

    public void setOuterFrameBgColor(int bgColor) {
        // Ignored while the type is NON, so set the type first. Passing DEFAULT_BORDER_COLOR
        // removes the fill.
        if (type != Type.NON) {
            if (bgColor != DEFAULT_BORDER_COLOR) {
                setOuterFrameBgColorIternal(bgColor);
                invalidate();
            } else {
                bgPaint = null;
            }
        }
    }

    private void setOuterFrameBgColorIternal(int bgColor) {
        if (type != Type.NON) {
            if (bgColor != DEFAULT_BORDER_COLOR) {
                bgPaint = new Paint();
                bgPaint.setAntiAlias(true);
                bgPaint.setColor(bgColor);
                bgPaint.setStyle(Paint.Style.FILL);
            } else {
                bgPaint = null;
            }
        }
    }

    @Deprecated
    public void settOuterFrameBgColor(int bgColor) {
        setOuterFrameBgColor(bgColor);
    }

    public void setOuterFrameColor(int boderColor) {
        // Passing DEFAULT_BORDER_COLOR makes onDraw use the current text color for the frame.
        setOuterFrameColorIternal(boderColor);
        invalidate();
    }

    private void setOuterFrameColorIternal(int boderColor) {
        mOuterFrameColor = boderColor;
    }

}
