/*
 * Header variant that, on completion, replaces the loading circle with a completion caption and
 * holds the header at 40dp. initView creates the caption before calling the parent's initView,
 * sizes it to mOriginHeight, and takes its text from host resources or a fixed fallback. onPrepare
 * hides the caption, shows the circle and restores mOriginHeight. onComplete does the reverse: it
 * stops the layout's scroll checker and sets the indicator's position to 40dp.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.android.bizexception.utils.QYExceptionReportUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class HeaderStickTop extends HeaderWithSkin {
    private static final String TAG = "HeaderStickTop";
    private TextView mTextView;

    private int mHeight;

    public HeaderStickTop(Context context) {
        super(context);
    }

    public HeaderStickTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        mHeight = DimenUtils.dip2px(context, 40f);

        mTextView = new TextView(context);
        try {
            Context originalContext = ContextUtils.getOriginalContext(context);
            // The label is resolved by name through the host resource tool; any failure is
            // reported and logged, and a built-in label is used instead.
            int resourceID = ContextUtils.getHostResourceTool(context).getResourceIdForString("pull_to_refresh_complete_label");
            String text = originalContext.getString(resourceID);
            mTextView.setText(text);
        } catch (Exception e) {
            String errorMessage = "GetStringError: " + e.getLocalizedMessage();
            QYExceptionReportUtils.report(3, "widget", TAG, errorMessage, e);
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            DebugLog.e(TAG, errorMessage);
            mTextView.setText("加载完成");
        }
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(0xff0bbe06);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        mTextView.setBackgroundColor(0xfff0f0f0);
        mTextView.setVisibility(View.GONE);
        // The caption takes the header's original height and is added before super.initView, so
        // the parent's views are added after it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mOriginHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mTextView, params);

        super.initView(context);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        mCircleLoadingView.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.GONE);
        // Restores the height that onComplete enlarged, so each new pull starts from the original
        // size.
        getLayoutParams().height = mOriginHeight;
        requestLayout();
    }

    @Override
    public void onComplete(String text) {
        super.onComplete(text);
        mCircleLoadingView.setVisibility(View.GONE);
        // The given text replaces the resource label; a null or empty text is shown as is, not
        // replaced by a default.
        mTextView.setText(text);
        mTextView.setVisibility(View.VISIBLE);
        mPtrLayout.abortScrollChecker();
        getLayoutParams().height = mHeight;
        // The indicator position is set to the new height so the layout's offsets agree with the
        // taller header.
        mIndicator.setCurrentPosY(mHeight);
        requestLayout();
    }
}
