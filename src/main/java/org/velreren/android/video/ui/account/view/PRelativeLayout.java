/*
 * A plain RelativeLayout whose three pass-through constructors let it be built in code or inflated
 * from XML, with or without a style attribute.
 */
package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The account screens' RelativeLayout.
 */
public class PRelativeLayout extends RelativeLayout {
    public PRelativeLayout(Context context) {
        super(context);
    }

    public PRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
