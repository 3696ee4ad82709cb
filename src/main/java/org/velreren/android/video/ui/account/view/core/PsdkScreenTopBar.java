/*
 * Builds a title bar entirely in code inside a RelativeLayout: a back button, left text, centered
 * title, right text, right image and a bottom line. init first creates every child with default
 * colors, sizes and positions. It then reads the PsdkScreenTopBar attributes to set texts,
 * drawables, the line color, background color and visibility. The bar background comes from
 * Passport.uiconfig() when set, otherwise from the UI bean, with show_type choosing between the
 * normal and lite bean colors. The getters hand out the live child views so callers can attach
 * click listeners or change text after inflation.
 */
package org.velreren.android.video.ui.account.view.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class PsdkScreenTopBar extends RelativeLayout {
    
    /**
     * Although named as an image, this is a TextView showing the back icon as a state-list
     * background.
     */
    private TextView mLeftBackImg;
    private TextView mLeftTextTv;
    private TextView mCenterTv;
    private TextView mRightTv;
    private ImageView mRightIv;
    private View mBottomLineView;

    public PsdkScreenTopBar(Context context) {
        this(context, null);
    }

    public PsdkScreenTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsdkScreenTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, and unlike the other
     * views here it carries no TargetApi annotation.
     */
    public PsdkScreenTopBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mLeftBackImg = new TextView(context);
        RelativeLayout.LayoutParams leftTvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftTvParams.setMargins(PsdkUtils.dip2px(3), 0, 0, 0);
        
        Bitmap pressBm = BitmapFactory.decodeResource(getResources(), R.drawable.psdk_phone_title_bar_back_pressed);
        Bitmap normalBm = BitmapFactory.decodeResource(getResources(), R.drawable.psdk_phone_title_bar_back_normal);
        StateListDrawable drawable = new StateListDrawable();
        // There are only pressed and enabled entries and no empty fallback. A disabled, unpressed
        // back view matches neither entry and draws no icon.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new BitmapDrawable(getResources(), pressBm));
        drawable.addState(new int[]{android.R.attr.state_enabled},
                new BitmapDrawable(getResources(), normalBm));
        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
        	mLeftBackImg.setBackground(drawable);
        } else {
        	mLeftBackImg.setBackgroundDrawable(drawable);
        }
        addView(mLeftBackImg, leftTvParams);
        
        mCenterTv = new TextView(context);
        mCenterTv.setGravity(Gravity.CENTER);
        mCenterTv.setSingleLine();
        // A DIP size does not follow the user's font-scale setting the way SP would.
        mCenterTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();
        // This default title color is replaced further down when show_type is non-zero.
        mCenterTv.setTextColor(PsdkUtils.parseColor(uiBean.topBarTextColor));
        RelativeLayout.LayoutParams centerTvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title is centered on the whole bar, independent of the widths of the left and right
        // views.
        centerTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mCenterTv, centerTvParams);
        
        mRightTv = new TextView(context);
        mRightTv.setGravity(Gravity.CENTER);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams rightTvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right text and the right image are both anchored to the right edge, with 16dp and
        // 3dp margins. They occupy the same spot, and both are hidden by default.
        rightTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightTvParams.setMargins(0, 0, PsdkUtils.dip2px(16), 0);
        int enableColor = Color.parseColor(uiBean.topBarRightEnableTextColor);
        int disableColor = Color.parseColor(uiBean.topBarRightDisableTextColor);
        // Entries are matched in order, so pressed comes before enabled. The empty set is the
        // fallback, and the disabled color applies only when the view is disabled.
        int[] colors = new int[] { Color.parseColor(uiBean.topBarRightPressTextColor),
                enableColor, disableColor, enableColor };
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_enabled }, new int[] { -android.R.attr.state_enabled }, new int[] {}};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        mRightTv.setTextColor(colorStateList);
        addView(mRightTv, rightTvParams);
        
        
        mLeftTextTv = new TextView(context);
        RelativeLayout.LayoutParams leftTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftTextParams.setMargins(PsdkUtils.dip2px(16), 0, 0, 0);
        // The left text shares the same ColorStateList as the right text, so it presses and
        // disables in the same colors.
        mLeftTextTv.setTextColor(colorStateList);
        mLeftTextTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        addView(mLeftTextTv, leftTextParams);
        
        mRightIv = new ImageView(context);
        mRightIv.setScaleType(ScaleType.FIT_CENTER);
        // This is the foreground image. A right_drawable attribute is set below as the background,
        // so it draws under this image rather than replacing it.
        mRightIv.setImageResource(R.drawable.psdk_account_question);
        RelativeLayout.LayoutParams rightIvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightIvParams.setMargins(0, 0, PsdkUtils.dip2px(3), 0);
        addView(mRightIv, rightIvParams);
        
        
        mBottomLineView = new View(context);
        RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, PsdkUtils.dip2px(0.5f));
        bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mBottomLineView, bottomLineParams);
        
        // The attributes are read after every child exists, so each value can be applied to its
        // view directly.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PsdkScreenTopBar, defStyleAttr, defStyleRes);
        // 0 is the normal bar. Any non-zero value switches to the lite background and lite title
        // color.
        int showType = ta.getInt(R.styleable.PsdkScreenTopBar_show_type, 0);
        
        boolean isLeftTextVisible = ta.getBoolean(R.styleable.PsdkScreenTopBar_left_text_visibile, false);
        // Defaults: back image and title visible; left text, right text, right image and bottom
        // line hidden.
        boolean isLeftBackImgVisible = ta.getBoolean(R.styleable.PsdkScreenTopBar_left_back_img_visibile, true);
        boolean isCenterTvVisible = ta.getBoolean(R.styleable.PsdkScreenTopBar_center_tv_visible, true);
        boolean isRightTvVisible = ta.getBoolean(R.styleable.PsdkScreenTopBar_right_tv_visible, false);
        boolean isRightIvVisible = ta.getBoolean(R.styleable.PsdkScreenTopBar_right_iv_visible, false);
        boolean hasBottomLine = ta.getBoolean(R.styleable.PsdkScreenTopBar_has_bottom_line, false);
        
        // getString returns null for an unset attribute, and setText(null) then shows empty text.
        String leftTextStr = ta.getString(R.styleable.PsdkScreenTopBar_left_text);
        String centerTextStr = ta.getString(R.styleable.PsdkScreenTopBar_center_text);
        String rightTextStr = ta.getString(R.styleable.PsdkScreenTopBar_right_text);
        
        Drawable leftDrawable = ta.getDrawable(R.styleable.PsdkScreenTopBar_left_drawable);
        Drawable rightDrawable = ta.getDrawable(R.styleable.PsdkScreenTopBar_right_drawable);
        
        // An explicit bottom_line_color attribute wins over the bean's topBarBottomLineColor.
        int bottomLineColor = ta.getColor(R.styleable.PsdkScreenTopBar_bottom_line_color,
                PsdkUtils.parseColor(uiBean.topBarBottomLineColor));
        
        ta.recycle();
        
        String topBarBgColor = uiBean.topBarBgColor;
        if (showType != 0) {
            topBarBgColor = uiBean.topBarLiteBgColor;
        }
        
        String backgroudColor = Passport.uiconfig().getTopbarBackgroudColor();
        // Precedence: a non-empty config color, else the lite bean color when show_type is
        // non-zero, else the normal bean color. For example, an empty config with show_type 1
        // gives topBarLiteBgColor.
        setBackgroundColor(PsdkUtils.parseColor(!PsdkUtils.isEmpty(backgroudColor) ? backgroudColor : topBarBgColor));
        
        if (showType != 0) {
            mCenterTv.setTextColor(PsdkUtils.parseColor(uiBean.topBarLiteTextColor));
        }
        
        mCenterTv.setText(centerTextStr);
        
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            if (leftDrawable != null) {
                // A supplied left_drawable replaces the pressed/normal state list built above. It
                // has pressed feedback only if that drawable defines its own states.
                mLeftBackImg.setBackground(leftDrawable);
            }
            
            if (rightDrawable != null) {
                mRightIv.setBackground(rightDrawable);
            }
        } else {
            if (leftDrawable != null) {
                mLeftBackImg.setBackgroundDrawable(leftDrawable);
            }
           
            if (rightDrawable != null) {
                mRightIv.setBackgroundDrawable(rightDrawable);
            }
        }
        
        mBottomLineView.setBackgroundColor(bottomLineColor);
        
        mLeftTextTv.setText(leftTextStr);
        mRightTv.setText(rightTextStr);
        
        // Each child's visibility follows its own flag. GONE also removes the view from layout, so
        // it takes no space.
        mLeftTextTv.setVisibility(isLeftTextVisible ? View.VISIBLE : View.GONE);
        mLeftBackImg.setVisibility(isLeftBackImgVisible ? View.VISIBLE : View.GONE);
        mCenterTv.setVisibility(isCenterTvVisible ? View.VISIBLE : View.GONE);
        mRightTv.setVisibility(isRightTvVisible ? View.VISIBLE : View.GONE);
        mRightIv.setVisibility(isRightIvVisible ? View.VISIBLE : View.GONE);
        mBottomLineView.setVisibility(hasBottomLine ? View.VISIBLE : View.GONE);
        
        // Left text takes priority over the back button. For example, left_text_visibile true with
        // left_back_img_visibile true shows the text and hides the back button. The explicit
        // enable keeps the text on the enabled color of its state list.
        if (isLeftTextVisible) {
            mLeftTextTv.setVisibility(View.VISIBLE);
            mLeftTextTv.setEnabled(true);
            mLeftBackImg.setVisibility(View.GONE);
        }
    }
    
    /**
     * The getters return the same child instances that init added, not copies, so changes made
     * through them show on screen.
     */
    public TextView getLeftTextTv() {
        return this.mLeftTextTv;
    }
    
    public TextView getLeftBackImgView() {
        return this.mLeftBackImg;
    }
    
    public TextView getCenterTv() {
        return this.mCenterTv;
    }
    
    public TextView getRightTv() {
        return this.mRightTv;
    }
    
    public ImageView getRightImageView() {
        return this.mRightIv;
    }
    
}
