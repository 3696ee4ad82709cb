/*
 * Fills the show home screen from a ShowHomeData: a top banner pager that advances on its own, a
 * fixed row of show categories, one middle ad image, two cube tiles and, when there are no
 * recommendations, an empty area sized to the remaining screen. setData must be called before
 * binding, because every bind step except the category row dereferences homeData.getData() without
 * a null check. The banner is driven by autoScrollHandler, which posts message 0 to itself every
 * scrollDelay milliseconds and skips the page advance while userTouching is set. The pager's touch
 * listener sets and clears that flag. release() drops the pending tick. Every ad click goes
 * through openResource to MapNavigator, and most clicks also report a pingback block.
 */
package com.velreren.android.ticket.showcomponent.home;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.adapter.BannerPagerAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.network.bean.ResourceData;
import com.velreren.android.ticket.network.bean.ShowHomeData;
import com.velreren.android.ticket.network.bean.ShowItemBean;
import com.velreren.android.ticket.network.bean.ShowType;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.databinding.ShowHomeBinding;
import com.velreren.android.ticket.showcomponent.ui.ShowTypeListActivity;
import com.velreren.android.ticket.utils.MapNavigator;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.LineNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The binding and context fields used throughout come from BindingItem, and onBind runs the bind
 * steps against that binding.
 */
