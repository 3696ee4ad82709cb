/*
 * A plain View whose three pass-through constructors let it be built in code or inflated from XML,
 * with or without a style.
 */
package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The account screens' View.
 */
public class PView extends View {
    public PView(Context context) {
        super(context);
    }

    public PView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
