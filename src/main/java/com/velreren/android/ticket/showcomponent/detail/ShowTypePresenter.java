/*
 * Builds a show-category screen: a horizontally paged list of show types with a tab strip above
 * it, a header icon per type, and a status bar and header that switch between dark and light
 * styling. loadData parses a fixed JSON list of types into showTypes, pairs each with a drawable,
 * and wires the ViewPager, its adapter and the CommonNavigator tabs together.
 * initPageChangeListener forwards pager events to the MagicIndicator and restyles the header, tabs
 * and status bar on each selection. cityId is recorded in initView and compared again on resume or
 * unhide, so every page's list is reloaded when the city has changed.
 */
package com.velreren.android.ticket.showcomponent.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.location.city.CityActivity;
import com.velreren.android.ticket.network.bean.ShowType;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.ShowTypePagerAdapter;
import com.velreren.android.ticket.showcomponent.databinding.ShowHomeBinding2;
import com.velreren.android.ticket.showcomponent.ui.fragment.ShowListFragment;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.magicindicator.MagicIndicator;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;

/**
 * Presenter bound to ShowHomeBinding2. The listeners it registers read the shared fields below, so
 * those fields must be set by loadData before any page event or city check runs.
 */
public class ShowTypePresenter extends BasePresenter<ShowHomeBinding2> {
    private ShowTypePagerAdapter pagerAdapter;
    private LinePagerIndicator indicator;
    /**
     * Navigator for the tab strip; its title container holds the SimplePagerTitleView tabs that
     * onPageSelected recolours.
     */
    private CommonNavigator navigator;
    /**
     * Types in display order; an index here is also a pager page index and a tab index.
     */
    private ArrayList<ShowType> showTypes;
    /**
     * City seen when the lists were last loaded; refreshOnCityChange compares the current city
     * against it.
     */
    private String cityId;

    public ShowTypePresenter(android.support.v4.app.Fragment fragment) {
        super(fragment);
    }

