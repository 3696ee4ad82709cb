/*
 * Contract the player uses to drive a mask-layer presenter: show and hide it, render data, pass
 * clicks with an optional Bundle, and report screen-size changes. It also covers the
 * picture-in-picture enter, render, leave and hide steps, moving the layer to a new parent, and
 * release.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public interface IMaskLayerPresenter {

  void show();

  void hide();

  void renderWithData();

  boolean isShowing();

  void onClickEvent(int eventType);

  void onClickEventWithParam(int eventType, Bundle bundle);

  void setClickListener(IMaskLayerEventClickListener callback);

  void onScreenSizeChanged(boolean isLandscape, int topMargin, int bottomMargin);

  boolean isEnableImmersive(View view);//是否支持沉浸式

  void onInPipShow();

  void onOutPipShow();

  void renderPipView();

  void hidenPipView();

  void updateParentView(ViewGroup parentView, RelativeLayout viewContainer);

  void release();
}
