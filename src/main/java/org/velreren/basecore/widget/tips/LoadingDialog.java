/*
 * Shows a modal loading dialog with an animated progress drawable over a line of text, which can
 * switch to a success or failure stage and then close itself. Text given before the views exist is
 * kept in mLoadingText and applied in onCreate; after that it goes straight to the TextView. show
 * starts the drawable, and loadSuccess or loadFail change its state and set a listener that swaps
 * the text and, once the stage completes, can post a dismiss 800 ms later on the main-thread
 * handler. dismiss stops the drawable and clears every pending callback on that handler.
 */
package org.velreren.basecore.widget.tips;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.widget.R;

public class LoadingDialog extends Dialog {
    private final String TAG = "LoadingDialog";

    private ProgressLoadingDrawable mLoadingDrawable;
    private ImageView mLoadingImage;
    private TextView mTintView;

    /**
     * Holds text set before onCreate; an empty value leaves the layout's own text in place.
     */
    private CharSequence mLoadingText = "";

    /**
     * True from show until dismiss or until a success or failure stage completes; it stays false
     * if show ran before the drawable existed.
     */
    private boolean mIsAnimating = false;

    /**
     * Bound to the main looper so delayed dismisses run on the UI thread; both load methods post
     * to it and dismiss clears it.
     */
    private Handler mHandler;

    public LoadingDialog(Context context) {
        super(context, R.style.TipsLoadingDialog);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public LoadingDialog(Context context, String loading_text) {
        super(context, R.style.TipsLoadingDialog);
        mHandler = new Handler(Looper.getMainLooper());
        this.mLoadingText = loading_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tips_loading_dialog, null);
        mLoadingImage = (ImageView) view.findViewById(R.id.loading_dialog_image);
        mTintView = (TextView) view.findViewById(R.id.loading_dialog_tint);
        if (!TextUtils.isEmpty(mLoadingText)) {
            mTintView.setText(mLoadingText);
        }

        // On API levels below 21 the image is drawn with a software layer instead of a hardware
        // one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mLoadingImage.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        }
        mLoadingDrawable = new ProgressLoadingDrawable();
        mLoadingImage.setImageDrawable(mLoadingDrawable);
        setContentView(view);
        // Touches outside the dialog do not close it; the back key is not affected here.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog((Dialog) this);
        if (mLoadingDrawable != null) {
            mLoadingDrawable.start();
            mIsAnimating = true;
        }
    }

    /**
     * Dialog.show runs onCreate on first show, so mTintView is set before the text is applied.
     */
    public void show(CharSequence loadingText) {
        show();
        mTintView.setText(loadingText);
    }

    @Override
    public void dismiss() {
        // Returning early keeps a repeated or delayed dismiss from acting on a dialog that is
        // already closed.
        if (!isShowing()) {
            return;
        }
        try {
            if (mLoadingDrawable != null) {
                mLoadingDrawable.stop();
                mIsAnimating = false;
            }
            super.dismiss();
        } catch (Exception e) {
            // Errors are logged and not rethrown, and the finally block still cancels any delayed
            // dismiss.
            DebugLog.e(TAG, "dismiss exception: ", e.getMessage());
        } finally {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Before onCreate the text is only stored; afterwards it replaces the shown text at once.
     */
    public void setMessage(String content) {
        if (mTintView != null) {
            mTintView.setText(content);
        } else {
            mLoadingText = content;
        }
    }

    /**
     * 是否处于动画状态。
     */
    public boolean isAnimationRunning() {
        return mIsAnimating;
    }

    public void loadSuccess(int resId) {
        loadSuccess(getContext().getString(resId));
    }

    public void loadSuccess(CharSequence successTint) {
        loadSuccess(successTint, true);
    }

    /**
     * Does nothing if onCreate has not run yet, since the drawable is still null. Each call
     * replaces the previous listener, so only the latest success or failure text and dismiss flag
     * apply.
     */
    public void loadSuccess(final CharSequence successTint, final boolean dismiss) {
        if (mLoadingDrawable != null) {
            // 状态 1：加载成功
            mLoadingDrawable.updateLoadingState(1);
            mLoadingDrawable.setLoadListener(new ProgressLoadingDrawable.LoadListener() {
                @Override
                public void onLoad(int status, int loadingFlag, boolean isStageCompleted) {
                    if (loadingFlag == 1) {
                        mTintView.setText(successTint);
                    }
                    // Status 1 means success, so with dismiss true the dialog closes 800 ms after
                    // the success stage completes.
                    if (isStageCompleted && status == 1) {
                        mIsAnimating = false;
                        if (dismiss) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 800L);
                        }
                    }
                }
            });
        }
    }

    public void loadFail(int resId) {
        loadFail(getContext().getString(resId));
    }

    public void loadFail(CharSequence failedTint) {
        loadFail(failedTint, true);
    }

    public void loadFail(final CharSequence failedTint, final boolean dismiss) {
        if (mLoadingDrawable != null) {
            // 状态 2：加载失败
            mLoadingDrawable.updateLoadingState(2);
            mLoadingDrawable.setLoadListener(new ProgressLoadingDrawable.LoadListener() {
                @Override
                public void onLoad(int status, int loadingFlag, boolean isStageCompleted) {
                    if (loadingFlag == 1) {
                        mTintView.setText(failedTint);
                    }
                    // Status 2 marks failure; a listener from an earlier loadSuccess is already
                    // replaced, so only this check applies.
                    if (isStageCompleted && status == 2) {
                        mIsAnimating = false;
                        if (dismiss) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 800L);
                        }
                    }
                }
            });
        }
    }
}
