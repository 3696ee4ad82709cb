/*
 * Shows a row of banner pages in a ViewPager with a line indicator, advances them through a
 * Handler and opens whichever banner is tapped. onBind stores this item's Handler as the
 * ViewPager's tag. A later bind onto the same view can then cancel the earlier item's pending
 * messages before it schedules its own. A message with what 0 is posted 5000 ms after binding and
 * again each time a touch ends. stopAutoScroll clears every pending message and callback on that
 * Handler.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.android.ticket.base.adapter.BannerPagerAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.ResViewPagerBinding;
import com.velreren.android.ticket.network.bean.ResourceData;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.LineNavigator;
import com.velreren.android.ticket.webview.WebViewActivity;

import java.util.List;

public class BannerItem extends BindingItem<ResViewPagerBinding> {
    /**
     * Banner data handed to the adapter; the href of each entry decides how a tap is opened.
     */
    private List<ResourceData> resources;

    /**
     * Set true while a finger moves on the pager and false when the touch ends or is cancelled.
     */
    private boolean userTouching;

    /**
     * Number of banners; it drives the indicator size, the modulo in onPageSelected and the flag
     * passed to the adapter.
     */
    private int count;

    private Handler handler;

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_banner_resource;
    }

    @Override
    protected void onBind(final ResViewPagerBinding binding) {
        // The tag holds the Handler of whichever item last bound this ViewPager, so cancelling it
        // stops that item's scheduled messages from still acting on this view.
        Object adapterTag = binding.viewPager.getTag();
        if (adapterTag != null && adapterTag instanceof Handler) {
            ((Handler) adapterTag).removeCallbacksAndMessages(null);
        }
        binding.viewPager.setTag(handler);
        // The fourth argument is true only when there is more than one banner. Every click both
        // opens the resource and reports a block click.
        BannerPagerAdapter<ResourceData> adapter = new BannerPagerAdapter<>(context,
                binding.viewPager,
                resources, count > 1,
                new BannerPagerAdapter.OnItemClickListener<ResourceData>() {

                    @Override
                    public void onItemClick(ResourceData item) {
                        openResource(item);
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getHotMovieListB2R1());
                    }
                });
        adapter.setAdjustHeight(true);
        binding.viewPager.setAdapter(adapter);
        // With no banners, the indicator, the page listener, the auto scroll and the touch
        // listener are all skipped.
        if (count > 0) {
            LineNavigator navigator = new LineNavigator(context);
            navigator.setCount(count);
            // INVISIBLE rather than GONE keeps the indicator's space when a single banner has
            // nothing to switch between.
            navigator.setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
            binding.magicIndicator.setNavigator(navigator);
            binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the adapter position back into the indicator's 0..count-1 range; with
                    // count 3, position 7 selects indicator 1.
                    binding.magicIndicator.onPageSelected(position % count);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    binding.magicIndicator.onPageScrollStateChanged(state);
                }
            });

            //轮播线程控制
            handler.removeMessages(0);
            // With the removeMessages call just before it, this leaves exactly one what-0 message
            // pending, 5000 ms out, so rebinding never stacks timers.
            handler.sendEmptyMessageDelayed(0, 5000);
            binding.viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            userTouching = false;
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 5000); //手指放开图片重新开始滚动
                            break;
                        case MotionEvent.ACTION_MOVE:
                            userTouching = true;
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the ViewPager still performs
                    // the swipe.
                    return false;
                }
            });
        }

    }

    private void openResource(ResourceData resource) {
        // Hrefs starting with "qyticket" are fired as an ACTION_VIEW intent on the parsed URI; any
        // other href goes to WebViewActivity.
        if (resource.getHref().startsWith("qyticket")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(resource.getHref()));
            context.startActivity(intent);
        } else {
            // A failure opening the web page is logged and swallowed, so the click handler does
            // not throw.
            try {
                WebViewActivity.openPageWithData(context,
                        resource.getHref(), "", resource.getShareId(),
                        resource.getShareType(), "qymwebresource");
            } catch (Exception e) {
                Log.e("BannerItem", "openPageWithData failed", e);
            }
        }
    }

    /**
     * Does nothing when handler is null. Otherwise it removes every pending message and posted
     * callback, which stops auto scrolling until a bind or a touch-up schedules it again.
     */
    public void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
