/*
 * Provides the TipType instance for the center buffering tip, reporting TipTypes.BUFFERING.
 */
package com.iqiyi.videoview.tips.model;

public class CenterTips {

    public static final TipModel.TipType BUFFERING = new TipModel.TipType() {

        @Override
        public int getType() {
            return TipTypes.BUFFERING;
        }
    };
}
