/*
 * Offers address suggestions in a borderless popup placed near a contact input field. The
 * constructor inflates the layout and wires four hint views. show() fills each hint by formatting
 * a string resource with the typed contact and places the window relative to the anchor. Tapping a
 * hint passes that hint's displayed text to OnHintSelectedListener and then dismisses the window.
 * The window is built once per instance, so callers create a new instance for each display.
 */
package com.velreren.feedback.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.util.ui.DimenUtils;
import com.velreren.feedback.FeedbackResources;

import java.util.Locale;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 邮件提示弹窗.
 */
public class ContactHintPopupWindow implements View.OnClickListener
{
    private Activity activity;
    private PopupWindow popupWindow;
    private TextView hint163;
    private TextView hintSina;
    private TextView hintQq;
    private TextView hintGmail;
    private OnHintSelectedListener listener;

    /**
     * Width is the screen width minus 20 dp, and height is a fixed 130 dp. A 1080-pixel-wide
     * screen at density 3 gives a width of 1080 - 60 = 1020 pixels.
     */
    public ContactHintPopupWindow(Activity activity, OnHintSelectedListener listener)
    {
        this.activity = activity;

        // 加载布局文件
        View contentView = LayoutInflater.from(activity).inflate(FeedbackResources.Layout2.contact_hint_popop_layout, null, false);
        // 实例化PopupWindow
        popupWindow = new PopupWindow(contentView, ActivityUtils.getScreenWidth(activity) - DimenUtils.dip2px(20.0F), DimenUtils.dip2px(130));
        // Not focusable, so focus and key input stay with the window underneath while the popup is
        // open.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);// 设置可触摸
        popupWindow.setOutsideTouchable(true);// 设置响应外部区域点击
        // Fully transparent, so only the inflated layout is visible. Setting a background also
        // lets outside-touch dismissal work on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        hint163 = (TextView) contentView.findViewById(FeedbackResources.Id.hint_163);
        hintSina = (TextView) contentView.findViewById(FeedbackResources.Id.hint_sina);
        hintQq = (TextView) contentView.findViewById(FeedbackResources.Id.hint_qq);
        hintGmail = (TextView) contentView.findViewById(FeedbackResources.Id.hint_gmail);

        // Must be set before any click can arrive. onClick calls it without a null check.
        this.listener = listener;

        hint163.setOnClickListener(this);
        hintSina.setOnClickListener(this);
        hintQq.setOnClickListener(this);
        hintGmail.setOnClickListener(this);
    }


    /**
     * 显示popupWindow.
     */
    public void show(View anchorView, String inputContact)
    {
        // Each resource string is used as a format pattern with the typed contact as its only
        // argument. The hint text is rebuilt on every show().
        hint163.setText(String.format(Locale.getDefault(), activity.getResources().getString(FeedbackResources.StringIds.mail_hint_163), inputContact));
        hintSina.setText(String.format(Locale.getDefault(), activity.getResources().getString(FeedbackResources.StringIds.mail_hint_sina), inputContact));
        hintQq.setText(String.format(Locale.getDefault(), activity.getResources().getString(FeedbackResources.StringIds.mail_hint_qq), inputContact));
        hintGmail.setText(String.format(Locale.getDefault(), activity.getResources().getString(FeedbackResources.StringIds.mail_hint_gmail), inputContact));

        // 尝试出现在顶部
        try {
            // 90 + 45 + 45 = 180 dp. Negated below, it moves the window up by 180 dp from its
            // normal drop-down position under the anchor.
            int yOffset = DimenUtils.dip2px(90 + 45 + 45);
            DebugLog.d("ContactHintPopupWindow", "垂直偏移量=" + yOffset);
            PopupWindow show = popupWindow;
            View anchor = anchorView;
            int xoff = 0;
            int yoffx = -yOffset;
            popupWindow.showAsDropDown(anchorView, 0, -yOffset);
            // The same window, anchor and offsets are then passed to VdsAgent.
            VdsAgent.showAsDropDown(show, anchor, xoff, yoffx);
        } catch (Exception e) {
            // Any failure while placing the window is logged and swallowed, so the popup may
            // simply not appear.
            DebugLog.d("ContactHintPopupWindow#showAsDropDown", new Object[]{"", e});
        }
    }

    public boolean isShowing()
    {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Exceptions from the platform dismiss are logged and ignored rather than thrown to the
     * caller.
     */
    public void dismiss()
    {
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            DebugLog.d("ContactHintPopupWindow", new Object[]{"dismiss exception：", e});
        }
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        // 点击后回调到调用方
        int i = view.getId();
        // The full displayed hint text is returned, not just a domain part. Whatever the format
        // string produced in show() is what the listener receives.
        if (i == FeedbackResources.Id.hint_163) {
            listener.onHintSelected(hint163.getText().toString());

        } else if (i == FeedbackResources.Id.hint_sina) {
            listener.onHintSelected(hintSina.getText().toString());

        } else if (i == FeedbackResources.Id.hint_qq) {
            listener.onHintSelected(hintQq.getText().toString());

        } else if (i == FeedbackResources.Id.hint_gmail) {
            listener.onHintSelected(hintGmail.getText().toString());

        }
        // Runs for every click, so the popup always closes after a selection.
        dismiss();
    }

    public interface OnHintSelectedListener
    {
        public void onHintSelected(String email);
    }
}
