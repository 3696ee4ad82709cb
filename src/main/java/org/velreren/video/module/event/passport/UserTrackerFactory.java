package org.velreren.video.module.event.passport;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Joins user-change trackers of the app modules to the passport SDK: the SDK installs a factory of
 * its trackers, and each module tracker gets one SDK tracker that calls it back.
 */
public class UserTrackerFactory {
    private static final UserTrackerFactory INSTANCE = new UserTrackerFactory();

    private ISdkUserTrackerFactory mSdkUserTrackerFactory;

    public static UserTrackerFactory get() {
        return INSTANCE;
    }

    public void setSdkUserTrackerFactory(ISdkUserTrackerFactory factory) {
        mSdkUserTrackerFactory = factory;
    }

    /**
     * Null when no factory is installed or the factory makes no tracker (no passport SDK).
     */
    public ISdkUserTracker createSdkUserTracker(IModuleUserTracker moduleTracker) {
        ISdkUserTracker tracker = mSdkUserTrackerFactory != null ? mSdkUserTrackerFactory.create() : null;
        if (tracker != null) {
            tracker.setModuleUserTracker(moduleTracker);
        }
        return tracker;
    }

    public interface ISdkUserTrackerFactory {
        ISdkUserTracker create();
    }

    /**
     * Tracker of the passport SDK; reports each change of the current user to its module tracker.
     */
    public interface ISdkUserTracker {
        void setModuleUserTracker(IModuleUserTracker moduleTracker);

        void stopTracking();
    }

    public interface IModuleUserTracker {
        void onCurrentUserChanged_public(UserInfo oldInfo, UserInfo newInfo);
    }
}
