/*
 * Drives a banner carousel: it fills a pager with resource items, mirrors pager movement onto a
 * line indicator, and advances one page every 3000 ms through a Handler message with what 0. The
 * handler reschedules itself on every tick, so the cycle keeps running while a touch pauses it,
 * and it ends only when stopAutoScroll removes all messages. Touch state reaches the handler
 * through the paused flag: a drag sets it, and lifting or cancelling clears it and restarts the
 * countdown. Tapping a page opens its resource and reports a block click.
 */
package com.velreren.android.ticket.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.android.ticket.base.adapter.BannerPagerAdapter;
import com.velreren.android.ticket.databinding.TopResourceBinding;
import com.velreren.android.ticket.network.bean.ResourceData;
import com.velreren.android.ticket.network.bean.movie.MovieResourceData;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.LineNavigator;
import com.velreren.android.ticket.webview.WebViewActivity;

import java.util.List;

public class BannerController {

    private final int delay = 0;
    private final int interval = 3000;
    private boolean paused;
    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * creates the controller, and that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!paused && banner != null) {
                    int current = banner.topViewPager.getCurrentItem();
                    banner.topViewPager.setCurrentItem(current + 1, true);
                }
                // Dropping pending what-0 messages first keeps a single tick in the queue even if
                // another was scheduled meanwhile.
                removeMessages(0);
                sendEmptyMessageDelayed(0, interval);
            }
        }
    };
    private int pageCount;

    private TopResourceBinding banner;

    public BannerController(final Context context, final TopResourceBinding binding, MovieResourceData.DataBean data) {
        this.banner = binding;
        List<ResourceData> resources = data.getResources();
        // With no resources the constructor stops here: topLayerImage stays visible, no adapter or
        // indicator is set and no tick is scheduled, though banner is already stored.
        if (resources == null || resources.size() <= 0) return;
        binding.topLayerImage.setVisibility(View.GONE);
        pageCount = resources.size();
        binding.topViewPager.setAdapter(new BannerPagerAdapter<ResourceData>(context, resources, pageCount > 1,
                new BannerPagerAdapter.OnItemClickListener<ResourceData>() {
                    @Override
                    public void onItemClick(ResourceData data) {
                        openResource(context, data);
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getHotMovieListB2R2());
                    }
                }));

        if (pageCount > 0) {
            LineNavigator navigator = new LineNavigator(context);
            navigator.setCount(pageCount);
            // A single page hides the indicator but keeps its space, since INVISIBLE rather than
            // GONE is used.
            navigator.setVisibility((pageCount > 1) ? View.VISIBLE : View.INVISIBLE);
            binding.magicIndicator.setNavigator(navigator);
            // A reload builds a new controller on the same pager, so the earlier one's listener goes.
            binding.topViewPager.clearOnPageChangeListeners();
            binding.topViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // Pager positions grow past the item count as ticks advance, so they are
                    // folded back: with 3 items, position 7 selects indicator 1.
                    binding.magicIndicator.onPageSelected(position % pageCount);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    binding.magicIndicator.onPageScrollStateChanged(state);
                }
            });

            if (handler != null) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, interval);
                binding.topViewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                paused = true;
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                paused = false;
                                if (handler != null) {
                                    handler.removeMessages(0);
                                    handler.sendEmptyMessageDelayed(0, interval);
                                }
                                break;
                        }
                        // Returning false leaves the touch to the pager, so swiping still works.
                        return false;
                    }
                });
            }
        }
    }

    private void openResource(Context context, ResourceData resource) {
        // Hrefs with the qyticket prefix are sent as a VIEW intent. Any other href opens in
        // WebViewActivity, and an exception there is swallowed so the tap does nothing instead of
        // propagating.
        if (resource.getHref().startsWith("qyticket")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(resource.getHref()));
            context.startActivity(intent);
        } else {
            try {
                WebViewActivity.openPageWithData(context, resource.getHref(), "",
                        resource.getShareId(), resource.getShareType(), "qymwebresource");
            } catch (Exception e) {
            }
        }
    }

    public void stopAutoScroll() {
        // Removes every pending message, ending the cycle. A later touch release queues a tick
        // again, since the touch listener stays attached.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
