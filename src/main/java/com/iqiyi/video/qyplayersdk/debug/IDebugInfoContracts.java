package com.iqiyi.video.qyplayersdk.debug;

/**
 * The debug overlay: one presenter and its views (core info, SDK entry, SDK info list, screen
 * record end).
 */
public interface IDebugInfoContracts {

    interface IPresenter {

        void showCoreDebugInfo();

        void showSdkDebugEntry();

        void showSdkDebugInfos();

        void showScreenRecordEndView();

        void updateForceUseSystemCore(boolean forceUseSystemCore);

        void release();
    }

    interface IView<T> {

        void setPresenter(IPresenter presenter);

        void show(T data);

        void hide();

        void release();
    }
}
