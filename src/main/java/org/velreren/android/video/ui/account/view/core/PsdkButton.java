/*
 * Draws a TextView as a rounded button whose fill and text colors come from the UI bean held by
 * PsdkUIController. Every constructor funnels into init, which reads the button_type attribute and
 * picks the white outlined variant or the green filled one. Each variant builds three
 * GradientDrawables with a 25dp corner radius (normal, disabled, press cover). It stacks the cover
 * over the normal fill for the pressed look and registers them in a StateListDrawable. A
 * ColorStateList is built the same way for the text. Colors are parsed with Color.parseColor,
 * which throws IllegalArgumentException on a string it cannot read, so bad bean values fail at
 * construction.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class PsdkButton extends TextView {

    public PsdkButton(Context context) {
        this(context, null);
    }

    public PsdkButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsdkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor exists only from API 21; the annotation silences lint but
     * does not guard older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The three-argument constructors pass defStyleRes 0, so only the style attribute and the
        // XML attributes supply values there.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PsdkButton, defStyleAttr, defStyleRes);

        // An unset attribute yields 0, which selects the green button.
        int level = ta.getInt(R.styleable.PsdkButton_button_type, 0);

        // The TypedArray is returned to the pool here and must not be read after this line.
        ta.recycle();

        buildBgAndTextColor(level);
    }

    /**
     * Only 1 selects the white button. 0, and any other value such as 2 or -1, falls to green.
     */
    private void buildBgAndTextColor(int type) {
        switch (type) {
            case 1:
                buildWhiteBtn();
                break;

            default:
                buildGreenBtn();
                break;
        }
    }

    private void buildGreenBtn() {
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();

        GradientDrawable normalGradientDrawable = new GradientDrawable();
        normalGradientDrawable.setColor(Color.parseColor(uiBean.greenBtnNormalColor));
        // The radius is given in dp and converted to pixels, so the pill shape keeps the same
        // physical size across screen densities.
        normalGradientDrawable.setCornerRadius(PsdkUtils.dip2px(25));

        GradientDrawable disableGradientDrawable = new GradientDrawable();
        disableGradientDrawable.setColor(Color.parseColor(uiBean.greenBtnDisableColor));
        disableGradientDrawable.setCornerRadius(PsdkUtils.dip2px(25));

        GradientDrawable pressCoverGradientDrawable = new GradientDrawable();
        pressCoverGradientDrawable.setColor(Color.parseColor(uiBean.greenBtnPressCoverColor));
        pressCoverGradientDrawable.setCornerRadius(PsdkUtils.dip2px(25));

        // Layer 0 (normal fill) is drawn first and the cover on top. The pressed look is therefore
        // the normal fill seen under the cover color.
        LayerDrawable pressLayerDrawable = new LayerDrawable(new Drawable[] {
                normalGradientDrawable, pressCoverGradientDrawable });

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches. Pressed must come before
        // enabled, or a pressed enabled button would match the enabled entry and never show the
        // cover.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressLayerDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, normalGradientDrawable);
        // A negative attribute id matches when that state is absent, so this entry applies while
        // the view is disabled.
        stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, disableGradientDrawable);
        // An empty state set matches everything, so it serves as the fallback and must stay last.
        stateListDrawable.addState(new int[] {}, normalGradientDrawable);
        // setBackground exists only from API 16. Older versions use the deprecated
        // setBackgroundDrawable with the same effect.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            setBackground(stateListDrawable);
        } else {
            setBackgroundDrawable(stateListDrawable);
        }

        int normalColor = Color.parseColor(uiBean.greenBtnNormalTextColor);

        // colors is parallel to states: pressed gets the press text color, enabled and the
        // fallback get the normal color, and disabled gets the disable color.
        int[] colors = { Color.parseColor(uiBean.greenBtnPressTextColor), normalColor,
                Color.parseColor(uiBean.greenBtnDisableTextColor), normalColor };
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_enabled }, new int[] { -android.R.attr.state_enabled }, new int[] {} };
        setTextColor(new ColorStateList(states, colors));
    }

    /**
     * Same construction as the green button, but the normal and disabled shapes get a 1dp outline
     * in their own stroke colors. The press cover has no stroke.
     */
    private void buildWhiteBtn() {
        int strokeWidth = PsdkUtils.dip2px(1);
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();

        GradientDrawable normalGradientDrawable = new GradientDrawable();
        normalGradientDrawable.setColor(Color.parseColor(uiBean.whiteBtnNormalColor));
        normalGradientDrawable.setCornerRadius(PsdkUtils.dip2px(25));
        normalGradientDrawable.setStroke(strokeWidth, Color.parseColor(uiBean.whiteBtnStrokeNormalColor));

        GradientDrawable disableGradientDrawable = new GradientDrawable();
        disableGradientDrawable.setColor(Color.parseColor(uiBean.whiteBtnDisableColor));
        disableGradientDrawable.setCornerRadius(PsdkUtils.dip2px(25));
        disableGradientDrawable.setStroke(strokeWidth, Color.parseColor(uiBean.whiteBtnStrokeDisableColor));

        GradientDrawable pressCoverGradientDrawable = new GradientDrawable();
        pressCoverGradientDrawable.setColor(Color.parseColor(uiBean.whiteBtnPressCoverColor));
        pressCoverGradientDrawable.setCornerRadius(PsdkUtils.dip2px(25));

        LayerDrawable pressLayerDrawable = new LayerDrawable(new Drawable[] {
                normalGradientDrawable, pressCoverGradientDrawable });

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressLayerDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, normalGradientDrawable);
        stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, disableGradientDrawable);
        stateListDrawable.addState(new int[] {}, normalGradientDrawable);
        // setBackground exists only from API 16. Older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            setBackground(stateListDrawable);
        } else {
            setBackgroundDrawable(stateListDrawable);
        }

        int normalColor = Color.parseColor(uiBean.whiteBtnNormalTextColor);

        // No pressed entry here, so a pressed enabled button matches state_enabled and keeps the
        // normal text color.
        int[] colors = { normalColor, Color.parseColor(uiBean.whiteBtnDisableTextColor), normalColor };
        int[][] states = new int[][] { new int[] { android.R.attr.state_enabled },
                new int[] { -android.R.attr.state_enabled }, new int[] {} };
        setTextColor(new ColorStateList(states, colors));
    }
}
