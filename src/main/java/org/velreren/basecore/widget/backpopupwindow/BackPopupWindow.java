/*
 * Wraps an Android PopupWindow that shows a small bar, 28dp tall and as wide as its content, at
 * the bottom-left of the window holding a parent view; the bar has optional text, a logo, a close
 * button and a back button. The constructor inflates the content first and then builds the window
 * around it. Each setter hides its element when given empty or null input. showSlideGuide slides a
 * guide panel in and darkens the container, then schedules its own slide-out, which hides the
 * guide and sets a translucent background.
 */
package org.velreren.basecore.widget.backpopupwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.widget.R;

public class BackPopupWindow {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private TextView mContentTextView;
    private ImageView mContentLogo;
    private LinearLayout mPopupGuide;
    private View mParent;
    private LinearLayout mPopContainer;

    public BackPopupWindow(View parent) {
        mContext = parent.getContext();
        mParent = parent;
        initContentView();
        // initContentView must run first because mContentView is handed to the window here; a null
        // content view would leave the popup empty.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(28.0F));
        // Non-focusable and not outside-touchable, so the popup takes no key focus and touches
        // outside it reach the window behind.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
    }

    private void initContentView() {
        // Inflated with a null root, so the layout's root params are not applied; width and height
        // come from the PopupWindow constructor instead.
        mContentView = LayoutInflater.from(ContextUtils.getOriginalContext(mContext)).inflate(R.layout.back_popupwindow_content, null);
        mPopContainer = mContentView.findViewById(R.id.popup_container);
        mContentTextView = mContentView.findViewById(R.id.popup_content);
        mContentLogo = mContentView.findViewById(R.id.popup_logo);
        mPopupGuide = mContentView.findViewById(R.id.popup_guide);
        // The guide stays hidden until showSlideGuide makes it visible.
        mPopupGuide.setVisibility(View.GONE);
    }

    public void setContentText(String text) {
        // Both null and "" hide the text view rather than showing blank space.
        if(TextUtils.isEmpty(text)) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(text);
        }
    }

    public void setContentLogo(String badgeUrl) {
        if(TextUtils.isEmpty(badgeUrl)) {
            mContentLogo.setVisibility(View.GONE);
        } else {
            mContentLogo.setVisibility(View.VISIBLE);
            // The URL is stored as the view's tag because loadImage receives only the view.
            mContentLogo.setTag(badgeUrl);
            ImageLoader.loadImage(mContentLogo);
        }
    }

    public void setContentLogo(Drawable drawable) {
        if (drawable == null) {
            mContentLogo.setVisibility(View.GONE);
        } else {
            mContentLogo.setVisibility(View.VISIBLE);
            mContentLogo.setImageDrawable(drawable);
        }
    }

    public void setBackground(Drawable drawable) {
        // A null drawable leaves the current background in place instead of clearing it.
        if (drawable != null ) {
            mContentView.setBackgroundDrawable(drawable);
        }
    }

    public void setCloseBtnVisibility(boolean visible) {
        // The button is looked up on every call rather than cached in a field.
        View closeBtn = mContentView.findViewById(R.id.popup_close);
        closeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseClickListener(View.OnClickListener onClickListener) {
        View closeBtn = mContentView.findViewById(R.id.popup_close);
        closeBtn.setOnClickListener(onClickListener);
    }

    public void setBackClickListener(View.OnClickListener onClickListener) {
        View backBtn = mContentView.findViewById(R.id.popup_back);
        backBtn.setOnClickListener(onClickListener);
    }

    public boolean isShowing() {
        boolean isShowing = false;
        if (mPopupWindow != null) {
            isShowing = mPopupWindow.isShowing();
        }
        return isShowing;
    }

    public void show(int x, int y) {
        // Calling show again while visible does nothing, so it cannot move the popup; update does
        // that.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // The x and y values are offsets from the bottom-left corner; the same call is then
            // reported to VdsAgent.
            mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.LEFT, x, y);
            VdsAgent.showAtLocation(mPopupWindow, mParent, Gravity.BOTTOM | Gravity.LEFT, x, y);
        }
    }

    public void showSlideGuide() {
        // The guide moves in from 500 pixels left of its resting position to 0 over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPopupGuide, "translationX", -500, 0);
        animator.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Two seconds after the slide-in ends, the slide-out starts, so the guide stays in
                // place for about 2 s between the two 400 ms moves.
                mPopupGuide.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissSlideGuide();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
        mPopupGuide.setVisibility(View.VISIBLE);
        // The container is opaque dark grey while the guide shows.
        changePopLayerBackground(0xff333333);
    }

    private void changePopLayerBackground(int color) {
        Drawable background = mPopContainer.getBackground();
        // Only GradientDrawable and ColorDrawable backgrounds are recoloured; any other drawable
        // is left as it is.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(color);
        }
    }

    private void dismissSlideGuide() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPopupGuide, "translationX", 0, -500);
        animator.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                mPopupGuide.setVisibility(View.GONE);
                // Alpha 0xcc is 204/255, so the background is about 80% opaque black once the
                // guide is gone.
                changePopLayerBackground(0xcc000000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    public void update(int x, int y) {
        if (isShowing()) {
            // A width and height of -1 keep the current size; true forces the update even if
            // nothing changed.
            mPopupWindow.update(x, y, -1, -1, true);
            // The content is also shifted by the same x, so x = 100 moves the window and
            // translates its content by 100 pixels.
            mPopupWindow.getContentView().setTranslationX(x);
        }
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        if (mPopupWindow != null) {
            // The interceptor sees touches sent to the popup before its content does.
            mPopupWindow.setTouchInterceptor(listener);
        }
    }

    public View getParent() {
        return mParent;
    }

    public Context getContext() {
        return mContext;
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // Any Throwable from dismiss is rethrown only when DebugLog.isDebug() is true;
            // otherwise it is ignored.
            try {
                mPopupWindow.dismiss();
            } catch (Throwable e) {
                if (DebugLog.isDebug()) {
                    throw e;
                }
            }
        }
    }
}
