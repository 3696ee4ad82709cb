/*
 * Bundles playback preferences (codec, subtitle language and rendering, color blindness mode,
 * title and trailer skipping, and a free-form extension string) into an object made by the nested
 * Builder. The builder collects values through chained setters, and build() copies them once into
 * a PlayerSetting that has getters but no setters.
 */
package com.iqiyi.video.qyplayersdk.core.data.model;

public class PlayerSetting {

    private int mCodecType;
    private int mSubtitleLang;
    private int mSubtitleRender;
    private int mColorBlindnessType;
    private boolean mSkipTitlesAndTrails;
    private String mExtendInfo;

    /**
     * Private, so instances exist only through Builder.build(); later changes to the builder do
     * not reach a setting that was already built.
     */
    private PlayerSetting(Builder builder) {
        mSkipTitlesAndTrails  = builder.skipTitlesAndTrails;
        mCodecType = builder.codecType;
        mSubtitleLang = builder.subtitleLang;
        mSubtitleRender = builder.subtitleRender;
        mColorBlindnessType = builder.colorBlindnessType;
        mExtendInfo = builder.extendInfo;
    }

    public boolean isSkipTitlesAndTrails() {
        return mSkipTitlesAndTrails;
    }

    public int getCodecType() {
        return mCodecType;
    }

    public int getSubtitleLang() {
        return mSubtitleLang;
    }

    public int getSubtitleRender() {
        return mSubtitleRender;
    }

    public int getColorBlindnessType() {
        return mColorBlindnessType;
    }

    public String getExtendInfo() {
        return mExtendInfo;
    }

    public static class Builder {

        private int codecType;
        private int subtitleLang;
        private int subtitleRender;
        private int colorBlindnessType;
        private String extendInfo;
        private boolean skipTitlesAndTrails;
        /**
         * Leaves every field at its Java default, so subtitleRender is 0 here, unlike the codec
         * constructor below, which sets it to 1.
         */
        public Builder(){}
        public Builder(int codecType){
            this.codecType = codecType;
            subtitleRender = 1;//默认支持字幕渲染
        }

        public Builder subtitleLang(int subtitleLang) {
            this.subtitleLang = subtitleLang;
            return this;
        }

        /**
         * 设置字幕渲染
         */
        public Builder subtitleRender(int subtitleRender) {
            this.subtitleRender = subtitleRender;
            return this;
        }

        public Builder skipTitlesAndTrails(boolean skipTitlesAndTrails) {
            this.skipTitlesAndTrails = skipTitlesAndTrails;
            return this;
        }

        /**
         * @param colorBlindnessType 色盲模式
         */
        public Builder colorBlindnessType(int colorBlindnessType) {
            this.colorBlindnessType = colorBlindnessType;
            return this;
        }

        /**
         * 扩展参数，用来区别业务特有参数
         */
        public Builder extendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several settings: build, change subtitleLang, then build again, and you get two
         * objects that differ only in language.
         */
        public PlayerSetting build() {
            return new PlayerSetting(this);
        }
    }
}
