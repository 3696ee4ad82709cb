/*
 * Builds a configurable dialog with an optional title, a message or caller-supplied content view,
 * and up to three buttons. Builder setters only store values and return the builder; all the work
 * happens in create(). create() picks a style, inflates the horizontal or vertical layout, and
 * applies sizes, margins, fonts and colours. It then decides which buttons and dividers stay
 * visible and wires the click, cancel and dismiss listeners. showDialog() is create() followed by
 * show(), and a message that wraps is shrunk after layout by a runnable posted to its TextView.
 */
package org.velreren.android.video.ui.account.view;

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
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.android.video.ui.account.R;

/**
 * A Dialog whose window gravity can also be fixed at construction.
 */
public class CustomDialog extends Dialog {
    
    public CustomDialog(Activity context) {
        super(context);
    }

    public CustomDialog(Activity context, int theme) {
        super(context, theme);
    }
    
    /**
     * The Builder passes its mGravity here; with the default -1, init() leaves the gravity that
     * the theme sets.
     */
    public CustomDialog(Activity context, int theme, int gravity) {
    	this(context, theme);
    	init(gravity);
    }
    
    private void init(int gravity) {
    	if(gravity > 0) {
    		getWindow().setGravity(gravity);
    	}
    }
    
    /**
     * Collects the settings for a dialog; each create() inflates a fresh layout into dialogLayout,
     * so that field only refers to the most recently built dialog's views.
     */
    public static class Builder {
        private View contentView;
        private String message;
        private String title;
        private String confirm_btnText;
        private String cancel_btnText;
        private String neutral_btnText;
        private View dialogLayout;
        private OnClickListener confirm_btnClickListener, cancel_btnClickListener, neutral_btnClickListener;
        private DialogInterface.OnCancelListener cancel_OutClickListener;
        private OnDismissListener dismissListener;
        private Activity mActivity;
        private boolean reversButtonColor = false;
        /**
         * Default and sentinel for all three button text colours: create() calls setTextColor only
         * when a colour differs from it, so passing exactly this value keeps the layout's own
         * colour.
         */
        private static final int DEFAULT_BTN_COLOR = Color.parseColor("#0abe06");
        /**
         * -1 means the window gravity is left to the theme; only values above 0 are applied.
         */
        private int mGravity = -1;
        /**
         * A value above 0 switches to the alternate dialog style and, after setContentView,
         * becomes the dialog layout's top margin.
         */
        private int mMaringTop = -1;
        /**
         * When true, each button click dismisses the dialog after that button's listener has
         * returned.
         */
        private boolean mAutoDismiss = true;
        private boolean mDismissTouchOutside = false;
        /**
         * -1 leaves the message's gravity as the layout defines it.
         */
        private int mTextGravity = -1;
        private boolean mDialogVertical = false; //默认为水平
        private int confirm_txt_Color = DEFAULT_BTN_COLOR, cancel_txt_Color = DEFAULT_BTN_COLOR, neutral_txt_Color = DEFAULT_BTN_COLOR;
        private boolean isBtnConfirmBlod = false, isBtnCancelBlod = false, isBtnNeutralBlod = false;
        private boolean isModeDialog = false;/*模式对话框*/
        /**
         * Passed to the window's dim amount; 0 gives no dimming behind the dialog.
         */
        private float mDimValue = 0.5f;
        /**
         * Zero or below means unset. Width turns on custom sizing, height also decides whether a
         * title-less content area gets weight 1, and right margin switches the style and pads the
         * confirm button and divider.
         */
        private int mContentWidth, mContentHeight, mRightMargin;
        private int mDrawableResId;//竖向图片
        private boolean isContentViewFullScreen = false;

        /**
         * The activity supplies resource text for the int setters and the layout inflater used in
         * create().
         */
        public Builder(Activity context) {
            mActivity = context;
        }
        
        public Builder setAutoDismiss(boolean autoDismiss) {
        	mAutoDismiss = autoDismiss;
        	return this;
        }
        
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        
        public Builder setDismissOutside(Boolean isOutside) {
        	mDismissTouchOutside = isOutside;
        	return this;
        }
        