public class HomePresenter extends BindingItem<ShowHomeBinding> {
    private ShowHomeData homeData;
    /**
     * Set from the top ad list size and used to fold pager positions back into indicator indexes
     * with a modulo. The page listener that divides by it is only attached when it is above zero.
     */
    private int bannerCount;
    private final int startIndex = 0;
    private final int scrollDelay = 3000;
    /**
     * Becomes true on ACTION_MOVE and false on ACTION_UP or ACTION_CANCEL. ACTION_DOWN alone does
     * not set it, so a tap without movement does not pause scrolling.
     */
    private boolean userTouching;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Message 0 is a self-rescheduling tick. Each tick advances the pager one page unless the user
     * is dragging, then queues the next tick. A tick during a drag therefore only postpones the
     * advance to the next interval.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!userTouching) {
                        // The index only ever increases. The indicator maps it back to a real
                        // banner through position % bannerCount.
                        int currentIndex = binding.viewPager.getCurrentItem() + 1;
                        binding.viewPager.setCurrentItem(currentIndex, true);
                    }
                    // Removing before re-sending keeps at most one tick queued, even if another
                    // path has already scheduled one.
                    removeMessages(0);
                    sendEmptyMessageDelayed(0, scrollDelay);
                    break;
            }
        }
    };

    public void setData(ShowHomeData data) {
        homeData = data;
    }

    @Override
    public int getLayoutId() {
        return ShowComponentResources.Layout2.show_home_banner_layout;
    }

    @Override
    protected void onBind(ShowHomeBinding binding) {
        bindTopBanner();
        bindShowTypes();
        bindMiddleAd();
        bindTouFuCubes();
        bindRecommendations();
    }

    private void bindTouFuCubes() {
        ShowHomeData.DataBean.AdsBean ads = homeData.getData().getAds();
        // Both tiles need data, so a list with fewer than two entries hides the whole section.
        // Entries after the second are ignored.
        if (ads != null && ads.getTouFuCube() != null && ads.getTouFuCube().size() >= 2) {
            bindCube(binding.title1, binding.titleDes1, binding.selectedImage1, ads.getTouFuCube().get(0));
            binding.selectedImage1.setPingbackData(PageTagTable.instance.getShowHomeB4R3());
            bindCube(binding.title2, binding.titleDes2, binding.selectedImage2, ads.getTouFuCube().get(1));
            binding.selectedImage2.setPingbackData(PageTagTable.instance.getShowHomeB4R4());
            binding.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            binding.selectedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The ResourceData is stored as the view tag, and the click handler reads it back from the tag
     * rather than from the captured parameter.
     */
    private void bindCube(final TextView title, final TextView titleDes, final TicketBaseImageView image, final ResourceData data) {
        image.setTag(data);
        TicketImageLoader.getInstance().loadImage(image, data.getSrc());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openResource((ResourceData) v.getTag());
            }
        });

        title.setText(data.getMainTitle());
        titleDes.setText(data.getSubTitle());
        // The width is computed in a global layout callback, because image.getMeasuredWidth() is
        // only meaningful after measurement. The listener removes itself at the end, so it runs
        // once per bind.
        title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int wTitleExtra = UiUtils.dpToPxFloat(context, 7);
                int titleWidth = 0, desWidth = 0;
                if (!TextUtils.isEmpty(data.getMainTitle())) {
                    // Each text gets wTitleExtra of padding on both sides. At density 3,
                    // wTitleExtra is 21px, so a title measuring 100px gives titleWidth 142.
                    titleWidth = (int) title.getPaint().measureText(data.getMainTitle()) + (wTitleExtra * 2);
                    title.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the line's space, so the tile layout does
                    // not shift when a title is missing.
                    title.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(data.getSubTitle())) {
                    desWidth = (wTitleExtra * 2) + (int) titleDes.getPaint().measureText(data.getSubTitle());
                    titleDes.setVisibility(View.VISIBLE);
                } else {
                    titleDes.setVisibility(View.INVISIBLE);
                }

                int maxWidth = image.getMeasuredWidth() - UiUtils.dpToPxFloat(context, 30);

                // Both labels get one shared width: the wider padded text, capped at the image
                // width minus 30dp. Example at density 3 with a 300px image: maxWidth is 300 - 90
                // = 210. With a title of 142 and a subtitle of 122, both are set to 142.
                int width = Math.min(Math.max(titleWidth, desWidth), maxWidth);
                titleDes.getLayoutParams().width = width;
                titleDes.requestLayout();

                title.getLayoutParams().width = width;
                title.requestLayout();

                title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void bindMiddleAd() {
        ShowHomeData.DataBean.AdsBean ads = homeData.getData().getAds();
        // Only the first middle ad is shown, and a missing or empty list hides the image.
        if (ads != null && ads.getMiddle() != null && ads.getMiddle().size() > 0) {
            binding.advImage.setVisibility(View.VISIBLE);
            ResourceData data = ads.getMiddle().get(0);
            binding.advImage.setTag(data);
            TicketImageLoader.getInstance().loadIntoImageView(context, binding.advImage, data.getSrc(), ShowComponentResources.Drawable2.tk_show_adv_img);
            binding.advImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openResource((ResourceData) v.getTag());
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getShowHomeB4R2());
                }
            });
        } else {
            binding.advImage.setVisibility(View.GONE);
        }
    }

    private void bindTopBanner() {
        // The banner is hidden up front, so it stays hidden when ads or the top list are null or
        // empty.
        binding.bannerLayout.setVisibility(View.GONE);
        ShowHomeData.DataBean.AdsBean ads = homeData.getData().getAds();
        if (ads != null) {
            List<ResourceData> bannerAds = ads.getTop();
            if (bannerAds != null && bannerAds.size() > 0) {
                binding.bannerLayout.setVisibility(View.VISIBLE);
                bannerCount = bannerAds.size();
                binding.viewPager.setAdapter(new BannerPagerAdapter<>(context, bannerAds, bannerCount > 1, new BannerPagerAdapter.OnItemClickListener<ResourceData>() {
                    @Override
                    public void onItemClick(ResourceData data) {
                        openResource(data);
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getShowHomeB4R1());
                    }
                }));
                if (bannerCount > 0) {
                    LineNavigator navigator = new LineNavigator(context);
                    navigator.setCount(bannerCount);
                    // With a single banner the indicator is INVISIBLE, so it keeps its space but
                    // shows no dots.
                    navigator.setVisibility(bannerCount > 1 ? View.VISIBLE : View.INVISIBLE);
                    binding.magicIndicator.setNavigator(navigator);
                    // The previous listener is removed on rebind. Otherwise each bind would add
                    // another listener and drive the indicator several times per page change.
                    if (pageChangeListener != null) {
                        binding.viewPager.removeOnPageChangeListener(pageChangeListener);
                    }
                    pageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Example with 3 banners: pager position 7 selects indicator index 1.
                            binding.magicIndicator.onPageSelected(position % bannerCount);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            binding.magicIndicator.onPageScrollStateChanged(state);
                        }
                    };
                    binding.viewPager.addOnPageChangeListener(pageChangeListener);
                    // Clearing and re-queuing restarts the full interval from this bind instead of
                    // stacking ticks from earlier binds.
                    autoScrollHandler.removeMessages(0);
                    autoScrollHandler.sendEmptyMessageDelayed(0, scrollDelay);

                    // The listener returns false, so the ViewPager still receives the events and
                    // handles the swipe itself.
                    binding.viewPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_MOVE:
                                    userTouching = true;
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    userTouching = false;
                                    // After the finger lifts, the next automatic advance comes a
                                    // full scrollDelay later, not at the old tick time.
                                    autoScrollHandler.removeMessages(0);
                                    autoScrollHandler.sendEmptyMessageDelayed(0, scrollDelay);
                                    break;
                            }

                            return false;
                        }
                    });
                }
            }
        }
    }

    private void bindShowTypes() {
        // The icons are matched to the parsed types by index, so this array must have the same
        // order as typesJson and at least as many entries. An extra JSON entry would make icons[i]
        // throw ArrayIndexOutOfBoundsException.
        int[] icons = {ShowComponentResources.Drawable2.tk_show_vocal_concert_icon, ShowComponentResources.Drawable2.tk_show_drama_icon,
                ShowComponentResources.Drawable2.tk_show_children_icon, ShowComponentResources.Drawable2.tk_show_small_theater_icon, ShowComponentResources.Drawable2.tk_show_more_icon};
        String typesJson = "[{\"typeId\": 1,\"typeName\": \"演唱会\", \"typeUrl\": \"tk_show_vocal_concert_icon\" },{\"typeId\": 3,\"typeName\": \"话剧舞台剧\", \"typeUrl\": \"tk_show_drama_icon\" },{\"typeId\": 9,\"typeName\": \"儿童亲子\", \"typeUrl\": \"tk_show_children_icon\" },{\"typeId\": 10,\"typeName\": \"小型现场\", \"typeUrl\": \"tk_show_small_theater_icon\" },{\"typeId\": 100,\"typeName\": \"更多\", \"typeUrl\": \"tk_show_more_icon\"}]";
        List<ShowType> showTypes = new Gson().fromJson(typesJson, new TypeToken<ArrayList<ShowType>>() {
        }.getType());

        // Clearing first keeps a rebind from appending a second row of categories.
        binding.showItemLayout.removeAllViews();
        for (int i = 0; i < showTypes.size(); i++) {
            ShowType showType = showTypes.get(i);

            View rootView = View.inflate(context, ShowComponentResources.Layout2.show_home_banner_show_type_item, null);
            // Width 0 with weight 1 splits the row equally among all entries.
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootParams.weight = 1;
            TextView name = (TextView) rootView.findViewById(ShowComponentResources.Id.name);
            name.setText(showType.getTypeName());
            binding.showItemLayout.addView(rootView, rootParams);

            rootView.setTag(showType);

            ImageView icon = (ImageView) rootView.findViewById(ShowComponentResources.Id.icon);
            icon.setImageResource(icons[i]);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ShowType showType = (ShowType) v.getTag();
                    int typeId = showType.getTypeId();
                    ShowTypeListActivity.start(v.getContext(), typeId);
                    // The block id is built from the type id, so typeId 9 reports
                    // "showhome_b2_r9".
                    PingbackSender.getInstance().reportBlockClick(context, new String[]{"showhome", "showhome_b2", "showhome_b2_r" + typeId, "", "", ""});
                }
            });
        }
    }

    /**
     * Without this call the self-rescheduling tick keeps posting and keeps touching the binding's
     * pager.
     */
    public void release() {
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    private void openResource(ResourceData data) {
        MapNavigator.navigate(context, data.getHref());
    }

    private void bindRecommendations() {
        List<ShowItemBean> recommendations = homeData.getData().getRecommendProducts();
        // When there are no recommendations, the empty view is stretched to fill the screen height
        // that the other sections leave.
        if (recommendations == null || recommendations.size() == 0) {
            binding.emptyViewLayout.setVisibility(View.VISIBLE);

            //推荐演出的Header一些控件的高度
            int mRecommendationHeaderHeight = UiUtils.dpToPxFloat(context, 99);
            int mTitleBarHeight = UiUtils.dpToPxFloat(context, 48);
            int mToolTabHeight = UiUtils.dpToPxFloat(context, 47);
            int mMenuHeight = mToolTabHeight + StatusBarUtils.getStatusBarHeight(context);
            int mFooterHeight = UiUtils.dpToPxFloat(context, 142);
            int mListMinHeight = UiUtils.dpToPxFloat(context, 145);

            //计算列表可展示的高度
            int availCount = context.getResources().getDisplayMetrics().heightPixels - mTitleBarHeight - mFooterHeight;
            int mBannerHeight = UiUtils.dpToPxFloat(context, 212);
            boolean hasTopAd = false;
            boolean hasMiddleAd = false;

            ShowHomeData.DataBean.AdsBean ads = homeData.getData().getAds();
            if (ads != null) {
                List<ResourceData> topAds = ads.getTop();
                List<ResourceData> middleAds = ads.getMiddle();
                hasTopAd = topAds != null && topAds.size() > 0;
                hasMiddleAd = middleAds != null && middleAds.size() > 0;
            }

            // The banner height is subtracted when a top ad exists. Otherwise the menu height (tab
            // height plus status bar) is subtracted.
            if (hasTopAd) {
                availCount -= mBannerHeight;
            } else {
                availCount -= mMenuHeight;
            }

            if (hasMiddleAd) {
                availCount -= mRecommendationHeaderHeight;
            }

            // Example at density 2 on a 1600px screen with both ads: 1600 - 96 - 284 = 1220, minus
            // 424 gives 796, minus 198 gives 598. That is above the 290 minimum, so the height
            // becomes 598. At or below the minimum, the layout's own height is kept.
            if (availCount > mListMinHeight) {
                binding.emptyViewLayout.getLayoutParams().height = availCount;
                binding.emptyViewLayout.requestLayout();
            }
        } else {
            binding.emptyViewLayout.setVisibility(View.GONE);
        }
    }
}
