package org.velreren.video.base;

/**
 * View side of the MVP contracts, bound to its presenter type.
 */
public interface IBaseView<T extends IBasePresenter> {
}
