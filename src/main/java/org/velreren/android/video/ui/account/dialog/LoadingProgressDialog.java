/*
 * Shows a modal progress dialog whose content is built when the dialog is first created, from one
 * of two layouts: a login style with a tinted animated ring drawable, or a footer layout with only
 * a text line. Text given to setDisplayedText is kept in a field and copied into the view once it
 * exists. show starts the ring. The two-argument dismiss hands the ring a success or fail state
 * and closes the dialog 800 ms after the drawable reports the matching change. Every dismiss
 * clears the text, the view reference and the style flag.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.ProgressLoadingDrawable;

public class LoadingProgressDialog extends ProgressDialog {

    private static final String TAG = "LoadingProgressDialog--> ";
	TextView mMessageView;
	String displayedText;
    View loadingView;
    Context context;
	ProgressLoadingDrawable mLoadingDrawable;
	/**
	 * Bound to the main looper, so the delayed close in the two-argument dismiss runs on the UI
	 * thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Read only in onCreate, which runs when the dialog is first shown, so setIsLoginStyle must be
	 * called before that.
	 */
	private boolean isLoginStyle;

	public LoadingProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isLoginStyle){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			loadingView = View.inflate(context, R.layout.psdk_layout_login_loading_dialog, null);
			mMessageView = (TextView) loadingView.findViewById(R.id.phone_custom_toast_text);
			ImageView loadImg = (ImageView) loadingView.findViewById(R.id.phone_custom_toast_img);
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
				loadImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			mLoadingDrawable = new ProgressLoadingDrawable();
			//动画加载圈颜色皮肤化
			int configColor = PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().loadingCircleColor);
			if(0 != Passport.uiconfig().getLoadingCircleColor()){
				configColor = Passport.uiconfig().getLoadingCircleColor();
			}
			mLoadingDrawable.setPaintColor(0, configColor);
			mLoadingDrawable.setPaintWidth(PsdkUtils.dip2px(4));
			loadImg.setImageDrawable(mLoadingDrawable);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			loadingView = View.inflate(context, R.layout.psdk_passport_lab_footer, null);
			mMessageView = (TextView) loadingView.findViewById(R.id.textView1);
		}
		loadingView.setVisibility(View.VISIBLE);
		// Applies text that may have been set before the views existed.
		mMessageView.setText(displayedText);
		setContentView(loadingView);
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			if (mLoadingDrawable != null) {
	            mLoadingDrawable.stop();
			}
		} catch (Exception e) {
			PassportLog.d(TAG, e.getMessage());
		}
        // These resets run even when super.dismiss throws, because that exception is caught above.
        loadingView = null;
        displayedText = null;
		isLoginStyle = false;
	}

	public void dismiss(boolean isSuccess, final String msg, final ProgressLoadingDrawable.LoadListener listener){
		// Without a drawable there is no result animation to wait for, so the footer style, or a
		// dialog not yet created, closes at once.
		if(mLoadingDrawable == null){
			dismiss();
			return;
		}

		// loading states: 1 = success, 2 = fail
		if(isSuccess){
			mLoadingDrawable.updateLoadingState(1);
		} else {
			mLoadingDrawable.updateLoadingState(2);
		}
		mLoadingDrawable.setLoadListener(new ProgressLoadingDrawable.LoadListener() {
			@Override
			public void onLoad(int mLoadingState, final int mLoadAnim, boolean mValueChange) {
				if(mLoadingState == 1 || mLoadingState == 2){
					if(mLoadAnim == 1 && !PsdkUtils.isEmpty(msg)){
						setDisplayedText(msg);
					}
					// The close and the caller's callback happen only after the drawable signals a
					// value change with animation 2. The caller then receives onLoad(1, 2, true)
					// whether isSuccess was true or false.
					if(mValueChange && mLoadAnim == 2){
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								dismiss();
								if(listener != null){
									listener.onLoad(1, 2, true);
									mLoadingDrawable.setLoadListener(null);
								}
							}
						}, 800);
					}
				}
			}
		});
	}

	public void setDisplayedText(String displayedText){
        this.displayedText = displayedText;
        if(mMessageView != null){
            mMessageView.setText(this.displayedText);
        }
	}

	@Override
	public void show() {
		// Exceptions from showing, from the analytics hook or from starting the ring are logged at
		// debug level and not rethrown.
		try {
			super.show();
			VdsAgent.showDialog((Dialog) this);
			if (mLoadingDrawable != null) {
	            mLoadingDrawable.start();
			}
		} catch (Exception e) {
			PassportLog.d(TAG, e.getMessage());
		}
	}
	public void setIsLoginStyle(boolean isLoginStyle) {
		this.isLoginStyle = isLoginStyle;
	}
}
