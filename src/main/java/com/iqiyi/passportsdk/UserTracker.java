package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Told each time the current user changes (login, logout, new user info), from construction
 * until stopTracking().
 */
public abstract class UserTracker {

    static final List<UserTracker> TRACKERS = new CopyOnWriteArrayList<>();

    public UserTracker() {
        TRACKERS.add(this);
    }

    protected void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
    }

    public void stopTracking() {
        TRACKERS.remove(this);
    }
}
