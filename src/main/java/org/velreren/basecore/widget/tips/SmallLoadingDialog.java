/*
 * Shows a small modal loading dialog whose image view runs a SmallProgressLoadingDrawable
 * animation above an optional tint text. Text given before the views exist is held in mLoadingText
 * and applied in onCreate. show starts the drawable, and dismiss stops it and clears pending
 * posts. loadSuccess and loadFail move the drawable to state 1 or 2 and listen for its callbacks:
 * they swap the text on event 1 and, when that state's animation ends, clear the animating flag
 * and can dismiss 800 ms later on the main thread.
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

public class SmallLoadingDialog extends Dialog {
    private final String TAG = "LoadingDialog";

    private ImageView mLoadingImage;
    private TextView mTintView;
    private SmallProgressLoadingDrawable mLoadingDrawable;
    private CharSequence mLoadingText = "";
    private boolean mIsAnimating = false;
    /**
     * Posts run on the UI thread, so the delayed dismiss can touch the window; dismiss removes all
     * of this handler's callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SmallLoadingDialog(Context context) {
        super(context, R.style.SmallLoadingDialog);
    }

    public SmallLoadingDialog(Context context, String tintText) {
        super(context, R.style.SmallLoadingDialog);
        mLoadingText = tintText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.small_loading_delete_dialog, null);
        mLoadingImage = (ImageView) rootView.findViewById(R.id.small_loading_dialog_image);
        mTintView = (TextView) rootView.findViewById(R.id.small_loading_dialog_tint);

        // With the one-argument constructor mLoadingText is "", so the layout's own text is kept
        // rather than blanked.
        if (!TextUtils.isEmpty(mLoadingText)) {
            mTintView.setText(mLoadingText);
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            mLoadingImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mLoadingDrawable = new SmallProgressLoadingDrawable();
        mLoadingImage.setImageDrawable(mLoadingDrawable);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog((Dialog) this);

        // Dialog.show runs onCreate on first display, so the drawable normally exists by this
        // point.
        if (mLoadingDrawable != null) {
            mLoadingDrawable.start();
            mIsAnimating = true;
        }
    }

    public void show(CharSequence text) {
        show();
        // The views exist once show has returned, so this text replaces any text applied in
        // onCreate.
        mTintView.setText(text);
    }

    @Override
    public void dismiss() {
        // Calls on a hidden dialog do nothing, so a repeat call, for example from a queued
        // auto-dismiss, is harmless.
        if (!isShowing()) {
            return;
        }

        // A failure in stop or super.dismiss is only logged in debug builds, and the finally block
        // still drops queued auto-dismiss runnables.
        try {
            if (mLoadingDrawable != null) {
                mLoadingDrawable.stop();
                mIsAnimating = false;
            }
            super.dismiss();
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "dismiss exception: " + e.getMessage());
            }
        } finally {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Before onCreate the message is stored and applied when the views are inflated; afterwards it
     * is set directly.
     */
    public void setMessage(String message) {
        if (mTintView != null) {
            mTintView.setText(message);
        } else {
            mLoadingText = message;
        }
    }

    public boolean isAnimationRunning() {
        return mIsAnimating;
    }

    /**
     * Resolves the string resource and auto-dismisses, like the CharSequence overload.
     */
    public void loadSuccess(final int resId) {
        loadSuccess(getContext().getString(resId));
    }

    public void loadSuccess(final CharSequence successTint) {
        loadSuccess(successTint, true);
    }

    /**
     * Does nothing until the dialog has been shown, because mLoadingDrawable is created in
     * onCreate. For example, loadSuccess("Saved", true) shows "Saved" when event 1 arrives, and
     * dismiss runs 800 ms after the success animation ends.
     */
    public void loadSuccess(final CharSequence successTint, final boolean autoDismiss) {
        if (mLoadingDrawable != null) {
            // 1: success state
            mLoadingDrawable.updateLoadingState(1);
            mLoadingDrawable.setLoadListener(new SmallProgressLoadingDrawable.LoadListener() {
                @Override
                public void onLoad(int state, int event, boolean isEnd) {
                    if (event == 1) {
                        mTintView.setText(successTint);
                    }

                    // Requiring state 1 means an end callback reported for any other state neither
                    // clears the flag nor dismisses.
                    if (isEnd && state == 1) {
                        mIsAnimating = false;

                        if (autoDismiss) {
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

    public void loadFail(final int resId) {
        loadFail(getContext().getString(resId));
    }

    public void loadFail(final CharSequence failedTint) {
        loadFail(failedTint, true);
    }

    /**
     * Works like loadSuccess but uses state 2 and the failure text.
     */
    public void loadFail(final CharSequence failedTint, final boolean autoDismiss) {
        if (mLoadingDrawable != null) {
            // 2: failure state
            mLoadingDrawable.updateLoadingState(2);
            mLoadingDrawable.setLoadListener(new SmallProgressLoadingDrawable.LoadListener() {
                @Override
                public void onLoad(int state, int event, boolean isEnd) {
                    if (event == 1) {
                        mTintView.setText(failedTint);
                    }

                    if (isEnd && state == 2) {
                        mIsAnimating = false;

                        if (autoDismiss) {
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
