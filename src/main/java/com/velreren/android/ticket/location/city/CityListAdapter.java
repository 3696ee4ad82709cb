/*
 * Adapts a list of cities matched by a keyword for a ListView, showing each city name with the
 * typed keyword split off as a separate prefix. updateData swaps in a new list and keyword and
 * clears the loading state, and showLoading hides all rows until the next update; both call
 * notifyDataSetChanged so getCount and getView rerun. getView reuses or builds a CityViewHolder
 * for each row, and bindView reads the adapter's current cities and keyword fields at bind time.
 */
package com.velreren.android.ticket.location.city;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.network.bean.city.CityListByLocData;
import com.velreren.android.ticket.utils.StringUtils2;

import java.util.ArrayList;

/**
 * 根据关键词 获取城市列表适配器
 */

public class CityListAdapter extends BaseAdapter {

    ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean> cities;
    String keyword;
    /**
     * While true, getCount returns 0 so the list shows no rows; the constructor and updateData
     * clear it.
     */
    private boolean isLoading = false;
    Activity activity;

    public CityListAdapter(final Activity activity, final ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean> cities, String keyword) {
        this.activity = activity;
        this.cities = cities;
        this.keyword = keyword;
        isLoading = false;
    }

    public void updateData(final ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean> cities, String keyword) {
        this.cities = cities;
        this.keyword = keyword;
        isLoading = false;
        notifyDataSetChanged();
    }

    public void showLoading() {
        isLoading = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Loading takes precedence over everything else, including the single placeholder row.
        if (isLoading) {
            return 0;
        }
        // 无结果或无关键词时保留一行，由 bindView 隐藏其内容
        return (cities == null || cities.size() == 0 || TextUtils.isEmpty(keyword)) ? 1 : cities.size();
    }

    @Override
    public Object getItem(final int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        CityViewHolder viewHolder;
        View target = null;
        if (convertView == null) {
            target = View.inflate(activity, AppResources.LayoutRes.tk_search_city_result_listview_item, null);
            viewHolder = new CityViewHolder();
            viewHolder.prefixText = (TextView) target.findViewById(AppResources.IdRes.search_city_item_city_name_tv1);
            viewHolder.suffixText = (TextView) target.findViewById(AppResources.IdRes.search_city_item_city_name_tv2);
            target.setTag(viewHolder);
        } else {
            // A recycled view may carry a tag that is not a CityViewHolder; its text views are
            // then looked up again and the view is retagged, so the next reuse takes the fast
            // path.
            if (convertView.getTag() instanceof CityViewHolder) {
                viewHolder = (CityViewHolder) convertView.getTag();
                target = convertView;
            } else {
                target = convertView;
                viewHolder = new CityViewHolder();
                viewHolder.prefixText = (TextView) target.findViewById(AppResources.IdRes.search_city_item_city_name_tv1);
                viewHolder.suffixText = (TextView) target.findViewById(AppResources.IdRes.search_city_item_city_name_tv2);
                target.setTag(viewHolder);
            }
        }
        viewHolder.bindView(position);
        return target;
        }

    class CityViewHolder {
        TextView prefixText;
        TextView suffixText;

        private void bindView(int position) {
            // These are the same three conditions as getCount's single-row case, so that
            // placeholder row is bound with both texts hidden and position 0 never reads the list.
            if (cities != null && cities.size() != 0 && !TextUtils.isEmpty(keyword)) {
                prefixText.setVisibility(View.VISIBLE);
                suffixText.setVisibility(View.VISIBLE);
                // When the keyword's first character passes StringUtils2.isLetter, the whole city
                // name goes in suffixText and the prefix view is removed from layout.
                if (StringUtils2.isLetter(keyword.charAt(0))) {
                    prefixText.setText("");
                    prefixText.setVisibility(View.GONE);
                    suffixText.setText(cities.get(position).getName());
                } else {
                    // 关键词作为前缀单独显示，其余部分显示在后
                    prefixText.setText(keyword);
                    // Assumes each city name begins with the keyword. For keyword 北 and name 北京,
                    // the prefix shows 北 and the suffix shows 京; a name shorter than the keyword
                    // makes substring throw StringIndexOutOfBoundsException.
                    suffixText.setText(cities.get(position).getName().substring(keyword.length()));
                }
            } else {
                prefixText.setVisibility(View.GONE);
                suffixText.setVisibility(View.GONE);
            }
        }
    }
}
