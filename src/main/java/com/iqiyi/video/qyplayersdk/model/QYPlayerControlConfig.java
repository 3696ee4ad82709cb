/*
 * Holds playback control settings, such as orientation, surface type, codec, player type, scaling,
 * audio-only, colour-blindness filter, error-code version and background play. An instance has no
 * setters once built. The Builder starts with fixed defaults, except for two values it reads from
 * SharedPreferences through PlayerGlobalStatus.playerGlobalContext each time a Builder is
 * constructed. Those are the auto-skip flag and a colour-blindness type decoded from a packed
 * switch flag. copyFrom then overwrites everything with the source config's values. equals and
 * hashCode both cover all sixteen fields, and the hash is cached after first use.
 */
package com.iqiyi.video.qyplayersdk.model;

import android.text.TextUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class QYPlayerControlConfig {
    /**
     * ORI_* values are used for mScreenOrientation and TYPE_* values for mSurfaceType. The Builder
     * defaults are ORI_PORT and TYPE_SURFACEVIEW.
     */
    public static final  int ORI_PORT    = 1;//竖屏
    public static final  int ORI_LAND    = 2;//横屏
    public static final int NORMAL_VIDEO_PLAYER = 1;
    public static final int FEED_VIDEO_PLAYER = 2;
    public static final  int TYPE_SURFACEVIEW    = 1;//SurfaceView
    public static final  int TYPE_TEXTUREVIEW    = 2;//TextureView
    public static final  int ERROR_CODE_VERSION_1 = 1;
    public static final  int ERROR_CODE_VERSION_2 = 2;

    /**
     * The stored filter flag packs an on/off state in the bits from bit 10 upward and a sub-type
     * in the low two bits (mask 3). SWITCH_STATE_OFF (0) in the upper part means the filter is
     * off.
     */
    private static final int SWITCH_STATE_SHIFT = 10;

    private static final int SWITCH_SUB_STATE_MASK = 3;
    private static final int SWITCH_STATE_OFF = 0;

    /**
     * Cache for hashCode, where 0 means not computed yet. Only the constructor assigns the fields,
     * so the cached value stays valid.
     */
    private volatile int hashCode;
    /**
     * 设置当前展示的方向
     * ORI_PORT	: QYPlayerControlConfig.ORI_PORT
     * ORI_LAND 	: QYPlayerControlConfig.ORI_LAND
     */
    private int mScreenOrientation;
    /**
     * surfaceview or textureview
     */
    private int mSurfaceType;

    /**
     * Returns a new instance on each call, and each call reads the two preference values again.
     * The result can therefore differ from QYPlayerConfig.UNSET_CTRL if the preferences changed
     * after that constant was built.
     */
    public static QYPlayerControlConfig getDefault() {
        return (new QYPlayerControlConfig.Builder()).build();
    }

    public String getExtendInfo() {
        return mExtendInfo;
    }

    public boolean isBackstagePlay() {
        return mBackstagePlay;
    }

    /**
     * These field initializers have no effect on the result, because the constructor assigns every
     * field from the Builder.
     */
    private int mCodecType = -1;

    private int mPlayerType = 1;

    /** 是否自动跳过片头片尾。默认为true */
    private boolean mIsAutoSkipTitleAndTrailer;

    private int mVideoScaleType;

    private int mOnlyPlayAudio;

    /**
     * default: false
     */
    private boolean mIsAsyncPlayInMobileNetwork;

    private boolean mUseSameSurfaceTexture = false;

    private boolean mForeUseSystemCore = false;
    private String mExtendInfo;
    private boolean mSurfaceZOrderOnTop = false;
    private int mColorBlindnessType;
    private int mErrorCodeVersion = ERROR_CODE_VERSION_1;
    private boolean mNeedReleaseSurface4TextureView = false;
    private boolean mBackstagePlay = false;

    /**
     * Copies all sixteen Builder values. extendInfo is the only reference value, and it can be
     * null if the caller passed null.
     */
    private QYPlayerControlConfig(Builder builder) {
        mScreenOrientation = builder.screenOrientation;
        mSurfaceType = builder.surfaceType;
        mCodecType = builder.codecType;
        mPlayerType = builder.playerType;
        mIsAutoSkipTitleAndTrailer = builder.isAutoSkipTitleAndTrailer;
        mVideoScaleType = builder.videoScaleType;
        mOnlyPlayAudio = builder.onlyPlayAudio;
        mIsAsyncPlayInMobileNetwork = builder.isAsyncPlayInMobileNetwork;
        mUseSameSurfaceTexture = builder.useSameSurfaceTexture;
        mForeUseSystemCore = builder.forceUseSystemCore;
        mExtendInfo = builder.extendInfo;
        mSurfaceZOrderOnTop = builder.surfaceZOrderOnTop;
        mColorBlindnessType = builder.colorBlindnessType;
        mErrorCodeVersion = builder.errorCodeVersion;
        mNeedReleaseSurface4TextureView = builder.needReleaseSurface4TextureView;
        mBackstagePlay = builder.backstagePlay;
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public int getSurfaceType() {
        return mSurfaceType;
    }

    public int getCodecType() {
        return mCodecType;
    }

    public int getPlayerType() {
        return mPlayerType;
    }

    public boolean isAutoSkipTitleAndTrailer() {
        return mIsAutoSkipTitleAndTrailer;
    }

    public int getVideoScaleType() {
        return mVideoScaleType;
    }

    public int getOnlyPlayAudio() {
        return mOnlyPlayAudio;
    }

    public boolean isAsyncPlayInMobileNetwork() {
        return mIsAsyncPlayInMobileNetwork;
    }

    public boolean isUseSameSurfaceTexture() {
        return mUseSameSurfaceTexture;
    }

    public boolean isForceUseSystemCore() {
        return mForeUseSystemCore;
    }

    public boolean getSurfaceZOrderOnTop() {
        return mSurfaceZOrderOnTop;
    }

    public int getColorBlindnessType() {
        return mColorBlindnessType;
    }

    public int getErrorCodeVersion() { return mErrorCodeVersion; }

    public boolean isNeedReleaseSurface4TextureView() { return mNeedReleaseSurface4TextureView; }

    public static class Builder {
        /**
         * Fixed defaults: portrait orientation, SurfaceView, codec -1, player type 1, scale type
         * 0, error-code version 1, and every boolean false except the preference-based auto-skip
         * flag.
         */
        private int screenOrientation = ORI_PORT;
        private int surfaceType = TYPE_SURFACEVIEW;
        private int codecType = -1;
        private int playerType = 1;
        /**
         * Auto-skip is on unless the stored "KEY_SETTING_SKIP" value is exactly "-1". With no
         * stored value, the default "0" gives true. A stored "-1" gives false.
         */
        private boolean isAutoSkipTitleAndTrailer =
                !"-1".equals(SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext,
                        "KEY_SETTING_SKIP", "0"));
        private int videoScaleType = 0;
        private int onlyPlayAudio;
        private boolean isAsyncPlayInMobileNetwork;
        private boolean useSameSurfaceTexture = false;
        private boolean forceUseSystemCore = false;
        private String extendInfo = "";
        private boolean surfaceZOrderOnTop = false;
        private int colorBlindnessType;
        private int errorCodeVersion = ERROR_CODE_VERSION_1;
        private boolean needReleaseSurface4TextureView = false;
        private boolean backstagePlay = false;

        /**
         * The field initializers, including the auto-skip preference read, run before this body.
         * Both preference reads therefore happen on every Builder construction, and this includes
         * Builders that copyFrom will then overwrite.
         */
        public Builder() {
            colorBlindnessType = initColorBlindnessType();
        }

        /**
         * Copies all sixteen values from config, which replaces the preference-derived defaults. A
         * null config leaves the builder unchanged.
         */
        public Builder copyFrom(QYPlayerControlConfig config) {
            if (config != null) {
                screenOrientation(config.getScreenOrientation());
                surfaceType(config.getSurfaceType());
                codecType(config.getCodecType());
                playerType(config.getPlayerType());
                isAutoSkipTitleAndTrailer(config.isAutoSkipTitleAndTrailer());
                videoScaleType(config.getVideoScaleType());
                onlyPlayAudio(config.getOnlyPlayAudio());
                isAsyncPlayInMobileNetwork(config.isAsyncPlayInMobileNetwork());
                useSameSurfaceTexture(config.isUseSameSurfaceTexture());
                forceUseSystemCore(config.isForceUseSystemCore());
                extendInfo(config.getExtendInfo());
                surfaceZOrderOnTop(config.getSurfaceZOrderOnTop());
                colorBlindnessType(config.getColorBlindnessType());
                errorCodeVersion(config.getErrorCodeVersion());
                needReleaseSurface4TextureView(config.isNeedReleaseSurface4TextureView());
                backstagePlay(config.isBackstagePlay());
            }
            return this;
        }

        public Builder extendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        public Builder useSameSurfaceTexture(boolean useSameSurfaceTexture) {
            this.useSameSurfaceTexture = useSameSurfaceTexture;
            return this;
        }

        public QYPlayerControlConfig.Builder backstagePlay(boolean backstagePlay) {
            this.backstagePlay = backstagePlay;
            return this;
        }

        public Builder forceUseSystemCore(boolean forceUseSystemCore) {
            this.forceUseSystemCore = forceUseSystemCore;
            return this;
        }

        public Builder isAsyncPlayInMobileNetwork(boolean isAsyncPlayInMobileNetwork) {
            this.isAsyncPlayInMobileNetwork = isAsyncPlayInMobileNetwork;
            return this;
        }

        public Builder onlyPlayAudio(int onlyPlayAudio) {
            this.onlyPlayAudio = onlyPlayAudio;
            return this;
        }

        public Builder videoScaleType(int videoScaleType) {
            this.videoScaleType = videoScaleType;
            return this;
        }

        public Builder screenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Builder surfaceType(int surfaceType) {
            this.surfaceType = surfaceType;
            return this;
        }

        public Builder codecType(int codecType) {
            this.codecType = codecType;
            return this;
        }

        public Builder playerType(int playerType) {
            this.playerType = playerType;
            return this;
        }

        public Builder isAutoSkipTitleAndTrailer(boolean isAutoSkipTitleAndTrailer) {
            this.isAutoSkipTitleAndTrailer = isAutoSkipTitleAndTrailer;
            return this;
        }

        public Builder surfaceZOrderOnTop(boolean surfaceZOrderOnTop) {
            this.surfaceZOrderOnTop = surfaceZOrderOnTop;
            return this;
        }

        public Builder colorBlindnessType(int colorBlindnessType) {
            this.colorBlindnessType = colorBlindnessType;
            return this;
        }

        public Builder errorCodeVersion(int version) {
            this.errorCodeVersion = version;
            return this;
        }

        public Builder needReleaseSurface4TextureView(boolean need) {
            this.needReleaseSurface4TextureView = need;
            return this;
        }

        public QYPlayerControlConfig build() {
            return new QYPlayerControlConfig(this);
        }

        /**
         * This is an arithmetic shift, so a negative flag gives a non-zero (negative) state and is
         * treated as on.
         */
        private int getSwitchState(int flag) {
            return flag >> SWITCH_STATE_SHIFT;
        }

        /**
         * Keeps only the low two bits, so the sub-type is always between 0 and 3.
         */
        private int getSwitchSubState(int flag) {
            return flag & SWITCH_SUB_STATE_MASK;
        }

        /**
         * Reads "KEY_FILTER_SWITCH" with a default of 0. For example, flag 1026: 1026 >> 10 = 1,
         * which is on, so the type is 1026 & 3 = 2. Flag 2: 2 >> 10 = 0, which is off, so the type
         * stays 0 even though its low bits are 2.
         */
        private int initColorBlindnessType() {
            int flag = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext,
                    "KEY_FILTER_SWITCH", 0);
            int type = 0;

            if (getSwitchState(flag) != SWITCH_STATE_OFF) {
                type = getSwitchSubState(flag);
            }
            return type;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QYPlayerControlConfig{");
        sb.append("mScreenOrientation="); sb.append(mScreenOrientation);
        sb.append(", mSurfaceType="); sb.append(mSurfaceType);
        sb.append(", mCodecType="); sb.append(mCodecType);
        sb.append(", mPlayerType="); sb.append(mPlayerType);
        sb.append(", mIsAutoSkipTitleAndTrailer="); sb.append(mIsAutoSkipTitleAndTrailer);
        sb.append(", mVideoScaleType="); sb.append(mVideoScaleType);
        sb.append(", mOnlyPlayAudio="); sb.append(mOnlyPlayAudio);
        sb.append(", mIsAsyncPlayInMobileNetwork="); sb.append(mIsAsyncPlayInMobileNetwork);
        sb.append(", mUseSameSurfaceTexture="); sb.append(mUseSameSurfaceTexture);
        sb.append(", mExtendInfog="); sb.append(mExtendInfo);
        sb.append(", mSurfaceZOrederTop="); sb.append(mSurfaceZOrderOnTop);
        sb.append(", mColorBlindnessType="); sb.append(mColorBlindnessType);
        sb.append(", mErrorCodeVersion="); sb.append(mErrorCodeVersion);
        sb.append(", mNeedReleaseSurface4TextureView= "); sb.append(mNeedReleaseSurface4TextureView);
        sb.append(", mBackstagePlay = ");sb.append(mBackstagePlay);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // The instanceof test alone already returns false for null.
        if (obj == null || !(obj instanceof QYPlayerControlConfig)) {
            return false;
        }

        QYPlayerControlConfig config = (QYPlayerControlConfig)obj;
        // Compares every field. extendInfo goes through TextUtils.equals, so two null values count
        // as equal.
        if (config.mIsAsyncPlayInMobileNetwork != this.mIsAsyncPlayInMobileNetwork
                || config.mOnlyPlayAudio != this.mOnlyPlayAudio
                || config.mVideoScaleType != this.mVideoScaleType
                || config.mIsAutoSkipTitleAndTrailer != this.mIsAutoSkipTitleAndTrailer
                || config.mUseSameSurfaceTexture != this.mUseSameSurfaceTexture
                || config.mScreenOrientation != this.mScreenOrientation
                || config.mCodecType != this.mCodecType
                || config.mPlayerType != this.mPlayerType
                || config.mSurfaceType != this.mSurfaceType
                || config.mForeUseSystemCore != this.mForeUseSystemCore
                || config.mSurfaceZOrderOnTop != this.mSurfaceZOrderOnTop
                || config.mColorBlindnessType != this.mColorBlindnessType
                || !TextUtils.equals(config.mExtendInfo, this.mExtendInfo)
                || config.mNeedReleaseSurface4TextureView != this.mNeedReleaseSurface4TextureView
                || config.mBackstagePlay != this.mBackstagePlay
                || config.mErrorCodeVersion != this.mErrorCodeVersion) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Starts at 17 and folds each field in with 31 * result + value. Booleans count as 1
            // or 0. The fields are covered in the same set as equals, so equal configs hash
            // equally.
            result = 17;
            result = 31 * result + (mIsAsyncPlayInMobileNetwork? 1 : 0);
            result = 31 * result + mOnlyPlayAudio;
            result = 31 * result + mVideoScaleType;
            result = 31 * result + (mIsAutoSkipTitleAndTrailer? 1:0);
            result = 31 * result + (mUseSameSurfaceTexture?1:0);
            result = 31 * result + mScreenOrientation;
            result = 31 * result + mCodecType;
            result = 31 * result + mPlayerType;
            result = 31 * result + mSurfaceType;
            result = 31 * result + (mForeUseSystemCore?1:0);
            // A null extendInfo counts as 0, matching the null-tolerant comparison in equals.
            result = 31 * result + ((mExtendInfo == null) ? 0 : mExtendInfo.hashCode());
            result = 31 * result + ((mSurfaceZOrderOnTop) ? 1:0);
            result = 31 * result + mColorBlindnessType;
            result = 31 * result + mErrorCodeVersion;
            result = 31 * result + ((mNeedReleaseSurface4TextureView)? 1:0);
            result = 31 * result + ((mBackstagePlay)? 1:0);
            hashCode = result;
        }
        return result;
    }
}
