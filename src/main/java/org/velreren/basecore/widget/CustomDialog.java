/*
 * Builds an Android dialog with an optional title, either a text message or a caller-supplied
 * view, and up to three buttons. The chained setters of CustomDialog.Builder store settings in its
 * fields, and create() reads them all in a fixed order. It picks a style, inflates either the
 * horizontal or the vertical layout, sets up the title, content and buttons, and attaches the
 * layout last. Button clicks pass the dialog and the matching DialogInterface.BUTTON_ constant to
 * the caller's listener, then dismiss unless auto-dismiss is off. A posted runnable shrinks and
 * re-spaces a message that wraps. showDialog() is create() followed by show().
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.widget.R;

/**
 * Adds only an optional window gravity, applied at construction, to the platform Dialog;
 * Builder.create() uses the three-argument constructor.
 */
public class CustomDialog extends Dialog {
    
    public CustomDialog(Activity context) {
        super(context);
    }

    public CustomDialog(Activity context, int theme) {
        super(context, theme);
    }
    /**
     * The themed constructor runs first, so the window exists by the time init reads getWindow().
     */
    public CustomDialog(Activity context, int theme,int gravity) {
        this(context, theme);
        init(gravity);
    }

    /**
     * Only positive values reach setGravity. The Builder default of -1, or 0, leaves the window
     * gravity that the theme gives.
     */
    private void init(int gravity) {
        if (gravity > 0) {
            getWindow().setGravity(gravity);
        }
    }

    public static class Builder {

        /**
         * Serves as a "not set" marker. create() calls setTextColor only for a button color that
         * differs from this value, so choosing exactly this color leaves the layout's own text
         * color in place.
         */
        private static final int DEFAULT_BTN_COLOR = Color.parseColor("#0abe06");

        private Activity mActivity;
        /**
         * The default of -1 is passed to the dialog constructor, which ignores any value that is
         * not positive.
         */
        private int mGravity = -1;
        /**
         * Any positive value selects the alternate style. After setContentView it becomes the
         * layout's top margin, and the confirm button gets a rectangular background.
         */
        private int mMaringTop = -1;
        private String title;
        private String message;
        private View contentView;
        private String confirm_btnText;
        private String cancel_btnText;
        private String neutral_btnText;
        private boolean reversButtonColor = false;
        private boolean isContentViewFullScreen = false;
        private boolean mAutoDismiss = true;
        private boolean mDismissTouchOutside = false;
        /**
         * A value of -1 keeps the message gravity from the layout; any other value is passed to
         * the message view's setGravity.
         */
        private int mTextGravity = -1;
        /**
         * The default of 0 changes nothing. Any positive value selects the alternate style and
         * becomes the right margin of both the confirm button and the divider.
         */
        private int mRightMargin;
        private boolean mDialogVertical = false;
        /**
         * Read only for the vertical layout. A positive id shows the image with this background;
         * otherwise the image view is hidden.
         */
        private int mDrawableResId;
        private int confirm_txt_Color = DEFAULT_BTN_COLOR;
        private int cancel_txt_Color = DEFAULT_BTN_COLOR;
        private int neutral_txt_Color = DEFAULT_BTN_COLOR;
        /**
         * Reassigned by every create(), so it holds the layout of the most recently created dialog
         * only.
         */
        private View dialogLayout;
        private boolean isBtnConfirmBlod =false;
        private boolean isBtnCancelBlod =false;
        private boolean isBtnNeutralBlod =false;
        private boolean isModeDialog =false;
        private float mDimValue = 0.5f;
        private DialogInterface.OnDismissListener dismissListener;
        
        /**
         * Zero means unset. A positive width resizes the outer layout and the content area and
         * zeroes the content's vertical margins.
         */
        private int mContentWidth;

        /**
         * Zero means unset. This height is also checked when there is no title: the content gets
         * weight 1 only while it is not positive.
         */
        private int mContentHeight;


