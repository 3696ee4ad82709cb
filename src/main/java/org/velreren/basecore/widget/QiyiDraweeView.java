package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's Fresco image view. {@code ImageLoader.loadImage(view)} loads the URL held in its tag;
 * subclasses read their attributes in {@link #init}.
 */
public class QiyiDraweeView extends SimpleDraweeView {

    public QiyiDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public QiyiDraweeView(Context context) {
        super(context);
    }

    public QiyiDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QiyiDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads the view's own attributes; subclasses override it and call it from their constructors.
     */
    protected void init(Context context, AttributeSet attrs) {
    }
}