    /**
     * Records the starting city and routes back, change-city and search clicks by view id. Clicks
     * with any other id do nothing.
     */
    @Override
    protected void initView() {
        cityId = LocationUtils.getCurrentLocation().getCityid();
        binding.setClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Back and search report a block click after acting; change city reports nothing.
                if (view.getId() == ShowComponentResources.Id.back_view) {
                    getActivity().finish();
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.instance.getShowCategoriesB1R1());
                } else if (view.getId() == ShowComponentResources.Id.change_city) {
                    Intent intent = new Intent(getActivity(), CityActivity.class);
                    // Started from the fragment with request code 0, so the result returns to that
                    // fragment.
                    fragment.startActivityForResult(intent, 0);
                } else if (view.getId() == ShowComponentResources.Id.show_search) {
                    ShowNavigator.openSearch(getActivity());
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.instance.getShowCategoriesB1R2());
                }
            }
        });
    }

    /**
     * Works out which type to open first, builds the types and their icons, then sets up the
     * pager, tabs and listener in that order before selecting the first page.
     */
    @Override
    protected void loadData() {
        int firstSelectedTypeId;

        // 获取选择的分类showType
        Intent intent = getActivity().getIntent();
        // The default of 100 matches the first entry's typeId, so an intent without the extra
        // opens index 0. With no intent the id is 0, which matches no entry, so firstIndex also
        // stays 0.
        if (intent != null) {
            firstSelectedTypeId = intent.getIntExtra("show_type_first_selected_id", 100);
        } else {
            firstSelectedTypeId = 0;
        }

        // 载入所有ShowType
        String typeJson = "[{\"typeId\": 100,\"typeName\": \"全部分类\", \"typeUrl\": \"tk_show_yellow\" }," +
                "{\"typeId\": 1,\"typeName\": \"演唱会\", \"typeUrl\": \"tk_show_vocal_concert\" }," +
                "{\"typeId\": 3,\"typeName\": \"话剧舞台剧\", \"typeUrl\": \"tk_show_drama\" }," +
                "{\"typeId\": 9,\"typeName\": \"儿童亲子\", \"typeUrl\": \"tk_show_children\" }," +
                "{\"typeId\": 10,\"typeName\": \"小型现场\", \"typeUrl\": \"tk_show_small_theater\" }," +
                "{\"typeId\": 6,\"typeName\": \"体育赛事\", \"typeUrl\": \"tk_show_sports_event\" }," +
                "{\"typeId\": 2,\"typeName\": \"音乐会\", \"typeUrl\": \"tk_show_concert\" }," +
                "{\"typeId\": 4,\"typeName\": \"舞蹈芭蕾\", \"typeUrl\": \"tk_show_dancing_ballet\" }," +
                "{\"typeId\": 5,\"typeName\": \"戏曲综艺\", \"typeUrl\": \"tk_show_opera\" }," +
                "{\"typeId\": 7,\"typeName\": \"活动展览\", \"typeUrl\": \"tk_show_active_exhibition\" }]";

        Gson gson = new Gson();
        // The TypeToken keeps the generic ArrayList<ShowType> type so Gson builds ShowType objects
        // rather than untyped maps.
        showTypes = gson.fromJson(typeJson, new TypeToken<ArrayList<ShowType>>() {
        }.getType());

        // Matched to showTypes by position, so its order must follow the JSON list and it must
        // have at least as many entries; typeUrl in the JSON is not read here.
        int[] typeUrlResIds = {
                ShowComponentResources.Drawable2.tk_show_yellow,
                ShowComponentResources.Drawable2.tk_show_vocal_concert,
                ShowComponentResources.Drawable2.tk_show_drama,
                ShowComponentResources.Drawable2.tk_show_children,
                ShowComponentResources.Drawable2.tk_show_small_theater,
                ShowComponentResources.Drawable2.tk_show_sports_event,
                ShowComponentResources.Drawable2.tk_show_concert,
                ShowComponentResources.Drawable2.tk_show_dancing_ballet,
                ShowComponentResources.Drawable2.tk_show_opera,
                ShowComponentResources.Drawable2.tk_show_active_exhibition
        };

        int firstIndex = 0;
        for (int i = 0; i < showTypes.size(); i++) {
            ShowType showType = this.showTypes.get(i);
            showType.setTypeUrlRes(typeUrlResIds[i]);

            // If two entries shared an id the later index would win; with the ids above each
            // appears once, e.g. id 3 gives firstIndex 2.
            if (showType.getTypeId() == firstSelectedTypeId) {
                firstIndex = i;
            }
        }
        // The adapter gets the selected type id, not the index.
        pagerAdapter = new ShowTypePagerAdapter(getFragmentActivity().getSupportFragmentManager(), showTypes, firstSelectedTypeId);
        binding.viewPager.setAdapter(pagerAdapter);
        MagicIndicator magicIndicator = binding.magicIndicator;

        navigator = new CommonNavigator(getActivity());
        // dpToPxFloat gives an int pixel count; the same 8dp goes on both sides of the strip.
        int rightLeftPadding = UiUtils.dpToPxFloat(getActivity(), 8);
        navigator.setLeftPadding(rightLeftPadding);
        navigator.setRightPadding(rightLeftPadding);

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null check keeps the tab count at 0 if the navigator asks before showTypes is
                // set.
                return showTypes == null ? 0 : showTypes.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(showTypes.get(index).getTypeName());
                // Normal and selected colours start equal, so a selected tab differs from the
                // others only by bold text.
                int color = getActivity().getResources().getColor(ShowComponentResources.Color2.color_black);

                simplePagerTitleView.setNormalColor(color);
                simplePagerTitleView.setSelectedColor(color);
                simplePagerTitleView.setSelectedBold(true);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                simplePagerTitleView.setGravity(Gravity.TOP);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Jumps without smooth scrolling. The page listener still gets
                        // onPageSelected, which does the restyling.
                        binding.viewPager.setCurrentItem(index, false);
                        navigator.setNavigatorHelperState(2);
                    }
                });
                int paddingHorizontal = UiUtils.dpToPxFloat(getActivity(), 14);
                simplePagerTitleView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator is kept in a field because onPageSelected recolours it. That only
                // works once the navigator has called this method.
                indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setYOffset(UiUtils.dpToPxFloat(context, 10));
                indicator.setColors(getActivity().getResources().getColor(ShowComponentResources.Color2.color_black));
                return indicator;
            }
        });

        magicIndicator.setNavigator(navigator);
        initPageChangeListener();

        // A limit equal to the type count keeps every page alive around the current one, so all
        // ten list fragments stay retained.
        binding.viewPager.setOffscreenPageLimit(showTypes.size());
        binding.viewPager.setCurrentItem(firstIndex);
        navigator.setNavigatorHelperState(2);

        updateStatusBar();

        // onPageSelected(0) is sent to the MagicIndicator only, so the listener's restyling and
        // statistics do not run for this first tab.
        if (firstIndex == 0) {
            // 当前页为0时不会回调onPageSelected，手动选中第一个tab
            binding.magicIndicator.onPageSelected(0);
        }
    }

    /**
     * Adds a listener that forwards scroll, select and state events to the MagicIndicator, then
     * restyles the screen for the selected page.
     */
    public void initPageChangeListener() {
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                binding.magicIndicator.onPageSelected(position);
                // 刷新对应分类的列表信息
                ShowListFragment fragment = (ShowListFragment) pagerAdapter.getItem(position);
                if (fragment != null) {
                    fragment.refresh();
                }

                // The header icon is the drawable set from typeUrlResIds, faded in from 0.7 alpha.
                ShowType showType = showTypes.get(position);
                if (showType != null) {
                    int resId = showType.getTypeUrlRes();
                    binding.topIcon.setImageResource(resId);
                    animateIconAlpha();
                }

                // Page 0 uses dark status bar text, black title, back and search icons and
                // indicator. Every other page uses light status bar text and white versions of the
                // same.
                int black_color = getActivity().getResources().getColor(ShowComponentResources.Color2.color_black);
                int white_color = getActivity().getResources().getColor(ShowComponentResources.Color2.color_white);

                // 第一个tab和其他tab颜色处理
                if (position == 0) {
                    StatusBarUtils.setStatusBarDarkFont(getActivity());
                    binding.backgroundImage.setImageResource(ShowComponentResources.Drawable2.tk_icon_back);
                    binding.titleView.setTextColor(black_color);

                    binding.searchIcon.setImageResource(ShowComponentResources.Drawable2.tk_icon_search_black);
                    indicator.setPaintColor(black_color);
                    indicator.postInvalidate();
                } else {
                    StatusBarUtils.setStatusBarLightFont(getActivity());
                    binding.backgroundImage.setImageResource(ShowComponentResources.Drawable2.tk_icon_back_white);
                    binding.titleView.setTextColor(white_color);

                    binding.searchIcon.setImageResource(ShowComponentResources.Drawable2.tk_icon_search_white);
                    indicator.setPaintColor(white_color);
                    indicator.postInvalidate();
                }

                // The title container is walked because tab colours were fixed when the tabs were
                // built; each tab is recoloured and re-marked as selected or deselected.
                LinearLayout titleContainer = navigator.getTitleContainer();
                if (titleContainer != null) {
                    int childCount = titleContainer.getChildCount();

                    for (int i = 0; i < childCount; i++) {
                        View childView = titleContainer.getChildAt(i);

                        if (childView instanceof SimplePagerTitleView) {
                            SimplePagerTitleView simplePagerTitleView = (SimplePagerTitleView) childView;

                            if (position == 0) {
                                simplePagerTitleView.setNormalColor(black_color);
                                simplePagerTitleView.setSelectedColor(black_color);
                            } else {
                                simplePagerTitleView.setNormalColor(white_color);
                                simplePagerTitleView.setSelectedColor(white_color);
                            }

                            // Calling onSelected or onDeselected again makes each tab apply the
                            // new colour and the bold state straight away.
                            if (i == position) {
                                simplePagerTitleView.onSelected(i, childCount);
                            } else {
                                simplePagerTitleView.onDeselected(i, childCount);
                            }
                        }
                    }
                }

                // Reported on each selection, whether from a swipe, a tab tap or setCurrentItem.
                sendTypeStatistics(showTypes.get(position).getTypeId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                binding.magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Once shown again the status bar style is reapplied and the city is checked, since another
     * screen may have changed either one.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (!isHidden) {
            updateStatusBar();
            refreshOnCityChange();
        }
    }

    /**
     * Runs the city check before restyling the status bar, so a change made in CityActivity is
     * picked up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshOnCityChange();
        updateStatusBar();
    }

    /**
     * Same split as onPageSelected: page 0 gets dark status bar text, any other page light text.
     * Nothing happens when the binding has no viewPager.
     */
    public void updateStatusBar() {
        if (binding.viewPager != null) {
            if (binding.viewPager.getCurrentItem() == 0) {
                StatusBarUtils.setStatusBarDarkFont(getActivity());
            } else {
                StatusBarUtils.setStatusBarLightFont(getActivity());
            }
        }
    }

    /**
     * 城市变化刷新列表
     */
    public void refreshOnCityChange() {
        // Needs showTypes and pagerAdapter from loadData; it reads both as soon as the city
        // differs.
        String currentCityId = LocationUtils.getCurrentLocation().getCityid();

        // 如果城市切换
        if (!TextUtils.equals(currentCityId, cityId)) {
            // All pages are reloaded, not just the visible one, so pages kept offscreen do not
            // show the old city's shows.
            int currentItem = binding.viewPager.getCurrentItem();
            int typeSize = showTypes.size();

            for (int i = 0; i < typeSize; i++) {
                ShowListFragment fragment = (ShowListFragment) pagerAdapter.getItem(i);
                if (fragment != null) {
                    // Each page gets loadMore; only the current page also gets refresh, e.g. on
                    // page 2 only index 2 is refreshed.
                    fragment.loadMore();

                    if (i == currentItem) {
                        fragment.refresh();
                    }
                }
            }

            // Stored only after a change, so a later call with the same city does nothing.
            cityId = currentCityId;
        }
    }

    /**
     * Animates the header icon alpha from 0.7 to 1.0 over 300 ms. A new animator is made on each
     * call, and the icon keeps whatever image it already has.
     */
    public void animateIconAlpha() {
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(0.7f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                binding.topIcon.setAlpha((Float) (animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    /**
     * Sends a block click whose last filled field carries the type id, e.g. typeId 3 gives
     * showcategories_b2_r3; the three trailing fields are left empty.
     */
    private void sendTypeStatistics(int typeId) {
        PingbackSender.getInstance().reportBlockClick(getActivity(), new String[]{
                "showcategories",
                "showcategories_b2",
                "showcategories_b2_r" + typeId,
                "",
                "",
                ""
        });
    }
}
