package com.iqiyi.videoview.module;

/**
 * 横竖屏控制方法接口
 */
public interface OrientationController {

    /**
     * 竖屏
     */
    void switchToPortrait();

    /**
     * 正向横屏
     */
    void switchToLandscape();

    /**
     * 逆向横屏
     */
    void switchToReverseLandscape();

}
