/*
 * Builds and drives the landscape middle panel: a layout with danmaku-send and pause/resume icons,
 * plus a lock icon added in code. A long bit mask passed to onSeek or onSeekDone decides which
 * icons appear. onSeek always re-inflates, while onSeekDone refreshes the icons only when the
 * normalized mask changes. Clicks go to the bound MiddlePresenter and are also reported to the
 * DataListener as a typed component mask. The presenter must be bound before onSeek, because the
 * icon updates query it, and onStart drops the references.
 */
package com.iqiyi.videoview.viewcomponent.landscape;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.LandscapeComponents;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.module.danmaku.DanmakuInfoUtils;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class MiddleViewImpl implements View.OnClickListener, LandscapeContract.MiddleView {

    private RelativeLayout parentLayout;
    private LandscapeContract.MiddlePresenter presenter;
    private DataListener eventListener;

    protected Context context;
    protected RelativeLayout middleLayout;
    protected ImageView danmakuIcon;
    protected ImageView lockIcon;
    protected ImageView pauseIcon;

    /**
     * Holds the component bits produced by clampTime; icon visibility is read from these bits.
     * onStart resets it to 0.
     */
    private long lastTime;

    /**
     * The argument is cast to MiddlePresenter, so another presenter type throws
     * ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((LandscapeContract.MiddlePresenter) presenter);
    }

    public MiddleViewImpl(Context context, RelativeLayout parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
    }

    /**
     * Order matters: lastTime is set first because the updateIcons call inside inflateLayout reads
     * it, and the two hooks run after the views exist.
     */
    @Override
    public void onSeek(long progress) {
        lastTime = clampTime(progress);

        inflateLayout();

        onFirstUpdate();

        onStateUpdated();
    }

    /**
     * Compares normalized masks, so a different raw value with the same component bits does
     * nothing. It relies on onSeek having already created the icons.
     */
    @Override
    public void onSeekDone(long progress) {
        long newTime = clampTime(progress);
        if (lastTime != newTime) {
            lastTime = newTime;
            updateIcons();

            onStateUpdated();
        }
    }

    /**
     * Normalizes a mask rather than a time. In debug builds it logs the mask, then returns the
     * component bits of inTime when its type bits equal Long.MIN_VALUE, or those of
     * LANDSCAPE_DEFAULT otherwise.
     */
    private long clampTime(long inTime) {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_UI", "{LandscapeBaseMiddleComponent}", MaskDescriber.describe(inTime));
        }

        // masks of another type fall back to the default landscape components
        long typeMask = BitMasks.getTypeBits(inTime);
        return BitMasks.getComponentBits(typeMask == Long.MIN_VALUE ? inTime : LandscapeComponents.LANDSCAPE_DEFAULT);
    }

    /**
     * Removes any previous middle layout, inflates a fresh one into parentLayout, rebuilds the
     * lock icon and rebinds the click handlers, so repeated onSeek calls leave a single copy. If
     * the inflated layout has no middleLayout, the icons are not looked up again.
     */
    private void inflateLayout() {
        //remove layout before new inflate
        middleLayout = (RelativeLayout) parentLayout.findViewById(PlayerResources.IdRes.middleLayout);
        if (middleLayout != null) {
            parentLayout.removeView(middleLayout);
        }
        // Inflated with the context from ContextUtils.getOriginalContext and attached directly to
        // parentLayout.
        LayoutInflater.from(ContextUtils.getOriginalContext(context)).inflate(PlayerResources.Layout2.player_landscape_middle_view, parentLayout, true);

        middleLayout = (RelativeLayout) parentLayout.findViewById(PlayerResources.IdRes.middleLayout);
        if (middleLayout != null) {
            addLockIcon();

            danmakuIcon = (ImageView) parentLayout.findViewById(PlayerResources.IdRes.img_send_danmaku);
            danmakuIcon.setOnClickListener(this);

            pauseIcon = (ImageView) parentLayout.findViewById(PlayerResources.IdRes.img_pause_resume);
            pauseIcon.setOnClickListener(this);

            onViewInflated();

            updateIcons();
        }
    }

    /**
     * Subclass hook that runs after the icons are found and before updateIcons.
     */
    protected void onViewInflated() {
    }

    /**
     * Lock and pause visibility come from bits in lastTime, their images from the presenter's
     * current state, and danmaku visibility from the presenter's visibility answer combined with
     * the player's danmaku type.
     */
    private void updateIcons() {
        // 2097152L: lock icon bit
        boolean showLock = MaskDescriber.hasBits(lastTime, 2097152L);
        lockIcon.setVisibility(showLock ? View.VISIBLE : View.GONE);
        updateLockIcon(presenter.isLocked());

        // 16777216L: pause icon bit
        boolean showPause = MaskDescriber.hasBits(lastTime, 16777216L);
        pauseIcon.setVisibility(showPause ? View.VISIBLE : View.GONE);
        updatePauseIcon(presenter.isPlaying());

        boolean showDanmaku = shouldShowDanmaku(presenter.isVisibleToUser());
        danmakuIcon.setVisibility(showDanmaku ? View.VISIBLE : View.GONE);
    }

    /**
     * True only if visibleToUser is true and the danmaku type is CANSEND or FAKEWRITE.
     */
    private boolean shouldShowDanmaku(boolean visibleToUser) {
        int danmakuType = DanmakuInfoUtils.getDanmakuType(presenter.getPlayerInfo());
        return visibleToUser && (danmakuType == DanmakuInfoUtils.CANSEND || danmakuType == DanmakuInfoUtils.FAKEWRITE);
    }

    /**
     * Runs once per onSeek, after inflation.
     */
    protected void onFirstUpdate() {
    }

    /**
     * Runs after every onSeek and after each onSeekDone that changed the mask.
     */
    protected void onStateUpdated() {
    }

    /**
     * Shows the panel and shows the lock icon again only if its bit is set; the pause and danmaku
     * icons keep their own visibility.
     */
    @Override
    public void show() {
        middleLayout.setVisibility(View.VISIBLE);

        if (MaskDescriber.hasBits(lastTime, 2097152L)) {
            lockIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isShowing() {
        return middleLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        // The lock icon is hidden separately because it is a direct child of parentLayout, not of
        // middleLayout.
        middleLayout.setVisibility(View.GONE);

        lockIcon.setVisibility(View.GONE);
    }

    @Override
    public void setDanmakuVisible(boolean visibleToUser) {
        boolean show = shouldShowDanmaku(visibleToUser);
        danmakuIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the lock icon's visibility without consulting the mask bit.
     */
    @Override
    public void toggleLockIcon() {
        boolean isVisible = lockIcon.getVisibility() == View.VISIBLE;
        if (isVisible) {
            lockIcon.setVisibility(View.GONE);
        } else {
            lockIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a danmaku click, the listener first gets a typed component mask with null, then the
     * presenter sends. Lock and pause clicks go to their own handlers.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == danmakuIcon) {
            if (eventListener != null) {
                long data = BitMasks.typeAndComponents(4194304L);
                eventListener.onDataUpdated(data, null);
            }

            presenter.sendDanmaku();

        } else if (v == lockIcon) {
            onLockClicked();

        } else if (v == pauseIcon) {
            onPauseClicked();
        }
    }

    public void bindPresenter(LandscapeContract.MiddlePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setViewListener(DataListener listener) {
        eventListener = listener;
    }

    /**
     * Teardown called from the presenter's onReady; the icon fields are not cleared.
     */
    @Override
    public void onStart() {
        context = null;
        lastTime = 0;
        presenter = null;
        parentLayout = null;
        middleLayout = null;
        eventListener = null;
    }

    /**
     * Replaces any lock icon already in parentLayout with a new ImageView under the same id,
     * centered vertically with a 15dp left margin, so re-inflating never stacks lock icons.
     */
    private void addLockIcon() {
        lockIcon = (ImageView) parentLayout.findViewById(PlayerResources.IdRes.img_lock_screen_orientation);
        if (lockIcon != null) {
            parentLayout.removeView(lockIcon);
        }

        lockIcon = new ImageView(context);
        lockIcon.setId(PlayerResources.IdRes.img_lock_screen_orientation);

        RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lockParams.addRule(RelativeLayout.CENTER_VERTICAL);
        lockParams.leftMargin = DimenUtils.dip2px(15.0F);
        parentLayout.addView(lockIcon, lockParams);

        lockIcon.setOnClickListener(this);
    }

    /**
     * Flips the presenter's lock, updates the image, reports the lock mask with the new value, and
     * hides the panel while locked. For example, unlocked plus one click gives locked, the panel
     * set to GONE, and the listener receiving true.
     */
    private void onLockClicked() {
        boolean isLocked = !presenter.isLocked();
        presenter.setLocked(isLocked);
        updateLockIcon(isLocked);

        long data = BitMasks.typeAndComponents(2097152L);
        if (eventListener != null) {
            eventListener.onDataUpdated(data, isLocked);
        }

        middleLayout.setVisibility(isLocked ? View.GONE : View.VISIBLE);
    }

    private void updateLockIcon(boolean isLocked) {
        lockIcon.setImageResource(isLocked ?
                PlayerResources.DrawableIds.player_landscape_screen_off_hot :
                PlayerResources.DrawableIds.player_landscape_screen_on_hot);
    }

    /**
     * Inverts presenter.isPlaying() and passes the result to setOrientationLocked; the icon and
     * the listener get the same inverted value.
     */
    private void onPauseClicked() {
        boolean playing = !presenter.isPlaying();
        presenter.setOrientationLocked(playing);
        updatePauseIcon(playing);

        long data = BitMasks.typeAndComponents(16777216L);
        if (eventListener != null) {
            eventListener.onDataUpdated(data, playing);
        }
    }

    /**
     * Shows the pause image while playing and the resume image otherwise.
     */
    private void updatePauseIcon(boolean isPlaying) {
        pauseIcon.setImageResource(isPlaying ? PlayerResources.DrawableIds.player_pause : PlayerResources.DrawableIds.player_resume);
    }
}
