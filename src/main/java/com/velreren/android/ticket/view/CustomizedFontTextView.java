/*
 * Shows text in the bold DINPro font loaded from the app's assets; each constructor loads it after
 * the superclass has applied the XML attributes.
 */
package com.velreren.android.ticket.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * <p>
 * 使用DINPro字体
 * </p>
 */
public class CustomizedFontTextView extends AppCompatTextView {

    public CustomizedFontTextView(Context context) {
        super(context);
        applyCustomFont();
    }

    public CustomizedFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public CustomizedFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont();
    }

    private void applyCustomFont() {
        // The layout editor's preview skips the asset load and keeps the default typeface. Each
        // call creates a new Typeface, so every instance loads the font file again.
        if (isInEditMode()) return;
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINPro-Bold.otf");
        setTypeface(typeface);
    }

}
