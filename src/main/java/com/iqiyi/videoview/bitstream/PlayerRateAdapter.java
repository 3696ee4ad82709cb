/*
 * Feeds the rate list in the bit-stream panel, where each row shows a rate label, an optional
 * data-size line and a vip icon. The owner fills it through setRates, setSelectedRate,
 * setAutoRateEnabled and setPlayerInfo, then sets or notifies the adapter; getView reads those
 * fields. Rows that are not the current choice get the shared click listener and carry their
 * position as the view tag. The listener uses that tag to find the clicked rate.
 */
package com.iqiyi.videoview.bitstream;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.PlayerContextUtils;
import com.velreren.baselib.net.NetworkInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.tools.PlayerTools;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;

public class PlayerRateAdapter extends BaseAdapter {

    private Activity activity;
    /** 码率集合 */
    private List<PlayerRate> rates;
    /** 选中的码率 */
    private PlayerRate selectedRate;
    /** 列表标签点击事件监听器 */
    private View.OnClickListener clickListener;

    private ColorStateList vipTextColors;
    private ColorStateList normalTextColors;

    /**
     * When true, the entry with rate -2 counts as selected instead of selectedRate, and its label
     * adds the current rate in brackets.
     */
    private boolean autoRateEnabled = false;

    /**
     * Used only to fill the data-size text; while it is null, that text is not set.
     */
    private PlayerInfo playerInfo;

    /**
     * ViewHolder类，优化ListView用
     *
     */
    static class ViewHolder {
        public TextView rateText;
        public TextView sizeText;
        public ImageView vipIcon;
    }

    public PlayerRateAdapter(Activity ctx, View.OnClickListener clickListener) {
        this.activity = ctx;
        this.clickListener = clickListener;
        initColorStates();
    }

    private void initColorStates() {
        // State specs are tried in order: pressed, then selected, then a fallback spec. Each uses
        // the color at the same index in the color arrays.
        int[][] states = new int[3][1];
        int[] vipColors = new int[3];
        int[] normalColors = new int[3];

        states[0] = new int[] { android.R.attr.state_pressed };
        states[1] = new int[] { android.R.attr.state_selected };
        states[2] = new int[] { 0 };

        // The vip and normal lists differ only in the pressed and selected color; both fall back
        // to white.
        vipColors[0] = Color.parseColor("#c8a060");
        vipColors[1] = Color.parseColor("#c8a060");
        vipColors[2] = Color.parseColor("#ffffff");

        normalColors[0] = Color.parseColor("#20bc22");
        normalColors[1] = Color.parseColor("#20bc22");
        normalColors[2] = Color.parseColor("#ffffff");

        vipTextColors = new ColorStateList(states, vipColors);
        normalTextColors = new ColorStateList(states, normalColors);
    }

