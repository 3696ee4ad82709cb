/*
 * Full-screen popup that asks for a video password. init inflates the panel, makes the window
 * focusable so the edit text can take keyboard input, and draws a half-transparent black backdrop.
 * OK sends the typed text and Cancel asks to cancel, both through UgcPasswordPopuListener; the
 * close image only dismisses the window. The edit text's listener keeps OK clickable and dark only
 * while the field holds text. onPwdError swaps the field's background for the error rectangle.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.ugcvideotip;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Description: UGC密码输入弹框
 */
public class UgcPwdPopupWindow extends PopupWindow {

    /**
     * Anchor for showAtLocation and source of the Context for inflation and resources; it must be
     * non-null when constructed, because init reads it straight away.
     */
    private View mParent;
    private UgcPwdPanelEditText mPwdEditText;
    private TextView mOkTextView;
    private UgcPasswordPopuListener mListener;

    public UgcPwdPopupWindow(View parent,UgcPasswordPopuListener listener) {
        this.mParent = parent;
        this.mListener = listener;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mParent.getContext()).inflate(R.layout.qiyi_sdk_player_mask_layer_ugc_verify_tip, null);
        mPwdEditText = view.findViewById(R.id.pwd_text);
        TextView cancelTextView = view.findViewById(R.id.ugc_pwd_cancel);
        mOkTextView = view.findViewById(R.id.ugc_pwd_ok);
        ImageView closeImageView = view.findViewById(R.id.close_panel);

        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the password field can take focus and the soft keyboard.
        setFocusable(true);
        setTouchable(true);
        // 0x80000000 is black at half alpha, dimming whatever lies behind the full-screen panel.
        setBackgroundDrawable(new ColorDrawable(0x80000000));

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mListener != null){
                    mListener.cancelVerify();
                }
            }
        });

        mOkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mPwdEditText != null){
                    // The text is read at click time, so whatever is in the field is sent, and the
                    // listener is skipped when absent.
                    String passWord = mPwdEditText.getText().toString();
                    if(mListener != null){
                        mListener.sendPassword(passWord);
                    }
                }
            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Close only dismisses the window; unlike Cancel, it does not notify the listener.
                dismiss();
            }
        });

        if(mPwdEditText != null){
            mPwdEditText.setmListener(new UgcPwdPanelEditText.UgcPwdPanelEditTextListener() {
                @Override
                public void onTextChanged(boolean hasText) {
                    DebugLog.log("ugc_pass_word","has Text = ",hasText);
                    // Clickability follows the field, so OK does nothing while the field is empty;
                    // dark grey text marks it active and light grey inactive.
                    mOkTextView.setClickable(hasText);
                    if(hasText){
                        mOkTextView.setTextColor(0xff333333);
                    }else {
                        mOkTextView.setTextColor(0xffc8c8c8);
                    }
                }
            });
        }
    }

    public void showUgcPwdPopupWindow() {
        if(mParent != null){
            View parent = mParent;
            // Centred in the parent's window with no offset; the VdsAgent call afterwards reports
            // the same show to the analytics agent.
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            VdsAgent.showAtLocation((PopupWindow) this, parent, Gravity.CENTER, 0, 0);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onPwdError() {
        Drawable drawable = mParent.getContext().getResources().getDrawable(R.drawable.ugc_pwd_error_rectangle);
        // setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mPwdEditText.setBackground(drawable);
        } else {
            mPwdEditText.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Description:密码框事件回调
     */
    public interface UgcPasswordPopuListener {
        /**
         * 视频密码输入
         * @param passWord
         */
        void sendPassword(String passWord);

        /**
         * 取消视频密码输入
         */
        void cancelVerify();
    }

}
