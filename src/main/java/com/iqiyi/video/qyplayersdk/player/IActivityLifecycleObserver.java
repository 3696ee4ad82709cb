package com.iqiyi.video.qyplayersdk.player;

/**
 * Observes the host activity's lifecycle; isCareActivityState picks the states (1 create, 2 start, 3 resume, 4 pause, 5 stop, 6 destroy).
 */
public interface IActivityLifecycleObserver {

    boolean isCareActivityState(int stateCode);

    void onActivityCreate();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestory();
}
