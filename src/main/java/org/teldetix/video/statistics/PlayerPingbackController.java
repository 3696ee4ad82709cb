/*
 * Holds one shared AbstractPingbackAdapter for the player. getInstance creates it lazily unless
 * setPingbackImpl has installed one first.
 */
package org.teldetix.video.statistics;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 播放器Pingback实现的控制类
 */
public class PlayerPingbackController {

    /**
     * Stays null until getInstance or setPingbackImpl assigns it.
     */
    private static AbstractPingbackAdapter mPingbackImpl;

    /**
     * Always true, so the lazy path always builds a DefaultPingbackImpl.
     */
    private static final boolean mOpenStatistic = true;  // 全局控制统计

    public static AbstractPingbackAdapter getInstance() {
        if (mPingbackImpl == null) {
            if (mOpenStatistic) {
                mPingbackImpl = new DefaultPingbackImpl();
            } else {
                mPingbackImpl = new EmptyPingbackImpl();
            }
        }
        DebugLog.log("PlayerPingbackController", "get pingbackImpl = ",
                mPingbackImpl.hashCode());
        return mPingbackImpl;
    }

    /**
     * Passing null clears the holder, so the next getInstance call creates a fresh default
     * instance.
     */
    public static void setPingbackImpl(AbstractPingbackAdapter adapter) {
        mPingbackImpl = adapter;
        DebugLog.d("PlayerPingbackController", "set pingbackImpl = ",
                (mPingbackImpl != null ? mPingbackImpl.hashCode() : "null"));
    }

}