        /**
         * 多行文本时先缩小字号，再调整行距
         */
        private static class AdjustTextViewRunnable implements Runnable {
            TextView textView;
            static final int ADJUST_TEXT_SIZE = 1;
            static final int ADJUST_LINE_SPACING = 2;
            /**
             * Tracks the two passes: ADJUST_TEXT_SIZE for the first run, ADJUST_LINE_SPACING for
             * the second and 0 when done. The caller must set it before posting, because with 0
             * run() does nothing.
             */
            int msgType = 0;

            AdjustTextViewRunnable(TextView textView) {
                this.textView = textView;
            }

            @Override
            public void run() {
                // This runs from post(), so getLineCount reflects a completed layout. Text that
                // fits on one line is left exactly as the layout made it.
                if (textView.getLineCount() > 1) {
                    if (msgType == ADJUST_TEXT_SIZE) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        msgType = ADJUST_LINE_SPACING;
                        // Reposts itself so the line count is read again after the smaller size
                        // has been laid out. Example: a message wrapping to three lines is set to
                        // 15 dip. If it then fits one line the second run stops; if it still needs
                        // two, the line spacing multiplier becomes 1.2.
                        textView.post(this);
                    } else if (msgType == ADJUST_LINE_SPACING) {
                        textView.setLineSpacing(0, 1.2f);
                        msgType = 0;
                    }
                }
            }
        }

        /**
         * CustomDialog Builder 构造函数
         * 
         * @param activity
         *            上下文对象(Activtiy)
         */
        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * 设置是否自动消失对话框 , 默认消失。
         * 
         * @param isAutoDismiss
         *            点击确认和取消之后，是否对话框消失。默认消失
         */
        public Builder setAutoDismiss(boolean isAutoDismiss) {
            // The click handlers read this Builder field when a button is pressed, not when
            // create() runs. Changing it later still affects dialogs this Builder already created.
            this.mAutoDismiss = isAutoDismiss;
            return this;
        }

        /**
         * 设置对话框文本
         * 
         * @param message
         *            提示内容
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置点击阴影是否消失对话框
         * 
         * @param isDismissOutside
         *            是否点击阴影消失，默认是不消失。
         */
        public Builder setDismissOutside(Boolean isDismissOutside) {
            // Passed to setCanceledOnTouchOutside in create(). A dialog made non-cancelable by
            // setModeDialog(true) ignores outside touches anyway.
            this.mDismissTouchOutside = isDismissOutside;
            return this;
        }
        
        /**
         * 设置对话框之外的阴影深浅 , 默认0.5f
         * 
         * @param fDimValue
         *            阴影范围 [0,1] 0是完全透明， 1是完全黑色
         */
        public Builder setDimValue(float fDimValue) {
            // Passed unchanged to Window.setDimAmount in create(), with no range check here.
            this.mDimValue = fDimValue;
            return this;
        }

        /**
         * 设置内容文字gravity属性
         * 
         * @param gravity
         */
        public Builder setTextGravity(int gravity) {
            this.mTextGravity = gravity;
            return this;
        }

        public Builder setBtnConfirmBlod(boolean isBold){
            this.isBtnConfirmBlod =isBold;
            return this;
        }

        public Builder setBtnCancelBlod(boolean isBold){
            this.isBtnCancelBlod =isBold;
            return this;
        }
        public Builder setBtnNeutralBlod(boolean isBold){
            this.isBtnNeutralBlod =isBold;
            return this;
        }
        /**
         * 显示dialog不可点击返回键消失
         */
        public Builder setModeDialog(boolean isModeDialog) {
            // create() then calls setCancelable(false), which also stops cancel by outside touch.
            // Buttons still close the dialog, because they call dismiss() rather than cancel().
            this.isModeDialog = isModeDialog;
            return this;
        }

        /**
         * 从资源文件中获取文本信息
         * 
         * @param messageResId
         *            文本信息 id
         */
        public Builder setMessage(int messageResId) {
            this.message = (String) mActivity.getText(messageResId);
            return this;
        }

        /**
         * 从资源文件中获取标题文本信息
         * 
         * @param titleResId
         *            标题文本信息 id
         */
        public Builder setTitle(int titleResId) {
            this.title = (String) mActivity.getText(titleResId);
            return this;
        }

