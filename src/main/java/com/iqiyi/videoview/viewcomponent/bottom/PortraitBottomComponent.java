/*
 * Builds and runs the portrait bottom bar: a pause button with a Lottie transition, current-time
 * and duration labels, a landscape button and a seek bar, all inflated into the given root layout.
 * Its presenter must be set and onSeek called first. onSeek decodes the component flags into
 * currentState, inflates the layout and finds the child views that show, hide and the setters use.
 * Each child's visibility follows one bit of currentState, and onSeekDone re-applies it when the
 * flags change. Seek and click actions go to the presenter and are also reported as SeekEvent or
 * flag updates to the optional DataListener.
 */
package com.iqiyi.videoview.viewcomponent.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.FullscreenComponents;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.player.BooleanState;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.util.ResourceUtils;
import com.iqiyi.videoview.util.ViewFinder;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.seek.SeekEvent;
import com.iqiyi.videoview.widgets.QYVideoViewSeekBar;
import com.iqiyi.videoview.widgets.SeekBarThumbHandler;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.ViewPoint;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class PortraitBottomComponent implements View.OnClickListener, BottomContract.ProgressView {
    protected Context context;
    protected RelativeLayout bottomLayout;
    protected ImageButton pauseButton;
    protected TextView currentTimeView;
    protected ImageView landscapeButton;
    protected TextView durationView;
    protected QYVideoViewSeekBar progressBar;
    protected View bottomBackground;

    /**
     * May stay null; null counts as enabled in both hideIfLocked and canShow.
     */
    protected BooleanState playerInfo;
    private RelativeLayout rootLayout;
    private LottieAnimationView pauseAnimation;
    private DataListener actionListener;
    /**
     * The seek-bar position when a drag starts, compared on release to tell a forward seek from a
     * backward one.
     */
    private int startProgress;

    private BottomContract.ProgressPresenter presenter;
    private SeekBarThumbHandler progressHandler;
    /**
     * Component bits decoded by adjustTime; each visibility check tests one bit of this value.
     */
    private long currentState;

    /**
     * Mirrors the last setDragEnabled value; while it is false, onProgressChanged returns before
     * notifying the presenter or updating the secondary progress.
     */
    private boolean dragEnabled = true;

    /**
     * True until show() runs and again after refreshPanel(); while it is true, canShow respects
     * the player info.
     */
    private boolean dirty = true;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!dragEnabled) {
                return;
            }

            if (fromUser) {
                presenter.notifySeekProgress(progress);
            }
            // Secondary progress is the sum of the two presenter figures, each cast to int first;
            // for example 30000 and 5000 give 35000.
            int primaryProgress = (int) presenter.getBufferedTime();
            int secondaryProgress = (int) presenter.getCachedTime();
            seekBar.setSecondaryProgress(primaryProgress + secondaryProgress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Records the start position, hides the secondary progress during the drag and tells
            // the presenter the drag has begun.
            startProgress = seekBar.getProgress();
            seekBar.setSecondaryProgress(0);
            presenter.notifySeekStart(startProgress);
            // Posts message what 0, arg1 1 to the thumb handler after 60 ms; release posts what 1,
            // arg1 4 the same way.
            Message message = new Message();
            message.what = 0;
            message.arg1 = 1;
            progressHandler.sendMessageDelayed(message, 60);

            if (actionListener != null) {
                int value = seekBar.getProgress();
                SeekEvent data = new SeekEvent(0, 3, value);
                // The event is typed with bit 8, the same bit that gates the progress bar's
                // visibility.
                long flag = BitMasks.typeOnly(8L);
                actionListener.onDataUpdated(flag, data);
            }
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reports the release to VdsAgent before the seek is applied.
            VdsAgent.onStopTrackingTouch(this, seekBar);
            seekBar.setSecondaryProgress(0);
            // The presenter applies the released position to the player and resumes playback if it
            // was paused.
            presenter.seekTo(seekBar.getProgress());
            Message message = new Message();
            message.what = 1;
            message.arg1 = 4;
            progressHandler.sendMessageDelayed(message, 60);


            if (actionListener != null) {
                int value = seekBar.getProgress();
                // Equal positions count as forward: a drag that starts at 40000 sends 2 if
                // released at 25000 and 1 if released at 40000.
                boolean forward = value >= startProgress;
                SeekEvent data = new SeekEvent(forward ? 1 : 2, 4, value);
                long flag = BitMasks.typeOnly(8L);
                actionListener.onDataUpdated(flag, data);
            }
        }
    };

    @Override
    public void setPresenter(Object presenter) {
        // Accepts only a ProgressPresenter; anything else throws on the cast.
        setProgressPresenter((BottomContract.ProgressPresenter) presenter);
    }

    public PortraitBottomComponent(Context context, RelativeLayout rootLayout) {
        this.context = context;
        this.rootLayout = rootLayout;
    }

    @Override
    public void onSeek(long flags) {
        // currentState must be set before initViews, because its visibility pass reads it; onShown
        // and onHidden are empty hooks for subclasses.
        currentState = adjustTime(flags);
        initViews();
        onShown();
        onHidden();
    }

    @Override
    public void onSeekDone(long flags) {
        long state = adjustTime(flags);
        // Only a change in the decoded bits re-applies visibility, so repeated identical flags
        // cause no view work.
        if (currentState != state) {
            currentState = state;
            updateViewVisibility();
            onHidden();
        }
    }

    /**
     * Logs the decoded mask in debug builds, then keeps only the component bits.
     */
    private long adjustTime(long flags) {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_UI", "{PortraitBaseBottomComponent}", MaskDescriber.describe(flags));
        }

        // Flags that carry type bits fall back to the default component set.
        boolean normal = (BitMasks.getTypeBits(flags) == 0);
        if (!normal) {
            flags = FullscreenComponents.FULLSCREEN_DEFAULT;
        }
        return BitMasks.getComponentBits(flags);
    }

    private void initViews() {
        initBackground();

        // Removing a bar inflated earlier keeps repeated onSeek calls from stacking two bars in
        // the root.
        bottomLayout = (RelativeLayout) ViewFinder.findViewByName(rootLayout, "bottomLayout");
        if (bottomLayout != null) {
            rootLayout.removeView(bottomLayout);
        }

        // Inflates with the original context from ContextUtils and attaches straight to
        // rootLayout, so the bar is then looked up by name in the root.
        LayoutInflater inflater = LayoutInflater.from(ContextUtils.getOriginalContext(context));
        inflater.inflate(PlayerResourcesTool.getResourceIdForLayout("player_portrait_bottom_view"), rootLayout, true);
        bottomLayout = (RelativeLayout) ViewFinder.findViewByName(rootLayout, "bottomLayout");
        // If the inflated layout has no bar with that name, the child fields stay unset and no
        // visibility is applied.
        if (bottomLayout != null) {
            pauseButton = (ImageButton) ViewFinder.findViewByName(rootLayout, "btn_pause");
            pauseAnimation = (LottieAnimationView) ViewFinder.findViewByName(rootLayout, "lottie_pause");
            pauseAnimation.setAnimation("qiyi_player_default_pause_to_play_anim_vertical.json");
            currentTimeView = (TextView) ViewFinder.findViewByName(rootLayout, "currentTime");
            landscapeButton = (ImageView) ViewFinder.findViewByName(rootLayout, "btn_tolandscape");
            landscapeButton.setOnClickListener(this);
            durationView = (TextView) ViewFinder.findViewByName(rootLayout, "durationTime");
            progressBar = (QYVideoViewSeekBar) ViewFinder.findViewByName(rootLayout, "play_progress");
            progressBar.setOnSeekBarChangeListener(seekBarListener);
            // The thumb handler is bound to this bar and receives the delayed drag messages.
            progressHandler = new SeekBarThumbHandler(progressBar);

            // Runs after the lookups so bottomLayout exists, and relies on playerInfo having been
            // set before onSeek.
            hideIfLocked();

            updateViewVisibility();
        }
    }

    protected void initBackground() {
        bottomBackground = (View) ViewFinder.findViewByName(rootLayout, "player_bottom_backgroud");
        // Reuses a background already in the root; otherwise it creates a full-width gradient
        // strip pinned to the bottom, with its height taken from a dimension resource.
        if (bottomBackground == null) {
            bottomBackground = new View(context);
            int height = context.getResources().getDimensionPixelSize(PlayerResources.PlayerDimenRes.qiyi_player_portrait_bottom_tips_gradient_height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(bottomBackground, params);
            Drawable background = context.getResources().getDrawable(PlayerResources.DrawableIds
                    .player_bottom_gradient_bg);
            bottomBackground.setBackgroundDrawable(background);
            bottomBackground.setId(PlayerResources.IdRes.player_bottom_backgroud);
        }
    }

    protected void hideIfLocked() {
        // Only hides the bar; an enabled state leaves the visibility as inflated.
        boolean enabled = playerInfo == null || playerInfo.isEnabled();
        if (!enabled) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void updateViewVisibility() {
        updatePauseButton();

        // Each child is visible only when its bit is in currentState; for example, with bits 16384
        // and 8 set, the current time and the seek bar show while the landscape button and the
        // duration are hidden.
        boolean showCurrentTime = MaskDescriber.hasBits(currentState, 16384L);
        currentTimeView.setVisibility(showCurrentTime ? View.VISIBLE : View.GONE);

        boolean showLandscapeButton = MaskDescriber.hasBits(currentState, 65536L);
        landscapeButton.setVisibility(showLandscapeButton ? View.VISIBLE : View.GONE);

        boolean showDuration = MaskDescriber.hasBits(currentState, 32768L);
        durationView.setVisibility(showDuration ? View.VISIBLE : View.GONE);

        boolean showProgress = MaskDescriber.hasBits(currentState, 8L);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    private void updatePauseButton() {
        // Bit 2 controls the pause button.
        boolean visible = MaskDescriber.hasBits(currentState, 2L);
        if (visible) {
            pauseButton.setOnClickListener(this);
            // While the animation runs, the static button is hidden; when it ends, the icon is
            // redrawn from the player's state and the button returns, unless teardown has already
            // cleared the presenter.
            Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    pauseButton.setVisibility(View.INVISIBLE);
                    pauseAnimation.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (presenter != null) {
                        updatePlayIcon(presenter.isPlaying());
                        pauseButton.setVisibility(View.VISIBLE);
                        pauseAnimation.setVisibility(View.GONE);
                    }
                }
            };

            // Clearing old listeners first keeps repeated calls from onSeekDone from stacking
            // duplicate listeners.
            pauseAnimation.removeAllAnimatorListeners();
            pauseAnimation.addAnimatorListener(listener);
            pauseButton.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.GONE);
        }
        // The animation view starts hidden in both branches and appears only once an animation
        // starts.
        pauseAnimation.setVisibility(View.GONE);
    }

    protected void onShown() {
    }

    protected void onHidden() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both actions go to the presenter first and are then reported, if a listener is set, with
        // the bit that gates that button.
        if (v == pauseButton) {
            togglePause();
        } else if (v == landscapeButton) {
            presenter.enterLandscape();
            if (actionListener != null) {
                // Reported with no payload.
                long flag = BitMasks.typeOnly(65536L);
                actionListener.onDataUpdated(flag, null);
            }
        }
    }

    private void togglePause() {
        // paused is true when the player is not playing, and the same value goes to the presenter
        // and into the listener payload; a stopped player yields true, which makes the presenter
        // issue a priority play request.
        boolean paused = !presenter.isPlaying();
        presenter.togglePlayback(paused);
        if (actionListener != null) {
            long flag = BitMasks.typeOnly(2L);
            actionListener.onDataUpdated(flag, paused);
        }
    }

    @Override
    public void show() {
        // Visibility of the bar and its background is set first, then the labels and the seek bar
        // are refreshed even when the bar stays hidden.
        if (canShow()) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomBackground.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            bottomBackground.setVisibility(View.GONE);
        }

        updatePlayIcon(presenter.isPlaying());
        // The current-time label and seek position come from getBufferedTime, and setMax uses the
        // same int duration shown in the label.
        setCurrentTime(presenter.getBufferedTime());
        int duration = (int) presenter.getDuration();
        durationView.setText(StringUtils2.formatTime(duration));
        progressBar.setMax(duration);

        // Cleared whichever branch ran, so canShow returns true regardless of the player info
        // until refreshPanel marks the panel dirty again.
        dirty = false;
    }

    protected boolean canShow() {
        // For example, with the info disabled, the first show() after construction or
        // refreshPanel() hides the bar, and a second show() makes it visible.
        return (playerInfo == null || playerInfo.isEnabled()) || !dirty;
    }

    @Override
    public boolean isShowing() {
        // Reflects only the bar's own visibility, not the background's.
        return bottomLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setDragEnabled(boolean enable) {
        dragEnabled = enable;
        // The null check allows this call before onSeek has built the views.
        if (progressBar != null) {
            progressBar.setEnableDrag(enable);
        }
    }

    @Override
    public void hide() {
        bottomLayout.setVisibility(View.GONE);
        bottomBackground.setVisibility(View.GONE);
    }

    @Override
    public void refreshPanel() {
        // Only marks the panel dirty; nothing is redrawn until the next show().
        dirty = true;
    }

    @Override
    public void setViewListener(DataListener listener) {
        actionListener = listener;
    }

    @Override
    public void setPlayerInfo(BooleanState info) {
        playerInfo = info;
    }

    @Override
    public void setCurrentTime(long milliseconds) {
        // Milliseconds are cast to int for both the label text and the seek position.
        currentTimeView.setText(StringUtils2.formatTime((int) milliseconds));
        progressBar.setProgress((int) milliseconds);
    }

    @Override
    public void setPaused(boolean paused) {
        // On devices that pass the PlayTools check, the Lottie transition plays, running in
        // reverse when paused because the absolute speed is negated; on other devices, or if the
        // animation throws, the static icon is set instead.
        if (PlayTools.isNotCoolpadDevice()) {
            try {
                float speed = Math.abs(pauseAnimation.getSpeed());
                pauseAnimation.setSpeed(paused ? -speed : speed);
                if (paused) {
                    pauseAnimation.resumeAnimation();
                } else {
                    pauseAnimation.playAnimation();
                }
            } catch (Exception e) {
                updatePlayIcon(paused);
            }
        } else {
            updatePlayIcon(paused);
        }
    }

    @Override
    public void setViewPoints(List points) {
        if (points != null) {
            List<QYVideoViewSeekBar.ExtTimeSegment> extTimeSegmentList = new ArrayList<>();
            for (ViewPoint pv : (List<ViewPoint>) points) {
                // Each view point's start and end are multiplied by 1000, so 12 and 30 become a
                // 12000 to 30000 segment.
                extTimeSegmentList.add(new QYVideoViewSeekBar.ExtTimeSegment(pv.getSp() * 1000, pv.getEp() * 1000));
            }
            progressBar.setExtTime(extTimeSegmentList);
        } else {
            // A null list removes all segments; in both cases the bar is laid out and redrawn
            // again.
            progressBar.clearExtTimes();
        }
        progressBar.requestLayout();
        progressBar.invalidate();
    }

    protected void updatePlayIcon(boolean isPlaying) {
        Drawable drawable;
        if (isPlaying) {
            // A playing player shows the pause drawable, and any other state shows the play
            // drawable.
            drawable = ResourceUtils.getDrawable2("player_pause_default");
        } else {
            drawable = ResourceUtils.getDrawable2("player_play_default");
        }
        pauseButton.setImageDrawable(drawable);
    }

    public void setProgressPresenter(BottomContract.ProgressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        context = null;
        presenter = null;
        currentState = 0;
    }
}
