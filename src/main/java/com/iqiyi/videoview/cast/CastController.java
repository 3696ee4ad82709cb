/*
 * Gives the player one entry point to casting. Control calls go to a DlanCastDelegate built in the
 * constructor, and readiness comes from a separately set CastStatusProvider. Pause, resume, stop
 * and disconnect act only while the delegate reports a cast is playing, and the query methods
 * return false when there is no delegate. attachAnchors registers the delegate with the cast
 * module, which later hands back the callback the controls depend on.
 */
package com.iqiyi.videoview.cast;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.iqiyi.videoview.cast.control.CastActionListener;
import com.iqiyi.videoview.cast.control.CastStatusProvider;
import com.iqiyi.videoview.player.PlayerContract;

public class CastController {

    private DlanCastDelegate castDelegate;
    private CastStatusProvider stateListener;

    public CastController(Activity activity, CastActionListener actionListener, PlayerContract.PlayerPresenter playerHost) {
        castDelegate = new DlanCastDelegate(activity, actionListener, playerHost);
    }

    public void attachAnchors(ViewGroup portraitRoot, ViewGroup landscapeRoot) {
        if (castDelegate != null) {
            castDelegate.showDlanAnchors(portraitRoot, landscapeRoot);
        }
    }

    public void pauseCast() {
        if (castDelegate != null){
            if (castDelegate.isCastPlaying()){
                castDelegate.pauseCast();
            }
        }
    }

    public void resumeCast() {
        if (castDelegate != null){
            if (castDelegate.isCastPlaying()){
                castDelegate.resumeCast();
            }
        }
    }

    public void stopCast() {
        if (castDelegate != null){
            if (castDelegate.isCastPlaying()) {
                castDelegate.stopCast();
            }
        }
    }

    /**
     * Behaves like stopCast: it stops the cast only while one is playing.
     */
    public void disconnectCast(){
        if (castDelegate != null){
            if (castDelegate.isCastPlaying()){
                castDelegate.stopCast();
            }
        }
    }

    public void setStateListener(CastStatusProvider listener) {
        stateListener = listener;
    }

    public void handleTouchEvent(MotionEvent motionEvent) {
        if (castDelegate != null){
            castDelegate.sendTouchEvent(motionEvent);
        }
    }

    public void setCastMuted(boolean muted) {
        if (castDelegate != null) {
            castDelegate.setCastMuted(muted);
        }
    }

    public boolean isCastPaused(){
        return castDelegate != null && castDelegate.isCastPaused();
    }

    public boolean isCastPlaying() {
        return castDelegate != null && castDelegate.isCastPlaying();
    }

    public boolean isDlanMode() {
        return castDelegate != null && castDelegate.isDlanMode();
    }

    public void setCastFullScreen(boolean fullScreen) {
        if (castDelegate != null) {
            castDelegate.setCastFullScreen(fullScreen);
        }
    }

    /**
     * Returns false until setStateListener has supplied a provider; after that it mirrors the
     * provider's isConnected.
     */
    public boolean isCastReady(){
        return stateListener != null && stateListener.isConnected();
    }
}
