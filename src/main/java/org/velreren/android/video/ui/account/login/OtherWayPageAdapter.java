/*
 * Backs a ViewPager with one page per entry of a SparseArray. Each page is built in
 * instantiateItem as a horizontal LinearLayout of equal-width TextViews, one per WayItem, each
 * showing the way's name with its icon above. Every TextView carries item.what as its tag and
 * shares one click listener. That lets the listener tell the ways apart by tag alone. destroyItem
 * removes the page view that instantiateItem added.
 */
package org.velreren.android.video.ui.account.login;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One page of other login ways per entry: each way is an icon over its name, tagged with its
 * code, and a click goes to the listener (OtherWayView).
 */
public class OtherWayPageAdapter extends PagerAdapter {

    private final Context context;
    private final SparseArray<List<OtherWayView.WayItem>> pages;
    private final View.OnClickListener listener;

    public OtherWayPageAdapter(Context context, SparseArray<List<OtherWayView.WayItem>> pages, View.OnClickListener listener) {
        this.context = context;
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One page per array entry; an empty array gives a pager with no pages.
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the full test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setGravity(Gravity.CENTER);
        // valueAt goes by position in ascending key order, not by key: keys 0 and 5 give pages 0
        // and 1.
        for (OtherWayView.WayItem item : pages.valueAt(position)) {
            TextView way = new TextView(context);
            way.setGravity(Gravity.CENTER);
            way.setText(item.nameId);
            way.setCompoundDrawablesWithIntrinsicBounds(0, item.iconId, 0, 0);
            // The tag is the only thing the shared listener can use to tell which way was tapped.
            way.setTag(item.what);
            way.setOnClickListener(listener);
            // Width 0 with weight 1 splits the row evenly, so three ways each get a third of the
            // page.
            page.addView(way, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