        public Builder setDimValue(float dim) {
        	mDimValue = dim;
        	return this;
        }
        
        public Builder setTextGravity(int gravity) {
        	mTextGravity = gravity;
        	return this;
        }
        
        public Builder setBtnConfirmBlod(boolean isBlod) {
        	isBtnConfirmBlod = isBlod;
        	return this;
        }
        
        public Builder setBtnCancelBlod(boolean isBlod) {
        	isBtnCancelBlod = isBlod;
        	return this;
        }
        
        public Builder setBtnNeutralBlod(boolean isBlod) {
        	isBtnNeutralBlod = isBlod;
        	return this;
        }
        
        /**
         * When true, create() makes the dialog non-cancelable, so back presses and outside touches
         * do nothing, whatever setDismissOutside was given.
         */
        public Builder setModeDialog(boolean isModeDialog) {
        	this.isModeDialog = isModeDialog;
        	return this;
        }
        
        public Builder setMessage(int message) {
            this.message = (String) mActivity.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) mActivity.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        
        /**
         * A value above 0 also selects the alternate dialog style in create().
         */
        public Builder setButtonMarginRight(int marginRight) {
        	mRightMargin = marginRight;
        	return this;
        }
        
        public Builder setContentViewFullScreen(boolean isFullScreen) {
            this.isContentViewFullScreen = isFullScreen;
            return this;
        }

        public Builder setGravity(int gravity) {
        	mGravity = gravity;
        	return this;
        }

        public Builder setMarginTop(int marginTop) {
        	mMaringTop = marginTop;
        	return this;
        }

        public Builder setPositiveButton(int confirm_btnText, OnClickListener listener) {
            this.confirm_btnText = (String) mActivity.getText(confirm_btnText);
            this.confirm_btnClickListener = listener;
            return this;
        }
        
        /**
         * Takes effect only when there is no negative button: the confirm button then stands alone
         * with the green background and white text.
         */
        public Builder setReverseButtonColor(boolean reverse) {
        	reversButtonColor = reverse;
        	return this;
        }

        public Builder setPositiveButton(String confirm_btnText, OnClickListener listener) {
            this.confirm_btnText = confirm_btnText;
            this.confirm_btnClickListener = listener;
            return this;
        }
        
        public Builder setPositiveButtonTxtColor(int confirm_txt_Color) {
            this.confirm_txt_Color = confirm_txt_Color;
            return this;
        }

        public Builder setNegativeButton(int cancel_btnText, OnClickListener listener) {
            this.cancel_btnText = (String) mActivity.getText(cancel_btnText);
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancel_btnText, OnClickListener listener) {
            this.cancel_btnText = cancel_btnText;
            this.cancel_btnClickListener = listener;
            return this;
        }
        
        public Builder setContentViewSize(int width, int height) {
        	this.mContentHeight = height;
        	this.mContentWidth = width;
        	return this;
        }

        public Builder setNegativeButtonTxtColor(int cancel_txt_Color) {
            this.cancel_txt_Color = cancel_txt_Color;
            return this;
        }
        
        public Builder setNeutralButton(int neutral_btnText, OnClickListener listener) {
            this.neutral_btnText = (String) mActivity.getText(neutral_btnText);
            this.neutral_btnClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(String neutral_btnText, OnClickListener listener) {
            this.neutral_btnText = neutral_btnText;
            this.neutral_btnClickListener = listener;
            return this;
        }
        
        public Builder setNeutralButtonTxtColor(int neutral_txt_Color) {
            this.neutral_txt_Color = neutral_txt_Color;
            return this;
        }
        
        /**
         * Invoked when the dialog is cancelled by back or by an allowed outside touch, not when a
         * button dismisses it.
         */
        public Builder setOnOutClickListener(DialogInterface.OnCancelListener listener) {
            this.cancel_OutClickListener = listener;
            return this;
        }
        
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        	this.dismissListener = listener;
        	return this;
        }
        