        /**
         * 获取标题文本信息
         * 
         * @param title
         *            dialog标题文本信息
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置dialog ContentView
         * 
         * @param v
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * 设置按钮距离边框的间距
         * 
         * @param rightMargin
         */
        public Builder setButtonMarginRight(int rightMargin) {
            // Any positive value also switches create() to the alternate dialog style.
            this.mRightMargin = rightMargin;
            return this;
        }

        /**
         * 设置contentView是否充满
         * 
         * @param full
         */
        public Builder setContentViewFullScreen(boolean full) {
            this.isContentViewFullScreen = full;
            return this;
        }

        /**
         * Values that are not positive are dropped by CustomDialog.init, leaving the theme's
         * gravity.
         */
        public Builder setGravity(int gravity) {
            this.mGravity = gravity;
            return this;
        }

        public Builder setMarginTop(int marginTop) {
            this.mMaringTop = marginTop;
            return this;
        }

        /**
         * 设置确定按钮文本和点击事件
         * 
         * @param confirm_btnTextid
         *            对话框确定按钮文本 id
         * @param confirm_btnClickListener
         *            确定按钮监听
         */
        public Builder setPositiveButton(int confirm_btnTextid, DialogInterface.OnClickListener confirm_btnClickListener) {
            this.confirm_btnText = (String) mActivity.getText(confirm_btnTextid);
            this.confirm_btnClickListener = confirm_btnClickListener;
            return this;
        }

        /**
         * 只有确定按钮时，确定按钮使用绿色背景、白色文字
         * 
         * @param revers
         */
        public Builder setReverseButtonColor(boolean revers) {
            // Used only when there is no negative button. The white text then replaces any color
            // set through setPositiveButtonTxtColor.
            this.reversButtonColor = revers;
            return this;
        }

        /**
         * 设置确定按钮文本和点击事件
         * 
         * @param confirm_btnText
         *            对话框确定按钮文本
         * @param confirm_btnClickListener
         *            确定按钮监听
         */
        public Builder setPositiveButton(String confirm_btnText, DialogInterface.OnClickListener confirm_btnClickListener) {
            this.confirm_btnText = confirm_btnText;
            this.confirm_btnClickListener = confirm_btnClickListener;
            return this;
        }

        /**
         * 设置Positive button text 颜色
         * 
         * @param color
         */
        public Builder setPositiveButtonTxtColor(int color) {
            this.confirm_txt_Color = color;
            return this;
        }

        /**
         * 设置取消按钮文本和点击事件
         * 
         * @param cancel_btnTxtId
         *            对话框取消按钮 文本 id
         * @param cancel_btnClickListener
         *            取消按钮监听
         */
        public Builder setNegativeButton(int cancel_btnTxtId, DialogInterface.OnClickListener cancel_btnClickListener) {
            this.cancel_btnText = (String) mActivity.getText(cancel_btnTxtId);
            this.cancel_btnClickListener = cancel_btnClickListener;
            return this;
        }

        /**
         * 设置取消按钮文本和点击事件
         * 
         * @param cancel_btnText
         *            对话框取消按钮 文本
         * @param cancel_btnClickListener
         *            取消按钮监听
         */
        public Builder setNegativeButton(String cancel_btnText, DialogInterface.OnClickListener cancel_btnClickListener) {
            this.cancel_btnText = cancel_btnText;
            this.cancel_btnClickListener = cancel_btnClickListener;
            return this;
        }

        /**
         * contentView大小设置
         * 
         * @param width
         * @param height
         */
        public Builder setContentViewSize(int width, int height) {
            this.mContentHeight = height;
            this.mContentWidth = width;
            return this;
        }

        /**
         * 设置Negative button text 颜色
         * 
         * @param color
         */
        public Builder setNegativeButtonTxtColor(int color) {
            this.cancel_txt_Color = color;
            return this;
        }

