/*
 * Declares the contract between the main screen and its presenter as two nested interfaces.
 * IMainView exposes the activity, its UI and worker handlers, title, layout and translation
 * controls, and a view-loaded flag. IMainPresenter receives start, new intent and activity result
 * calls. Both sides declare executeActionLoadDelay, which takes a Runnable.
 */
package org.velreren.video.homepage.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.video.base.IBasePresenter;
import org.velreren.video.base.IBaseView;

/**
 * MainActivity 与 MainPresenter 的 MVP 层接口定义
 */
public interface IMainContract {

    /**
     * Tied to IMainPresenter through the IBaseView type parameter.
     */
    interface IMainView extends IBaseView<IMainPresenter> {

        void initNavi();
        Activity getActivity();
        void setMainContainer();
        void setTheme();
        void setContentView(int resId);
        void initVariables(int from);
        void showTitleLayout(boolean isshow);
        void hideTitleLayout(boolean isshow);
        void setLayoutFullScreen(int checkInt);
        void executeActionLoadDelay(Runnable delayRunnable);
        void recoverSavedObjState(Bundle savedInstanceState);
        float getCurrentTranslationY();
        void updateTranslationY(float y);
        Handler getWorkHandler();

        /**
         * isViewLoadFinish and setViewLoadFinish read and write one flag kept by the
         * implementation.
         */
        boolean isViewLoadFinish();
        void setViewLoadFinish(boolean isViewLoadFinish);
        void showPlayerUi();
        void setContentMarginBottom(int margin);
        Handler getUiHandler();
    }

    interface IMainPresenter extends IBasePresenter {

        void onStart();

        @Instrumented
        void onNewIntent(Intent intent);

        void executeActionLoadDelay(Runnable delayRunnable);

        void keepOnBackground();

        void initQYNavigation();

        void onActivityResult(int requestCode, int resutlCode, Intent data);
    }

}
