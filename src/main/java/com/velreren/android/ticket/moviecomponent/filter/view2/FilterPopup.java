/*
 * Shows a full-width dropdown under an anchor view holding one of three filter pages, and keeps
 * the current filter choices between openings. Callers supply areas, brands, tags and sorts, set
 * an anchor and a FilterListener, then call showTab. Each page's click presenters or grid buttons
 * call back into onClick, onSortSelected or applySelection. These close the popup, report titles
 * and an id to the listener, and store the choice. The stored area, sort, brand, tag and four int
 * params seed the next page that showTab builds.
 */
package com.velreren.android.ticket.moviecomponent.filter.view2;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.moviecomponent.filter.adapter.FilterAdapter;
import com.velreren.android.ticket.moviecomponent.filter.presenter.AreaClickPresenter;
import com.velreren.android.ticket.moviecomponent.filter.presenter.SortClickPresenter;
import com.velreren.android.ticket.moviecomponent.filter.model.AreaFilterItem;
import com.velreren.android.ticket.moviecomponent.filter.model.SortFilterItem;
import com.velreren.android.ticket.moviecomponent.filter.view.FilterGridView;
import com.velreren.android.ticket.moviecomponent.filter.view.SingleDownView;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaFragment2;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaListPresenter;
import com.velreren.android.ticket.moviecomponent.view.PopupWindowHelper;
import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.List;

public class FilterPopup {
    private Activity activity;
    private BasePresenter host;
    private RelativeLayout container;
    private View anchor;

    private PopupWindow popupWindow;
    private List<AreaFilterItem> areas;
    private List<MovieCinemaDataBean.Brand> brands;
    private List<MovieCinemaDataBean.Tag> tags;
    private List<SortFilterItem> sorts;
    public SortFilterItem sort;

    public AreaFilterItem area;
    public MovieCinemaDataBean.Brand brand;
    public MovieCinemaDataBean.Tag tag;
    /**
     * Defaults 1, 1, -1 and 1 match resetParams. After a grid selection, these four fields hold
     * the brand row, brand column, tag row and tag column instead.
     */
    public int sortType = 1;
    public int priceType = 1;
    public int areaId = -1;
    public int dayType = 1;
    private FilterListener listener;

