/*
 * Pager adapter that shows a list of still-image URLs as zoomable pages. instantiateItem inflates
 * a page, points a Fresco controller at the URL and adds the page to the container. It returns the
 * view itself as the page key, and destroyItem removes that same view again. getItemPosition maps
 * a page back to its URL's current index through the URL stored as the view's tag.
 */
package com.velreren.android.ticket.moviecomponent.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.view.zoomabledraweeview.ZoomableDraweeView;
import com.velreren.android.ticket.moviecomponent.view.zoomabledraweeview.ZoomableTapListener;

import java.util.ArrayList;

public class MovieStillPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> urls;

    public MovieStillPagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null URL list counts as zero pages.
        return urls != null ? urls.size() : 0;
    }

    public View createPage(ViewGroup container, int position) {
        // Inflated with no parent and added to the container by hand below, since a PagerAdapter
        // must add its own page views.
        View stillView = inflater.inflate(LayoutIds.DiscountPackageLayouts.movie_still_zoom_imageviw, null);
        ZoomableDraweeView stillImageView = (ZoomableDraweeView) stillView.findViewById(LayoutIds.DiscountPackageIds.movie_still_detail_img);
        // Lets the parent keep intercepting touches while the image is zoomed in, and turns long
        // presses off.
        stillImageView.setAllowTouchInterceptionWhileZoomed(true);
        stillImageView.setIsLongpressEnabled(false);
        stillImageView.setTapListener(new ZoomableTapListener(stillImageView));
        stillImageView.setController(Fresco.newDraweeControllerBuilder().setUri(urls.get(position)).build());

        // the url tag lets getItemPosition find the page again
        stillView.setTag(urls.get(position));
        container.addView(stillView);
        return stillView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Searches the container for this exact view instance and removes only that one; a null
        // view, or one no longer in the container, leaves it untouched.
        if (view != null) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = container.getChildAt(i);
                if (childView == view) {
                    container.removeView(childView);
                    break;
                }
            }
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // With urls [a, b, c], a page tagged b reports 1. If b is later removed from the list, the
        // page reports POSITION_NONE, so the pager drops it on the next notifyDataSetChanged.
        // Duplicate URLs map to their first match.
        if (object != null && urls != null) {
            String url = (String) ((View) object).getTag();
            if (!TextUtils.isEmpty(url)) {
                for (int i = 0; i < urls.size(); i++) {
                    if (url.equals(urls.get(i))) {
                        return i;
                    }
                }
            }
        }

        return POSITION_NONE;
    }
}
