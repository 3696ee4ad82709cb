/*
 * Pairs a component view with its presenter through mutually bounded generics. The view receives
 * readiness and progress, and the presenter receives start, seek and seek-done events.
 */
package com.iqiyi.videoview.viewcomponent;

import com.iqiyi.videoview.PresenterBase;

public interface ComponentContracts {

    interface ComponentView<T extends ComponentPresenter> {

        void setView(T view);

        void onReady();

        void onProgress(long progress);
    }

    interface ComponentPresenter<T extends ComponentView> extends PresenterBase<T> {

        void onStart();

        void onSeek(long progress);

        void onSeekDone(long progress);
    }
}
