/*
 * Sets a TextView's text color once, at construction, from a textcolor_level attribute. init reads
 * the level (default 1) and onTextcolorLevel dispatches to one setter per level. Each setter
 * prefers the matching color from Passport.uiconfig() and falls back to the UI bean field from
 * PsdkUIController when that config value is empty. The result is parsed with PsdkUtils.parseColor
 * and applied with setTextColor. Changing the config afterwards does not recolor views that
 * already exist.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class PsdkLevelTextView extends TextView {

    public PsdkLevelTextView(Context context) {
        this(context, null);
    }

    public PsdkLevelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsdkLevelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument TextView constructor exists only from API 21; the annotation silences lint
     * but adds no runtime check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkLevelTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PsdkLevelTextView, defStyleAttr, defStyleRes);

        // The default of 1 lands in the default branch of onTextcolorLevel, the same as any
        // unrecognized value.
        int textcolor_level = ta.getInt(R.styleable.PsdkLevelTextView_textcolor_level, 1);

        ta.recycle();

        onTextcolorLevel(textcolor_level);
    }

    private void onTextcolorLevel(int textcolor_level) {
        // Level 1, and any value outside 2 to 6 such as 0 or 7, uses setTextcolorOnLevel1. Level 6
        // is the title-bar color rather than a sixth text level.
        switch (textcolor_level) {
            case 2:
                setTextcolorOnLevel2();
                break;

            case 3:
                setTextcolorOnLevel3();
                break;

            case 4:
                setTextcolorOnLevel4();
                break;

            case 5:
                setTextcolorOnLevel5();
                break;
            case 6:
                setTopBarTextColor();
                break;

            default:
                setTextcolorOnLevel1();
                break;
        }
    }

    private void setTextcolorOnLevel1() {
        String textColorLevel1 = PsdkUIController.getInstance().getUIBean().textColorLevel1;
        // TextUtils.isEmpty is true for null and for "", so either one makes the bean color apply.
        // A non-empty config string wins. The config getter is called twice, once to test it and
        // once to use it.
        setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTextColorLevel1()) ? Passport.uiconfig().getTextColorLevel1() : textColorLevel1));
    }

    private void setTextcolorOnLevel2() {
        String textColorLevel2 = PsdkUIController.getInstance().getUIBean().textColorLevel2;
        setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTextColorLevel2()) ? Passport.uiconfig().getTextColorLevel2() : textColorLevel2));
    }

    private void setTextcolorOnLevel3() {
        String textColorLevel3 = PsdkUIController.getInstance().getUIBean().textColorLevel3;
        setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTextColorLevel3()) ? Passport.uiconfig().getTextColorLevel3() : textColorLevel3));
    }

    private void setTextcolorOnLevel4() {
        String highLightTextcolor = PsdkUIController.getInstance().getUIBean().highLightTextcolor;
        // Level 4 reads the config's primary color and falls back to the bean's
        // highLightTextcolor, not to a textColorLevel4 field.
        setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTextColorPrimary()) ? Passport.uiconfig().getTextColorPrimary() : highLightTextcolor));
    }

    private void setTextcolorOnLevel5() {
        String cautionTextColor = PsdkUIController.getInstance().getUIBean().cautionTextColor;
        // Level 5 reads the warning color and falls back to cautionTextColor.
        setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTextColorWarning()) ? Passport.uiconfig().getTextColorWarning() : cautionTextColor));
    }

    private void setTopBarTextColor() {
        String topBarTextColor = PsdkUIController.getInstance().getUIBean().topBarTextColor;
        // Level 6 uses the config title color, falling back to the same topBarTextColor that
        // PsdkScreenTopBar uses for its title.
        setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTitleTextColor()) ? Passport.uiconfig().getTitleTextColor() : topBarTextColor));
    }
}
