/*
 * Shows a full-width popup bubble with a short text under an anchor view, and animates it in and
 * out. The constructor inflates the layout as the content view, fills in the text and sets up
 * touch handling. showdown() decides whether to show, places the popup, plays the show animation
 * and records the show in shared preferences. Any tap on the content, or any other dismiss call,
 * goes through the overridden dismiss(). That method first plays a hide animation and only closes
 * the window once the animation has ended.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.ui.ActivityUtils;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.widget.R;

/**
 * Clicks on the whole content view are routed to onClick, so tapping anywhere on the bubble starts
 * the animated dismiss.
 */
public class SubscribePopuWindows extends PopupWindow implements View.OnClickListener {

    /**
     * Shared-preferences key set to true each time the bubble is actually shown.
     */
    public static final String HAS_SHOW_SUBSCRIBE = "HAS_SHOW_SUBSCRIBE";

    private View parentView;

    private String text;

    private TextView mTextView;

    /**
     * True while the hide animation runs, so further dismiss calls during it are ignored.
     */
    private boolean isOndimissAnimation = false;

    /**
     * Once true, dismiss() closes the window at once. It is set at the end of the hide animation
     * and never reset here, so later dismiss calls skip the animation.
     */
    private boolean canDimiss = false;

    /**
     * Width is MATCH_PARENT and height WRAP_CONTENT, so the bubble spans the screen width and
     * sizes to its text.
     */
    public SubscribePopuWindows(Context context, String text) {
        super(View.inflate(context, R.layout.subscribe_popu_layout, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.text = text;
        initView();
        setPopConfig();
    }

    private void initView() {
        parentView = getContentView();
        mTextView = parentView.findViewById(R.id.subToast);
        // A null or empty text keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }
        this.setContentView(parentView);
        parentView.setOnClickListener(this);
    }

    public View getParentView() {
        return parentView;
    }

    private void setPopConfig() {
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background, here fully transparent, lets outside touches close the popup on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
    }

    public void showdown(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The anchor's top edge is compared with a third of the screen height. For example, on a
        // 1920 px tall screen the limit is 640, so an anchor at y = 500 shows nothing.
        if (location[1] < ActivityUtils.getScreenHeight(view.getContext()) / 3) {
            // 如果按钮的位置太高了就不显示了
            return;
        }
        if (view.getVisibility() == View.VISIBLE) { // 只有按钮可见的时候才显示说明
            showAsDropDown(view, x, y);
            VdsAgent.showAsDropDown((PopupWindow) this, view, x, y);
            // The cast requires the text view's parent in the layout to be a LinearLayout. Setting
            // the right margin to the anchor's width keeps the text clear of the anchor's
            // horizontal span.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
            layoutParams.rightMargin = view.getWidth();
            mTextView.setLayoutParams(layoutParams);
            PlayerAnimationUtils.showBubble(parentView, 1, .9f, 1, 0f);
            // Written only after a real show, so a hidden or too-high anchor never sets the flag.
            SharedPreferencesFactory.set(view.getContext(), SubscribePopuWindows.HAS_SHOW_SUBSCRIBE, true);
        }

    }

    @Override
    @Instrumented
    public void onClick(View arg0) {
        VdsAgent.onClick(this, arg0);
        dismiss();
    }

    @Override
    public void dismiss() {
        if (canDimiss) {
            super.dismiss();
        } else {
            // The animation listener's start callback sets the flag, so a second dismiss during
            // the animation starts no second animation.
            if (!isOndimissAnimation) {
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isOndimissAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isOndimissAnimation = false;
                        // The flag is set before the nested dismiss() call, so that call reaches
                        // super.dismiss() instead of starting another animation.
                        canDimiss = true;
                        parentView.setVisibility(View.GONE);
                        // 此处会抛异常
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // Below API 17 the real dismiss is posted to the main looper, and an
                            // IllegalArgumentException from it is swallowed.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        dismiss();
                                    } catch (IllegalArgumentException e) {
                                    }
                                }
                            });
                        } else {
                            dismiss();
                        }
                    }
                };
                PlayerAnimationUtils.hideBubble(parentView, 1, .9f, 1, 0f, listener);
            }
        }
    }
}
