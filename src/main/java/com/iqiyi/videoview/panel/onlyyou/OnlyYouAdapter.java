/*
 * Fills an "only you" RecyclerView. Row 0 is the full-video entry, and each later row is one key
 * of starViewPoint.starViewPointsMap, shown with star avatars, the joined star names and the total
 * on-screen time. The data is read once from PlayerApi in the constructor. Row positions map to
 * keys in the map's iteration order. Each bound row is tagged with its star id (empty for row 0)
 * and its position, and clicks go to the ItemClickListener. Highlighting compares each row's key
 * with starInfo's id.
 */
package com.iqiyi.videoview.panel.onlyyou;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.module.star.StarAvatarViews;
import com.iqiyi.videoview.player.PlayerApi;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.ui.DimenUtils;

import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.StarInfoMap;
import org.teldetix.video.mode.StarViewPoint;
import org.teldetix.video.mode.ViewPoint;
import org.velreren.basecore.widget.QiyiDraweeView;

public class OnlyYouAdapter extends RecyclerView.Adapter {
    private Context context;
    private PlayerApi playerController;
    private OnlyYouContract.ItemClickListener itemListener;

    /**
     * These references are captured once in the constructor; the adapter never reads them from the
     * player again.
     */
    private StarInfoMap starInfoMap;
    private StarViewPoint starViewPoint;
    private StarInfo starInfo;


    public OnlyYouAdapter(Context context, PlayerApi playerApi, OnlyYouContract.ItemClickListener listener) {
        this.context = context;
        this.playerController = playerApi;
        this.itemListener = listener;

        // playerController and its track controller are dereferenced here, so both must be
        // non-null; OnlyYouPanel checks both before it builds the adapter.
        starInfoMap = StarAvatarViews.getStarInfoMap(playerController.getPlayerInfo());
        starViewPoint = playerController.getTrackController().getStarViewPoint();
        starInfo = playerController.getTrackController().getStarInfo();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OnlyYouViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // One row per star key plus the full-video row, so 3 keys give 4 rows. With no star data,
        // even the full-video row is left out and the count is 0.
        if (starInfoMap != null && starViewPoint != null && !starViewPoint.starViewPointsMap.isEmpty()) {
            return starViewPoint.starViewPointsMap.size() + 1;
        }
        return 0;
    }

