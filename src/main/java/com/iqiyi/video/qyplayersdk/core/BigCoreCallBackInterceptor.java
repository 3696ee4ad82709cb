/*
 * Holds three boolean switches that tell BigCoreCallBack which engine events to suppress. Flags
 * change only through their setters or resetInterceptor. BigCoreCallBack.OnWaiting reads the
 * buffer flag and clears it itself when a waiting period ends.
 */
package com.iqiyi.video.qyplayersdk.core;

public class BigCoreCallBackInterceptor {

    private boolean mIsInterceptMute;
    private boolean mIsNeedInterceptStop;
    private boolean mIsNeedsInterceptBuffer;
    
    public BigCoreCallBackInterceptor() {
    }
    
    public void setNeedInterceptStop(boolean neededInterceptStop) {
        mIsNeedInterceptStop = neededInterceptStop;
    }
    
    public boolean isNeedInterceptStop() {
        return mIsNeedInterceptStop;
    }
    
    public void setNeedsInterceptBuffer(boolean neededInterceptBuffer) {
        mIsNeedsInterceptBuffer = neededInterceptBuffer;
    }
    
    public boolean isNeedsInterceptBuffer() {
        return mIsNeedsInterceptBuffer;
    }
    
    public void setInterceptMute(boolean neededInterceptMute) {
        mIsInterceptMute = neededInterceptMute;
    }
    
    public boolean isInterceptMute() {
        return mIsInterceptMute;
    }
    
    /**
     * After a reset, buffering interception is on and the stop and mute flags are off. OnWaiting
     * then hides buffering events until the first end of waiting.
     */
    public void resetInterceptor() {
        mIsInterceptMute = false;
        mIsNeedsInterceptBuffer = true;
        mIsNeedInterceptStop = false;
    }
}