        /**
         * 设置第三个按钮文本和点击事件
         * 
         * @param neutral_btnTxtId
         *            第三个按钮 文本 id
         * @param neutral_btnClickListener
         *            第三个按钮监听
         */
        public Builder setNeutralButton(int neutral_btnTxtId, DialogInterface.OnClickListener neutral_btnClickListener) {
            this.neutral_btnText = (String) mActivity.getText(neutral_btnTxtId);
            this.neutral_btnClickListener = neutral_btnClickListener;
            return this;
        }

        /**
         * 设置第三个按钮按钮文本和点击事件
         * 
         * @param neutral_btnText
         *            第三个按钮文本
         * @param neutral_btnClickListener
         *            第三个按钮监听
         */
        public Builder setNeutralButton(String neutral_btnText, DialogInterface.OnClickListener neutral_btnClickListener) {
            this.neutral_btnText = neutral_btnText;
            this.neutral_btnClickListener = neutral_btnClickListener;
            return this;
        }

        /**
         * 设置Neutral button text 颜色
         * 
         * @param color
         */
        public Builder setNeutralButtonTxtColor(int color) {
            this.neutral_txt_Color = color;
            return this;
        }

        /**
         * 外阴影点击监听
         * 
         * @param clickListener
         */
        public Builder setOnOutClickListener(DialogInterface.OnCancelListener clickListener) {
            // Installed as the dialog's OnCancelListener, so it runs for back-key and
            // outside-touch cancels. It does not run for button clicks, which call dismiss().
            this.cancel_OutClickListener = clickListener;
            return this;
        }

        /**
         * A null listener means the matching button, when shown, only dismisses the dialog, and
         * only if auto-dismiss is on.
         */
        private DialogInterface.OnCancelListener cancel_OutClickListener;
        private DialogInterface.OnClickListener confirm_btnClickListener;
        private DialogInterface.OnClickListener cancel_btnClickListener;
        private DialogInterface.OnClickListener neutral_btnClickListener;

        /**
         * 设置消失时回调
         * 
         * @param listener
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * 设置Dialog布局方向，（水平，垂直）
         * 
         * @param vertical
         *            是否垂直放置
         * @param id
         *            垂直放置图片ID
         */
        public Builder setDialogOriention(boolean vertical, int id) {
            this.mDialogVertical = vertical;
            this.mDrawableResId = id;
            return this;
        }

