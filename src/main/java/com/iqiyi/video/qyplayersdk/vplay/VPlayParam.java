/*
 * Holds the inputs of a vplay request: ids, content type, H5 url, the common-parameter flag, and
 * the auth pieces, which are a passport adapter and an adId. Instances come from Builder, which
 * starts with needCommonParam true and can copy an existing param so one field can be changed, as
 * VPlayHelper does for the content type. A package-private four-string constructor also sets the
 * flag true but leaves the adapter null and adId 0. Objects expose only getters.
 */
package com.iqiyi.video.qyplayersdk.vplay;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

/**
 * VPlay的请求参数，内部主要分两类
 * <li>基本信息，例如albumId、tvId、H5Url等</li>
 * <li>鉴权信息，passport鉴权器、adId</li>
 */
public final class VPlayParam {
    // 基本字段
    private final String mAlbumId;
    private final String mTvId;
    private final String mContentType;
    private final String mH5Url;
    /**
     * True unless a Builder turned it off.
     */
    private final boolean mNeedCommonParam;

    // 鉴权相关
    private IPassportAdapter mPassportAdapter;
    /**
     * Defaults to 0 when the builder never set it.
     */
    private int mAdId;

    public static final class Builder {
        private String mContentType;
        private String mAlbumId;
        private String mTvId;
        private String mH5Url;
        // 默认VPlay请求需要公共参数
        private boolean needCommonParam = true;

        private IPassportAdapter passportAdapter;
        private int adId;

        /**
         * 从已有对象中初始化当前参数信息
         *
         * @param src 已有对象
         * @return 当前对象
         */
        public Builder copyFrom(VPlayParam src) {
            // src is checked by PreconditionUtils.requireNonNull before any field is read.
            PreconditionUtils.requireNonNull(src, "param couldn't be null.");
            // Copies every field, flag and auth pieces included, so a setter called afterwards
            // changes just that one field.
            contentType(src.getContentType())
                    .albumId(src.getAlbumId())
                    .tvId(src.getTvId())
                    .h5Url(src.getH5Url())
                    .needCommonParam(src.isNeedCommonParam())
                    .passportAdapter(src.getPassportAdapter())
                    .adId(src.getAdId());
            return this;
        }

        /**
         * vplay请求的content type
         *
         * @param contentType 内容类型
         * @see VPlayHelper#CONTENT_TYPE_PLAY_CONDITION 播放条件
         * @see VPlayHelper#CONTENT_TYPE_PLAY_INFO 完整播放信息
         */
        public Builder contentType(String contentType) {
            mContentType = contentType;
            return this;
        }

        /**
         * 专辑 ID
         */
        public Builder albumId(String albumId) {
            mAlbumId = albumId;
            return this;
        }

        /**
         * 视频 ID
         */
        public Builder tvId(String tvId) {
            mTvId = tvId;
            return this;
        }

        /**
         * player的H5Url
         */
        public Builder h5Url(String h5Url) {
            mH5Url = h5Url;
            return this;
        }

        /**
         * 是否需要公共参数
         *
         * @param need <li>{@code true} 需要</li>
         *             <li>{@code false} 不需要</li>
         */
        public Builder needCommonParam(boolean need) {
            needCommonParam = need;
            return this;
        }

        /**
         * 鉴权信息提供者
         *
         * @param passportAdapter passport鉴权器
         * @see VPlayParam#getPassportAdapter
         */
        public Builder passportAdapter(IPassportAdapter passportAdapter) {
            this.passportAdapter = passportAdapter;
            return this;
        }

        /**
         * 设置adId
         *
         * @param adId id
         */
        public Builder adId(int adId) {
            this.adId = adId;
            return this;
        }

        /**
         * 创建对应的VPlay
         *
         * @return VPlay请求参数
         */
        public VPlayParam build() {
            // Reads the builder's current values, so one builder can yield several params; the
            // passport adapter reference is shared, not copied.
            return new VPlayParam(this);
        }
    }

    VPlayParam(Builder builder) {
        this.mAlbumId = builder.mAlbumId;
        this.mTvId = builder.mTvId;
        this.mContentType = builder.mContentType;
        this.mH5Url = builder.mH5Url;
        this.mNeedCommonParam = builder.needCommonParam;
        this.mPassportAdapter = builder.passportAdapter;
        mAdId = builder.adId;
    }

    /**
     * Leaves the passport adapter null and adId 0.
     */
    VPlayParam(String contentType, String albumId, String tvId, String h5Url) {
        this.mAlbumId = albumId;
        this.mTvId = tvId;
        this.mContentType = contentType;
        this.mH5Url = h5Url;
        this.mNeedCommonParam = true;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public String getTvId() {
        return mTvId;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getH5Url() {
        return mH5Url;
    }

    public boolean isNeedCommonParam() {
        return mNeedCommonParam;
    }

    /**
     * 获取授权器
     *
     * @return 授权器
     */
    public IPassportAdapter getPassportAdapter() {
        return mPassportAdapter;
    }

    /**
     * 获取adId
     *
     * @return adId
     */
    public int getAdId() {
        return mAdId;
    }
}
