/*
 * Pairs the VR entry countdown panel, which shows, updates, hides or dismisses a count, with the
 * actions behind it: countdown control, VR app launch, text lookup and release.
 */
package com.iqiyi.videoview.vr;

public interface VrCallbacks {

    interface PanelListener {
        void dismissPanel();

        void showPanel(int count);

        void hidePanel();

        void updatePanel(int count);
    }

    interface VrActions {
        void startCountdown();

        void launchVrApp(boolean isMachine);

        void cancelCountdown();

        void onDismiss();

        String getButtonText();

        String getMachineText();

        String getMachineData();

        void release();
    }

}
