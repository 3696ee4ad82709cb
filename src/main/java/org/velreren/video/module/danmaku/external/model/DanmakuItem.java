package org.velreren.video.module.danmaku.external.model;

/**
 * {@link #mTvId} 视频ID
 * <br>
 * {@link #mAlbumId} 专辑ID
 * <br>
 * {@link #mContent} 彈幕内容
 * <br>
 * {@link #mFontSize} 字号大小
 * <br>
 * {@link #mColor} 颜色 eg：ffffff
 * <br>
 * {@link #mOpacity} 透明度
 * <br>
 * {@link #mPlayTime} 播出时间
 * <br>
 * {@link #mPosition} 位置
 */
public class DanmakuItem {

    // 视频ID
    private String mTvId;
    // 专辑ID
    private String mAlbumId;
    // 彈幕内容
    private String mContent;
    // 字号大小
    private int mFontSize;
    // 颜色 eg：ffffff
    private String mColor;

    // 透明度
    private int mOpacity;

    // 播出时间
    private int mPlayTime;

    // 位置
    private int mPosition;

    /**
     * 创建彈幕实体对象
     *
     * @param currentPlayTime 彈幕在视频中对应的时间位置
     * @param danmakuContent  彈幕内容
     */
    public static DanmakuItem createSimpleDanmakuItem(String tvId, int currentPlayTime, String danmakuContent, String albumId) {
        // Defaults are position 0, opacity 5, color "FFFFFF" as hex without '#', and font size 14.
        // Nothing is validated, so a null tvId, albumId or content is stored as is.
        DanmakuItem danmakuItem = new DanmakuItem();
        danmakuItem.setTvId(tvId);
        // Play time is an int while IDanmakuInvoker reports position as long, so callers must
        // narrow the value. Anything above Integer.MAX_VALUE will not fit.
        danmakuItem.setPlayTime(currentPlayTime);
        danmakuItem.setContent(danmakuContent);
        // 彈幕位置
        danmakuItem.setPosition(0);
        // 默认彈幕透明度
        danmakuItem.setOpacity(5);
        // 默认彈幕颜色
        danmakuItem.setColor("FFFFFF");
        // 默认彈幕字体大小
        danmakuItem.setFontSize(14);
        // 设置专辑ID
        danmakuItem.setAlbumId(albumId);
        return danmakuItem;
    }

    /**
     * Private, so instances come only from createSimpleDanmakuItem. Setters can still change any
     * field afterwards.
     */
    private DanmakuItem() {
    }

    public String getTvId() {
        return mTvId;
    }

    public void setTvId(String mTvId) {
        this.mTvId = mTvId;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public void setAlbumId(String mAlbumId) {
        this.mAlbumId = mAlbumId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public int getFontSize() {
        return mFontSize;
    }

    public void setFontSize(int mFontSize) {
        this.mFontSize = mFontSize;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String mColor) {
        this.mColor = mColor;
    }

    public int getOpacity() {
        return mOpacity;
    }

    public void setOpacity(int mOpacity) {
        this.mOpacity = mOpacity;
    }

    public int getPlayTime() {
        return mPlayTime;
    }

    public void setPlayTime(int mPlayTime) {
        this.mPlayTime = mPlayTime;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

}
