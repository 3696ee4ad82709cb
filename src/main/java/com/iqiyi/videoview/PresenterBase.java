package com.iqiyi.videoview;

/**
 * A view side of a view/presenter pair: it is handed the presenter it reports to.
 */
public interface PresenterBase<T> {
    void setPresenter(T presenter);
}