    /**
     * 设置码率集合
     * 
     * @param list
     */
    public void setRates(List<PlayerRate> list) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not reach the adapter; a null argument leaves the list empty.
        if (null == rates) {
            rates = new ArrayList<PlayerRate>();
        } else {
            rates.clear();
        }
        if (null != list) {
            rates.addAll(list);
        }
    }

    /**
     * 设置选中项
     * 
     * @param rate
     */
    public void setSelectedRate(PlayerRate rate) {
        selectedRate = rate;
    }

    public void setAutoRateEnabled(boolean autoRateEnabled) {
        this.autoRateEnabled = autoRateEnabled;
    }

    /**
     * 获取当前的有多少个码率
     * 
     * @return
     */
    @Override
    public int getCount() {
        return null != rates ? rates.size() : 0;
    }

    /**
     * 根据位置获取码率信息
     * 
     * @param position
     * @return
     */
    public PlayerRate getRate(int position) {
        // Once a list exists, an out-of-range position throws; before setRates it returns null.
        return null != rates ? rates.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getRate(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are identified by position, not by id.
        return 0;
    }

    /**
     * 重载getView方法
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayerRate rate = getRate(position);
        // With no rate or no activity, the recycled view is returned as is, and it may be null.
        if (rate == null || activity == null) {
            return convertView;
        }

        View view;
        ViewHolder holder;
        if (null != convertView) {
            view = convertView;
            // The holder is kept under a keyed tag because the plain tag holds the row position
            // set further down.
            holder = (ViewHolder) view.getTag(PlayerResources.IdRes.rate_tag_item);
        } else {
            view = View.inflate(PlayerContextUtils.getOriginalContext(activity), PlayerResources.Layout.player_right_area_bit_stream_item, null);
            holder = new ViewHolder();
            holder.rateText = (TextView) view.findViewById(PlayerResources.IdRes.rate_item);
            holder.vipIcon = (ImageView) view.findViewById(PlayerResources.IdRes.rate_item_vip);
            holder.sizeText = (TextView) view.findViewById(PlayerResources.IdRes.rate_data_size);
            view.setTag(PlayerResources.IdRes.rate_tag_item, holder);
        }

        // Vip colors need both a vip user and a rate of type 1; the vip icon below depends on type
        // 1 alone.
        if (PlayerPassportUtils.isVip() && rate.getType() == 1) {
            holder.rateText.setTextColor(vipTextColors);
            holder.sizeText.setTextColor(vipTextColors);
        } else {
            holder.rateText.setTextColor(normalTextColors);
            holder.sizeText.setTextColor(normalTextColors);
        }

        // The data size is shown only on a mobile network.
        if (NetworkInfoUtils.isMobileNetwork(activity)) {
            holder.sizeText.setVisibility(View.VISIBLE);
        } else {
            holder.sizeText.setVisibility(View.GONE);
        }

        if (rate.getType() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        holder.rateText.setText(rate.getDescription());
        String text;
        // -2 marks the auto entry that RightPanelBitStreamView adds. With auto mode on, the label
        // reads auto plus the current rate in brackets, which needs selectedRate to be set.
        if (rate.getRate() == -2) {
            // 自动码率
            if (autoRateEnabled) {
                text = activity.getString(PlayerResources.StringRes.player_rate_auto) + "("
                        + activity.getString(PlayerTools.getRateResId(selectedRate.getRate())) + ")";
            } else {
                text = activity.getString(PlayerResources.StringRes.player_rate_auto);
            }
        } else {
            text = activity.getString(PlayerTools.getRateResId(rate.getRate()));
        }

        // Falls back to the plain resource for the rate when the built label is empty.
        if (TextUtils.isEmpty(text)) {
            text = activity.getString(PlayerTools.getRateResId(rate.getRate()));
        }

        if (playerInfo != null && playerInfo.getAlbumInfo() != null && playerInfo.getVideoInfo() != null) {
            holder.sizeText.setText(
                PlayerTools.getSelectCodeDataSize(rate.getRate(), playerInfo.getAlbumInfo(), playerInfo.getVideoInfo()));
        }

        // Replaces the description set earlier, so the row shows the built label.
        holder.rateText.setText(text);

        DebugLog.d("PlayerRateAdapter", "is VIP = ", rate.getType() == 1, " ; text = ", text);

        // In manual mode, the row whose value matches selectedRate is highlighted; in auto mode
        // only the -2 row is. The highlighted row loses its click listener, so tapping the current
        // choice does nothing. Example: with selectedRate 4 and auto off, the rate-4 row is
        // highlighted and every other row stays clickable.
        if ((selectedRate != null && rate != null && selectedRate.getRate() == rate.getRate() && !autoRateEnabled)
                || (autoRateEnabled && rate.getRate() == -2)) {
            view.setOnClickListener(null);
            holder.rateText.setSelected(true);
            holder.sizeText.setSelected(true);
        } else {
            view.setOnClickListener(clickListener);
            // RightPanelBitStreamView.onClick reads this position tag to index its own rate list.
            view.setTag(Integer.valueOf(position));
            holder.rateText.setSelected(false);
            holder.sizeText.setSelected(false);
        }
        return view;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

}