        /**
         * 创建对话框，不显示.调用show()显示
         * 
         * @return customDialog
         */
        public CustomDialog create() {

            // The inflater comes from the Activity, the same context the dialog is built on.
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CustomDialog dialog;
            // Either a positive top margin or a positive right margin selects the alternate style;
            // otherwise the default style is used.
            int style = R.style.custom_dialog_style;
            if (this.mMaringTop > 0) {
                style = R.style.age_select_dialog_style;
            }
            if (this.mRightMargin > 0) {
                style = R.style.age_select_dialog_style;
            }
            // Declared final so the anonymous click handlers below can capture it, pass it to
            // listeners and dismiss it.
            dialog = new CustomDialog(mActivity, style, mGravity);
            if (!mDialogVertical) {
                // Inflated with a null parent, so dialogLayout has no layout params until
                // setContentView attaches it. That is why the top-margin step comes at the end.
                dialogLayout = inflater.inflate(R.layout.customdialog, null);
            } else {
                dialogLayout = inflater.inflate(R.layout.customdialog_vertical_layout, null);
                ImageView imf = (ImageView) dialogLayout.findViewById(R.id.img);
                if (this.mDrawableResId > 0) {
                    imf.setVisibility(View.VISIBLE);
                    imf.setBackgroundResource(this.mDrawableResId);
                } else {
                    imf.setVisibility(View.GONE);
                }
            }
            
            dialog.getWindow().setDimAmount(mDimValue);
            final TextView titleTv = (TextView) dialogLayout.findViewById(R.id.title);
            Button confirm_btn = (Button) dialogLayout.findViewById(R.id.confirm_btn);
            // The params are changed in place without setLayoutParams. This takes effect because
            // the views are not attached yet and the first layout reads these objects.
            if (this.mRightMargin > 0) {
                LinearLayout.LayoutParams params = (LayoutParams) confirm_btn.getLayoutParams();
                params.rightMargin = mRightMargin;
                View spiteLine = dialogLayout.findViewById(R.id.divider);
                LinearLayout.LayoutParams spiteLParams = (LayoutParams) spiteLine.getLayoutParams();
                spiteLParams.rightMargin = mRightMargin;
            }
            Button cancel_btn = (Button) dialogLayout.findViewById(R.id.cancel_btn);
            Button neutral_btn = (Button) dialogLayout.findViewById(R.id.neutral_btn);
            LinearLayout llContent = (LinearLayout) dialogLayout.findViewById(R.id.ll_content);
            LinearLayout ll = (LinearLayout) dialogLayout.findViewById(R.id.layout);
            LinearLayout.LayoutParams titleParams = (LayoutParams) titleTv.getLayoutParams();
            LinearLayout.LayoutParams contentParams = (LayoutParams) llContent.getLayoutParams();

            // With an empty or null title the title view is hidden. The content then gets weight 1
            // to take the freed space, unless an explicit content height was given.
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
                titleTv.getPaint().setFakeBoldText(true);
            } else {
                titleTv.setVisibility(View.GONE);
                if (this.mContentHeight <= 0) {
                    contentParams.weight = 1;
                }
            }
            // The outer layout's params are cast to FrameLayout params, so this step relies on the
            // layout's root being a FrameLayout.
            if (this.mContentWidth>0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll.getLayoutParams();
                params.width = this.mContentWidth;
                LinearLayout.LayoutParams content_Params = (LayoutParams) llContent.getLayoutParams();
                content_Params.width = this.mContentWidth;
                content_Params.height = this.mContentHeight;
                content_Params.bottomMargin = 0;
                content_Params.topMargin = 0;
            }
            if (isBtnConfirmBlod) {
               confirm_btn.getPaint().setFakeBoldText(true);
            }
            if(isBtnCancelBlod) {
                cancel_btn.getPaint().setFakeBoldText(true);
            }
            if (isBtnNeutralBlod){
                neutral_btn.getPaint().setFakeBoldText(true);
            }
            // Only colors that differ from the marker overwrite the layout's own button text
            // colors.
            if (confirm_txt_Color != DEFAULT_BTN_COLOR) {
                confirm_btn.setTextColor(confirm_txt_Color);
            }
            if (cancel_txt_Color != DEFAULT_BTN_COLOR) {
                cancel_btn.setTextColor(cancel_txt_Color);
            }
            if (neutral_txt_Color != DEFAULT_BTN_COLOR) {
                neutral_btn.setTextColor(neutral_txt_Color);
            }
            // For a mode dialog the later setCancelable(false) call overrides this setting.
            dialog.setCanceledOnTouchOutside(mDismissTouchOutside);

