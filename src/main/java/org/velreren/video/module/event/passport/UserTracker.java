/*
 * Subclasses receive user changes from the moment they are constructed, because the constructor
 * asks UserTrackerFactory for an SDK tracker bound to this object. The public callback swaps its
 * arguments into (new, old) order for onCurrentUserChanged.
 */
package org.velreren.video.module.event.passport;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Module-side user tracker: tracks from construction until stopTracking().
 */
public abstract class UserTracker implements UserTrackerFactory.IModuleUserTracker {
    private UserTrackerFactory.ISdkUserTracker mSdkTracker;

    public UserTracker() {
        mSdkTracker = UserTrackerFactory.get().createSdkUserTracker(this);
    }

    @Override
    public void onCurrentUserChanged_public(UserInfo oldInfo, UserInfo newInfo) {
        onCurrentUserChanged(newInfo, oldInfo);
    }

    protected abstract void onCurrentUserChanged(UserInfo newUserInfo, UserInfo oldUserInfo);

    public void stopTracking() {
        // mSdkTracker is null when no SDK factory was installed, and stopping is then a no-op.
        if (mSdkTracker != null) {
            mSdkTracker.stopTracking();
        }
    }
}
