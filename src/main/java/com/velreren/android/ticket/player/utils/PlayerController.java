/*
 * Wraps one SDK video view behind chained setters. setup must come first, because it creates the
 * view that every later call except getState uses. Next come setVideo, optionally setCoverUrl and
 * setListener, and then play. SDK callbacks become listener calls, and the cover is hidden once
 * the movie starts. Lifecycle events reach the view in one of two ways: the host calls onStart
 * through onDestroy itself, or attach forwards them from the host's activity.
 */
package com.velreren.android.ticket.player.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.imageloader.ImageLoader;

/**
 * Plays one video in a container of its own through the player SDK's QYVideoView, without the
 * QiyiVideoView controls, and reports the play states to a PlayerListener.
 */
public class PlayerController {
    private QYVideoView videoView;
    private ViewGroup container;
    private ImageView coverView;
    private String albumId;
    private String tvId;
    private PlayerListener listener;
    private int width;
    private int height;
    private int scaleType;
    /**
     * False until the first play(), and never set back afterwards. So ids given to setVideo after
     * that first play are not played by later play() calls, which only resume.
     */
    private boolean played;
    /**
     * Non-null once attach has registered. It is kept even after unregistering, so a second attach
     * never registers twice.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * A height of 0 or less gives a 16:9 box at the given width.
     */
    public PlayerController setup(Context context, ViewGroup container, int width, int height, int scaleType) {
        this.container = container;
        this.width = width;
        // A worked example: width 1080 with height 0 gives 1080 * 9 / 16 = 607, since integer
        // division drops the .5.
        this.height = height > 0 ? height : width * 9 / 16;
        this.scaleType = scaleType;
        // The controller plays in list rows as well, which scroll: the picture goes on a TextureView.
        videoView = new QYVideoView(context, new QYPlayerConfig.Builder()
                .controlConfig(new QYPlayerControlConfig.Builder().surfaceType(2).build())
                .build());
        videoView.setParentAnchor(container);
        // Each callback checks listener for null, because setListener may come after setup or not
        // at all.
        videoView.setPlayerListener(new PlayerDefaultListener() {
            @Override
            public void onMovieStart() {
                // The cover is only ever hidden here. Stop or completion does not bring it back.
                if (coverView != null) {
                    coverView.setVisibility(ViewGroup.GONE);
                }
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onPaused() {
                if (listener != null) {
                    listener.onPause();
                }
            }

            @Override
            public void onPlaying() {
                if (listener != null) {
                    listener.onResume();
                }
            }

            @Override
            public void onStopped() {
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void onCompletion() {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onSeekBegin() {
                if (listener != null) {
                    listener.onProgress(true);
                }
            }

            @Override
            public void onSeekComplete() {
                if (listener != null) {
                    listener.onProgress(false);
                }
            }

            @Override
            public void onBufferingUpdate(boolean isStart) {
                // Only the start of buffering is reported. The false call that ends buffering
                // reaches no listener method.
                if (isStart && listener != null) {
                    listener.onBuffering();
                }
            }
        });
        return this;
    }

    public PlayerController setVideo(String albumId, String tvId) {
        this.albumId = albumId;
        this.tvId = tvId;
        return this;
    }

    /**
     * The cover fills the container until the movie starts.
     */
    public PlayerController setCoverUrl(String url) {
        // Needs setup first, since container is null before it. The image view is created once and
        // reused by later calls.
        if (coverView == null) {
            coverView = new ImageView(container.getContext());
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(coverView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // loadImage is given only the view, so the URL reaches the loader through this tag.
        coverView.setTag(url);
        ImageLoader.loadImage(coverView);
        return this;
    }

    public PlayerController setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The first call plays the ids given to setVideo; later calls resume.
     */
    public void play() {
        // Once played, the first-play request isn't rebuilt. The view simply continues.
        if (played) {
            videoView.start();
            return;
        }
        played = true;
        videoView.doPlay(new PlayData.Builder()
                .albumId(albumId)
                .tvId(tvId)
                .ctype(0)
                .build());
        // The SDK player exists only from the first doPlay on, so the size is given after it.
        videoView.doChangeVideoSize(width, height, 1, scaleType);
    }

    public void pause() {
        videoView.pause();
    }

    public void setMute(boolean mute) {
        videoView.setMute(mute);
    }

    /**
     * Null until setup.
     */
    public IState getState() {
        // The only method that is safe to call before setup.
        return videoView != null ? videoView.getCurrentState() : null;
    }

    /**
     * Makes the player follow the lifecycle of the activity that the context belongs to, for hosts
     * that do not forward it themselves.
     */
    public void attach(Context context) {
        // A context that isn't an Activity, such as the application context, leaves lifecycle
        // forwarding to the host. A repeated attach does nothing.
        if (!(context instanceof Activity) || lifecycleCallbacks != null) {
            return;
        }
        final Activity host = (Activity) context;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // These callbacks are application-wide, so events from every other activity are
                // ignored.
                if (activity == host) {
                    onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == host) {
                    // Resumes with canPlay always true, letting playback continue on return.
                    onResume(true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == host) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity == host) {
                    onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Unregisters before destroying, so the application no longer holds this
                // controller once its activity is gone.
                if (activity == host) {
                    host.getApplication().unregisterActivityLifecycleCallbacks(this);
                    onDestroy();
                }
            }
        };
        host.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * These forwarding methods each call videoView directly, so they throw if setup has not run.
     */
    public void onStart() {
        videoView.onActivityStart();
    }

    public void onResume(boolean canPlay) {
        videoView.onActivityResumed(canPlay);
    }

    public void onPause() {
        videoView.onActivityPaused();
    }

    public void onStop() {
        videoView.onActivityStop();
    }

    public void onDestroy() {
        videoView.onActivityDestroyed();
    }
}
