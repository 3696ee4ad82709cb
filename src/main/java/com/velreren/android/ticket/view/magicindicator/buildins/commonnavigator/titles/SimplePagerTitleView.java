/*
 * Shows a centred, single-line text title that switches between two caller-set colours on
 * selection and deselection only. The scroll-progress events are ignored, so the colour jumps
 * instead of blending during a swipe.
 */
package com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text tab title: the selected colour (and bold when asked) while selected, the normal colour
 * otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Both colours start at 0, which is fully transparent, so a title selected before
     * setSelectedColor runs draws invisible text.
     */
    private int normalColor;
    private int selectedColor;
    private boolean selectedBold;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // The bold flag is set on the paint, not through the typeface, and a paint change alone
        // doesn't redraw the view, hence the invalidate below.
        getPaint().setFakeBoldText(selectedBold);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        // Deselection always clears bold, whatever selectedBold is.
        getPaint().setFakeBoldText(false);
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
