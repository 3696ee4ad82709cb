/*
 * Builds the landscape player's bottom bar inside a given container and keeps it in step with a
 * presenter and with a component bit mask. onSeek filters the incoming flags, inflates the layout,
 * looks up the sub views and shows or hides each one by its bit and by runtime checks from the
 * presenter. The presenter then pushes times, curve points, snippets and refresh requests through
 * the HotCurveView methods, while show and hide re-read state or collapse the bar. Clicks and
 * seek-bar touches go through private handlers that report to the DataListener under
 * BitMasks.typeAndComponents of the matching bit and send audio-mode codes to the presenter. The
 * presenter must be set before onSeek, because the first visibility pass calls it without a null
 * check; onStart clears context, flags and presenter.
 */
package com.iqiyi.videoview.viewcomponent.landscape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.componentmask.PortraitComponents;
import com.iqiyi.videoview.module.star.StarAvatarViews;
import com.iqiyi.videoview.panel.dolby.DolbyAnimator;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.util.RequestParamFactory;
import com.iqiyi.videoview.util.ResourceUtils;
import com.iqiyi.videoview.util.ViewFinder;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.seek.SeekEvent;
import com.iqiyi.videoview.widgets.MultiModeSeekBar;
import com.iqiyi.videoview.widgets.SeekBarThumbHandler;
import com.velreren.baselib.multiwindow.MultiWindowUtils;
import com.velreren.baselib.util.StringUtils;
import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.util.ui.DimenUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.constants.PlayerConstants;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.ViewPoint;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * Landscape bottom bar component: play progress bar, position/duration text,
 * next, rate, dolby, subtitle, audio track, speed and "only you" buttons.
 * Visibility of the sub views is driven by {@link #playerFlags}; clicks are reported
 * to the presenter and to the registered {@link DataListener}.
 */
public class LandscapeBaseBottomComponent implements View.OnClickListener, LandscapeContract.HotCurveView {
    /**
     * Used for inflation, resource and dimension lookups, and the multi-window check, which casts
     * it to Activity; onStart sets it to null, so those paths need a fresh component afterwards.
     */
    protected Context context;
    /**
     * Parent that receives the inflated bottom layout, the gradient background and the dolby
     * animation layout; every view lookup searches inside it.
     */
    protected RelativeLayout container;
    /**
     * Gradient strip along the bottom, reused when found by name, otherwise created once in
     * initBackground.
     */
    protected View backgroundView;
    protected RelativeLayout bottomLayout;
    protected RelativeLayout bottomContainer;
    /**
     * Progress is set from presenter times and read back as the seek target; it also carries the
     * curve points, the per-time points and the snippets pushed by the presenter.
     */
    protected MultiModeSeekBar playProgressBar;
    protected ImageButton pauseButton;

    protected ImageView playNextView;
    protected TextView positionText;
    protected TextView changeEpisodeView;
    protected TextView playRateView;
    /**
     * Stored only by updateRate outside ads; onRateClick does nothing while it is still null.
     */
    private PlayerRate currentBitRate;
    protected TextView dolbyView;
    protected ImageView dolbyVipImage;
    protected TextView subtitleView;
    protected TextView audioTrackView;
    protected TextView changeSpeedView;
    protected RelativeLayout onlyYouAvatarLayout;
    protected TextView onlyYouView;
    /**
     * Receives every click and released seek as onDataUpdated with a type built from the matching
     * component bit; may be null, and each caller checks it.
     */
    private DataListener clickListener;
    /**
     * Recreated on each inflation around the new progress bar; touch start and stop send it
     * delayed messages.
     */
    private SeekBarThumbHandler messageHandler;
    /**
     * Lottie view overlaid on the pause button and shown only while its animation runs.
     */
    private LottieAnimationView pauseAnimationView;

    /**
     * Read from bit 8192 of playerFlags in initBackground; show and hide touch the background only
     * when it is true.
     */
    private boolean bottomBackgroundVisible;

    /**
     * Holds component bits only, after filterStateFlags; each visibility check tests one bit of
     * it.
     */
    private long playerFlags;
    private LandscapeContract.BottomPresenter presenter;
    /**
     * Progress at touch start, compared with the release progress to tell a forward seek from a
     * backward one.
     */
    private int lastSeekProgress;
    /**
     * Set by setHotCurveLoading; when false, onProgressChanged ignores every change, user drags
     * included.
     */
    private boolean seekEnabled = true;

    public LandscapeBaseBottomComponent(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void onSeek(long playerFlags) {
        // Flags must be stored before initViews, since initBackground and updateViewVisibility
        // read them; the two subclass hooks run only after the views exist.
        this.playerFlags = filterStateFlags(playerFlags);
        initViews();
        onDataChanged();
        onRefresh();
    }

    @Override
    public void onSeekDone(long playerFlags) {
        long newFlags = filterStateFlags(playerFlags);
        // Only a change in the filtered bits triggers a visibility pass, so repeated calls with
        // the same flags do nothing; views are not re-inflated here, so onSeek must have run
        // first.
        if (this.playerFlags != newFlags) {
            this.playerFlags = newFlags;
            updateViewVisibility();
            onRefresh();
        }
    }

    private long filterStateFlags(long playerFlags) {
        if(DebugLog.isDebug()) {
            DebugLog.i("PLAY_UI", "{LandscapeBaseBottomComponent}", MaskDescriber.describe(playerFlags));
        }
        // Any flags whose type bits are not Long.MIN_VALUE are replaced wholesale by
        // PortraitComponents.PORTRAIT_DEFAULT before the component bits are taken, so only flags
        // of that one type keep their own component bits.
        if(BitMasks.getTypeBits(playerFlags) != Long.MIN_VALUE) {
            playerFlags = PortraitComponents.PORTRAIT_DEFAULT;
        }
        return BitMasks.getComponentBits(playerFlags);
    }

    protected void onDataChanged() {}
    protected void onRefresh() {}

    private void initViews() {
        initBackground();
        bottomLayout = (RelativeLayout) ViewFinder.findViewByName(container, "bottomLayout");
        // An existing bar is removed before inflating so repeated onSeek calls leave a single copy
        // in the container.
        if (bottomLayout != null) {
            container.removeView(bottomLayout);
        }
        // Inflation attaches to the container and returns the container, so the new bar is found
        // again by name on the next line.
        LayoutInflater.from(ContextUtils.getOriginalContext(context)).inflate(PlayerResourcesTool.getResourceIdForLayout("player_landscape_bottom_view"), container, true);
        bottomLayout = (RelativeLayout) ViewFinder.findViewByName(container, "bottomLayout");
        // Without a bottomLayout in the inflated view, none of the child fields below are assigned
        // and they keep their earlier values, null on a first inflation.
        if(bottomLayout != null) {
            playProgressBar = (MultiModeSeekBar) container.findViewById(PlayerResources.IdRes.play_progress);
            playProgressBar.setOnSeekBarChangeListener(seekBarListener);

            // A new handler per inflation so thumb messages target the current progress bar rather
            // than a removed one.
            messageHandler = new SeekBarThumbHandler(playProgressBar);
            bottomContainer = (RelativeLayout) ViewFinder.findViewByName(container, "bottom");
            pauseButton = (ImageButton) ViewFinder.findViewByName(container, "btn_pause");
            pauseAnimationView = (LottieAnimationView) ViewFinder.findViewByName(container, "lottie_pause");
            // Loads the animation from an asset so setHotCurveVisible can play it forward or
            // backward.
            pauseAnimationView.setAnimation("qiyi_player_default_pause_to_play_anim_landscape.json");
            playNextView = (ImageView) ViewFinder.findViewByName(container, "im_play_next");
            playNextView.setOnClickListener(this);

            positionText = (TextView) ViewFinder.findViewByName(container, "tv_position_and_duration");

            changeEpisodeView = (TextView) ViewFinder.findViewByName(container, "tv_change_episode");
            changeEpisodeView.setOnClickListener(this);

            playRateView = (TextView) ViewFinder.findViewByName(container, "tv_play_rate");
            playRateView.setOnClickListener(this);

            dolbyView = (TextView) ViewFinder.findViewByName(container, "tv_dolby");
            dolbyView.setOnClickListener(this);
            dolbyVipImage = (ImageView) ViewFinder.findViewByName(container, "dolby_vip_img");

            subtitleView = (TextView) ViewFinder.findViewByName(container, "tv_subtitle");
            subtitleView.setOnClickListener(this);

            audioTrackView = (TextView) ViewFinder.findViewByName(container, "tv_audio_track");
            audioTrackView.setOnClickListener(this);

            changeSpeedView = (TextView) container.findViewById(PlayerResources.IdRes.tv_change_speed_play);
            changeSpeedView.setOnClickListener(this);

            onlyYouAvatarLayout = (RelativeLayout) container.findViewById(PlayerResources.IdRes.rl_only_you_avatar);
            onlyYouAvatarLayout.setOnClickListener(this);

            onlyYouView = (TextView) container.findViewById(PlayerResources.IdRes.tv_only_you);
            onlyYouView.setOnClickListener(this);
            // The subclass hook runs before the visibility pass so it can prepare views that
            // updateViewVisibility then shows or hides.
            onLayoutInflated();
            updateViewVisibility();
        }
    }

    private void initBackground() {
        // Recomputed on every call so show and hide follow the latest flags, although visibility
        // is set here only for a newly created view.
        bottomBackgroundVisible = MaskDescriber.hasBits(playerFlags, 8192L);
        backgroundView = (View) ViewFinder.findViewByName(container, "player_bottom_backgroud");
        // Created only when no view of that name exists: full width, the gradient height, aligned
        // to the parent bottom and given the player_bottom_backgroud id.
        if(backgroundView == null) {
            backgroundView = new View(context);
            int height = ResourceUtils.getDimenPixels("qiyi_player_portrait_bottom_tips_gradient_height");
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(backgroundView, param);
            backgroundView.setBackgroundDrawable(ResourceUtils.getDrawable2("player_bottom_gradient_bg"));
            backgroundView.setId(PlayerResources.IdRes.player_bottom_backgroud);
            backgroundView.setVisibility(bottomBackgroundVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void onLayoutInflated() {}

    /**
     * Each sub view is shown only when its bit is set in playerFlags, and several also need a
     * runtime condition; for example, bit 131072 set with an empty subtitle list still leaves the
     * subtitle button GONE.
     */
    private void updateViewVisibility() {
        boolean hasPlayProgress = MaskDescriber.hasBits(playerFlags, 8L);
        playProgressBar.setVisibility(hasPlayProgress ? View.VISIBLE : View.GONE);
        // Called without a null check, so setPresenter must come before onSeek.
        presenter.refreshHotCurve();

        setupPauseButton();

        boolean hasPlayNext = MaskDescriber.hasBits(playerFlags, 524288L);
        playNextView.setVisibility(hasPlayNext ? View.VISIBLE : View.GONE);

        boolean hasPositionText = MaskDescriber.hasBits(playerFlags, 16384L);
        positionText.setVisibility(hasPositionText ? View.VISIBLE : View.GONE);

        boolean hasPlayRate = MaskDescriber.hasBits(playerFlags, 32768L);
        playRateView.setVisibility(hasPlayRate ? View.VISIBLE : View.GONE);

        // Both dolby views start visible when allowed; updateDolbyView(0) then refines them by
        // support status, availability and the current track.
        boolean showDolby = MaskDescriber.hasBits(playerFlags, 65536L) && presenter.isDolbyAvailable();
        dolbyView.setVisibility(showDolby ? View.VISIBLE : View.GONE);
        dolbyVipImage.setVisibility(showDolby ? View.VISIBLE : View.GONE);
        if (showDolby) {
            updateDolbyView(0);
        }

        boolean hasSubtitle = MaskDescriber.hasBits(playerFlags, 131072L) && hasSubtitles();
        subtitleView.setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);

        boolean hasAudioTrack = MaskDescriber.hasBits(playerFlags, 262144L) && hasMultipleAudioLanguages();
        audioTrackView.setVisibility(hasAudioTrack ? View.VISIBLE : View.GONE);

        boolean showChangeSpeedList = MaskDescriber.hasBits(playerFlags, 8388608L) && isBigCoreDevice();
        changeSpeedView.setVisibility(showChangeSpeedList ? View.VISIBLE : View.GONE);

        // Only the text button is toggled here; the avatar layout is managed by resetHotCurve.
        boolean hasOnlyYou = MaskDescriber.hasBits(playerFlags, 33554432L) && presenter.hasStarViewPoints();
        onlyYouView.setVisibility(hasOnlyYou ? View.VISIBLE : View.GONE);

    }

    private boolean isBigCoreDevice() {
        // True for either the simplified or the full check of DLController; the speed button needs
        // one of them.
        return DLController.getInstance().checkIsSimplifiedBigCore() || DLController.getInstance().checkIsBigCore();
    }

    private boolean hasSubtitles() {
        // False for missing info or a null or empty list; a single subtitle is enough.
        SubtitleInfo subtitleInfo = this.presenter.getSubtitleInfo();
        if (subtitleInfo == null) {
            return false;
        }
        List<Subtitle> subtitles = subtitleInfo.getAllSubtitles();
        if (subtitles == null || subtitles.isEmpty()) {
            return false;
        }
        return true;
    }

    private boolean hasMultipleAudioLanguages() {
        // True only when some later track differs in language from the first, e.g. languages 1, 1,
        // 2 give true while 1, 1 or a single track give false.
        AudioTrackInfo audioTrackInfo = this.presenter.getAudioTrackInfo();
        if (audioTrackInfo == null) {
            return false;
        }
        List<AudioTrack> audioTracks = audioTrackInfo.getAllAudioTracks();
        if (audioTracks == null || audioTracks.isEmpty()) {
            return false;
        }
        AudioTrack part1 = audioTracks.get(0);
        int lang1 = part1.getLanguage(), size = audioTracks.size();
        // Null entries after the first are skipped; the first entry is used as the reference
        // without a null check.
        for (int i = 1; i < size; i++) {
            AudioTrack part = audioTracks.get(i);
            if (part != null && part.getLanguage() != lang1) {
                return true;
            }
        }
        return false;
    }

    private void setupPauseButton() {
        // Bit 2 enables the button; animator listeners are cleared before one is added so repeated
        // visibility passes do not stack callbacks.
        if (MaskDescriber.hasBits(playerFlags, 2L)) {
            pauseButton.setOnClickListener(this);
            pauseAnimationView.removeAllAnimatorListeners();
            // While the animation runs the static button is hidden and the Lottie view shown; at
            // its end the icon is refreshed from presenter.isPanelVisible and the views swap back.
            // If onStart has cleared the presenter, the swap back is skipped.
            pauseAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    pauseButton.setVisibility(View.INVISIBLE);
                    pauseAnimationView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (presenter != null) {
                        updatePauseIcon(presenter.isPanelVisible());
                        pauseButton.setVisibility(View.VISIBLE);
                        pauseAnimationView.setVisibility(View.GONE);
                    }
                }
            });
            pauseButton.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.GONE);
        }
        // Whatever the bit, the animation view starts hidden after each visibility pass.
        pauseAnimationView.setVisibility(View.GONE);
    }

    /**
     * true selects the pause drawable and false the play drawable; callers pass
     * presenter.isPanelVisible or the visible argument of setHotCurveVisible.
     */
    protected void updatePauseIcon(boolean playing) {
        Drawable drawable;
        if(playing){
            drawable = ResourceUtils.getDrawable2("player_pause_default");
        }
        else {
            drawable = ResourceUtils.getDrawable2("player_play_default");
        }
        pauseButton.setImageDrawable(drawable);
    }

    @Override
    public void show() {
        bottomLayout.setVisibility(View.VISIBLE);
        if (bottomBackgroundVisible) {
            backgroundView.setVisibility(View.VISIBLE);
        }
        // The bar maximum comes from presenter.getCurrentPosition narrowed to int;
        // updateHotCurveTime uses that same value for the right-hand time, so range and displayed
        // total agree.
        long position = presenter.getCurrentPosition();
        int max = (int) position;
        playProgressBar.setMax(max);
        updatePauseIcon(presenter.isPanelVisible());
        // presenter.getDuration supplies the left-hand time and the bar progress.
        updateHotCurveTime(presenter.getDuration());
        updateRate();
        updateSubtitle();
        updateAudioTrack();
        updateSpeed();
        // Avatars are handled last, after the button texts have been refreshed.
        resetHotCurve();
    }

    @Override
    public boolean isShowing() {
        // Looks at bottomLayout only; the background's visibility is not considered.
        return bottomLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        bottomLayout.setVisibility(View.GONE);
        // The background is hidden only when bit 8192 made it part of the bar; otherwise it is
        // left as it is.
        if (bottomBackgroundVisible) {
            backgroundView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateHotCurveTime(long currentTime) {
        // Both casts truncate to int before formatting with StringUtils.stringForTime; e.g.
        // passing 65000 sets progress 65000, while the right-hand text comes from
        // presenter.getCurrentPosition.
        int current = (int) currentTime;
        String currentTimeText = StringUtils.stringForTime(current);
        int duration = (int) presenter.getCurrentPosition();
        String durationTimeText = StringUtils.stringForTime(duration);
        positionText.setText(currentTimeText + "/" + durationTimeText);
        playProgressBar.setProgress(current);
    }

    @Override
    public void setHotCurveDuration(long duration) {
        // The argument is a packed flag rather than a length: only values whose type bits equal
        // Long.MIN_VALUE are handled, and their component bits pick a single refresh.
        if(BitMasks.getTypeBits(duration) == Long.MIN_VALUE) {
            long flag = BitMasks.getComponentBits(duration);
            // Matched with ==, so a value carrying two component bits, or an unlisted bit,
            // triggers nothing.
            if(flag == 32768L) {
                updateRate();

            } else if(flag == 131072L) {
                updateSubtitle();

            } else if(flag == 262144L) {
                updateAudioTrack();

            } else if(flag == 65536L) {
                hideDolbyAnimation();
            }
        }
    }

    public void hideDolbyAnimation(){
        // Stops the running animation and resyncs the button only when the current track is of
        // type 1 and an animator exists; missing info or a missing current track leaves everything
        // as it is.
        AudioTrackInfo audioInfo = presenter.getAudioTrackInfo();
        if (audioInfo == null) {
            return;
        }
        AudioTrack audioTrack = audioInfo.getCurrentAudioTrack();
        if (audioTrack == null)
            return;

        if(audioTrack.getType() == 1 && dolbyAnimator != null){
            dolbyAnimator.stop();
            updateDolbyView(0);
        }
    }

    private void updateRate() {
        if(this.presenter == null) return;
        // During an ad the button shows the auto label and currentBitRate keeps its earlier value;
        // a null BitRateInfo leaves both label and field unchanged.
        if(presenter.isAdPlaying()){
            playRateView.setText(context.getString(PlayerResources.StringRes.player_rate_auto));
        }else{
            BitRateInfo bitRateInfo = this.presenter.getBitRateInfo();
            if (bitRateInfo != null) {
                PlayerRate rate = bitRateInfo.getCurrentBitRate();
                currentBitRate  = rate;
                playRateView.setText(rate.getSimpleDesc());
            }
        }
    }

    private void updateSubtitle() {
        // The current subtitle is read without a null check, so any info passed here must hold a
        // current subtitle.
        SubtitleInfo subtitleInfo = this.presenter.getSubtitleInfo();
        if (subtitleInfo != null) {
            Subtitle subtitle = subtitleInfo.getCurrentSubtitle();
            subtitleView.setText(subtitle.getLanguage());
        }
    }

    private void updateAudioTrack() {
        AudioTrackInfo audioInfo = this.presenter.getAudioTrackInfo();
        if (audioInfo != null) {
            AudioTrack audioTrack = audioInfo.getCurrentAudioTrack();
            // The integer language code is turned into display text through
            // PlayerConstants.languagesMap; the current track must not be null.
            audioTrackView.setText(PlayerConstants.languagesMap.get(audioTrack.getLanguage()));
        }
    }

    private void updateSpeed() {
        if(this.presenter == null) {
            return;
        }
        // The presenter's getVolume value is read as a percentage speed: 150 becomes 1.5 and the
        // text 1.5X. A value of 100, or one at or below zero, leaves the label with whatever text
        // it already had.
        int volume = this.presenter.getVolume();
        if(volume != 100 && volume > 0) {
            float rate = (float)volume / 100;
            String rateStr = rate + "X";
            changeSpeedView.setText(rateStr);
        }
    }

    private void resizeOnlyYouAvatars(String[] containerId){
        ViewGroup.LayoutParams layoutParams = onlyYouAvatarLayout.getLayoutParams();
        // Width fits n avatars 27dp wide that overlap by 5dp: 27n minus 5(n-1), so three ids give
        // 81 minus 10, 71dp, each term converted to pixels separately.
        layoutParams.width = DimenUtils.dip2px(context, 27.0F) * containerId.length - DimenUtils.dip2px(context, 5.0F) * (containerId.length - 1);
        onlyYouAvatarLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void setHotCurveVisible(boolean visible){
        // Where the PlayTools device check fails, only the static icon is swapped; elsewhere any
        // exception from the animation falls back to the same swap.
        if (PlayTools.isNotCoolpadDevice()){
            try {
                // Taking the magnitude first makes the direction depend only on visible: a speed
                // of 1.5 becomes -1.5 when visible and 1.5 otherwise, whatever the previous sign.
                float playAnimationSpeed = Math.abs(pauseAnimationView.getSpeed());
                float speed = visible ? -playAnimationSpeed : playAnimationSpeed;
                pauseAnimationView.setSpeed(speed);
                // Visible resumes from the current frame running backward; hidden restarts the
                // animation forward.
                if (visible){
                    pauseAnimationView.resumeAnimation();
                } else {
                    pauseAnimationView.playAnimation();
                }
            } catch (Exception e) {
                updatePauseIcon(visible);
            }
        } else {
            updatePauseIcon(visible);
        }
    }

    @Override
    public void setHotCurvePoints(List points) {
        playProgressBar.setCurvePoints(points);
    }

    @Override
    public void setHotCurveTimes(List times) {
        // Each time becomes a Point with the time as x and 0 as y; elements must be Integer or the
        // cast throws ClassCastException.
        List<Point> points = new ArrayList<>();
        int length = times.size();
        for(int i = 0; i < length; i++) {
            Point point = new Point((Integer) times.get(i), 0);
            points.add(point);
        }
        playProgressBar.setWonderfulPoints(points);
    }

    @Override
    public void setHotCurveType(int type) {
        playProgressBar.setMode(type);
    }

    @Override
    public void setHotCurveLoading(boolean enable) {
        // The flag also gates onProgressChanged, so disabling drag stops quality notifications and
        // secondary-progress updates too.
        seekEnabled = enable;
        playProgressBar.setEnableDrag(enable);
    }

    @Override
    public void setHotCurveLocked(boolean locked) {
        // Uses the same position line that touch tracking shows and hides, so a touch release
        // hides it even while locked.
        if(locked) {
            playProgressBar.showPositionLine();
        } else {
            playProgressBar.hidePositionLine();
        }
    }

    @Override
    public void setHotCurveProgress(int progress) {
        if(changeSpeedView != null) {
            // The value is a percentage speed: 75 shows 0.75X, and unlike updateSpeed, 100 is
            // written too, giving 1.0X.
            float rate = (float)progress / 100;
            String rateStr = rate + "X";
            changeSpeedView.setText(rateStr);
        }
    }

    @Override
    public void resetHotCurve() {
        // Nothing happens without a presenter or without star view points.
        if (this.presenter == null || !this.presenter.hasStarViewPoints()) {
            return;
        }
        StarInfo starInfo = this.presenter.getPlayerData().getStarInfo();
        // Splitting an empty id gives one empty element, which falls to the else branch and shows
        // the text button; a,b gives two ids and two avatars.
        String[] idArray = starInfo.getId().split(",");
        if ((idArray.length > 1) || (idArray.length == 1 && !TextUtils.isEmpty(idArray[0]))) {
            // Avatars are added only on the change to visible, so repeated show calls do not
            // duplicate them; only the empty-id branch hides the layout again.
            if (onlyYouAvatarLayout.getVisibility() != View.VISIBLE) {
                onlyYouAvatarLayout.setVisibility(View.VISIBLE);
                onlyYouView.setVisibility(View.GONE);
                resizeOnlyYouAvatars(idArray);
                StarAvatarViews.addStarAvatars(context, onlyYouAvatarLayout, starInfo.getId(), StarAvatarViews.getStarInfoMap(this.presenter.getPlayerInfo()), new StarAvatarViews.StarAvatarFactory() {
                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        // Each avatar is 27dp wide and 26dp high; the height uses the dip2px
                        // overload that takes no context.
                        return new RelativeLayout.LayoutParams(DimenUtils.dip2px(context, 27.0F), DimenUtils.dip2px(26.0F));
                    }

                    @Override
                    public QiyiDraweeView createAvatarView(Context context) {
                        // A generated id keeps sibling ids unique; the image is drawn as a circle
                        // with fit-xy scaling and a fixed-colour border 0.5dp wide.
                        QiyiDraweeView imageView = new QiyiDraweeView(context);
                        imageView.setId(ViewCompat.generateViewId());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                        RoundingParams roundingParams = new RoundingParams();
                        roundingParams.setRoundAsCircle(true);
                        roundingParams.setBorderColor(Color.parseColor("#23d41e"));
                        roundingParams.setBorderWidth(DimenUtils.dip2px(context, 0.5F));
                        hierarchy.setRoundingParams(roundingParams);
                        return imageView;
                    }
                });
            }
        } else {
            onlyYouAvatarLayout.setVisibility(View.GONE);
            onlyYouView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStarViewPoints(List mStarPoints) {
        // Start and end of each view point are scaled by 1000 into a snippet, e.g. sp 12 and ep 30
        // become 12000 to 30000; a null list leaves the existing snippets.
        if (mStarPoints != null) {
            List<MultiModeSeekBar.Snippet> snippets = new ArrayList<>();
            // Elements are cast to ViewPoint, so another element type throws ClassCastException.
            for (ViewPoint vp : (List<ViewPoint>) mStarPoints) {
                MultiModeSeekBar.Snippet snippet = new MultiModeSeekBar.Snippet(vp.getSp() * 1000, vp.getEp() * 1000);
                snippets.add(snippet);
            }
            playProgressBar.setSnippets(snippets);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook runs first for every click, before dispatch by view identity.
        VdsAgent.onClick(this, v);
        if(v == pauseButton) {
            onPauseClick();
        } else if(v == playRateView) {
            onRateClick();
        } else if(v == dolbyView) {
            onDolbyClick();
        } else if(v == subtitleView) {
            onSubtitleClick();
        } else if(v == audioTrackView) {
            onAudioTrackClick();
        } else if(v == playNextView) {
            onNextClick();
        } else if(v == changeSpeedView) {
            onSpeedClick();
        } else if(v == onlyYouAvatarLayout || v == onlyYouView) {
            onOnlyYouClick();
        }
    }

    private void onPauseClick() {
        if(this.presenter != null) {
            // Orientation is locked when the panel is not visible, and the listener receives that
            // same negated value under bit 2.
            boolean visible = presenter.isPanelVisible();
            boolean lock = !visible;
            presenter.setOrientationLocked(lock);
            if (clickListener != null){
                long type = BitMasks.typeAndComponents(2L);
                clickListener.onDataUpdated(type, !visible);
            }
        }
    }

    private void onRateClick() {
        // Needs a rate stored by updateRate; without one the click is only logged.
        if (this.currentBitRate == null) {
            DebugLog.i("{LandscapeBaseBottomComponent}", "current bit stream is null");
            return;
        }
        if (this.clickListener != null) {
            long type = BitMasks.typeAndComponents(32768L);
            // The listener receives the PlayerRate object itself as data.
            this.clickListener.onDataUpdated(type, currentBitRate);
        }
        // A non-zero rate value also sends audio-mode code 1 to the presenter, after the listener
        // call.
        if (this.currentBitRate.getRate() != 0) {
            presenter.notifyAudioModeChanged(1);
        }
    }

    private void onNextClick(){
        if(this.clickListener != null) {
            long type = BitMasks.typeAndComponents(524288L);
            // Only the listener is told, with null data; the presenter is not involved.
            this.clickListener.onDataUpdated(type, null);
        }
    }

    private void onDolbyClick(){
        if(this.presenter == null) {
            return;
        }

        // Unavailable dolby shows a toast and stops before any track is read.
        if(!presenter.isDolbyAvailable()){
            ToastUtils.defaultToast(context, ResourceUtils.getString("player_landscape_rate_fast_toast"));
            return;
        }

        AudioTrackInfo audioInfo = this.presenter.getAudioTrackInfo();
        if (audioInfo == null) {
            return;
        }
        BaseState state = (BaseState) presenter.getPlayerState();
        // A paused player first receives a user request, before the track switch below.
        if (state != null && state.isOnPaused()) {
            presenter.dispatchEvent(RequestParamFactory.createUserRequest());
        }
        AudioTrack audioTrack = audioInfo.getCurrentAudioTrack();
        AudioTrack item;
        // A current track of type 1 switches to the track from getAudioTrack(false) and marks the
        // button unselected immediately.
        if (audioTrack.getType() == 1) {
            item = presenter.getAudioTrack(false);
            updateDolbyView(2);
        } else {
            item = presenter.getAudioTrack(true);
            long startPosition = presenter.getStartPosition();
            long duration = presenter.getDuration();
            boolean isVip = PlayerPassportUtils.isVip();
            // Example: start 60000 with duration 50000 gives 50000 < 55000, so true; a start of 0
            // always gives false.
            boolean isPrevueEnd = startPosition != 0 && duration < (startPosition - 5000);
            if (isVip || isPrevueEnd) {//vip或者skipPrevues，播放动画
                // The button's screen position is stored before showDolbyAnimation, which uses it
                // as the arc origin.
                int[] location = new int[2];
                dolbyView.getLocationOnScreen(location);
                this.dolbyLocation = location;
                showDolbyAnimation();
            }
        }
        // Selection runs after the UI change in both branches.
        presenter.selectAudioTrack(item);
    }

    private void onOnlyYouClick() {
        if(this.clickListener != null) {
            long type = BitMasks.typeAndComponents(33554432L);
            this.clickListener.onDataUpdated(type, null);
        }
        // The presenter is notified even when no listener is registered.
        presenter.notifyAudioModeChanged(14);
    }

    private void onSubtitleClick(){
        if(this.clickListener != null) {
            long type = BitMasks.typeAndComponents(131072L);
            this.clickListener.onDataUpdated(type, null);
        }
        // The presenter is notified even when no listener is registered.
        presenter.notifyAudioModeChanged(4);
    }

    private void onAudioTrackClick(){
        if(this.clickListener != null) {
            long type = BitMasks.typeAndComponents(262144L);
            this.clickListener.onDataUpdated(type, null);
        }
        // The presenter is notified even when no listener is registered.
        presenter.notifyAudioModeChanged(2);
    }

    private void onSpeedClick(){
        DebugLog.i("{LandscapeBaseBottomComponent}", "performChangeSpeedClick");
        if(this.clickListener != null) {
            long type = BitMasks.typeAndComponents(8388608L);
            this.clickListener.onDataUpdated(type, null);
        }
        // The presenter is notified even when no listener is registered.
        presenter.notifyAudioModeChanged(11);
    }

    @Override
    public void setViewListener(DataListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setPresenter(Object presenter) {
        // Casts to BottomPresenter, so an object of another type throws ClassCastException.
        setPresenter((LandscapeContract.BottomPresenter) presenter);
    }

    public void setPresenter(LandscapeContract.BottomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        // Views, listener and animator are kept; methods that check the presenter for null return
        // early afterwards.
        this.context = null;
        this.playerFlags = 0;
        this.presenter = null;
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags reach notifyQualityChanged; every change while enabled sets
            // secondary progress to getDuration plus getBufferPosition, each cast to int.
            if(seekEnabled) {
                if(fromUser) {
                    presenter.notifyQualityChanged(progress);
                }
                seekBar.setSecondaryProgress((int)presenter.getDuration() + (int)presenter.getBufferPosition());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Saved before anything changes so the release can be compared with it.
            lastSeekProgress = seekBar.getProgress();
            // Secondary progress is cleared for the duration of the drag and again on release.
            seekBar.setSecondaryProgress(0);
            if (presenter != null) {
                presenter.notifyHotCurveState(lastSeekProgress);
            }
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 1;
            // The thumb handler receives what 0, arg1 1 after 60 ms; the release sends what 1,
            // arg1 4 with the same delay.
            messageHandler.sendMessageDelayed(msg, 60);
            playProgressBar.showPositionLine();
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            seekBar.setSecondaryProgress(0);
            if(presenter != null) {
                // Seeks to the released progress before the listener hears about it.
                presenter.seekTo(seekBar.getProgress());
            }
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 4;
            messageHandler.sendMessageDelayed(msg, 60);
            if (clickListener != null) {
                // 1: seek forward, 2: seek backward
                SeekEvent event = new SeekEvent(seekBar.getProgress() >= lastSeekProgress ? 1
                        : 2, seekBar.getProgress());
                long type = BitMasks.typeAndComponents(8L);
                clickListener.onDataUpdated(type, event);
            }
            playProgressBar.hidePositionLine();
        }
    };

    //**********************************************  dolby animation *****************************************************//

    private RelativeLayout dolbyAnimationLayout;
    /**
     * Created on the first showDolbyAnimation and reused; hideDolbyAnimation stops it only if it
     * exists.
     */
    private DolbyAnimator dolbyAnimator;
    /**
     * Screen x and y of the dolby button from the last click that started the animation.
     */
    private int[] dolbyLocation;

    /**
     * 杜比播放开场动画
     */
    private void showDolbyAnimation() {
        if(this.presenter == null) {
            return;
        }

        // The animation layout is inflated into the container only once; later calls reuse the
        // view found by name.
        dolbyAnimationLayout = (RelativeLayout) ViewFinder.findViewByName(container, "player_landscape_dolby_opening_animation");
        if (dolbyAnimationLayout == null) {
            LayoutInflater.from(ContextUtils.getOriginalContext(context)).inflate(PlayerResourcesTool.getResourceIdForLayout("player_landscape_dolby_animation"), container, true);
            dolbyAnimationLayout = (RelativeLayout) ViewFinder.findViewByName(container, "player_landscape_dolby_opening_animation");
        }

        AudioTrackInfo audioInfo = this.presenter.getAudioTrackInfo();
        if(dolbyAnimator == null){
            dolbyAnimator = new DolbyAnimator(dolbyAnimationLayout);
        }
        // Atmos is set on every call so a reused animator follows the current audio info.
        if(presenter.isAtmosSupported(audioInfo)){
            dolbyAnimator.setAtmos(true);
        }else{
            dolbyAnimator.setAtmos(false);
        }

        // The origin sits 42dp above the button's top, and the arcs come from the distance to the
        // right screen edge: a button at x 1500 on a 2400-wide screen gives 900, so arcs 300, 150
        // and 112 after integer division.
        int iconHeight = PlayTools.dpToPx(42);
        if(dolbyLocation != null && dolbyLocation.length == 2){
            int length = ActivityUtils.getScreenWidth(context) - dolbyLocation[0];

            dolbyAnimator.setOrigin(dolbyLocation[0], dolbyLocation[1] - iconHeight);
            dolbyAnimator.setArc(length / 3, length / 6, length / 8);
            dolbyAnimator.setUpHeight(PlayTools.dpToPx(40));

            DebugLog.d("dolby", "location X = " + dolbyLocation[0], " ; location Y = ", dolbyLocation[1], " ; iconHeight = ", iconHeight,
                    " ; length = ", length);
        }
        // Starts even without a stored location, in which case the origin and arcs from any
        // earlier call or the defaults apply.
        dolbyAnimator.start();
    }

    /**
     * @param dolbyState 0: follow the current audio track, 1: selected, 2: not selected
     */
    private void updateDolbyView(int dolbyState) {
        MultiWindowUtils multiWindowUtils = MultiWindowUtils.getInstance();
        // Requires context to be an Activity for the cast; in multi-window both dolby views are
        // hidden whatever the state.
        boolean isMultiWindow = multiWindowUtils.isMultiWindowSupported()
                && multiWindowUtils.isInMultiWindow((Activity) context);
        if (isMultiWindow) {
            if (this.dolbyView == null || this.dolbyVipImage == null) {
                return;
            } else {
                this.dolbyView.setVisibility(View.GONE);
                this.dolbyVipImage.setVisibility(View.GONE);
            }
        } else {
            PlayerInfo playerInfo = presenter.getPlayerInfo();
            AudioTrackInfo audioInfo = this.presenter.getAudioTrackInfo();
            boolean isSupportDolby = false;
            // Only status 1 counts as support; anything else hides both views and returns.
            int dolbySupportState = AudioTrackUtils.getSupportDolbyStatus(audioInfo, playerInfo);
            //判断是否支持杜比
            if (dolbySupportState == 1) {
                isSupportDolby = true;
            }
            DebugLog.v("dolby", "isSupportDolby = ", isSupportDolby, " . dolbySupport : ", dolbySupportState);
            //不支持的情况下，UI要隐藏
            if (!isSupportDolby) {
                this.dolbyView.setVisibility(View.GONE);
                this.dolbyVipImage.setVisibility(View.GONE);
                return;
            } else {
                this.dolbyView.setVisibility(View.VISIBLE);
            }
            //判断杜比按钮是否可点击
            boolean isDolbyDisabled = !presenter.isDolbyAvailable();
            DebugLog.v("dolby", " isDolbyDisabled=" + isDolbyDisabled);

            // Unavailable dolby dims the button to half alpha and leaves selection and the vip
            // image as they were.
            if (isDolbyDisabled) {
                dolbyView.setAlpha(0.5f);
            } else {
                dolbyView.setAlpha(1.0f);
                //设置杜比选中状态
                if (dolbyState == 0) {
                    AudioTrack audioTrack = audioInfo.getCurrentAudioTrack();
                    if (audioTrack != null && audioTrack.getType() == 1) {
                        dolbyView.setSelected(true);
                        if (dolbyVipImage != null) {
                            dolbyVipImage.setVisibility(View.GONE);
                        }
                        DebugLog.v("dolby", "setDulbySwitchState AudioTrackLanguageType = DUBI");
                    } else {
                        dolbyView.setSelected(false);
                        if (dolbyVipImage != null) {
                            dolbyVipImage.setVisibility(View.VISIBLE);
                        }
                        DebugLog.v("dolby", "setDulbySwitchState AudioTrackLanguageType = ACC");
                    }
                } else if (dolbyState == 1) {
                    dolbyView.setSelected(true);
                    if (dolbyVipImage != null) {
                        dolbyVipImage.setVisibility(View.GONE);
                    }
                } else if (dolbyState == 2) {
                    dolbyView.setSelected(false);
                    if (dolbyVipImage != null) {
                        dolbyVipImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
