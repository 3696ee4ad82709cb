package com.iqiyi.video.qyplayersdk.cupid.vr;

/**
 * An ad view (manager) that shows one view per eye in VR: registering adds the second view,
 * and VR events are passed on to every view.
 */
public interface VRSubject {

    void registerVRObserver();

    void unregisterVRObserver();

    void notifyObservers(int vrEvent);
}
