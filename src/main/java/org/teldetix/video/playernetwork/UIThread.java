/*
 * Keeps one Handler on the main looper and posts runnables to it, either at once or after a delay.
 * The delayed-replace variant first removes pending posts of the same runnable, so only the newest
 * one stays scheduled.
 */
package org.teldetix.video.playernetwork;

import android.os.Handler;
import android.os.Looper;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * UIThread,Loader instance
 * 
 */
public class UIThread{
    private final Handler sHandler = new Handler(Looper.getMainLooper());

    private UIThread(){
        // The holder's INSTANCE is still null while the holder itself is being initialized, so
        // that first construction passes. Any later construction in a debug build throws.
        if(UIThreadLoader.INSTANCE != null && DebugLog.isDebug()){
            throw new IllegalStateException("Already instantiated");
        }
    }

    private static class UIThreadLoader{
        private static final UIThread INSTANCE = new UIThread();
    }

    public static UIThread getInstance(){
        return UIThreadLoader.INSTANCE;
    }

    public void execute(Runnable runnable){
        sHandler.post(runnable);
    }

    public void executeDelayed(Runnable runnable, long millis){
        sHandler.postDelayed(runnable, millis);
    }

    public void executeAndRemoveCallbackDelayed(Runnable runnable, long millis){
        if(runnable != null){
            sHandler.removeCallbacks(runnable);
        }
        sHandler.postDelayed(runnable, millis);
    }

}
