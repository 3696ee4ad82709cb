/*
 * Drives the audio-mode panel view and its ongoing status-bar notification. The constructor runs
 * initViews, which a subclass overrides to inflate rootView before the base binds children, touch
 * handling and the blurred background. It then runs initAnimations, which needs those views. The
 * slide-in animation starts the record rotation when it ends, and the slide-out hides the root and
 * calls presenter.onPanelHidden. The notification is one RemoteViews shown under id 300, and its
 * play/pause, close and next buttons send "audio.mode.receiver" broadcasts whose actionType extra
 * names the action.
 */
package com.iqiyi.videoview.module.audiomode;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.BlurImageLoader;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.ui.ActivityUtils;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;

/**
 * Abstract because View.OnClickListener.onClick is left to subclasses. The base getPanelView
 * returns null, so subclasses that show a panel override it.
 */
public abstract class AudioModePanel implements View.OnClickListener, AudioModeContract.AudioModeView {


    protected Context context;
    protected AudioModeContract.AudioModePresenter presenter;
    protected FitWindowsRelativeLayout rootView;
    protected PlayerDraweView jukeboxView; // juke box
    protected ImageView jukeboxBarView;
    protected TextView playButton;
    protected View contentView;
    protected PlayerDraweView backgroundView;
    /**
     * Set only when the album has no cover URL, to the orientation's default record image.
     */
    protected int jukeboxDefaultRes;

    private Animation rightInAnimation;
    private Animation rightOutAnimation;
    /**
     * Endless spin of the record; loaded with a linear interpolator so the speed stays constant.
     */
    private Animation jukeboxRotateAnimation;
    /**
     * Bar animations are reloaded per orientation by initJukeboxAnimations, so these references
     * change on setLandscape.
     */
    private Animation jukeboxBarReturnAnimation;
    private Animation jukeboxBarPlayAnimation;
    /**
     * Shared end listener that starts the record rotation once the bar-play animation finishes.
     */
    private Animation.AnimationListener jukeboxBarListener;
    private NotificationManager notificationManager;
    /**
     * Created lazily by the first showNotification(true); until then updateNotificationPlayState,
     * setCoverImage and setTitle do nothing.
     */
    private RemoteViews remoteViews;
    /**
     * Built once with the channel id and small icon, then given the current RemoteViews on every
     * build.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Order matters: initViews must bind contentView, jukeboxView and jukeboxBarView before
     * initAnimations reads their contexts. When a subclass override of initViews inflates
     * rootView, that override runs here, inside the super constructor.
     */
    public AudioModePanel(Context context, AudioModeContract.AudioModePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        initViews();
        initAnimations();
    }

