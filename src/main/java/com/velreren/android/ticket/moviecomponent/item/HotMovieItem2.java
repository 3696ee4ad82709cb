/*
 * Binds a hot-movie row that plays a video clip in place and fades out its info panel and poster
 * while playback runs. onBind sets up the buy button and click handlers, then schedules player
 * creation after 0 or 1000 ms depending on SdkInitializer.isPlayerReady(), but only if no player
 * exists yet. Player callbacks and the handler share message code 1: start, resume and buffering
 * schedule it 2000 ms ahead, while pause and stop cancel it and show the controls again. When
 * message 1 fires, setButtonsVisible(GONE) fades the controls out. A tap on the info panel or
 * poster opens the movie detail, and the buy button opens the cinema list for the movie.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.MoviePlayerItemBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.player.utils.PlayerController;
import com.velreren.android.ticket.player.utils.PlayerListener;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.utils.ViewAnimations;

import org.teldetix.video.utils.ScreenUtils;

public class HotMovieItem2 extends BindingItem<MoviePlayerItemBinding> implements OnClickListener {

    /**
     * Created inside the delayed runnable, so it stays null until that runs; a bind before then
     * schedules creation again instead of reusing a player.
     */
    private PlayerController player;

    private MovieItemData movieItem;
    /**
     * Main-looper handler. It runs the delayed player-creation runnable and treats message 1 as
     * "hide the controls".
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setButtonsVisible(View.GONE);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.movie_recyclev_item_hotmovie_play;
    }

    /**
     * Returns the data whose button, clip and id fields onBind and onClick read.
     */
    public MovieItemData getMovieItem() {
        return movieItem;
    }

    @Override
    protected void onBind(MoviePlayerItemBinding binding) {

        binding.infoLayout.setPingbackData(PageTagTable.PingbackKeys.hotMoviePlayDetail());

        binding.posterImage.setPingbackData(PageTagTable.PingbackKeys.hotMoviePlayDetail());

        binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.hotMoviePlayBuy());

        // The button's text, font color, background and wireframe all come from the movie's button
        // data; the background value fills two arguments.
        UiUtils.setTouchButtonStyle(binding.buyButton,
                movieItem.getMovieButton().getContent(),
                movieItem.getMovieButton().getColorFont(),
                movieItem.getMovieButton().getBackground(),
                movieItem.getMovieButton().getBackground(),
                movieItem.getMovieButton().getWireframe());

        if (player == null) {
            // Waits one second when the player SDK is not ready; readiness is not checked again
            // when the runnable runs.
            long delay = SdkInitializer.isPlayerReady() ? 0 : 1000;
            // Clearing every pending callback and message first means two quick binds before
            // creation still build only one player.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player = new PlayerController();
                    // Sets up a player as wide as the screen in playerLayout, loads the clip by
                    // its two ids as strings, attaches the listener, starts playback, then
                    // attaches to the context.
                    player
                            .setup(context,
                                    binding.playerLayout,
                                    ScreenUtils.getWidth(context), 0, 0)
                            .setVideo(String.valueOf(movieItem.getClips().getClipAid()),
                                    String.valueOf(movieItem.getClips().getClipTVid()))
                            .setListener(new PlayerListener() {
                                @Override
                                public void onStart() {
                                    // Controls fade out 2 seconds after playback starts.
                                    handler.sendEmptyMessageDelayed(1, 2000);
                                }

                                @Override
                                public void onPause() {
                                    // Cancels any pending hide so the controls stay visible while
                                    // paused.
                                    handler.removeMessages(1);
                                    setButtonsVisible(View.VISIBLE);
                                }

                                @Override
                                public void onResume() {
                                    handler.sendEmptyMessageDelayed(1, 2000);
                                }

                                @Override
                                public void onStop() {
                                    handler.removeMessages(1);
                                    setButtonsVisible(View.VISIBLE);
                                }

                                // Completion and progress need no change to the controls.
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onProgress(boolean isStarted) {

                                }

                                @Override
                                public void onBuffering() {
                                    // Buffering also schedules the hide, like start and resume.
                                    handler.sendEmptyMessageDelayed(1, 2000);
                                }
                            })
                            .play();
                    player.attach(context);
                }
            }, delay);
        }

        binding.infoLayout.setOnClickListener(this);
        binding.posterImage.setOnClickListener(this);
        binding.buyButton.setOnClickListener(this);
    }

    private void setButtonsVisible(final int visibility) {
        // Returns early when the info panel already has the target visibility, so no animation is
        // restarted.
        if (binding.infoLayout.getVisibility() == visibility) {
            return;
        }

        // Visibility is applied only when the fade ends, so the views stay visible while they
        // fade.
        Animation.AnimationListener infoListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.infoLayout.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        Animation.AnimationListener posterListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.posterImage.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // Showing is immediate with no animation; only hiding fades.
        if (visibility == View.VISIBLE) {
            binding.infoLayout.setVisibility(visibility);
            binding.posterImage.setVisibility(visibility);
        } else {
            ViewAnimations.startAnimationWithListener(context,
                    binding.infoLayout, R.anim.anim_alpha_out, infoListener);
            ViewAnimations.startAnimationWithListener(context,
                    binding.posterImage, R.anim.anim_alpha_out, posterListener);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Chooses the target by the clicked view's id from this row's layout; any other id does
        // nothing.
        if (v.getId() == R.id.movie_item_player_info_lay || v.getId() == R.id.movie_item_player_poster_small) {
            // The numeric movie id is passed as a string, with 0 as the fixed last argument.
            MovieIntentLauncher.openMovieDetailFromContext(context, String.valueOf(movieItem.getMovieId()), 0);
        } else if (v.getId() == R.id.movie_item_player_buy_btn) {
            MovieIntentLauncher.openCinemaMovies(context, movieItem.getMovieName(), String.valueOf(movieItem.getMovieId()));
        }
    }
}
