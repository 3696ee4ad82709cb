/*
 * Hosts a short-video fragment inside a frame of the activity. loadData adds the fragment, and
 * from then on key presses go to it, new intents pass it a video id, and pausing releases audio
 * focus.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.ShortVideoFrameBinding;
import com.velreren.android.ticket.moviecomponent.ui.fragment.MovieShorVideoFragment;

import org.teldetix.video.utils.PlayerAudioUtils;

public class MovieShortVideoPresenter extends BasePresenter<ShortVideoFrameBinding> {
    private MovieShorVideoFragment shortVideoFragment;

    public MovieShortVideoPresenter(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // A new fragment is created and added on each call. The transaction is reported to
        // VdsAgent before commit.
        shortVideoFragment = new MovieShorVideoFragment();
        FragmentTransaction transaction = getFragmentActivity().getSupportFragmentManager().beginTransaction();
        int frameId = R.id.movie_short_video_frame;
        MovieShorVideoFragment fragment = shortVideoFragment;
        FragmentTransaction addedTransaction = transaction.add(frameId, fragment);
        VdsAgent.onFragmentTransactionAdd(transaction, frameId, fragment, addedTransaction);
        addedTransaction.commit();
    }

    /**
     * Once the fragment exists, every key event goes to it and its answer decides whether the key
     * was consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (shortVideoFragment != null) {
            return shortVideoFragment.dispatchKeyEvent(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Gives up audio focus whenever the screen pauses, so other apps can play sound.
        PlayerAudioUtils.abandonAudioFocus();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Only applies after loadData has created the fragment; an intent handled before that is
        // not forwarded here.
        if (intent != null && shortVideoFragment != null) {
            shortVideoFragment.setVideoId(intent.getStringExtra("videoId"));
        }
    }
}
