/*
 * Adds a background image behind the HeaderView circle and stretches it as the header is pulled.
 * initView adds the 170dp image first, then calls super.initView to add the circle.
 * onPositionChange lets the parent move the circle, then makes the image taller by the current
 * offset. setBackgroundUrl stores a new url on the image's tag and asks ImageLoader to load it.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

/**
 * 带vip背景图的头部
 */

@SuppressWarnings("unused")
public class HeaderVipView extends HeaderView {

    private static final int CARD_HEIGHT_DP = 170;

    private QiyiDraweeView mBackground;
    private int mImageHeight;
    private String mUrl;

    public HeaderVipView(Context context) {
        super(context);
    }

    public HeaderVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void initView(Context context) {
        mBackground = new QiyiDraweeView(context);
        mImageHeight = DimenUtils.dip2px(context, CARD_HEIGHT_DP);

        // Adding the image before super.initView puts it below the circle in drawing order.
        addView(mBackground, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mImageHeight));
        super.initView(context);
    }

    @Override public void onPositionChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        super.onPositionChange(isUnderTouch, status);
        final ViewGroup.LayoutParams layoutParams = mBackground.getLayoutParams();
        final int currentPosY = mIndicator.getCurrentPosY();

        if (currentPosY > 0) { // 下拉时背景图随之拉长
            // Example: at an offset of 100px the image becomes mImageHeight + 100px tall; at
            // offset 0 the height is left as it was.
            layoutParams.height = currentPosY + mImageHeight;
            mBackground.requestLayout();
        }
    }

    @Override protected float getMoreTranslation() {
        // Once the circle passes its own height, it is pushed 41dp lower than in the plain header.
        return DimenUtils.dip2px(41);
    }

    public void setBackgroundUrl(String url) {
        // A null url always passes this check, so each such call hides the image and runs the
        // loader again; an equal non-null url is skipped.
        if (url == null || !TextUtils.equals(url, mUrl)) {
            mUrl = url;
            mBackground.setVisibility(StringUtils2.isEmpty(url) ? View.GONE : View.VISIBLE);
            // ImageLoader.loadImage receives only the view, so the url is handed over through its
            // tag.
            mBackground.setTag(url);
            ImageLoader.loadImage(mBackground);
        }
    }
}
