/*
 * Builds the bottom bar of a feed ad: a progress bar and a mute button, inflated once into the
 * given container and pinned to its bottom. show() makes the bar visible and copies duration and
 * position from the AdProgressSource, while hide() and hideComponent() set it GONE. A mute tap
 * notifies the player click listener, flips the local flag and hands it to the AdViewHost, but the
 * icon only changes when setMuted is called. Other taps on the bar go to the blank-area listener.
 */
package com.iqiyi.videoview.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.viewcomponent.DataListener;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Feed流广告底部界面
 */
public class AdPortraitBottomComponent {

    /**
     * Needed for inflation and for loading the drawables; in debug builds a null context makes the
     * constructor throw.
     */
    private final Context context;
    private final AdViewHost host;
    /**
     * Read on every show(); when it is null, show() leaves the bar untouched.
     */
    private final AdProgressSource progressSource;

    private View bottomView;
    private ProgressBar progressBar;
    private ImageView muteButton;

    private DataListener playerComponentClickListener;
    private View.OnClickListener blankAreaClickListener;

    private boolean muted;

    public AdPortraitBottomComponent(Context context, AdViewHost host, AdProgressSource progressSource, ViewGroup adView) {
        this.context = context;
        this.host = host;
        this.progressSource = progressSource;
        if (context == null && DebugLog.isDebug()) {
            throw new NullPointerException("AdPortraitBottomComponent context = null");
        }
        initCustomComponent(adView);
    }

    private void initCustomComponent(ViewGroup adView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // attachToRoot is false, so the view is added below with bottom-aligned RelativeLayout
            // params instead of the inflated ones.
            bottomView = inflater.inflate(PlayerResources.Layout2.ad_portrait_bottom_componet, adView, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (blankAreaClickListener != null) {
                        blankAreaClickListener.onClick(view);
                    }
                }
            });

            adView.addView(bottomView, params);

            progressBar = (ProgressBar) bottomView.findViewById(PlayerResources.IdRes.play_progress);

            muteButton = (ImageView) bottomView.findViewById(PlayerResources.IdRes.mute);
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The listener hears the tap first, with code 2048L and no data, before the
                    // mute state flips.
                    if (playerComponentClickListener != null) {
                        playerComponentClickListener.onDataUpdated(2048L, null);
                    }
                    toggleMute();
                }
            });

        } else {
            if (DebugLog.isDebug()) {
                throw new NullPointerException("AdPortraitBottomComponent initCustomComponent inflater = null");
            }
        }
    }

    /**
     * The icon is not redrawn here; with FeedAdQiyiVideoView as host, setMute calls back into
     * setMuted, which redraws it. Example: muted is false, a tap makes it true, host.setMute(true)
     * runs, then setMuted(true) shows the mute drawable.
     */
    private void toggleMute() {
        this.muted = !muted;
        if (host != null) {
            host.setMute(muted);
        }
    }

    private void updateMuteIcon() {
        if (muteButton != null) {
            if (muted) {
                muteButton.setImageDrawable(context.getResources().getDrawable(PlayerResources.DrawableIds.qiyi_sdk_player_feedad_btn_mute));
            } else {
                muteButton.setImageDrawable(context.getResources().getDrawable(PlayerResources.DrawableIds.qiyi_sdk_player_feedad_btn_voice));
            }
        }
    }

    public void show() {
        if (progressBar != null && progressSource != null) {
            if (bottomView != null) {
                bottomView.setVisibility(View.VISIBLE);
            }
            // Both longs are cast to int, so a 15000 ms duration and a 4000 ms position give max
            // 15000 and progress 4000.
            progressBar.setMax((int) progressSource.getMax());
            progressBar.setProgress((int) progressSource.getProgress());
        }
    }

    public void hide() {
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }

    public void setBlankAreaClickListener(View.OnClickListener blankAreaClickListener) {
        this.blankAreaClickListener = blankAreaClickListener;
    }

    /**
     * Same effect as hide(); FeedAdQiyiVideoView calls this one on completion and hide() on
     * mask-layer changes.
     */
    public void hideComponent() {
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Does not notify the host, so this is how the icon is synced from outside.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        updateMuteIcon();
    }

    public void setPlayerComponentClickListener(DataListener playerComponentClickListener) {
        this.playerComponentClickListener = playerComponentClickListener;
    }
}
