/*
 * Draws a horizontally centred circle loading view at the top of a pull-to-refresh header and
 * moves it down as the content is pulled. The constructor fixes the sizes in dp, then initView
 * builds the circle. onInit gives the 52dp height to the indicator as its refresh offset.
 * onPositionChange reads the indicator's current offset to set the circle's visible height and
 * translation. onReset and onFinishInflate set the visible height back to 0. Subclasses can change
 * the layout through initView and the extra shift through getMoreTranslation.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

public class HeaderView extends SimplePtrUICallbackView {

    protected final int mOriginHeight; // 原始高度
    protected final int mCircleWidth;  // 圆圈宽度
    protected final int mCircleHeight; // 加上上下padding后高度
    protected final int mPaddingVertical;

    protected CircleLoadingView mCircleLoadingView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOriginHeight = DimenUtils.dip2px(context, 52);
        mCircleWidth = DimenUtils.dip2px(context, 22);
        mPaddingVertical = DimenUtils.dip2px(context, 15);
        // A 22dp circle plus 15dp above and below gives a 52dp box, the same height as
        // mOriginHeight.
        mCircleHeight = mCircleWidth + mPaddingVertical * 2;
        // initView runs inside this constructor, so an override runs before the subclass's own
        // field initialisers and may rely only on fields set above.
        initView(context);
    }

    protected void initView(Context context) {
        mCircleLoadingView = new CircleLoadingView(context);
        mCircleLoadingView.setPaddingVertical(mPaddingVertical);
        mCircleLoadingView.setHeaderThresh(mCircleHeight);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mCircleWidth, mCircleHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mCircleLoadingView, params);
    }


    public void setAnimColor(int color) {
        mCircleLoadingView.setLoadingColor(color);
    }

    @Override public void onInit(PtrAbstractLayout layout, PtrIndicator indicator) {
        super.onInit(layout, indicator);
        indicator.setOffsetToRefresh(mOriginHeight);
    }

    @Override public void onReset() {
        mCircleLoadingView.setVisibleHeight(0);
        mCircleLoadingView.reset();
    }

    @Override public void onPositionChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        final int currentPosY = mIndicator.getCurrentPosY();

        // The circle's animation starts once, when the pull first leaves the start position.
        if (mIndicator.justLeftStartPosition()) {
            mCircleLoadingView.startAnimation();
        }

        mCircleLoadingView.setVisibleHeight(currentPosY);
        // Example: with a 52px circle and currentPosY 80, the circle shifts down by 28 plus
        // getMoreTranslation, so it follows the bottom of the pulled area; at 52 or less it stays
        // at 0.
        if (currentPosY > mCircleLoadingView.getHeight()) {
            mCircleLoadingView.setTranslationY(currentPosY - mCircleLoadingView.getHeight() + getMoreTranslation());
        } else {
            mCircleLoadingView.setTranslationY(0);
        }
        invalidate();
    }

    protected float getMoreTranslation() {
        return 0;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mCircleLoadingView.setVisibleHeight(0);
    }
}
