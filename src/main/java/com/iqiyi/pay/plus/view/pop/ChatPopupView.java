/*
 * Shows a chat-bubble popup next to an anchor view, placed above or below it, with an arrow
 * pointing at the anchor. initView inflates the bubble layout once and wraps it in a PopupWindow.
 * Callers set the text, anchor and side flag through the setters before calling show, which reads
 * them without null checks. show measures the bubble, computes the position from the anchor's
 * window location and visible area, displays it, then shows exactly one of the two arrows.
 */
package com.iqiyi.pay.plus.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.pay.finance.R;

public class ChatPopupView extends LinearLayout {

    private View popupwindowChatBinding;
    private PopupWindow popupWindow;
    private View parentView;
    private TextView contentText;
    private String content;
    private ImageView arrowUp;
    private ImageView arrowDown;

    /**
     * Selects the horizontal origin in show: half the anchor's visible width when true, the
     * anchor's window x when false.
     */
    private boolean left;

    public ChatPopupView(Context context) {
        super(context);
        initView();
    }

    public ChatPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // The null checks let this public method run again without re-inflating the layout or
        // replacing the window, so an existing dismiss listener survives.
        if (popupwindowChatBinding == null) {
            popupwindowChatBinding = LayoutInflater.from(getContext())
                    .inflate(R.layout.f_plus_popupwindow_chat, null, false);
        }
        arrowUp = (ImageView) popupwindowChatBinding.findViewById(R.id.iv_arrow_up);
        arrowDown = (ImageView) popupwindowChatBinding.findViewById(R.id.iv_arrow_down);
        contentText = (TextView) popupwindowChatBinding.findViewById(R.id.content_tv);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupwindowChatBinding.getRootView(),
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(popupwindowChatBinding.getRootView());

        ColorDrawable draw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow closes on outside taps only when it has a
        // background drawable, so a transparent one keeps the bubble look.
        popupWindow.setBackgroundDrawable(draw);
    }

    public void show() {
        contentText.setText(content);
        // Measuring with UNSPECIFIED specs gives the bubble its natural size for the current text
        // before it is placed.
        popupwindowChatBinding.getRootView().measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec
                .UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        popupwindowChatBinding.getRootView().getMeasuredWidth();
        Rect rectf = new Rect();
        // Only the visible part of the anchor counts, so its height sets the offset when the
        // bubble goes below.
        parentView.getLocalVisibleRect(rectf);

        int parentViewXY[] = new int[2];
        parentView.getLocationInWindow(parentViewXY);

        int dp50 = PopDisplayUtils.dipToPx(getContext(), 50.0F);
        int popupHeight = PopDisplayUtils.dipToPx(getContext(), 50.0F);
        int dp17 = PopDisplayUtils.dipToPx(getContext(), 17.0F);

        // Show above the anchor when there is enough room, otherwise below it
        boolean isShowUp = parentViewXY[1] - dp50 > popupHeight;

        int y;
        if (isShowUp) {
            y = parentViewXY[1] - popupHeight - 35;
        } else {
            y = parentViewXY[1] + rectf.height() + 8;
        }

        // Arrow offset inside the bubble: anchor x 40, visible right 200 and dp17 34 give 40 + 100
        // - 34 = 106.
        int dpX = parentViewXY[0] + rectf.right / 2 - dp17;
        int arrowRightX = left ? rectf.width() / 2 : parentViewXY[0];

        PopDisplayUtils.getScreenWidth(getContext());
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, arrowRightX, y);
        VdsAgent.showAtLocation(popupWindow, parentView, Gravity.NO_GRAVITY, arrowRightX, y);
        // An arrow pointing down sits under a bubble placed above the anchor, and the reverse when
        // it is placed below.
        if (isShowUp) {
            showArrowDown(dpX);
        } else {
            showArrowUp(dpX);
        }
    }


    public void setContent(String content) {
        this.content = content;
    }

    private void showArrowDown(int dpX) {
        arrowDown.setTranslationX(dpX);
        arrowUp.setVisibility(GONE);
        arrowDown.setVisibility(VISIBLE);
    }

    private void showArrowUp(int dpX) {
        arrowUp.setTranslationX(dpX);
        arrowUp.setVisibility(VISIBLE);
        arrowDown.setVisibility(GONE);
    }

    public void dismiss() {
        // Does nothing if the window is already closed, so it can be called more than once.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public View getPopupwindowChatBinding() {
        return popupwindowChatBinding;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public View getParentView() {
        return parentView;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public void setOnPopDismissListener(final PopupWindow.OnDismissListener listener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

}
