/*
 * View side of a mask layer, driven by its presenter with the same show, picture-in-picture,
 * parent-swap and screen-size calls; T is the presenter type given to setPresenter.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public interface IMaskLayerView<T> {

  void show();

  void hide();

  boolean isShowing();

  void onInPipShow();

  void renderPipView();

  void onOutPipShow();

  void hidePipView();

  void updateParentView(ViewGroup parentView, RelativeLayout viewContainer);

  void onScreenSizeChanged(boolean isLandscape, int topMargin, int bottomMargin);

  void setPresenter(T iPresenter);
}