            // The neutral button is shown only when all three texts are non-null. For example,
            // neutral and confirm text without cancel text hides the neutral button and the
            // single_line divider.
            if (neutral_btnText != null && confirm_btnText != null && cancel_btnText != null) {
                // if all three buttons are available we display the neutral one
                // and set its listener
                neutral_btn.setText(neutral_btnText);
                if (neutral_btnClickListener != null) {
                    // Each handler first passes the click to VdsAgent.onClick. It then calls the
                    // caller's listener with this dialog and BUTTON_NEUTRAL, then dismisses if
                    // mAutoDismiss is true at that moment.
                    neutral_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            neutral_btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);

                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    // Even without a listener the button still closes the dialog while
                    // auto-dismiss is on.
                    neutral_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {

                // if not, hide the button and its divider
                neutral_btn.setVisibility(View.GONE);
                View spiteLine = dialogLayout.findViewById(R.id.single_line);
                spiteLine.setVisibility(View.GONE);
            }
            // With no confirm text, the confirm button and second_line are hidden, and the cancel
            // button takes the single-button background.
            if (confirm_btnText != null) {
                // if first button is available we display it and set its
                // listener
                confirm_btn.setText(confirm_btnText);
                if (confirm_btnClickListener != null) {
                    confirm_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    confirm_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {

                // if not, hide the button and its divider
                confirm_btn.setVisibility(View.GONE);
                View spiteLine = dialogLayout.findViewById(R.id.second_line);
                spiteLine.setVisibility(View.GONE);
                cancel_btn.setBackgroundResource(R.drawable.single_btn_select);
            }
            // With no cancel text, second_line is hidden and the confirm button takes a
            // single-button background. If confirm text is also null, both buttons end up gone.
            if (cancel_btnText != null) {
                // if second button is available we display it and set its
                // listener
                cancel_btn.setText(cancel_btnText);
                if (cancel_btnClickListener != null) {
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            cancel_btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                // if not, hide the button and its divider
                cancel_btn.setVisibility(View.GONE);
                View spiteLine = dialogLayout.findViewById(R.id.second_line);
                spiteLine.setVisibility(View.GONE);
                if (reversButtonColor) {
                    confirm_btn.setBackgroundResource(R.drawable.custom_dialog_middle_btn_green_select);
                    confirm_btn.setTextColor(Color.WHITE);
                } else {
                    confirm_btn.setBackgroundResource(R.drawable.single_btn_select);
                }
            }
            TextView msgTv = (TextView) dialogLayout.findViewById(R.id.message);
            // A non-empty message takes precedence: any contentView is then never added.
            if (!TextUtils.isEmpty(message)) {
                msgTv.setText(this.message);
                if (mTextGravity != -1) {
                    msgTv.setGravity(mTextGravity);
                }
                AdjustTextViewRunnable adjust=  new AdjustTextViewRunnable(msgTv);
                adjust.msgType = AdjustTextViewRunnable.ADJUST_TEXT_SIZE;
                // Posted so that the first run happens after msgTv has been measured with its new
                // text.
                msgTv.post(adjust);
            } else if (contentView != null) {
                if (isContentViewFullScreen) {
                    LinearLayout.LayoutParams params = (LayoutParams) llContent.getLayoutParams();
                    params.bottomMargin = 0;
                    params.topMargin = 0;
                }
                // Clears the content area's own children so that only the caller's view, filling
                // it in both directions, remains.
                llContent.removeAllViews();
                ViewGroup.LayoutParams l_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                llContent.addView(this.contentView, l_params);
            } else {
                // With neither a message nor a content view, the title alone takes the space.
                // Copying its top margin into its bottom margin spaces it evenly.
                llContent.setVisibility(View.GONE);
                titleParams.weight = 1;
                titleParams.bottomMargin = titleParams.topMargin;
            }

            if (isModeDialog) {
                dialog.setCancelable(false);
            }
            if (this.cancel_OutClickListener != null) {
                dialog.setOnCancelListener(cancel_OutClickListener);
            }

            if (this.dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // Only the horizontal layout gets the extra top margin, and only when both title and
            // message are non-empty.
            if (!mDialogVertical) {
                changeUIProperties(title, message, llContent);
            }

            // This must come before the layout params of dialogLayout are read below, since they
            // are null until the view is attached here.
            dialog.setContentView(dialogLayout);
            if (mMaringTop > 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
                params.topMargin = mMaringTop;
                Button confirm = (Button) dialogLayout.findViewById(R.id.confirm_btn);
                // This replaces whichever confirm background was chosen earlier, including the
                // single-button and green ones.
                confirm.setBackgroundResource(R.drawable.custom_dialog_right_btn_select_rect);
            }
            return dialog;
        }

        /**
         * Creates and shows the dialog in one call; the returned dialog is already showing, and
         * VdsAgent.showDialog is called after show().
         */
        public CustomDialog showDialog() {
            CustomDialog dialog = create();
            dialog.show();
            VdsAgent.showDialog(dialog);
            return dialog;
        }

        private void changeUIProperties(String title, String message, LinearLayout llContent) {
            // Returns with the margin untouched unless both texts are present, so a dialog with
            // only a title or only a message keeps the layout's margin.
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(title)) {
                return;
            }
            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) llContent.getLayoutParams();
            // 14dp is scaled by the density and then cast to int. For example, a density of 3 gives a
            // top margin of 42 px.
            lp.topMargin = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
            llContent.setLayoutParams(lp);
        }
    }
}
