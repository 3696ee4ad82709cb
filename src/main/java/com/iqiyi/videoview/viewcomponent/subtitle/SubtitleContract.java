/*
 * Pairs a subtitle view that shows text at a given size with a presenter that receives subtitle
 * text and orientation changes; each side is typed against the other.
 */
package com.iqiyi.videoview.viewcomponent.subtitle;

import com.iqiyi.videoview.PresenterBase;
import com.iqiyi.videoview.ValueCallback2;

/**
 * 字幕mvp接口
 */

public interface SubtitleContract {

    /**
     * 字幕view视图
     */
    interface View2 extends PresenterBase<Presenter> {

        void setText(String text);

        void setTextSize(int textSize);
    }

    /**
     * 字幕control
     */
    interface Presenter extends ValueCallback2<View2> {

        void onSubtitleChanged(String text);

        void onOrientationChanged(int orientation);
    }
}
