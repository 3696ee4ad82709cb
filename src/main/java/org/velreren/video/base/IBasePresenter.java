package org.velreren.video.base;

/**
 * Presenter side of the MVP contracts.
 */
public interface IBasePresenter {
}