        /**
         * vertical selects the vertical layout; a drawableId above 0 is shown in its image and
         * otherwise the image is hidden. The horizontal layout ignores drawableId.
         */
        public Builder setDialogOriention(boolean vertical, int drawableId) {
        	mDialogVertical = vertical;
        	mDrawableResId = drawableId;
        	return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int style = R.style.custom_dialog_style;
            // A top margin and a right margin both pick the same alternate style, so the order of
            // these two checks does not matter.
            if(mMaringTop > 0 ) {
            	style = R.style.age_select_dialog_style;
            }
            if(mRightMargin > 0) {
            	style = R.style.age_select_dialog_style;
            }
            final CustomDialog dialog = new CustomDialog(mActivity, style, mGravity);
            if(!mDialogVertical) {
            	dialogLayout = inflater.inflate(R.layout.customdialog, null);
            } else {
            	dialogLayout = inflater.inflate(R.layout.customdialog_vertical_layout, null);
            	ImageView img = (ImageView) dialogLayout.findViewById(R.id.img);
            	// A drawable id of 0, the field's default, hides the image.
            	if( mDrawableResId > 0) {
            		img.setVisibility(View.VISIBLE);
            		img.setBackgroundResource(mDrawableResId);
            	} else {
            		img.setVisibility(View.GONE);
            	}
            	
            }
            dialog.getWindow().setDimAmount(mDimValue);
            final TextView title_txt = (TextView) dialogLayout.findViewById(R.id.title);
            final Button confirm_btn = (Button) dialogLayout.findViewById(R.id.confirm_btn);
            // The right margin goes on both the confirm button and the divider. The params objects
            // are edited in place; the edits take effect because layout happens only after
            // setContentView.
            if(mRightMargin > 0) {
            	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)confirm_btn.getLayoutParams();
            	layoutParams.rightMargin = mRightMargin;
            	layoutParams = (LinearLayout.LayoutParams) dialogLayout.findViewById(R.id.divider).getLayoutParams();
            	layoutParams.rightMargin = mRightMargin;
            }
            final Button cancel_btn = (Button) dialogLayout.findViewById(R.id.cancel_btn);
            final Button neutral_btn = (Button) dialogLayout.findViewById(R.id.neutral_btn);
            final LinearLayout ll_content = (LinearLayout) dialogLayout.findViewById(R.id.ll_content);
            final LinearLayout layout = (LinearLayout)dialogLayout.findViewById(R.id.layout);
            // These params are changed in place by the steps below rather than set again.
            final LinearLayout.LayoutParams titleLl = (LinearLayout.LayoutParams)title_txt.getLayoutParams();
            final LinearLayout.LayoutParams contentLl = (LinearLayout.LayoutParams)ll_content.getLayoutParams();
    		// A title is drawn bold. Without one the title is hidden and, unless a content height
    		// was set, the content area takes weight 1 to fill the freed space.
    		if (!TextUtils.isEmpty(title)) {
    			title_txt.setText(title);
    			title_txt.getPaint().setFakeBoldText(true);
    		} else {
    			title_txt.setVisibility(View.GONE);
    			if(mContentHeight <= 0) {
    				contentLl.weight = 1;
    			}
    		}
    		//自定义宽高
    		if(mContentWidth > 0) {
    			// Custom width applies to both the outer layout and the content area; the content
    			// height is copied as given and the vertical margins are cleared.
    			FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams)layout.getLayoutParams();
    			fl.width = mContentWidth;
    			LinearLayout.LayoutParams  ll = (LinearLayout.LayoutParams)ll_content.getLayoutParams();
    			ll.width = mContentWidth;
    			ll.height = mContentHeight;
    			ll.bottomMargin = 0;
    			ll.topMargin = 0;
    		}
    		
