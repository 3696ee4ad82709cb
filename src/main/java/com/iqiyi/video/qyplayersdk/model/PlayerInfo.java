/*
 * Bundles everything known about the current video into one immutable object: album, video, extra
 * info, bit rates, live EPG data, statistics, codec type, feed id and ad id. Builder holds the
 * parts while they are gathered, and build() passes it to the private constructor. To update one
 * part, use new Builder().copyFrom(old).videoInfo(v).build(); the result is a new instance that
 * shares every other part with the old one by reference. Unset object parts stay null, feedId
 * defaults to "" and ints to 0.
 */
package com.iqiyi.video.qyplayersdk.model;

import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import java.io.Serializable;

/**
 * Everything the player knows of the video it plays: album, video, extra play info, bit rates, live EPG data and statistics; immutable, built through Builder (copyFrom to change one part).
 */
public class PlayerInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final PlayerAlbumInfo albumInfo;
    private final PlayerVideoInfo videoInfo;
    private final PlayerExtraInfo extraInfo;
    private final BitRateInfo bitRateInfo;
    private final EPGLiveData epgLiveData;
    private final PlayerStatistics statistics;
    private final int codecType;
    private final String feedId;
    private final int adid;

    /**
     * Copies references only, so the nested objects are shared, not cloned, between this instance,
     * the builder and any other instance built from it.
     */
    private PlayerInfo(Builder builder) {
        this.albumInfo = builder.albumInfo;
        this.videoInfo = builder.videoInfo;
        this.extraInfo = builder.extraInfo;
        this.bitRateInfo = builder.bitRateInfo;
        this.epgLiveData = builder.epgLiveData;
        this.statistics = builder.statistics;
        this.codecType = builder.codecType;
        this.feedId = builder.feedId;
        this.adid = builder.adid;
    }

    public PlayerAlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public PlayerVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public PlayerExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public BitRateInfo getBitRateInfo() {
        return bitRateInfo;
    }

    public EPGLiveData getEPGLiveData() {
        return epgLiveData;
    }

    public PlayerStatistics getStatistics() {
        return statistics;
    }

    public int getCodecType() {
        return codecType;
    }

    public String getFeedId() {
        return feedId;
    }

    public int getAdid() {
        return adid;
    }

    public static final class Builder {
        /**
         * The object parts have no defaults: a PlayerInfo built without albumInfo or videoInfo
         * returns null from those getters, so callers must handle null.
         */
        private PlayerAlbumInfo albumInfo;
        private PlayerVideoInfo videoInfo;
        private PlayerExtraInfo extraInfo;
        private BitRateInfo bitRateInfo;
        private EPGLiveData epgLiveData;
        private PlayerStatistics statistics;
        private int codecType;
        private String feedId = "";
        private int adid;

        /**
         * A null other leaves the builder unchanged; otherwise every field, including feedId and
         * adid, is replaced.
         */
        public Builder copyFrom(PlayerInfo other) {
            if (other != null) {
                albumInfo = other.albumInfo;
                videoInfo = other.videoInfo;
                extraInfo = other.extraInfo;
                bitRateInfo = other.bitRateInfo;
                epgLiveData = other.epgLiveData;
                statistics = other.statistics;
                codecType = other.codecType;
                feedId = other.feedId;
                adid = other.adid;
            }
            return this;
        }

        public Builder albumInfo(PlayerAlbumInfo albumInfo) {
            this.albumInfo = albumInfo;
            return this;
        }

        public Builder videoInfo(PlayerVideoInfo videoInfo) {
            this.videoInfo = videoInfo;
            return this;
        }

        public Builder extraInfo(PlayerExtraInfo extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder bitRateInfo(BitRateInfo bitRateInfo) {
            this.bitRateInfo = bitRateInfo;
            return this;
        }

        public Builder epgLiveData(EPGLiveData epgLiveData) {
            this.epgLiveData = epgLiveData;
            return this;
        }

        /**
         * The setter name differs from the field: playerStatistics sets what getStatistics
         * returns.
         */
        public Builder playerStatistics(PlayerStatistics statistics) {
            this.statistics = statistics;
            return this;
        }

        public Builder codecType(int codecType) {
            this.codecType = codecType;
            return this;
        }

        public Builder feedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder adid(int adid) {
            this.adid = adid;
            return this;
        }

        /**
         * Each call builds a new instance from the builder's current fields; earlier results are
         * not affected by later setter calls.
         */
        public PlayerInfo build() {
            return new PlayerInfo(this);
        }
    }
}
