package org.velreren.basecore.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Image view whose height follows its width by a ratio (height / width), set once the image size
 * is known; a ratio of 0 measures normally.
 */
public class KeepRatioImageView extends QiyiDraweeView {
    private float mHeightRatio;

    public KeepRatioImageView(Context context) {
        super(context);
    }

    public KeepRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(float heightRatio) {
        if (Float.compare(mHeightRatio, heightRatio) != 0) {
            mHeightRatio = heightRatio;
            requestLayout();
        }
    }

    /**
     * Loads the image and tells the listener when it is set.
     */
    public void setImageURI(Uri uri, ControllerListener<ImageInfo> listener) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(listener)
                .setOldController(getController())
                .build());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * mHeightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
