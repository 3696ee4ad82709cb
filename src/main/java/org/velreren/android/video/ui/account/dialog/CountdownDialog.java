/*
 * A non-cancellable progress dialog that shows a tip followed by a number, which counts down once
 * per second. A Timer thread lowers the count and posts REFRESH or DISMISS to a Handler built on
 * the thread that created the dialog, and that thread updates the text or closes the dialog. show
 * starts the count from the value given to setCountdownNum, and dismiss stops the timer. The
 * context must be an Activity.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.ProgressLoadingDrawable;

/**
 * @Desc: 带有名誉倒数的dialog, 并且draw一个圆圈
 */

public class CountdownDialog extends ProgressDialog {

	private TextView mTextView;
	private Timer mTimer;
	private Context mContext;
	private DialogHandler mHandler;
	/**
	 * mCountdownSum is the starting value that show restores. mCountdownNum is the live count that
	 * the timer decrements.
	 */
	private int mCountdownSum;
	private int mCountdownNum;
	private TimerTask mTimerTask;
	private String mTips;

	public CountdownDialog(Context context) {
		super(context);
		mContext = context;
		mTimer = new Timer();
		mHandler = new DialogHandler(this);
		initDialog();
	}

	private void initDialog() {
		getWindow().setGravity(Gravity.CENTER);
		setProgressStyle(android.R.attr.progressBarStyleSmall);
		setIndeterminate(true);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// Returning true consumes every key, including back, so only the countdown or an explicit
		// dismiss can close the dialog.
		setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the dim so the screen behind stays undimmed.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.psdk_dialog_countdown, null);

		mTextView = (TextView) contentView.findViewById(R.id.countdown_tips);
		ImageView phoneCustomToastImg = (ImageView) contentView.findViewById(R.id.phone_custom_toast_img);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			phoneCustomToastImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		ProgressLoadingDrawable d = new ProgressLoadingDrawable();
		d.setPaintWidth(PsdkUtils.dip2px(4.0f));
		phoneCustomToastImg.setImageDrawable(d);

		setContentView(contentView);
	}

	public void setCountdownNum(int num) {
		mCountdownSum = num;
	}

	public void setTipsText(String tips) {
		mTips = tips;
	}

	/**
	 * Shows the tip text with the live count appended, for example "tips" and 3 give "tips3". It
	 * must run after onCreate has found mTextView.
	 */
	public void refreshCountdownTips() {
        String tipsToast = mTips + mCountdownNum;
		mTextView.setText(tipsToast);
	}

	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
			VdsAgent.showDialog((Dialog) this);
			// Trace with setCountdownNum(3): the text shows 3, then 2, 1 and 0 on the next three
			// ticks. The fourth tick finds 0, which satisfies <= 0, so it sends DISMISS about four
			// seconds after show.
			mCountdownNum = mCountdownSum;
			refreshCountdownTips();
			initTimerTask();
			// dismiss cancels and nulls the timer, and a cancelled Timer cannot schedule again, so
			// a repeat show needs a new one.
			if (mTimer == null) {
				mTimer = new Timer();
			}
			// The first tick comes one second after show, so the starting number stays visible for
			// a full second.
			mTimer.schedule(mTimerTask, 1000, 1000);
		}
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}

		// Runs even if the dialog was not showing, so the timer is always stopped.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	private void initTimerTask() {
		mTimerTask = new TimerTask() {
			public void run() {
				// The context must be an Activity, or this cast throws on the timer thread. Once
				// the activity is finishing, ticks stop and the dialog is dismissed.
				if (mContext != null && !((Activity) mContext).isFinishing()) {
					if (mCountdownNum-- <= 0) {
						mHandler.sendEmptyMessage(DialogHandler.DISMISS);
						this.cancel();
					} else {
						mHandler.sendEmptyMessage(DialogHandler.REFRESH);
					}
				} else {
					mHandler.sendEmptyMessage(DialogHandler.DISMISS);
					this.cancel();
				}
			}
		};
	}

	/**
	 * Timer ticks cannot touch views, so they post here and the work runs on the handler's thread.
	 * The weak reference keeps queued messages from holding the dialog alive.
	 */
	private static class DialogHandler extends Handler {
		public static final int DISMISS = -1;
		public static final int REFRESH = 0;
		private WeakReference<CountdownDialog> mReference = null;
		private CountdownDialog mCountdownDialog = null;

		public DialogHandler(CountdownDialog dialog) {
			this.mReference = new WeakReference<CountdownDialog>(dialog);
		}

		@Override
		public void dispatchMessage(Message msg) {
			// The base dispatch does nothing for these messages, so the switch below does the real
			// work after it.
			super.dispatchMessage(msg);
			mCountdownDialog = mReference.get();
			if (mCountdownDialog != null) {
				switch (msg.what) {
				case DISMISS:
					mCountdownDialog.dismiss();
					break;
				case REFRESH:
					mCountdownDialog.refreshCountdownTips();
					break;
				}
			}
		}
	}
}
