package com.velreren.android.ticket.login;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTrackerFactory;

/**
 * Registers itself with the SDK as soon as it is constructed. Subclasses hear only user status
 * changes, through onUserInfoChanged.
 */
public abstract class UserStatusTracker implements UserTrackerFactory.IModuleUserTracker {
    private UserTrackerFactory.ISdkUserTracker sdkTracker;
    private Activity hostActivity;

    /**
     * constructor of UserStatusTracker
     *
     * @param activity The Activity to be reference
     */
    public UserStatusTracker(Activity activity) {
        hostActivity = activity;
        sdkTracker = UserTrackerFactory.get().createSdkUserTracker(this);
    }

    /**
     * Stop tracking the User status
     */
    public void stopTracking() {
        if (sdkTracker != null)
            sdkTracker.stopTracking();
    }

    /**
     * Entrance to monitor the User Status Change
     *
     * @param oldInfo original UserInfo object before the status changed
     * @param newInfo the UserInfo object carrying the new User Status
     */
    @Override
    public void onCurrentUserChanged_public(UserInfo oldInfo, UserInfo newInfo) {
        // Changes that keep the same user status are dropped. Both infos are dereferenced, so
        // neither may be null.
        if (oldInfo.getUserStatus() != newInfo.getUserStatus()) {
            // If the User Status Changed, then callback onUserInfoChanged
            onUserInfoChanged(oldInfo, newInfo);

            // Runs after the subclass callback. A logged-in user with an empty auth cookie is sent
            // to phone registration, but only when a host activity was supplied.
            if (PassportUtil2.isLogin() && TextUtils.isEmpty(PassportUtil2.getAuthCookie())) {
                if (hostActivity != null) {
                    PassportUtil2.startPhoneRegister(hostActivity);
                }
            }
        }
    }

    protected abstract void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo);
}