    public OnlyYouViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                PlayerResources.Layout2.player_right_area_only_you_item, parent, false);
        return new OnlyYouViewHolder(view);
    }

    public void bindItem(OnlyYouViewHolder holder, int position) {
        // starId stays "" for row 0 and for a position with no key, and that empty string is what
        // the click tag carries.
        String starId = "";
        if (position == 0) {
            // Holders are recycled, so both branches set every visibility explicitly; otherwise a
            // star row's avatars could show on row 0.
            holder.divider.setVisibility(View.GONE);
            holder.avatarLayout.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.GONE);

            holder.titleView.setText(context.getResources().getString(
                    PlayerResources.StringRes.player_only_you_item_full_video));
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.avatarLayout.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            // Minus one skips the full-video row, so adapter position 1 maps to the first map key.
            starId = getStarIdAt(position - 1);
            if (!TextUtils.isEmpty(starId)) {
                // avatarFactory below sets the size and circular border of these avatars;
                // updateSelection then recolours the borders of every child of avatarLayout.
                StarAvatarViews.addStarAvatars(context,
                        holder.avatarLayout, starId, starInfoMap, avatarFactory);
                holder.titleView.setText(getStarNames(starId));
                holder.timeView.setText(getTimeText(starId));
            }
        }
        // OnlyYouPresenter.onItemClick reads the star-id tag back from the clicked view.
        holder.itemView.setTag(PlayerResources.IdRes.tag_key_only_you_item_star_id, starId);
        holder.itemView.setTag(PlayerResources.IdRes.tag_key_only_you_item_position, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (itemListener != null) {
                    itemListener.onItemClick(view);
                }
            }
        });

        updateSelection(holder, position);
    }

    /**
     * Row 0 is selected only when no star is chosen (starInfo is null or its id is empty). A star
     * row is selected when its whole key equals starInfo's id, so a key like "a,b" must match
     * exactly.
     */
    private void updateSelection(OnlyYouViewHolder holder, int position) {
        if (position == 0) {
            if (starInfo != null && !TextUtils.isEmpty(starInfo.getId())) {
                holder.titleView.setSelected(false);
            } else {
                holder.titleView.setSelected(true);
            }
        } else {
            if (starViewPoint != null && !starViewPoint.starViewPointsMap.isEmpty()) {
                int selectedColor;
                // getStarIdAt returns "" rather than null, so equals is called on a non-null
                // value.
                if (starInfo != null && getStarIdAt(position - 1).equals(starInfo.getId())) {
                    selectedColor = Color.parseColor("#23d41e");

                    holder.titleView.setSelected(true);
                    holder.timeView.setSelected(true);
                } else {
                    selectedColor = Color.parseColor("#e9e9e9");

                    holder.titleView.setSelected(false);
                    holder.timeView.setSelected(false);
                }

                // Every child of avatarLayout is cast to QiyiDraweeView. The changed
                // RoundingParams are set back so the hierarchy uses the new border colour;
                // children without rounding params are skipped.
                for (int i = 0; i < holder.avatarLayout.getChildCount(); i++) {
                    QiyiDraweeView view = (QiyiDraweeView) holder.avatarLayout.getChildAt(i);
                    GenericDraweeHierarchy hierarchy = view.getHierarchy();
                    RoundingParams params = hierarchy.getRoundingParams();
                    if (params != null) {
                        params.setBorderColor(selectedColor);
                        hierarchy.setRoundingParams(params);
                    }
                }
            }
        }
    }

    /**
     * Avatars are 30x30dp, rounded as circles with a 0.5dp border in the same colour that
     * updateSelection uses for unselected rows.
     */
    private StarAvatarViews.StarAvatarFactory avatarFactory = new StarAvatarViews.StarAvatarFactory() {
        @Override
        public ViewGroup.LayoutParams getLayoutParams() {
            return new RelativeLayout.LayoutParams(
                    DimenUtils.dip2px(context, 30f), DimenUtils.dip2px(context, 30f));
        }

        @Override
        public QiyiDraweeView createAvatarView(Context context) {
            QiyiDraweeView view = new QiyiDraweeView(context);
            view.setId(ViewCompat.generateViewId());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            roundingParams.setBorderColor(Color.parseColor("#e9e9e9"));
            roundingParams.setBorderWidth(DimenUtils.dip2px(context, 0.5f));
            hierarchy.setRoundingParams(roundingParams);
            return view;
        }
    };

    /**
     * Splits a comma-separated key, looks up each id, skips unknown ones and joins the names with
     * "&". For example, "a,b" with both ids known yields "NameA&NameB", which is then fed into the
     * title format string. If no id is found, the format receives an empty string.
     */
    private String getStarNames(String starId) {
        String title = "";
        if (starInfoMap == null || starInfoMap.getMap().isEmpty()) {
            return title;
        }
        String[] starIds = starId.split(",");
        if (starIds.length == 0) {
            return title;
        }
        Map<String, StarInfo> allStars = starInfoMap.getMap();
        StringBuilder starNames = new StringBuilder();
        for (int i = 0; i < starIds.length; i++) {
            StarInfo info = allStars.get(starIds[i]);
            if (info != null) {
                if (starNames.length() > 0) {
                    starNames.append("&");
                }
                starNames.append(info.getName());
            }
        }
        title = context.getResources().getString(
                PlayerResources.StringRes.player_only_you_item_title, starNames.toString());
        return title;
    }

    /**
     * Sums ep - sp over every view point of the key and multiplies by 1000 before formatTime.
     * Segments 10–70 and 100–130 give 60 + 30 = 90, so formatTime receives 90000.
     */
    private String getTimeText(String starId) {
        String timeText = "";
        if (starInfoMap == null || starInfoMap.getMap().isEmpty()) {
            return timeText;
        }
        // starViewPoint is not null-checked here; this method is reached only from bindItem, which
        // runs only when getItemCount found starViewPoint non-null.
        List<ViewPoint> viewPoints = starViewPoint.starViewPointsMap.get(starId);
        int time = 0;
        if (viewPoints != null) {
            for (ViewPoint viewPoint : viewPoints) {
                time += (viewPoint.getEp() - viewPoint.getSp());
            }
        }
        timeText = context.getResources().getString(
                PlayerResources.StringRes.player_only_you_item_time, StringUtils2.formatTime(time * 1000));
        return timeText;
    }

    /**
     * Walks the entry set to the index-th key, so each call is linear in the number of keys.
     * Returns "" when there are no keys or the index is out of range.
     */
    private String getStarIdAt(int position) {
        if (starViewPoint != null && !starViewPoint.starViewPointsMap.isEmpty()) {
            int index = 0;
            for (Map.Entry<String, List<ViewPoint>> entry : starViewPoint.starViewPointsMap.entrySet()) {
                if (index == position) {
                    return entry.getKey();
                }
                index++;
            }
        }
        return "";
    }

    /**
     * Caches the four child views of the item layout so binding does not search the tree again.
     */
    static class OnlyYouViewHolder extends RecyclerView.ViewHolder {
        View divider;
        RelativeLayout avatarLayout;
        TextView titleView;
        TextView timeView;

        public OnlyYouViewHolder(View itemView) {
            super(itemView);

            divider = itemView.findViewById(PlayerResources.IdRes.only_you_item_divider);
            avatarLayout = (RelativeLayout) itemView.findViewById(
                    PlayerResources.IdRes.only_you_item_star_avatar_layout);
            titleView = (TextView) itemView.findViewById(PlayerResources.IdRes.only_you_item_title);
            timeView = (TextView) itemView.findViewById(PlayerResources.IdRes.only_you_item_time);
        }
    }
}
