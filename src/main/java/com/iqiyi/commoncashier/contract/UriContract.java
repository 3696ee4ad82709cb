package com.iqiyi.commoncashier.contract;

import android.app.Activity;
import android.net.Uri;

import com.iqiyi.commoncashier.model.QiDouPayInfo;

/**
 * A page loaded from the cashier URI (the QiDou recharge page) and the presenter that loads it.
 */
public interface UriContract {

    interface Presenter {
        void loadUri(Uri uri);
    }

    interface View {
        /** The page creates and keeps its presenter itself. */
        default void setPresenter(Presenter presenter) {
        }

        Activity getActivity();

        void showLoading();

        void dismissDialogs();

        void showPayInfo(QiDouPayInfo payInfo);

        void showEmptyState();
    }
}
