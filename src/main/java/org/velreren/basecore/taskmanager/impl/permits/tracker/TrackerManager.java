/*
 * Holds one instance of each of the six permit trackers in a lazily created singleton. Every
 * controller that asks for a tracker type gets the same object and shares its listener set and
 * current state. The trackers are built together with the manager on its first getsInstance call.
 */
package org.velreren.basecore.taskmanager.impl.permits.tracker;

/**
 * Singleton that holds and provides references to the state trackers.
 *
 */
public class TrackerManager {
    private static TrackerManager sInstance;

    private AdShowStateTracker mAdPlayStateTracker = new AdShowStateTracker();

    private MainCardShowStateTracker mMainCardShowStateTracker = new MainCardShowStateTracker();

    private AppRunInBackgroundTracker mAppRunInBackgroundTracker = new AppRunInBackgroundTracker();

    private WelcomeActivityStateTracker mWelcomeActivityStateTracker = new WelcomeActivityStateTracker();

    private ApplicationDelayStateTracker mApplicationDelayStateTracker = new ApplicationDelayStateTracker();

    private FirstActivityStateTracker mFirstActivityStateTracker = new FirstActivityStateTracker();

    /**
     * Synchronization keeps two threads that call this first from each building a manager with
     * separate tracker sets.
     */
    public static synchronized TrackerManager getsInstance() {
        if(sInstance == null) {
            sInstance = new TrackerManager();
        }
        return sInstance;
    }

    /**
     * Private so getsInstance stays the only way to obtain the trackers.
     */
    private TrackerManager() {

    }

    public AdShowStateTracker getAdPlayStateTracker() {
        return mAdPlayStateTracker;
    }

    public MainCardShowStateTracker getMainCardShowStateTracker() {
        return mMainCardShowStateTracker;
    }

    public AppRunInBackgroundTracker getAppRunInBackgroundTracker() {
        return mAppRunInBackgroundTracker;
    }

    public WelcomeActivityStateTracker getWelcomeActivityStateTracker() {
        return mWelcomeActivityStateTracker;
    }

    public ApplicationDelayStateTracker getApplicationDelayStateTracker() {
        return mApplicationDelayStateTracker;
    }

    public FirstActivityStateTracker getFirstActivityStateTracker() {
        return mFirstActivityStateTracker;
    }
}
