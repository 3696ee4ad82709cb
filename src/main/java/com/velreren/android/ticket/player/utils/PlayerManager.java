package com.velreren.android.ticket.player.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.mode.PlayData;

/**
 * The one player that the chat tab's video cards share: a QYVideoView whose surface is shown in the container
 * of the card being played. A card sets it up with prepare().setSize().setVideo().setHorizontal()
 * .setContainer().setListener().play(); the state is STATE_PLAYING or STATE_PAUSED once the player says so.
 * Nothing plays while the tab is hidden (setPlayAllowed(false)) or the card is not seen (setUserVisible(false)).
 */
public class PlayerManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private static PlayerManager instance;

    private QYVideoView videoView;
    private Activity activity;
    private ViewGroup container;
    private PlayerListener listener;
    private String albumId;
    private String tvId;
    private int width;
    private int height;
    private boolean horizontal;
    private int state = STATE_IDLE;
    private boolean playAllowed = true;
    private boolean userVisible = true;

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /** the activity the player is made in; another activity lets go of the player of the last one */
    public PlayerManager init(Activity activity) {
        if (this.activity != activity) {
            release();
            this.activity = activity;
        }
        return this;
    }

    private QYVideoView createVideoView() {
        QYVideoView view = new QYVideoView(activity);
        view.setParentAnchor(container);
        view.setPlayerListener(new PlayerDefaultListener() {
            @Override
            public void onPlaying() {
                state = STATE_PLAYING;
                if (listener != null) {
                    listener.onPlaying();
                }
                if (!playAllowed || !userVisible) {
                    PlayerManager.this.pause();
                }
            }

            @Override
            public void onPaused() {
                state = STATE_PAUSED;
                if (listener != null) {
                    listener.onPaused();
                }
            }

            @Override
            public void onCompletion() {
                state = STATE_IDLE;
                if (listener != null) {
                    listener.onCompleted();
                }
            }

            @Override
            public void onError(PlayerError playerError) {
                state = STATE_IDLE;
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onStopped() {
                state = STATE_IDLE;
                if (listener != null) {
                    listener.onStopped();
                }
            }

            @Override
            public void onBufferingUpdate(boolean isStart) {
                if (listener != null) {
                    listener.onBufferingChanged(isStart);
                }
            }

            @Override
            public void onMovieStart() {
                state = STATE_PLAYING;
                if (listener != null) {
                    listener.onRenderStart();
                }
                if (!playAllowed || !userVisible) {
                    PlayerManager.this.pause();
                }
            }
        });
        return view;
    }

    public int getState() {
        return state;
    }

    /** starts a new setup of the shared player: size, video, container and listener follow */
    public PlayerManager prepare() {
        return this;
    }

    public PlayerManager setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public PlayerManager setVideo(String albumId, String tvId) {
        this.albumId = albumId;
        this.tvId = tvId;
        return this;
    }

    public PlayerManager setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        return this;
    }

    /** a new container gets a new video surface: the player shown in another one is stopped */
    public PlayerManager setContainer(ViewGroup container) {
        if (container != this.container) {
            stopVideoView();
            this.container = container;
        }
        return this;
    }

    public PlayerManager setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    /** plays the set video in the set container, when playing is allowed and the card is seen */
    public PlayerManager play() {
        if (activity == null || container == null || !playAllowed || !userVisible) {
            return this;
        }
        if (videoView == null) {
            videoView = createVideoView();
        }
        videoView.doPlay(new PlayData.Builder(albumId, tvId).build());
        videoView.doChangeVideoSize(width, height,
                horizontal ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT, 0);
        return this;
    }

    public PlayerManager pause() {
        if (videoView != null && state == STATE_PLAYING) {
            videoView.pause();
            state = STATE_PAUSED;
        }
        return this;
    }

    /** goes on where it was paused; a player that was stopped (a new container) plays the video again */
    public PlayerManager resume() {
        if (!playAllowed || !userVisible) {
            return this;
        }
        if (videoView == null) {
            return play();
        }
        if (state == STATE_PAUSED) {
            videoView.start();
            state = STATE_PLAYING;
        }
        return this;
    }

    /** a card that goes out of sight pauses the player */
    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        if (!userVisible) {
            pause();
        }
    }

    public void setPlayAllowed(boolean playAllowed) {
        this.playAllowed = playAllowed;
        if (!playAllowed) {
            pause();
        }
    }

    private void stopVideoView() {
        if (videoView != null) {
            videoView.stopPlayback(true);
            videoView.onActivityDestroyed();
            videoView = null;
        }
        state = STATE_IDLE;
    }

    /** stops the player and lets go of it, its container and its activity */
    public void release() {
        stopVideoView();
        container = null;
        activity = null;
        listener = null;
    }
}
