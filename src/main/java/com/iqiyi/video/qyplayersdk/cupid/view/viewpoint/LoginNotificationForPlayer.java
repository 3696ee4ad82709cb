/*
 * Keeps one app-wide login flag in a single instance that is created when the class loads.
 * notifyLogin and notifyLogout set the flag. When either the big core or the simplified big core
 * is active, they then refresh the ad member status through CupidAdUtils, which may read the flag
 * back through isLogin.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;

/**
 * 登录需要通知播放首页的观察者
 */
public class LoginNotificationForPlayer {
    private static final String TAG = "LoginNotificationForPlayer";
    
    /**
     * Created eagerly, so getInstance needs no locking and never returns null.
     */
    private static LoginNotificationForPlayer mInstance = new LoginNotificationForPlayer();
    
    private boolean pauseForViewPointFavour = false;
    
    private boolean isLogin = false;

    private LoginNotificationForPlayer(){
    }
    
    public static LoginNotificationForPlayer getInstance(){
        return mInstance;
    }
    
    /**
     * The flag is set before the member-status refresh, so the refresh already sees the logged-in
     * state.
     */
    public void notifyLogin(){
        setIsLogin(true);
        if (DLController.getInstance().checkIsSimplifiedBigCore() || DLController.getInstance().checkIsBigCore()) {
            CupidAdUtils.setMemberStatus();
        }
    }
    
    public void notifyLogout(){
        DebugLog.i(TAG, "notifyLogout()");
        setIsLogin(false);
        // isLogin is cleared here. Outside the big core and simplified big core, logout only
        // clears it and writes the log line.
        if (DLController.getInstance().checkIsSimplifiedBigCore() || DLController.getInstance().checkIsBigCore()) {
            CupidAdUtils.setMemberStatus();
        }
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