            //按钮是否加粗
            if(isBtnConfirmBlod)
            	confirm_btn.getPaint().setFakeBoldText(true);
			if (isBtnCancelBlod)
				cancel_btn.getPaint().setFakeBoldText(true);
			if (isBtnNeutralBlod)
				neutral_btn.getPaint().setFakeBoldText(true);
			//按钮字体颜色
			if(confirm_txt_Color != DEFAULT_BTN_COLOR)
				confirm_btn.setTextColor(confirm_txt_Color);
			if(cancel_txt_Color != DEFAULT_BTN_COLOR)
				cancel_btn.setTextColor(cancel_txt_Color);
			if(neutral_txt_Color != DEFAULT_BTN_COLOR)
				neutral_btn.setTextColor(neutral_txt_Color);
			
            //是否单击外部消失
            dialog.setCanceledOnTouchOutside(mDismissTouchOutside);
			// The neutral button appears only when all three button texts are set; for example,
			// confirm and cancel text without neutral text gives a two-button dialog with the
			// neutral button and its divider hidden.
			if (neutral_btnText != null && confirm_btnText != null && cancel_btnText != null) {
				neutral_btn.setText(neutral_btnText);
				if (neutral_btnClickListener != null) {
				    neutral_btn.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The listener receives the dialog and the neutral constant;
                            // auto-dismiss runs only after it returns.
                            neutral_btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                            if(mAutoDismiss)
                            	dialog.dismiss();
                        }
                    });
				} else {// 如果未设置中立按钮监听,点击时关闭dialog
				    neutral_btn.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // With auto-dismiss off and no listener, clicking this button leaves
                            // the dialog open.
                            if(mAutoDismiss)
                            	dialog.dismiss();
                        }
                    });
				}
			} else {
				neutral_btn.setVisibility(View.GONE);
				dialogLayout.findViewById(R.id.single_line).setVisibility(View.GONE);
			}
			if (confirm_btnText != null) {
				confirm_btn.setText(confirm_btnText);
				if (confirm_btnClickListener != null) {
				    confirm_btn.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            if(mAutoDismiss)
                            	dialog.dismiss();
                        }
                    });
				} else {// 如果未设置确定按钮监听,点击时关闭dialog
				    confirm_btn.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if(mAutoDismiss)
                            	dialog.dismiss();
                        }
                    });
				}
			} else {
				// With no confirm text, the cancel button stands alone and gets the single-button
				// background.
				confirm_btn.setVisibility(View.GONE);
				dialogLayout.findViewById(R.id.second_line).setVisibility(View.GONE);
				cancel_btn.setBackgroundResource(R.drawable.single_btn_select);
			}

			if (cancel_btnText != null) {
				cancel_btn.setText(cancel_btnText);
				if (cancel_btnClickListener != null) {
				    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            cancel_btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            if(mAutoDismiss)
                            	dialog.dismiss();
                        }
                    });
				} else {// 如果未设置取消按钮监听,点击时关闭dialog
				    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if(mAutoDismiss)
                            	dialog.dismiss();
                        }
                    });
				}
			} else {
				// With no cancel text, the confirm button stands alone; if both texts are missing,
				// both buttons and the divider end up hidden.
				cancel_btn.setVisibility(View.GONE);
				dialogLayout.findViewById(R.id.second_line).setVisibility(View.GONE);
				if(reversButtonColor) {
					confirm_btn.setBackgroundResource(R.drawable.custom_dialog_middle_btn_green_select);
					// White here replaces any custom confirm colour applied earlier in create().
					confirm_btn.setTextColor(Color.WHITE);
				} else {
					confirm_btn.setBackgroundResource(R.drawable.single_btn_select);
				}
			}
            TextView message_txt = (TextView) dialogLayout.findViewById(R.id.message);

            // A non-empty message takes precedence and contentView is ignored. An empty message
            // with a content view replaces the content area's children. With neither, the content
            // area is hidden and the title takes its weight, with its bottom margin set equal to
            // its top margin.
            if (!TextUtils.isEmpty(message)) {
                message_txt.setText(message);
                if(mTextGravity != -1)
                	message_txt.setGravity(mTextGravity);
                // Posted rather than run now, because the line count is only known once the text
                // has been laid out.
                AdjustTextViewRunnable adjustTsd = new AdjustTextViewRunnable(message_txt);
                adjustTsd.ADJUST_MESSAGE = AdjustTextViewRunnable.ADJUST_TEXT_SIZE;
                message_txt.post(adjustTsd);
            } else if (contentView != null) {
                if (isContentViewFullScreen) {
                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)ll_content.getLayoutParams();
                    ll.bottomMargin = 0;
                    ll.topMargin = 0;
                }
                ll_content.removeAllViews();
                ll_content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ll_content.setVisibility(View.GONE);
                titleLl.weight = 1;
                titleLl.bottomMargin = titleLl.topMargin;
            }
            
            // This runs after setCanceledOnTouchOutside, which on Android also makes the dialog
            // cancelable when given true, so setting false here keeps a mode dialog
            // non-cancelable.
            if(isModeDialog) {
            	dialog.setCancelable(false);
            }
            if(cancel_OutClickListener != null) {
            	dialog.setOnCancelListener(cancel_OutClickListener);
            }
            if(dismissListener != null) {
            	dialog.setOnDismissListener(dismissListener);
            }
            // Only the horizontal layout gets the extra top spacing between title and message.
            if(!mDialogVertical)
            changeUIProperties(title, message, ll_content);
            dialog.setContentView(dialogLayout);
            // Done after setContentView, because the inflated layout has no layout params until it
            // is attached. The confirm background set here replaces whichever one was chosen
            // above.
            if(mMaringTop > 0) {
            	FrameLayout.LayoutParams  fl = (FrameLayout.LayoutParams)dialogLayout.getLayoutParams();
            	fl.topMargin = mMaringTop;
            	
            	dialogLayout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.custom_dialog_right_btn_select_rect);
            }
            return dialog;
        }
        
        /**
         * Returns the shown dialog so the caller can dismiss it later; VdsAgent is told about it
         * after show().
         */
        public CustomDialog showDialog() {
        	CustomDialog dialog = create();
        	dialog.show();
        	VdsAgent.showDialog(dialog);
        	return dialog;
        }

        /**
         * Acts only when both title and message are non-empty, so a dialog with only a content
         * view is left alone.
         */
        private void changeUIProperties(String title, String message, LinearLayout ll_content) {
        	if(TextUtils.isEmpty(message) || TextUtils.isEmpty(title))
        		return;
            //标题和内容都有时，把内容略作下移
            float density = mActivity.getResources().getDisplayMetrics().density;
            // 14dp converted to pixels by truncation; for example, a density of 3.0 gives a 42px
            // top margin.
            int topMargin = (int) (density * 14);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)ll_content.getLayoutParams();
            lp.topMargin = topMargin;
            ll_content.setLayoutParams(lp);
        }
        
        
        /**
         * Shrinks a wrapping message in two steps. The current step is kept in ADJUST_MESSAGE, and
         * the runnable reposts itself between steps.
         */
        private static class AdjustTextViewRunnable implements Runnable {
        	
            static final int ADJUST_TEXT_SIZE = 1;
            static final int ADJUST_LINE_SPACING = 2;
            
            int ADJUST_MESSAGE = 0;
            
            TextView textView;

            AdjustTextViewRunnable(TextView textView) {
                this.textView = textView;
            }

            @Override
            public void run() {
                // Text on a single line ends the chain at once. Step 1 sets 15dip and reposts so
                // the new size is laid out; step 2, if the text still wraps, sets a 1.2
                // line-spacing multiplier, and mode 0 then stops.
                if (textView.getLineCount() > 1) {
                    if (ADJUST_MESSAGE == ADJUST_TEXT_SIZE) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        ADJUST_MESSAGE = ADJUST_LINE_SPACING;
                        textView.post(this);
                    
                    } else if (ADJUST_MESSAGE == ADJUST_LINE_SPACING) {
                        textView.setLineSpacing(0, 1.2f);
                        ADJUST_MESSAGE = 0;
                    }
                }
            }
        }
    }
}
