/*
 * Carries five boolean display switches for the player's overlay controls as an immutable value:
 * the only constructor is private and takes a Builder, and no method changes a field afterwards.
 * Callers either take the shared instance from getDefault or build their own. To change one switch
 * on an existing config, start with new Builder().copyFrom(existing), call that one setter, then
 * build(). A null passed to copyFrom leaves the Builder's defaults in place, so the result matches
 * the default config.
 */
package com.iqiyi.video.qyplayersdk.model;

/**
 * 半屏控制栏配置
 */
public class QYPlayerMaskLayerConfig {

    /**
     * Built once at class load from an untouched Builder, so it holds the Builder defaults: every
     * switch on except the hot-page flag. Every getDefault call returns this same object.
     */
    private static final QYPlayerMaskLayerConfig DEFAULT = new Builder().build();

    //是否显示回退按钮
    private boolean mIsShowBack = true;
    //是否显示"音频模式"
    private boolean mIsShowAudioMode = true;
    //是否是热点信息流页面
    private boolean mIsHotPage = false;
    //是否启动沉浸式操作
    private boolean mIsEnableImmersive = true;
    //是否显示播放器顶部投屏按钮
    private boolean mIsEnableCastIcon = true;

    /**
     * The field initializers above run first and are then overwritten here, so a built config
     * always holds the Builder's values.
     */
    private QYPlayerMaskLayerConfig(Builder builder) {
        this.mIsShowBack = builder.isShowBack;
        this.mIsShowAudioMode = builder.isShowAudioMode;
        this.mIsHotPage = builder.isHotPage;
        this.mIsEnableImmersive = builder.isEnableImmersive;
        this.mIsEnableCastIcon = builder.isEnableCastIcon;
    }

    public static QYPlayerMaskLayerConfig getDefault() {
        return DEFAULT;
    }

    public boolean isShowBack() {
        return mIsShowBack;
    }

    public boolean isShowAudioMode() {
        return mIsShowAudioMode;
    }

    public boolean isHotPage() {
        return mIsHotPage;
    }

    public boolean isEnableImmersive() {
        return mIsEnableImmersive;
    }

    public boolean isEnableCastIcon() {
        return mIsEnableCastIcon;
    }

    public static class Builder {

        private boolean isShowBack = true;
        private boolean isShowAudioMode = true;
        private boolean isHotPage = false;
        private boolean isEnableImmersive = true;
        private boolean isEnableCastIcon = true;

        public Builder copyFrom(QYPlayerMaskLayerConfig copy) {
            if (copy != null) {
                this.isShowBack = copy.mIsShowBack;
                this.isShowAudioMode = copy.mIsShowAudioMode;
                this.isHotPage = copy.mIsHotPage;
                this.isEnableImmersive = copy.mIsEnableImmersive;
                this.isEnableCastIcon = copy.mIsEnableCastIcon;
            }
            return this;
        }

        public Builder isShowBack(boolean isShow) {
            this.isShowBack = isShow;
            return this;
        }

        public Builder isShowAudioMode(boolean isShow) {
            this.isShowAudioMode = isShow;
            return this;
        }

        public Builder isHotPage(boolean isHotPage) {
            this.isHotPage = isHotPage;
            return this;
        }

        public Builder isEnableImmersive(boolean isEnable) {
            this.isEnableImmersive = isEnable;
            return this;
        }

        public Builder isEnableCastIcon(boolean isEnable){
            this.isEnableCastIcon = isEnable;
            return this;
        }

        public QYPlayerMaskLayerConfig build() {
            return new QYPlayerMaskLayerConfig(this);
        }
    }

}
