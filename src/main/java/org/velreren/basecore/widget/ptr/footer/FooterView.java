/*
 * Footer for pull-to-refresh that pairs a circular loading view with a hint label, centred in a
 * block 100dp tall. onInit gives the indicator the footer height as its load offset, or 0 when the
 * footer is disabled. onReset, onPrepare and onComplete then move the footer through its states:
 * spinner hidden, spinner shown with the loading label, and spinner hidden with a completion label
 * or the caller's message. Each label is looked up by resource name at runtime. A built-in
 * fallback string is used when that lookup throws.
 */
package org.velreren.basecore.widget.ptr.footer;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

public class FooterView extends SimplePtrUICallbackView {

    private static final String TAG = "FooterView";
    private final TextView mHintText;
    private final CircleLoadingView mLoadingView;
    /**
     * Footer height in pixels. It serves as the footer's layout height, the hint text's height and
     * the load offset given in onInit.
     */
    protected final int mHeight;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, 100dp at density 3 gives 300 px.
        mHeight = DimenUtils.dip2px(context, 100);
        // The child views are built without the footer's own attrs and default style.
        mHintText = new TextView(context);
        mLoadingView = new CircleLoadingView(context, null, 0);
        initView(context);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHeight = DimenUtils.dip2px(context, 100);
        mHintText = new TextView(context);
        mLoadingView = new CircleLoadingView(context, null, 0, 0);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        final int progressSize = DimenUtils.dip2px(context, 20);
        final int progressId;
        // On API 17 and up a fresh unique id is generated. Older versions look up a named id
        // resource instead, and use 1 if that lookup throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            progressId = View.generateViewId();
        } else {
            int tempId = 0;
            try {
                tempId = context.getResources().getIdentifier(
                        "pull_to_refresh_footer_loading", "id", context.getPackageName());
            } catch (Exception e) {
                String result = "GetIdError: " + e.getLocalizedMessage();
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                }
                DebugLog.e(TAG, result);
                tempId = 1;
            }
            progressId = tempId;
        }
        // The spinner starts hidden and only becomes visible in onPrepare.
        mLoadingView.setAutoAnimation(true);
        mLoadingView.setStaticPlay(true);
        mLoadingView.setVisibility(GONE);
        mLoadingView.setId(progressId);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(progressSize,
                progressSize);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(mLoadingView, lp);
        mHintText.setGravity(Gravity.CENTER);
        mHintText.setMinEms(5);
        mHintText.setTextColor(0xff999999);
        mHintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        String prepareLabel ="";
        try {
            // getIdentifier returns 0 for a missing name, and getString(0) then throws
            // Resources.NotFoundException. That exception sends control to the fallback label.
            int id = context.getResources().getIdentifier(
                    "pull_to_refresh_from_bottom_pull_label", "string",
                    context.getPackageName());
            prepareLabel = context.getResources().getString(id);
        } catch (Exception e) {
            String result = "GetStringError in init: " + e.getLocalizedMessage();
            if (DebugLog.isDebug())
                e.printStackTrace();
            DebugLog.e(TAG, result);
            prepareLabel ="上拉加载更多";
        }
        mHintText.setText(prepareLabel);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mHeight);
        // A quarter of the spinner size. For example, 20dp at density 3 is 60 px, which gives a 15
        // px gap.
        lp.leftMargin = progressSize >> 2;
        // Uses the same id given to the loading view so the label sits to its right.
        lp.addRule(RelativeLayout.RIGHT_OF, progressId);
        addView(mHintText, lp);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Runs only on a real change. Disabling collapses the footer to height 0. Enabling sets
        // WRAP_CONTENT rather than mHeight.
        if (enabled != isEnabled()) {
            super.setEnabled(enabled);
            final int visible = enabled ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            getLayoutParams().height = visible;
            requestLayout();
        }
    }

    @Override
    public void onInit(PtrAbstractLayout frame, PtrIndicator indicator) {
        super.onInit(frame, indicator);
        // Reads the enabled state only at init. A later setEnabled does not change the offset
        // already given to the indicator.
        final int footerOffset = isEnabled() ? mHeight : 0;
        indicator.setOffsetToLoad(footerOffset);
    }

    @Override
    public void onReset() {
        mLoadingView.setVisibility(GONE);
    }

    @Override
    public void onPrepare() {
        mLoadingView.setVisibility(VISIBLE);
        String refreshLabel = "";
        try {
            int id = getContext().getResources().getIdentifier(
                    "pull_to_refresh_refreshing_label", "string",
                    getContext().getPackageName());
            refreshLabel = getContext().getResources().getString(id);
        } catch (Exception e) {
            String result = "GetStringError in prepare: " + e.getLocalizedMessage();
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            refreshLabel = "正在加载...";
        }
        mHintText.setText(refreshLabel);
    }

    @Override
    public void onComplete(String msg) {
        // An empty message shows the stock completion label. Any other message is shown as given.
        // The spinner is hidden in both cases.
        if (StringUtils2.isEmpty(msg)) {
            mLoadingView.setVisibility(GONE);
            String releaseLabel = "";
            try {
                int id = getContext().getResources().getIdentifier(
                        "pull_to_refresh_complete_label", "string",
                        getContext().getPackageName());
                releaseLabel = getContext().getResources().getString(id);
            } catch (Exception e) {
                String result = "GetStringError in complete: " + e.getLocalizedMessage();
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                }
                releaseLabel = "加载完成";
            }
            mHintText.setText(releaseLabel);
        } else {
            mLoadingView.setVisibility(GONE);
            mHintText.setText(msg);
        }
    }

    public void setAnimColor (int color)
    {
        // Passes the colour straight to the loading view.
        mLoadingView.setLoadingColor(color);
    }
}