    /**
     * Binds children only when rootView is already set; the base class never sets it, so a
     * subclass must assign it before calling super.initViews().
     */
    public void initViews() {
        if (rootView != null) {
            contentView = rootView.findViewById(PlayerResources.IdRes.contentRL);
            backgroundView = rootView.findViewById(PlayerResources.IdRes.default_back_ground_view);
            playButton = rootView.findViewById(PlayerResources.IdRes.play_video);
            playButton.setOnClickListener(this);
            // Returning true consumes every touch, so nothing beneath the panel receives it. All
            // events are forwarded to the presenter, but the statistics ping fires only once per
            // gesture, on ACTION_UP.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (null != presenter) {
                        presenter.onPanelTouch(event);
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        QYPlayerSDKPingBackTool.onStatisticAudioModePanelClick(true);
                    }
                    return true;
                }
            });
            initJukebox();

            // The page background is the same album cover used for the record, shown blurred.
            BlurImageLoader.loadBlurredImage(backgroundView, getAlbumCover(), 4, 20);
        }

    }

    /**
     * Shows the album cover on the record when a URL exists; otherwise it uses a landscape or
     * portrait default drawable, chosen by the current orientation.
     */
    public void initJukebox() {
        if (rootView != null) {
            jukeboxView = rootView.findViewById(PlayerResources.IdRes.jukeboxImg);
            jukeboxBarView = rootView.findViewById(PlayerResources.IdRes.jukeboxBarImg);
            String url = getAlbumCover();
            if (!StringUtils2.isEmpty(url)) {
                jukeboxView.setImageURI(url);
            } else {
                jukeboxDefaultRes = ActivityUtils.isLandscape(context) ?
                        PlayerResources.DrawableIds.audio_mode_cd_land_default :
                        PlayerResources.DrawableIds.audio_mode_cd_portrait_default;
                jukeboxView.setBackgroundResource(jukeboxDefaultRes);
            }
        }
    }

    /**
     * Returns an empty string, not null, when the presenter, PlayerInfo or album info is missing,
     * so callers can rely on an isEmpty check.
     */
    protected String getAlbumCover() {
        String url = "";
        if (presenter != null) {
            PlayerInfo playerInfo = presenter.getPlayerInfo();
            if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
                url = playerInfo.getAlbumInfo().getV2Img();
            }
        }
        return url;
    }

    /**
     * Loads the slide-in, slide-out and rotation animations, plus the bar animations for the
     * current orientation, and wires their end listeners.
     */
    private void initAnimations() {
        rightInAnimation = AnimationUtils.loadAnimation(contentView.getContext(), PlayerResources.DlanPlayInfo.audio_mode_right_in);
        jukeboxRotateAnimation = AnimationUtils.loadAnimation(jukeboxView.getContext(), PlayerResources.DlanPlayInfo.audio_mode_juke_box_rotate);
        jukeboxRotateAnimation.setInterpolator(new LinearInterpolator());
        initJukeboxAnimations(ActivityUtils.isLandscape(context));
        rightInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The record starts spinning only after the panel has finished sliding in.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (jukeboxView != null) {
                    jukeboxView.startAnimation(jukeboxRotateAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rightOutAnimation = AnimationUtils.loadAnimation(contentView.getContext(), PlayerResources.DlanPlayInfo.audio_mode_right_out);
        rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The root is hidden and the presenter told only once the slide-out has finished, so
            // the panel stays visible for the whole animation.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                    if (presenter != null) {
                        presenter.onPanelHidden();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * isFull selects the landscape variants of the bar-play and bar-return animations. Only the
     * play animation gets the rotation listener, so returning the bar never starts the spin.
     */
    private void initJukeboxAnimations(boolean isFull) {
        if (isFull) {
            jukeboxBarReturnAnimation = AnimationUtils.loadAnimation(jukeboxBarView.getContext(), PlayerResources.DlanPlayInfo.audio_mode_juke_box_bar_land_return);
            jukeboxBarPlayAnimation = AnimationUtils.loadAnimation(jukeboxBarView.getContext(), PlayerResources.DlanPlayInfo.audio_mode_juke_box_bar_land_play);
        } else {
            jukeboxBarReturnAnimation = AnimationUtils.loadAnimation(jukeboxBarView.getContext(), PlayerResources.DlanPlayInfo.audio_mode_juke_box_bar_return);
            jukeboxBarPlayAnimation = AnimationUtils.loadAnimation(jukeboxBarView.getContext(), PlayerResources.DlanPlayInfo.audio_mode_juke_box_bar_play);
        }
        jukeboxBarListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (jukeboxView != null) {
                    jukeboxView.startAnimation(jukeboxRotateAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        jukeboxBarPlayAnimation.setAnimationListener(jukeboxBarListener);
        // Fill-after keeps the bar at its end pose after each animation instead of snapping back
        // to its layout position.
        jukeboxBarReturnAnimation.setFillAfter(true);
        jukeboxBarPlayAnimation.setFillAfter(true);
    }

    public void startRightInAnimation() {
        if (contentView != null) {
            contentView.startAnimation(rightInAnimation);
        }
    }

    /**
     * Swings the bar onto the record over a fixed 500 ms. The listener is set again because
     * setLandscape may have replaced the animation, and when the swing ends the record starts
     * rotating.
     */
    @Override
    public void showJukebox() {
        if (jukeboxBarView != null) {
            jukeboxBarPlayAnimation.setDuration(500);
            jukeboxBarPlayAnimation.setAnimationListener(jukeboxBarListener);
            jukeboxBarView.startAnimation(jukeboxBarPlayAnimation);
        }
    }

    /**
     * Stops the spin first, then swings the bar back to rest, where fill-after holds it.
     */
    @Override
    public void hideJukebox() {
        if (jukeboxView != null) {
            jukeboxView.clearAnimation();
        }
        if (jukeboxBarView != null) {
            jukeboxBarView.startAnimation(jukeboxBarReturnAnimation);
        }
    }

    /**
     * Stops the spin and slides the content out; the slide-out listener then hides the root and
     * calls onPanelHidden.
     */
    @Override
    public void hidePanel() {
        if (jukeboxView != null) {
            jukeboxView.clearAnimation();
        }
        if (contentView != null) {
            contentView.startAnimation(rightOutAnimation);
        }
    }

    /**
     * Clears both animations at once, so the record and the bar drop back to their untransformed
     * layout state with no return swing.
     */
    @Override
    public void stopJukeboxAnimation() {
        if (jukeboxView != null) {
            jukeboxView.clearAnimation();
        }
        if (jukeboxBarView != null) {
            jukeboxBarView.clearAnimation();
        }
    }

    /**
     * Showing: when the presenter exposes a PlayerFlagsSource, the player is unlocked and the
     * panel slides in, with the spin following. Otherwise, with needAnimation set, the record
     * spins if playing and the bar snaps back if not; without it, the record always spins. Hiding:
     * needAnimation false takes the animated hidePanel path, while true sets GONE at once without
     * calling onPanelHidden.
     */
    @Override
    public void setPanelVisible(boolean show, boolean needAnimation) {
        if (rootView != null) {
            if (show) {
                rootView.setVisibility(View.VISIBLE);
                if (presenter != null && presenter.getPlayerFlagsSource() != null) {
                    presenter.getPlayerFlagsSource().setLocked(false);
                    startRightInAnimation();
                } else {
                    if (needAnimation) {
                        if (presenter != null && presenter.isPlaying()) {
                            if (jukeboxView != null) {
                                jukeboxView.startAnimation(jukeboxRotateAnimation);
                            }
                        } else if (jukeboxBarView != null) {
                            // A zero duration makes the bar jump straight to its rest pose instead
                            // of swinging.
                            jukeboxBarReturnAnimation.setDuration(0);
                            jukeboxBarView.startAnimation(jukeboxBarReturnAnimation);
                        }
                    } else {
                        if (jukeboxView != null) {
                            jukeboxView.startAnimation(jukeboxRotateAnimation);
                        }
                    }
                }

            } else {
                if (!needAnimation) {
                    hidePanel();
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setLandscape(boolean isLand) {
        initJukeboxAnimations(isLand);
    }

    @Override
    public FitWindowsRelativeLayout getPanelView() {
        return null;
    }

    /**
     * With visible true, builds or refreshes the notification layout, binds all three buttons,
     * sets the title and posts it. With visible false, cancels notification 300.
     */
    @Override
    public void showNotification(boolean visible) {
        if (visible) {
            if (remoteViews == null) {
                remoteViews = new RemoteViews(context.getPackageName(), PlayerResources.Layout2.player_video_view_audio_mode_notification_ly);
            }

            // set play or pause icon and click to control play status.
            Intent intent = new Intent("audio.mode.receiver");
            // While playing the button shows the pause icon and sends pause; otherwise it shows
            // play and sends play.
            if (presenter != null && presenter.isPlaying()) {
                remoteViews.setImageViewResource(PlayerResources.IdRes.audio_notification_play_pause, PlayerResources.DrawableIds.player_audio_notification_pause_img);
                intent.putExtra("actionType", "pause");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 201, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context, 201, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 201, intent, PendingIntent.FLAG_UPDATE_CURRENT, pausePendingIntent);
                remoteViews.setOnClickPendingIntent(PlayerResources.IdRes.audio_notification_play_pause, pausePendingIntent);
            } else {
                remoteViews.setImageViewResource(PlayerResources.IdRes.audio_notification_play_pause, PlayerResources.DrawableIds.player_audio_notification_play_img);
                intent.putExtra("actionType", "play");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 200, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, 200, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 200, intent, PendingIntent.FLAG_UPDATE_CURRENT, playPendingIntent);
                remoteViews.setOnClickPendingIntent(PlayerResources.IdRes.audio_notification_play_pause, playPendingIntent);
            }

            // set close click to close audio mode.
            intent.putExtra("actionType", "close");
            VdsAgent.onPendingIntentGetBroadcastBefore(context, 203, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 203, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            VdsAgent.onPendingIntentGetBroadcastAfter(context, 203, intent, PendingIntent.FLAG_UPDATE_CURRENT, closePendingIntent);
            remoteViews.setOnClickPendingIntent(PlayerResources.IdRes.audio_notification_close, closePendingIntent);

            // set next click to control next part.
            intent.putExtra("actionType", "next");
            VdsAgent.onPendingIntentGetBroadcastBefore(context, 202, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 202, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            VdsAgent.onPendingIntentGetBroadcastAfter(context, 202, intent, PendingIntent.FLAG_UPDATE_CURRENT, nextPendingIntent);
            remoteViews.setOnClickPendingIntent(PlayerResources.IdRes.audio_notification_next, nextPendingIntent);

            // The title is set only when PlayerInfo, its video info and the title are all present;
            // otherwise any earlier title stays on the reused RemoteViews.
            if (presenter != null) {
                PlayerInfo playerInfo = presenter.getPlayerInfo();
                if (playerInfo != null) {
                    if (playerInfo.getVideoInfo() != null) {
                        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
                        if (videoInfo != null && videoInfo.getTitle() != null) {
                            remoteViews.setTextViewText(PlayerResources.IdRes.audio_notification_title, videoInfo.getTitle());
                        }
                    }
                }
            }
            Notification notification = buildNotification(remoteViews);
            if (notificationManager != null) {
                // Every post uses id 300, so each call replaces the single audio-mode notification
                // rather than adding another.
                notificationManager.notify(300, notification);
                VdsAgent.onNotify(notificationManager, 300, notification);
            }

        }else {
            if (notificationManager != null) {
                notificationManager.cancel(300);
            }
        }
    }
    
    /**
     * Assigning flags replaces every flag the builder set with FLAG_ONGOING_EVENT alone, which
     * keeps the notification from being swiped away.
     */
    private Notification buildNotification(RemoteViews remoteViews) {
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(context, "audio_notification_channel_id")
                    .setSmallIcon(PlayerResources.DrawableIds.audio_notification_default_img);
        }
        notificationBuilder.setContent(remoteViews);
        Notification notification = notificationBuilder.build();
        notification.flags = notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * Rebinds only the play/pause button, mirroring showNotification with the same request codes,
     * and reposts. Title, cover, close and next stay as they are on the shared RemoteViews.
     */
    @Override
    public void updateNotificationPlayState(boolean isPlaying) {
        if (remoteViews != null) {
            if (isPlaying) {
                // pause
                remoteViews.setImageViewResource(PlayerResources.IdRes.audio_notification_play_pause, PlayerResources.DrawableIds.player_audio_notification_pause_img);
                Intent pauseIntent = new Intent("audio.mode.receiver");
                pauseIntent.putExtra("actionType", "pause");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 201, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context, 201, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 201, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT, pausePendingIntent);
                remoteViews.setOnClickPendingIntent(PlayerResources.IdRes.audio_notification_play_pause, pausePendingIntent);
            } else {
                // play
                remoteViews.setImageViewResource(PlayerResources.IdRes.audio_notification_play_pause, PlayerResources.DrawableIds.player_audio_notification_play_img);
                Intent playIntent = new Intent("audio.mode.receiver");
                playIntent.putExtra("actionType", "play");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 200, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, 200, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 200, playIntent, PendingIntent.FLAG_UPDATE_CURRENT, playPendingIntent);
                remoteViews.setOnClickPendingIntent(PlayerResources.IdRes.audio_notification_play_pause, playPendingIntent);
            }
            Notification notification = buildNotification(remoteViews);
            if (notificationManager != null) {
                notificationManager.notify(300, notification);
                VdsAgent.onNotify(notificationManager, 300, notification);
            }
        }
    }

    /**
     * A null bitmap falls back to the default notification image. Nothing happens until
     * showNotification(true) has created the RemoteViews.
     */
    @Override
    public void setCoverImage(Bitmap bitmap) {
        if (notificationManager == null || remoteViews == null) {
            return;
        }

        if (bitmap != null) {
            remoteViews.setImageViewBitmap(PlayerResources.IdRes.audio_notification_cover, bitmap);
        } else {
            remoteViews.setImageViewResource(PlayerResources.IdRes.audio_notification_cover, PlayerResources.DrawableIds.audio_notification_default_img);
        }
        Notification notification = buildNotification(remoteViews);
        notificationManager.notify(300, notification);
        VdsAgent.onNotify(notificationManager, 300, notification);
    }

    /**
     * Updates only the notification title, which must already exist; the panel view itself shows
     * no title.
     */
    @Override
    public void setTitle(String title) {
        if (notificationManager == null || remoteViews == null) {
            return;
        }
        remoteViews.setTextViewText(PlayerResources.IdRes.audio_notification_title, title);
        Notification notification = buildNotification(remoteViews);
        notificationManager.notify(300, notification);
        VdsAgent.onNotify(notificationManager, 300, notification);
    }

    @Override
    public void setCoverVisible(boolean show) {

    }

    @Override
    public void setImageUrl(String url) {

    }

    @Override
    public void setAudioModeSwitch(boolean isOpen) {

    }
}
