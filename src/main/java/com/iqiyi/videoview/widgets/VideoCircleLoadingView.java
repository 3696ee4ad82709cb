/*
 * Shows a spinning progress drawable in an image view that fills this layout and is centered in
 * it. setVisibility starts the drawable on VISIBLE and stops it for any other value.
 */
package com.iqiyi.videoview.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

public class VideoCircleLoadingView extends RelativeLayout {

    private ProgressLoadingDrawable loadingDrawable;

    public VideoCircleLoadingView(Context context) {
        this(context, null);
    }

    public VideoCircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        ImageView imageView = new ImageView(getContext());
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            imageView.setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        loadingDrawable = new ProgressLoadingDrawable();
        imageView.setImageDrawable(loadingDrawable);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(imageView, layoutParams);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Guards calls that arrive before setupView has created the drawable.
        if (loadingDrawable != null) {
            if (visibility == VISIBLE) {
                // The stroke width is applied to 2dp on every show, before the animation starts.
                loadingDrawable.setPaintWidth(DimenUtils.dip2px(2.0F));
                loadingDrawable.start();
            } else {
                // Stop is skipped when the drawable isn't running, so repeated hide calls do
                // nothing.
                if (loadingDrawable.isRunning()) {
                    loadingDrawable.stop();
                }
            }
        }
    }

}
