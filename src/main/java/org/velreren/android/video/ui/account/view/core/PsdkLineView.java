/*
 * Paints a plain View as a divider line with a solid background color taken from the UI bean in
 * PsdkUIController. init reads the line_level attribute (default 3) and setLineBgOnLevel picks the
 * bean field. Level 1 uses editTextLineColor, 2 uses otherWayLineColor, 4 uses middleLineColor,
 * and 3 or any other value uses devideLineColor. Unlike the text views, no uiconfig override is
 * consulted. The color is fixed at construction.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class PsdkLineView extends View {

    public PsdkLineView(Context context) {
        this(context, null);
    }

    public PsdkLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsdkLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor requires API 21; the annotation only silences lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PsdkLineView, defStyleAttr, defStyleRes);

        // A default of 3 means a line with no attribute gets the divider color.
        int level = ta.getInt(R.styleable.PsdkLineView_line_level, 3);

        ta.recycle();

        setLineBgOnLevel(level);
    }

    private void setLineBgOnLevel(int level) {
        // There is no case 3. It reaches devideLineColor through default, as do unknown values
        // such as 0 or 5.
        switch (level) {
            case 1:
                setLineBgLevel1();
                break;

            case 2:
                setLineBgLevel2();
                break;

            case 4:
                setLineBgLevel4();
                break;

            default:
                setLineBgLevel3();
                break;
        }
    }

    private void setLineBgLevel1() {
        String lineBgColor = PsdkUIController.getInstance().getUIBean().editTextLineColor;
        // The line's thickness comes from its layout params; only the color is set here.
        setBackgroundColor(PsdkUtils.parseColor(lineBgColor));
    }

    private void setLineBgLevel2() {
        String lineBgColor = PsdkUIController.getInstance().getUIBean().otherWayLineColor;
        setBackgroundColor(PsdkUtils.parseColor(lineBgColor));
    }

    private void setLineBgLevel3() {
        String lineBgColor = PsdkUIController.getInstance().getUIBean().devideLineColor;
        setBackgroundColor(PsdkUtils.parseColor(lineBgColor));
    }

    private void setLineBgLevel4() {
        String lineBgColor = PsdkUIController.getInstance().getUIBean().middleLineColor;
        setBackgroundColor(PsdkUtils.parseColor(lineBgColor));
    }
}
