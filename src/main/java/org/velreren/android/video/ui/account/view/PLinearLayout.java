/*
 * A plain LinearLayout whose three pass-through constructors let it be built in code or inflated
 * from XML, with or without a style attribute.
 */
package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The account screens' LinearLayout.
 */
public class PLinearLayout extends LinearLayout {
    public PLinearLayout(Context context) {
        super(context);
    }

    public PLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
