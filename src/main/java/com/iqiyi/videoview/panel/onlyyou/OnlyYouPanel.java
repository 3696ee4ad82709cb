/*
 * Shows the "only you" star list: onShow inflates the list layout into the container and attaches
 * an adapter, and onHide clears the container. The adapter is created on the first show that finds
 * a track controller, and later shows reuse it. The adapter captures the click listener when it is
 * created, so onSelect must run before that first show; OnlyYouPresenter calls it in its
 * constructor.
 */
package com.iqiyi.videoview.panel.onlyyou;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.util.PlayerContextUtils;

public class OnlyYouPanel implements OnlyYouContract.OnlyYouLifecycle {

    private Activity activity;
    private ViewGroup container;
    private View view;
    private RecyclerView recyclerView;

    private OnlyYouAdapter adapter;
    private PlayerApi playerApi;
    private OnlyYouContract.ItemClickListener listener;

    @Override
    public void onSelect(Object listener) {
        setListener((OnlyYouContract.ItemClickListener) listener);
    }

    public OnlyYouPanel(Activity activity, ViewGroup container, PlayerApi playerApi) {
        this.activity = activity;
        this.container = container;
        this.playerApi = playerApi;
    }

    @Override
    public void onShow() {
        Context context = PlayerContextUtils.getOriginalContext(activity);
        // Inflating with a root attaches the layout to container and returns the root, so view is
        // the container itself and the list is looked up inside it.
        view = LayoutInflater.from(context).inflate(
                PlayerResources.Layout2.player_right_area_only_you, container);
        recyclerView = (RecyclerView) view.findViewById(PlayerResources.IdRes.only_you_item_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setupAdapter(context);
    }

    private void setupAdapter(Context context) {
        // Without a player or track controller, no adapter is set and the list stays empty.
        if (playerApi != null && playerApi.getTrackController() != null) {
            // Reused on every later show, so the data snapshot taken at its creation is kept.
            if (adapter == null) {
                adapter = new OnlyYouAdapter(context, playerApi, listener);
            }
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onHide() {
        if (container != null) {
            // Removes every child of the container, including anything it held before onShow.
            container.removeAllViews();
        }
        view = null;
    }

    public void setListener(OnlyYouContract.ItemClickListener listener) {
        this.listener = listener;
    }
}
