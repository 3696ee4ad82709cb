/*
 * Shows a full-width text banner over the pull-to-refresh layout after a refresh completes, then
 * fades it out. The constructor builds the banner and reads its default completion text from host
 * resources by name. If that lookup throws, it reports the error and falls back to a fixed label.
 * addToLayout registers the banner at a height of 35dp, and onInit hides it by setting alpha to
 * zero. onPositionChange keeps the banner shifted down by the indicator's current offset, and
 * onComplete calls showMessage only when the user was pulling down and showing is not disabled.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.android.bizexception.utils.QYExceptionReportUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.widget.ptr.internal.IPtrLayout;
import org.velreren.basecore.widget.ptr.internal.IPtrLayoutControl;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallback;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class HeaderFloatTop extends SimplePtrUICallback implements IPtrLayout {

    private static final String TAG = "HeaderFloatTop";
    /**
     * Milliseconds the banner stays fully opaque before its one-second fade begins.
     */
    private static final long DEFAULT_FLOAT_TIME = 2000;

    private final String mDefaultMessage;
    private final int mHeight;
    /**
     * When true, onComplete shows nothing, but showMessage can still be called directly.
     */
    private boolean mDoNotShowInComplete = false;
    private final TextView mTextView;

    public HeaderFloatTop(Context context) {
        mTextView = initView(context);
        mHeight = DimenUtils.dip2px(context, 35f);

        String complete;
        try {
            Context originalContext = ContextUtils.getOriginalContext(context);
            // The id is resolved by resource name and the string is read from the original
            // context, not from the context passed in.
            int resourceID = ContextUtils.getHostResourceTool(context).getResourceIdForString("pull_to_refresh_complete_label");
            complete = originalContext.getString(resourceID);
        } catch (Exception e) {
            String errorMessage = "GetStringError: " + e.getLocalizedMessage();
            QYExceptionReportUtils.report(3, "widget", TAG, errorMessage, e);
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            DebugLog.e(TAG, errorMessage);
            complete = "加载完成";
        }
        mDefaultMessage = complete;
    }

    private TextView initView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        // The size is converted to pixels first and passed as COMPLEX_UNIT_PX; for example, 15dp
        // at density 3 becomes 45px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dip2px(context, 15f));
        textView.setBackgroundColor(0xe60bbe06);
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    @Override
    public void onInit(PtrAbstractLayout layout, PtrIndicator indicator) {
        super.onInit(layout, indicator);
        // The view stays VISIBLE, so alpha alone decides whether the banner can be seen.
        mTextView.setAlpha(0);
    }

    @Override
    public void onComplete(String text) {
        // A null or empty text falls back to the default message; no banner is shown unless the
        // indicator reports a pull-down.
        if (!mDoNotShowInComplete && mIndicator != null && mIndicator.isPullingDown()) {
            showMessage(TextUtils.isEmpty(text) ? mDefaultMessage : text);
        }
    }

    @Override
    public void onPositionChange(boolean isInTouching, PtrAbstractLayout.PtrStatus status) {
        if (mIndicator != null) {
            int currentPosY = mIndicator.getCurrentPosY();
            // Moves the banner with the pulled content; for example, a 120px pull puts the
            // banner's top at 120px.
            mTextView.setTranslationY(currentPosY);
        }
    }

    public void showMessage(String message) {
        showMessage(message, DEFAULT_FLOAT_TIME);
    }

    public void showMessage(String message, long delay) {
        if (mPtrLayout != null) {
            // The banner is raised each time so it draws above the layout's other children.
            mPtrLayout.bringChildToFront(mTextView);
            mTextView.setText(message);
            // Alpha is reset before each animate call, so a repeated call restarts the 2s hold and
            // the 1s fade.
            mTextView.setAlpha(1);
            mTextView.animate().setDuration(1000).setStartDelay(delay).alpha(0).start();
        }
    }

    public void setDoNotShowInComplete(boolean doNotShowInComplete) {
        mDoNotShowInComplete = doNotShowInComplete;
    }

    @Override
    public void addToLayout(IPtrLayoutControl layoutControl) {
        // Width matches the layout; the height is the 35dp computed in the constructor.
        layoutControl.addToLayoutList(mTextView, new PtrAbstractLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
    }

    @Override
    public void removeFromLayout(IPtrLayoutControl layoutControl) {
        layoutControl.removeFromLayoutList(mTextView);
    }
}
