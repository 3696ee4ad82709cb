/*
 * A banner frame that holds one full-size ImageView. setData stores the item list and shows the
 * first item. show() puts that item's URL in the view's tag and has ImageLoader load it.
 * Auto-advance needs setIsScroll(true) before startScroll. The runnable then reposts itself on a
 * main-looper handler every 3 s, wrapping around. It stops when the flag is false, fewer than two
 * items remain, or the view is detached. Tapping opens the current item's link through
 * BaseInfoUtils.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;

import java.util.ArrayList;
import java.util.List;

/** A banner that shows its items' images one after another; a tap opens the item's link. */
public class FocusView extends FrameLayout {

    /**
     * Milliseconds between slides, and also the wait before the first advance after startScroll.
     */
    private static final long SCROLL_INTERVAL = 3000;

    public static class FocusItem implements java.io.Serializable {
        public String imageUrl;
        public String linkUrl;
        public String title;
    }

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<FocusItem> items = new ArrayList<>();
    /**
     * Index of the item on show. setData does not reset it, so it can point past the end of a
     * shorter new list.
     */
    private int current;
    private boolean scroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The loop ends by not reposting itself. With 3 items and current 2, (2 + 1) % 3 = 0
            // goes back to the first.
            if (scroll && items.size() > 1) {
                show((current + 1) % items.size());
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public FocusView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check covers a list that was replaced by a shorter or empty one. An
                // item without a link ignores the tap.
                if (current < items.size() && !TextUtils.isEmpty(items.get(current).linkUrl)) {
                    FocusItem item = items.get(current);
                    BaseInfoUtils.toWebview(getContext(), new WebParams.Builder().url(item.linkUrl).title(item.title).build());
                }
            }
        });
    }

    public void setData(List<FocusItem> list) {
        // A null list becomes empty. An empty list shows nothing new, so the previous image stays.
        items = list == null ? new ArrayList<FocusItem>() : list;
        if (!items.isEmpty()) {
            show(0);
        }
    }

    public void setIsScroll(boolean isScroll) {
        scroll = isScroll;
    }

    public void startScroll() {
        // Removing first keeps a second startScroll call from starting a second, parallel chain of
        // advances.
        handler.removeCallbacks(next);
        handler.postDelayed(next, SCROLL_INTERVAL);
    }

    private void show(int index) {
        current = index;
        // loadImage(ImageView) takes the URL from this tag.
        imageView.setTag(items.get(index).imageUrl);
        imageView.setContentDescription(items.get(index).title);
        com.iqiyi.basepay.imageloader.ImageLoader.loadImage(imageView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting runnable, so the handler no longer advances a view that has
        // left the window.
        handler.removeCallbacks(next);
    }
}
