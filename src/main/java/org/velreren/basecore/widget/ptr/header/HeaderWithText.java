/*
 * Shows a small loading circle with hint text to its right in a 60dp-tall header. Both children
 * stay hidden and shifted up by the full header height until the pull starts. Both constructors
 * create the two children and call initView, which sizes the header itself and places the
 * children. onInit passes the 60dp height to the indicator. onPositionChange reveals the children
 * once the pull leaves the start position and slides them down with the offset. onReset hides them
 * again, and setHintText changes the text at any time.
 */
package org.velreren.basecore.widget.ptr.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.android.bizexception.utils.QYExceptionReportUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class HeaderWithText extends SimplePtrUICallbackView {
    private static final String TAG = "HeaderWithText";

    protected final int mHeight; // 默认高度,这个值同样会在 onInit 时赋值给 indicator 作为触发刷新阈值
    private final TextView mHintText;
    private final CircleLoadingView mLoadingView;

    public HeaderWithText(Context context) {
        this(context, null);
    }

    public HeaderWithText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeight = DimenUtils.dip2px(context, 60);
        // The child views are built without the header's own attrs and default style.
        mHintText = new TextView(context);
        mLoadingView = new CircleLoadingView(context, null, 0);
        initView(context);
    }

    /**
     * A constructor for API level 21 or higher.
     * {@link #HeaderWithText(Context, AttributeSet, int)}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderWithText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHeight = DimenUtils.dip2px(context, 60);
        mHintText = new TextView(context);
        mLoadingView = new CircleLoadingView(context, null, 0);
        initView(context);
    }

    private void initView(Context context) {
        ResourcesToolForPlugin mResourceTool = ContextUtils.getHostResourceTool(context);

        setGravity(Gravity.CENTER);
        // The header sets its own size to full width by mHeight.
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeight));

        final int mCircleSize = DimenUtils.dip2px(context, 22);
        // The circle needs an id so the text can be placed RIGHT_OF it.
        final int mId;

        // 优先取系统生成的唯一 Id
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mId = View.generateViewId();
        } else {
            // Before API 17 generateViewId is not available, so the id comes from the host's
            // resources.
            int id;
            try {
                id = mResourceTool.getResourceIdForID("pull_to_refresh_header_text");
            } catch (Exception e) {
                String exceptionStr = "GetIdError: " + e.getLocalizedMessage();
                // A failed lookup is reported and logged, not thrown, so construction still
                // finishes.
                QYExceptionReportUtils.report(3, "widget",
                        TAG, exceptionStr, e);
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                }
                DebugLog.e(TAG, exceptionStr);
                id = 1; // 获取失败时赋值为1
            }

            mId = id;
        }

        mLoadingView.setAutoAnimation(true);
        mLoadingView.setStaticPlay(true);
        mLoadingView.setId(mId);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(mCircleSize, mCircleSize);
        loadingParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        addView(mLoadingView, loadingParams);
        // The children start one header height above their resting place, which matches currTranY
        // at offset 0.
        mLoadingView.setTranslationY(-mHeight);
        mLoadingView.setVisibility(GONE);

        mHintText.setGravity(Gravity.CENTER);
        mHintText.setTextColor(0xFF666666);
        mHintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mHintText.setText("");

        final RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, mHeight);
        textParam.leftMargin = DimenUtils.dip2px(context, 8);
        // This rule needs mId to be set on mLoadingView, which happens above.
        textParam.addRule(RelativeLayout.RIGHT_OF, mId);
        addView(mHintText, textParam);
        mHintText.setTranslationY(-mHeight);
        mHintText.setVisibility(GONE);
    }

    /**
     * Content out the refresh position and in the refresh position, reset
     * this.
     */
    @Override public void onReset() {
        // Only visibility is reset here; the next position change sets the translation again.
        mLoadingView.setVisibility(GONE);
        mHintText.setVisibility(GONE);
    }

    @Override public void onInit(PtrAbstractLayout layout, PtrIndicator indicator) {
        super.onInit(layout, indicator);
        indicator.setOffsetToRefresh(mHeight);
    }

    /**
     * Called when the current position changes.
     *
     * @param isUnderTouch whether the user is touching the screen
     * @param status       current status of {@link PtrAbstractLayout}
     */
    @Override public void onPositionChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        super.onPositionChange(isUnderTouch, status);
        // Both children become visible together, the first time the pull leaves the start
        // position.
        if (mIndicator.justLeftStartPosition()) {
            mLoadingView.setVisibility(VISIBLE);
            mHintText.setVisibility(VISIBLE);
        }
        // Example: with mHeight 60px, an offset of 20 puts both children at -40, so they slide in
        // from above; at offsets of 60 or more they rest at 0.
        int currTranY = mIndicator.getCurrentPosY() - mHeight;
        if (currTranY <= 0) {
            mLoadingView.setTranslationY(currTranY);
            mHintText.setTranslationY(currTranY);
        } else {
            mLoadingView.setTranslationY(0);
            mHintText.setTranslationY(0);
        }
    }

    /**
     * The text is laid out right of the circle, with an 8dp gap and a width that wraps the text.
     */
    public void setHintText(String string) {
        if (mHintText != null) {
            mHintText.setText(string);
        }
    }
}
