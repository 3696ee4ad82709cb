/*
 * Scales a pager page by its distance from the centre position and shifts it sideways by half the
 * width it lost, so the shrunken page moves back toward the centre page. Pages one or more
 * positions away get minScale, the centred page gets full size, and pages in between scale
 * linearly.
 */
package org.velreren.basecore.widget.ultraviewpager.transformer;

import android.view.View;

public class ScaleTransformer implements IBaseTransformer {

    private static final float MIN_SCALE = 0.942f;
    private float minScale = MIN_SCALE;

    public ScaleTransformer(){}

    public ScaleTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View view, float position) {
        float scaleFactor;
        if(Float.compare(position,-1.f) <= 0 || Float.compare(position,1.f) >= 0) {
            scaleFactor = minScale;
        } else if (Float.compare(position,0) == 0) {
            scaleFactor = 1.f;
        } else {
            // Linear between minScale and 1, e.g. minScale 0.942 at position 0.5 gives 0.942 +
            // 0.058 * 0.5 = 0.971.
            scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));
        }

        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);

        if(Float.compare(scaleFactor,1) != 0) {
            int w = view.getWidth();
            // For width 1000 and scale 0.971 this is (1000 - 971) / 2 = 14.5, truncated to 14.
            int ml = (int)((w - w * scaleFactor) / 2.f);
            // Pages to the right move left and pages to the left move right.
            view.setTranslationX(position > 0 ? -ml : ml);
        } else {
            view.setTranslationX(0);
        }
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