    public FilterPopup(Activity activity, BasePresenter host) {
        this.activity = activity;
        this.host = host;
        // initView builds the container and PopupWindow once, here. showTab only swaps the
        // container's child.
        initView();
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void setAreas(List<AreaFilterItem> areas) {
        // Null or empty lists are ignored. The first area becomes the selection only when none is
        // chosen, so a reload keeps the user's pick until clearSelection runs.
        if (!StringUtils2.isEmpty(areas)) {
            this.areas = areas;
            setDefaultArea(areas.get(0));
        }
    }

    public void setBrandsAndTags(List<MovieCinemaDataBean.Brand> brands, List<MovieCinemaDataBean.Tag> tags) {
        this.brands = brands;
        this.tags = tags;
    }

    public void setSorts(List<SortFilterItem> sorts) {
        if (!StringUtils2.isEmpty(sorts)) {
            this.sorts = sorts;
            setDefaultSort(sorts.get(0));
        }
    }

    /**
     * After this, the next setAreas or setSorts selects its first item again.
     */
    public void clearSelection() {
        area = null;
        sort = null;
        brand = null;
        tag = null;
        resetParams();
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    private void initView() {
        container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);
        // Black at alpha 0x80, roughly half opaque, dims the screen behind the page.
        container.setBackgroundColor(Color.parseColor("#80000000"));
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Closes first, then asks the host to refresh its filter tabs if it is one of the
                // two known types. Returning false leaves the touch unconsumed.
                dismiss();//点击背景时关闭
                if (host instanceof CinemaFragment2) {
                    ((CinemaFragment2) host).refreshFilterStates();
                } else if (host instanceof CinemaListPresenter) {
                    ((CinemaListPresenter) host).refreshFilterTabs();
                }
                return false;
            }
        });
        popupWindow = new PopupWindowHelper(container, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT).getPopupWindow();
        popupWindow.setContentView(container);
    }

    private void setDefaultArea(AreaFilterItem item) {
        if (area == null) {
            area = item;
        }
    }

    private void setDefaultSort(SortFilterItem item) {
        if (sort == null) {
            sort = item;
        }
    }

    public void showTab(int tab) {
        container.removeAllViews();
        // Area and grid pages get half the screen height, for example 960 px on a 1920 px screen.
        // The sort page (tab 3) overrides this with WRAP_CONTENT.
        int height = UiUtils.getScreenHeight(activity) / 2;
        View view = null;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        if (tab == 1) {
            // The list shows whatever setAreas last stored. The presenter receives the area
            // selected at this moment.
            view = new SingleDownView<AreaFilterItem>(activity).adapter(new ListTicketAdapter<AreaFilterItem>(areas, new AreaClickPresenter(activity, this, area)));
            ((RecyclerView) view).setLayoutManager(new LinearLayoutManager(activity));
        } else if (tab == 2) {
            // A new grid is built on every call from the stored brand, tag and four int params, so
            // it receives the last applied choice.
            view = new FilterGridView(activity, this).bindAdapter(new FilterAdapter(activity, brands, tags, brand, tag, sortType, priceType, areaId, dayType)).getRootView();
        } else if (tab == 3) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            view = new SingleDownView<SortFilterItem>(activity).adapter(new ListTicketAdapter<SortFilterItem>(sorts, new SortClickPresenter(this, sort)));
            ((RecyclerView) view).setLayoutManager(new LinearLayoutManager(activity));
        }
        container.addView(view, params);
        refreshPopup();
    }

    private void refreshPopup() {
        // setAnchor must be called before showTab. While the anchor is not visible, the container
        // is still filled but the popup is not shown.
        if (anchor.getVisibility() == View.VISIBLE) {
            showPopup(popupWindow, anchor, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void showPopup(final PopupWindow popup, final View anchor, final int x) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int height = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();
        // The height runs from the anchor's bottom edge to the bottom of the content view. For
        // example, with content height 1800, anchor top 300 and anchor height 120, the popup is
        // 1380 tall and shown at y 420.
        popup.setHeight(height - (location[1] + anchor.getMeasuredHeight()));
        int posY = location[1] + anchor.getMeasuredHeight();
        popup.showAtLocation(anchor, 0, x, posY);
        // The same arguments are passed to VdsAgent.showAtLocation after the real show.
        VdsAgent.showAtLocation(popup, anchor, 0, x, posY);
    }

    public void onClick(View view, AreaFilterItem areaItem) {
        dismiss();
        // Requires setListener to have been called beforehand. Reports tab 1 with the area name as
        // the only title, plus the area id. The selection is stored only after the listener
        // returns.
        listener.onFilterChanged(1, new String[]{areaItem.getArea().name}, areaItem.getArea().id);
        area = areaItem;
    }

    public void onSortSelected(View view, SortFilterItem item) {
        dismiss();
        // Reported as tab 4, not the showTab number 3, with a fixed id of "0".
        listener.onFilterChanged(4, new String[]{item.getSortName()}, "0");
        sort = item;

    }

    public void applySelection(boolean keepPop, int tab, MovieCinemaDataBean.Brand brand, MovieCinemaDataBean.Tag tag, int sortType, int priceType, int areaId, int dayType) {
        if (!keepPop) {
            dismiss();
        }
        // The popup closes only when keepPop is false. brand, sortType and priceType are stored
        // before the listener runs, while tag, areaId and dayType are stored after it. The
        // listener therefore still sees the old values of those last three.
        this.brand = brand;
        this.sortType = sortType;
        this.priceType = priceType;
        // With no brand or tag selected, the titles fall back to fixed all-brands and all-features
        // labels and the id falls back to "0". Otherwise the id is the tag's field value.
        listener.onFilterChanged(tab, new String[]{brand == null ? "全部品牌" : brand.name, tag == null ? "全部特色" : tag.name}, tag == null ? "0" : tag.field);
        this.tag = tag;
        this.areaId = areaId;
        this.dayType = dayType;
    }

    public void resetParams() {
        // These are the same values as the field initializers.
        sortType = 1;
        priceType = 1;
        areaId = -1;
        dayType = 1;
    }

    public interface FilterListener {
        /**
         * tab is 1 for an area pick, 2 for the grid and 4 for a sort, as this class sends them.
         */
        void onFilterChanged(int tab, String[] filterTitles, String id);
    }
}
