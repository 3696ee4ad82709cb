/*
 * Feeds a ViewPager with one image view per ResourceData item, loading each item's source image
 * and passing taps to an optional listener. In loop mode the page count is huge and each position
 * maps back into the data by remainder, so swiping never reaches an end. Each page key is the view
 * itself, added to the container in instantiateItem and removed in destroyItem. With height
 * adjustment on, each new view waits for its first layout and then resizes both itself and the
 * pager from the screen width.
 */
package com.velreren.android.ticket.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.network.bean.ResourceData;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

import java.util.List;

public class BannerPagerAdapter<T extends ResourceData> extends PagerAdapter {
    private List<T> data;
    private Context context;
    private boolean loop;

    private OnItemClickListener listener = null;

    private ViewPager pager;
    /**
     * Read when a page is created, so it affects only pages instantiated after it is set.
     */
    private boolean adjustHeight;

    public void setAdjustHeight(boolean adjustHeight) {
        this.adjustHeight = adjustHeight;
    }

    public BannerPagerAdapter(Context context, ViewPager pager, List<T> data, boolean loop, OnItemClickListener listener) {
        this(context, data, loop, listener);
        this.pager = pager;
    }

    public BannerPagerAdapter(Context context, List<T> data, boolean loop, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.loop = loop;
        this.listener = listener;
    }

    // In loop mode the pager gets an effectively endless count and positions wrap around the data.
    @Override
    public int getCount() {
        return loop ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Wraps the pager position into the data range, e.g. position 7 with 3 items gives index
        // 1; loop mode therefore needs a non-empty list.
        final int index = loop ? position % data.size() : position;
        TicketBaseImageView view = null;
        final T item = data.get(index);
        if (view == null) {
            view = new TicketBaseImageView(context);
            // The click handler reads the item back from this tag.
            view.setTag(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    T tag = (T) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(tag);
                    }
                }
            });
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (adjustHeight) {
            adjustViewHeight(view);
        }
        TicketImageLoader.getInstance().loadImage(view, item.getSrc());
        // A view may have only one parent, so any existing parent is detached before the view
        // joins the container.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        // Returning the view as the page key is why isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Sizes the image and the pager to a 750:150 ratio of the screen width once laid out.
    private void adjustViewHeight(final ImageView imageView){
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (imageView != null) {
                    // Unregistering first makes the resize run once per view rather than on every
                    // later layout pass.
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    float width = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
                    // For a 1080-pixel-wide screen this gives 1080 / 750 * 150 = 216 pixels.
                    float height = width * 1f / 750 * 150;
                    imageView.getLayoutParams().height = (int) height;
                    imageView.requestLayout();
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The pager field is set only by the constructor that takes it, so height
                    // adjustment relies on that constructor.
                    pager.getLayoutParams().height = (int) height;
                    pager.requestLayout();
                }
            }
        });
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data);
    }
}
