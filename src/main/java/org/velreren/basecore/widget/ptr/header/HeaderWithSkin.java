/*
 * Paints a skin drawable behind the loading circle, clipped to the height pulled so far, and
 * paints a flat colour under it when the default skin is in use. The default drawable, the current
 * skin and the measured skin size are static, so every instance shares them. setSkinBg swaps the
 * shared skin and clears the measured flag. onDraw fills the colour first, then draws the skin
 * aligned to the bottom of the strip, then calls super.onDraw. A per-instance local drawable takes
 * the skin's place when set and is measured again on every draw.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import org.velreren.widget.R;

/**
 * 带换肤功能的刷新动画
 */
public class HeaderWithSkin extends HeaderView {

    // skin
    public static final String REFRESH_BG = "refresh_background";
    public static final String REFRESH_BG_COLOR = "refresh_background_color";
    public static final String REFRESH_CIRCLE_COLOR = "refresh_circle_color";

    /**
     * drawBackground treats -1 as no fill, and Color.WHITE is the int -1, so by default no colour
     * is painted.
     */
    protected int mBackgroundColor = Color.WHITE;
    protected static Drawable mDefaultDrawable;
    protected static Drawable sSkinBg;
    protected Drawable mLocalSiteDrawable;

    private boolean mIsDrawSkin = true;

    /**
     * True while sMeasuredWidth and sMeasuredHeight hold the size of the shared skin.
     */
    private static boolean sIsSkinMeasured = false;
    private static int sMeasuredWidth = 0;
    private static int sMeasuredHeight = 0;

    /**
     * Set once a local drawable is measured. The measured size is shared, so a local drawable is
     * measured again on every draw, and the shared skin is measured again after it.
     */
    private static boolean mIsLocalUrlMeasured = false;

    public HeaderWithSkin(Context context) {
        super(context);
    }

    public HeaderWithSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderWithSkin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null argument falls back to the default drawable. The measured flag is cleared on every
     * call, so the next draw measures again.
     */
    public static void setSkinBg(Drawable drawable) {
        if (drawable == null) {
            sSkinBg = mDefaultDrawable;
        }
        else if (!drawable.equals(sSkinBg)) {
            sSkinBg = drawable;
        }
        sIsSkinMeasured = false;
    }

    public void setLocalBackgroundColor(int color) {
        this.mBackgroundColor = color;
    }

    /**
     * When set to false, only a skin other than the default is drawn.
     */
    public void isDrawSkin(boolean isDraw) {
        this.mIsDrawSkin = isDraw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing extra is painted at offset 0, so the skin shows only while the header is pulled.
        if (mIndicator != null && mIndicator.getCurrentPosY() > 0) {
            canvas.save();
            int heightToDraw = mIndicator.getCurrentPosY();
            if (heightToDraw < 0) {
                heightToDraw = 0;
            }
            // The clip keeps the colour and the skin inside the revealed strip from the top down
            // to the current offset.
            canvas.clipRect(0, 0, canvas.getWidth(), heightToDraw);
            drawBackground(canvas, heightToDraw);
            drawSkin(canvas, heightToDraw);
            canvas.restore();
        }

        super.onDraw(canvas);
    }

    @Override protected void initView(Context context) {
        super.initView(context);
        // A ViewGroup skips onDraw unless setWillNotDraw(false) is called; without this the skin
        // would never be painted.
        setWillNotDraw(false);
        // 初始化默认背景
        if (mDefaultDrawable == null) {
            // Loaded by the first instance and kept in a static field for all later ones.
            mDefaultDrawable = context.getResources().getDrawable(R.drawable.default_refresh_bg);
        }
    }

    private void drawSkin(Canvas canvas, int heightToDraw) {
        if (sSkinBg == null) {
            sSkinBg = mDefaultDrawable;
        }

        // Drawn when skin drawing is on, or when a skin other than the default is set, even if
        // drawing is off.
        if (mIsDrawSkin || sSkinBg != mDefaultDrawable) {
            if (mLocalSiteDrawable != null) {
                measureSkin(mLocalSiteDrawable);
                mIsLocalUrlMeasured = true;
                // Measuring the local drawable overwrote the shared size, so the shared skin must
                // be measured again before it is next drawn.
                sIsSkinMeasured = false;
                // Example: a skin measured at 1080x300 with an offset of 120 gets a top of -180,
                // so only its lowest 120px show.
                mLocalSiteDrawable.setBounds(getLeft(), heightToDraw - sMeasuredHeight, getLeft() + sMeasuredWidth, heightToDraw);
                mLocalSiteDrawable.draw(canvas);
            }
            else {
                if (!sIsSkinMeasured) {
                    measureSkin(sSkinBg);
                    sIsSkinMeasured = true;
                }
                sSkinBg.setBounds(getLeft(), heightToDraw - sMeasuredHeight, getLeft() + sMeasuredWidth, heightToDraw);
                sSkinBg.draw(canvas);
            }
        }

    }

    public void setLocalSiteDrawable(Drawable localUrl) {
        this.mLocalSiteDrawable = localUrl;
        mIsLocalUrlMeasured = false;
    }

    private void drawBackground(Canvas canvas, int heightToDraw) {
        // 使用默认背景时绘制背景色
        if (sSkinBg == mDefaultDrawable && mBackgroundColor != -1) {
            ColorDrawable back = new ColorDrawable(mBackgroundColor);
            back.setBounds(0, 0, canvas.getWidth(), heightToDraw);
            back.draw(canvas);
        }
    }

    private void measureSkin(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        sMeasuredWidth = getMeasuredWidth();
        if (sMeasuredWidth > 0) {
            // The width follows the view and the height keeps the drawable's aspect ratio; for
            // example, a 720x200 drawable in a 1080px view gives 300px. If the view has not been
            // measured yet, the old height stays.
            sMeasuredHeight = (int) ((float) sMeasuredWidth / drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight());
        }
    }

}
