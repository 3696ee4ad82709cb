/*
 * Paints the text through a horizontal LinearGradient shader set on the view's paint. The shader
 * spans the view's width, so it is built both when the colours are set and again in onSizeChanged.
 * Colours set before layout, at width 0, wait until the first size change to take effect.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.basepay.util.ParseUtil;

/**
 * A text view whose text is painted with a left-to-right gradient between two colours
 * ("#rrggbb"); without colours it paints like a plain text view.
 */
public class LinearTextView extends TextView {
    private int startColor;
    private int endColor;
    private boolean gradient;

    public LinearTextView(Context context) {
        super(context);
    }

    public LinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColors(String start, String end) {
        startColor = ParseUtil.parseColor(start);
        endColor = ParseUtil.parseColor(end);
        // Once set, the flag is never cleared in this class, so every later size change rebuilds
        // the gradient.
        gradient = true;
        // At width 0 nothing is applied, and onSizeChanged supplies the shader once the view is
        // measured.
        applyGradient(getWidth());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient(w);
    }

    private void applyGradient(int width) {
        if (gradient && width > 0) {
            // Runs from x 0 to the full width. CLAMP repeats the end colours past either edge, and
            // a new width needs a new shader.
            getPaint().setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        }
    }
}
