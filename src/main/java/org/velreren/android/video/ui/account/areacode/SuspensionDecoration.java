/*
 * Decorates the area-code RecyclerView. getItemOffsets reserves a band above each row that starts
 * a section, plus room below every row for the divider, and onDraw paints a grey title and the
 * divider into that space. titleAt finds section starts in datas, whose first customRegions.size()
 * entries are the custom regions. Both lists are kept by reference, so they must change together
 * with the adapter's data.
 */
package org.velreren.android.video.ui.account.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

/**
 * Draws a title row above the first region of each section of the area-code list ("Common" above
 * the custom regions, the letter above the others) and a divider under the other rows.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private final List<Region> datas;
    private final List<Region> customRegions;
    private final Drawable divider;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final String commonTitle;

    public SuspensionDecoration(Context context, List<Region> datas, List<Region> customRegions, int dividerRes) {
        this.datas = datas;
        this.customRegions = customRegions;
        // When this is null, rows get no bottom offset and no divider is drawn.
        divider = ContextCompat.getDrawable(context, dividerRes);
        float density = context.getResources().getDisplayMetrics().density;
        // Band height is 28 density-independent pixels; at density 3 that is 84 pixels.
        titleHeight = (int) (28 * density);
        paint.setTextSize(14 * density);
        commonTitle = context.getString(org.velreren.android.video.ui.account.R.string.psdk_area_code_common);
    }

    /**
     * The title of a section that starts at position, or null inside a section.
     */
    String titleAt(int position) {
        // NO_POSITION (-1), which a view being removed can report, and positions past the data get
        // no title.
        if (position < 0 || position >= datas.size()) {
            return null;
        }
        if (position < customRegions.size()) {
            // Only the first custom row is titled; with no custom regions this branch never runs.
            return position == 0 ? commonTitle : null;
        }
        String letter = letterOf(position);
        // Example: two custom regions, then "beijing", "baoding" and "changsha" at positions 2, 3
        // and 4. Position 2 follows the customs and gets "b", position 3 repeats "b" and gets
        // null, and position 4 gets "c". The comparison is case-sensitive.
        return position == customRegions.size() || !letter.equals(letterOf(position - 1)) ? letter : null;
    }

    private String letterOf(int position) {
        String letters = datas.get(position).regionLetters;
        // A row whose letters are null or empty yields "", which still counts as a new title after
        // a row with a letter, so an empty band is drawn.
        return letters == null || letters.isEmpty() || position < customRegions.size() ? "" : letters.substring(0, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The top offset makes room for the band that onDraw paints, and the bottom offset makes
        // room for the divider under every row.
        outRect.set(0, titleAt(position) != null ? titleHeight : 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titleAt(parent.getChildAdapterPosition(child));
            if (title != null) {
                paint.setColor(Color.parseColor("#f5f5f5"));
                // The band fills the reserved gap just above the child, inside the horizontal
                // padding.
                canvas.drawRect(parent.getPaddingLeft(), child.getTop() - titleHeight, parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
                paint.setColor(Color.parseColor("#999999"));
                // The text starts half a band height in from the padding, with its baseline a
                // third of the band above the row.
                canvas.drawText(title, parent.getPaddingLeft() + titleHeight / 2f, child.getTop() - titleHeight / 3f, paint);
            }
            if (divider != null) {
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + divider.getIntrinsicHeight());
                divider.draw(canvas);
            }
        }
    }
}
