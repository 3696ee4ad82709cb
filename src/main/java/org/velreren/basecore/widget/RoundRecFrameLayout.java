/*
 * A FrameLayout that clips itself and its children to a rounded rectangle. Drawing goes into an
 * offscreen layer, and a cached white rounded-rect mask bitmap is then blended over it with
 * DST_IN. This keeps layer pixels only where the mask is opaque, so the corners are erased. draw()
 * and dispatchDraw() share the mHaveSaveLayer flag so that masking runs once per frame. When
 * draw() runs, it owns the layer and the nested dispatchDraw() just draws children. When draw() is
 * skipped, dispatchDraw() opens the layer and masks by itself.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.widget.R;

public class RoundRecFrameLayout extends FrameLayout {
    /**
     * Default corner radius of 10dp. It is also the fallback when the styled attribute is absent.
     */
    private float mRadius = DimenUtils.dip2px(10.0f);
    private Bitmap mMaskBitmap;
    private Paint mPaint;
    /**
     * True only while draw() is inside super.draw(), which signals the nested dispatchDraw() not
     * to open a second layer.
     */
    private boolean mHaveSaveLayer;

    public RoundRecFrameLayout(Context context) {
        super(context);
        init();
    }

    public RoundRecFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundRecFrameLayout, defStyleAttr, 0);

        // The theme value replaces the default only when the attribute is actually set.
        if (typedArray.hasValue(R.styleable.RoundRecFrameLayout_radius)) {
            mRadius = typedArray.getDimension(R.styleable.RoundRecFrameLayout_radius, DimenUtils.dip2px(10.0f));
        }
        typedArray.recycle();

        init();
    }

    private void init() {
        mPaint = new Paint();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 当 draw() 被跳过（例如 setWillNotDraw(true)）时，由 dispatchDraw() 负责圆角裁剪。
     */
    @Override
    public void draw(Canvas canvas) {
        // Must be set before super.draw(), because that call invokes dispatchDraw() on this same
        // view.
        mHaveSaveLayer = true;
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.draw(canvas);
        mHaveSaveLayer = false;

        // The mask is applied after both the background and the children are in the layer, so it
        // rounds all of them together.
        clipCanvas(canvas);

        // Restoring composites the masked layer back onto the parent canvas.
        canvas.restoreToCount(count);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mHaveSaveLayer) {
            super.dispatchDraw(canvas);
        } else {
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG
                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                    | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            super.dispatchDraw(canvas);

            clipCanvas(canvas);
            canvas.restoreToCount(count);
        }
    }

    private void clipCanvas(Canvas canvas) {
        // The mask is built lazily on first draw, and rebuilt whenever the view's size changes.
        if (mMaskBitmap == null || mMaskBitmap.getWidth() != getWidth()
                || mMaskBitmap.getHeight() != getHeight()) {
            createMaskBitmap();
        }

        mPaint.setAntiAlias(true);
        // DST_IN scales each layer pixel by the mask's alpha, so fully transparent mask corners
        // become transparent in the result.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(mMaskBitmap, 0, 0, mPaint);
    }

    private Bitmap createMaskBitmap() {
        mMaskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mMaskBitmap);

        // Radius is capped at half the shorter side for this mask, e.g. 100x30 px with radius 20
        // becomes 15.
        float radius = Math.min(Math.min(getWidth(), getHeight()) * 0.5f, mRadius);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Only the mask's alpha matters under DST_IN, so an opaque fill keeps the interior
        // unchanged.
        paint.setColor(Color.parseColor("#ffffff"));

        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);

        return mMaskBitmap;
    }
}
