/*
 * Extends the base view contract for view point ads, which arrive as a map from integer keys to
 * lists of ads, and adds picture-in-picture switching, a location update taking an int, and
 * showing one view point type.
 */
package com.iqiyi.video.qyplayersdk.cupid.view;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.view.viewpoint.GPhoneViewPointView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提供显示view point
 */

public interface IViewPointView extends IBaseView {

    void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> map);

    void switchToPip(boolean isInPipMode);

    void updateViewLocation(int isLandsCape);

    void showView(GPhoneViewPointView.ViewPointType viewPointType);
}
