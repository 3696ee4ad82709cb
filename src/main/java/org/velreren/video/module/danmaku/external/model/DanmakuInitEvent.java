/*
 * Carries the danmaku view setup choice: a render type constant and a ViewStub resource id.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuInitEvent extends DanmakuEvent {

    /**
     * 使用SurfaceView方案
     */
    public static final int T_SURFACE = 1;
    /**
     * 使用TextureView方案
     */
    public static final int T_TEXTURE = 2;
    /**
     * 使用原生DanmakuView方案
     */
    public static final int T_NORMAL = 3;

    /**
     * 使用基于OpenGL的DanmakuView方案
     */
    public static final int T_GL = 4;

    /**
     * Meant to hold T_SURFACE to T_GL (1 to 4); the setter does not check the range, and the unset
     * default 0 matches none of them.
     */
    private int danmukaViewType;
    /**
     * Also defaults to 0 until setViewStubId is called.
     */
    private int viewStubId;

    /**
     * 獲取彈幕View類型
     *
     * @return T_SURFACE、T_TEXTURE、T_NORMAL、T_GL类型
     */
    public int getDanmukaViewType() {
        return danmukaViewType;
    }

    public void setDanmukaViewType(int danmukaViewType) {
        this.danmukaViewType = danmukaViewType;
    }

    /**
     * 獲取彈幕View的ViewStub ID
     *
     * @return ViewStub ID
     */
    public int getViewStubId() {
        return viewStubId;
    }

    public void setViewStubId(int viewStubId) {
        this.viewStubId = viewStubId;
    }

}
