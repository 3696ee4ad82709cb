/*
 * Builds the content view of the common web page screen and caches it in static fields. The view
 * holds the title bar, back and close buttons, the web view container, a progress bar and the
 * empty page; a detached more-menu button, its popup window and a share button are built alongside
 * it. getView inflates lazily and returns the same view on later calls, while createView discards
 * the view and inflates again, ignoring any error. Because the fields are static, all callers
 * share one set of views, and each rebuild replaces them.
 */
package org.velreren.basecore.widget.commonwebview.webviewfactory;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.webview.R;

public class WebViewHolder {
	public static View mContentView;
	public static ProgressBar mProgress;
	public static RelativeLayout mTitleBarRightView;
	public static RelativeLayout mTitleBar;
	public static TextView mTitle;
	public static TextView mCloseButton;
	public static View mCloseSeparator;
	public static ImageView mShareButton;
	public static TextView mBackButton;
	public static FrameLayout mWebViewContainer;
	public static TextView mOriginView;
	public static View mSeparatorView;
	public static RelativeLayout mEmptyPage;
	public static TextView mEmptyText;
	public static ImageView mMoreOperationView;
	public static LinearLayout mRightMenuParent;
	public static PopupWindow mMorePopWindow;

	/**
	 * Synchronized so that two callers cannot both see a null view and inflate twice.
	 */
	public static synchronized View getView(Context context) {
		if (mContentView == null) {
			initView(context);
		}
		return mContentView;
	}
	public static void createView(Context context) {
		// The view is cleared first, so if inflation throws, later getView calls retry instead of
		// returning the old view.
		mContentView = null;
		try {
			initView(context);
		} catch (Throwable throwable) {
		}
	}

	private static void initView(Context paramContext) {
		mContentView = View.inflate(paramContext,R.layout.phone_common_webview_new , null);
        mWebViewContainer = (FrameLayout) mContentView.findViewById(R.id.phone_common_webview_container);
        mBackButton = (TextView) mContentView.findViewById(R.id.wb_backward);
        mCloseButton = (TextView) mContentView.findViewById(R.id.wb_close_tv);
		mCloseSeparator = mContentView.findViewById(R.id.wb_close_separator);
        mTitle = (TextView) mContentView.findViewById(R.id.wb_title);
        mTitleBar = (RelativeLayout) mContentView.findViewById(R.id.webview_toolbar);
        mTitleBarRightView = (RelativeLayout)mContentView.findViewById(R.id.webview_toolbar_right_view_RL);
        FrameLayout progressbarContainer = (FrameLayout) mContentView.findViewById(R.id.webview_progressbar_container);
        // The progress bar comes from its own layout, at full width and 3 dp high. If inflating or
        // casting it fails, a plain ProgressBar is added with zero height, so it takes no space
        // and is not seen.
        try{
            View progressView = View.inflate(paramContext, R.layout.layout_webview_progressbar, null);
            mProgress = (ProgressBar)progressView;
            FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(paramContext, 3f));
            progressbarContainer.addView(mProgress, ll);
        }catch (Exception e){
            mProgress = new ProgressBar(paramContext);
            progressbarContainer.addView(mProgress,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        }
		mSeparatorView = mContentView.findViewById(R.id.separator_line);
		mOriginView = (TextView) mContentView.findViewById(R.id.phone_common_webview_origin);
		mEmptyPage = (RelativeLayout) mContentView.findViewById(R.id.empty_layout);
        
        mEmptyText =  (TextView) mContentView.findViewById(R.id.phoneEmptyText);

		// The more-operation and share views are created here but are not added to the inflated
		// layout.
		initMoreOperationItemLayout(paramContext);
	}

	private static void initMoreOperationItemLayout(Context context){
		mMoreOperationView = new ImageView(context);
		mMoreOperationView.setImageResource(R.drawable.webview_more_operation);
		mMoreOperationView.setScaleType(ScaleType.CENTER_INSIDE);
		addOperationForClickMoreOperationItem(context);

		initShareButton(context);
	}
	private static void addOperationForClickMoreOperationItem(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.phone_common_webview_menu, null);
		mRightMenuParent = (LinearLayout)contentView.findViewById(R.id.common_webview_menu_parent);
		// A wrap-content popup holds the menu layout, whose inner LinearLayout is exposed as
		// mRightMenuParent. It is focusable and outside-touchable so that a tap elsewhere can
		// dismiss it, and the fully transparent ColorDrawable gives it a background that draws
		// nothing.
		mMorePopWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mMorePopWindow.setFocusable(true);
		mMorePopWindow.setOutsideTouchable(true);
		mMorePopWindow.setBackgroundDrawable(new ColorDrawable(0));
		mMorePopWindow.setAnimationStyle(R.style.top_menu_anim);
	}

	private static void initShareButton(Context cx){
		mShareButton = new ImageView(cx);
		mShareButton.setImageResource(R.drawable.webview_share);
		mShareButton.setScaleType(ScaleType.CENTER_INSIDE);

	}
}
