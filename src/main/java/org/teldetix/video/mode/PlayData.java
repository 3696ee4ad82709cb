/*
 * Describes one playback request: ids and titles, the play address and its type, playback options,
 * audio track choice, resume time, record and statistics policies, and display flags such as the
 * logo. Instances come only from the nested Builder. The private constructor copies Builder values
 * over the field initializers, so the Builder's defaults are the ones that take effect. Most
 * values are final once built, but a few setters can still change speed, source tag, list id,
 * video type, logo settings, statistics and card name. Builder.copyFrom reads an object back
 * through its getters so a changed copy can be built, and equals and hashCode cover a chosen set
 * of fields.
 */
package org.teldetix.video.mode;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public final class PlayData implements Serializable {
    /**
     * Fixed so that objects written by Java serialization can be read back after compatible
     * changes. Non-transient reference fields such as playerStatistics and logoHiddenList are
     * written along with the object, so their runtime objects must be serializable too.
     */
    private static final long serialVersionUID = 8489251192361848337L;
    
    /**
     * Values for ctype. The Builder's default of -1 equals CTYPE_UNKNOWN, so an object built
     * without calling ctype(int) reports unknown.
     */
    public static final int CTYPE_NORMAL = 0;
    public static final int CTYPE_SUBJECT = 1;
    public static final int CTYPE_AD = 2;
    public static final int CTYPE_LIVE = 3;
    
    public static final int CTYPE_UNKNOWN = -1;
    
    /**
     * Values for rcCheckPolicy. The Builder starts at TV_CHECK_RC. The deprecated
     * isCheckRC(boolean) picks only TV_CHECK_RC or ALBUM_CHECK_RC, so IGNORE_ALL_RC can be set
     * only through rcCheckPolicy(int).
     */
    public static final int TV_CHECK_RC = 0;
    public static final int ALBUM_CHECK_RC = 1;
    public static final int IGNORE_ALL_RC = 2;
    /**
     * Matches the -1 default of bitRate here and in the Builder, so a bit rate that was never set
     * reads as this constant.
     */
    public static final int BIT_RATE_UNKNOWN = -1;
    /**
     * This initializer and the ones below are overwritten in the constructor. The effective
     * defaults are the Builder's, for example 100 for the speed.
     */
    private int mCurrentSpeed = 100;
    
    private final String title;
    private final String albumId;
    private final String tvId;
    private final String h5Url;
    private int ctype = -1;
    private final int panoramaType;
    private final int dimensionType;
    private final String loadImage;
    private final String subLoadImage;
    private final int playAddressType;
    /**
     * Not final because the deprecated setVideoType can change it after build.
     */
    private int videoType;
    private final int cupidSource;
    private final int playTime;
    private int bitRate = -1;
    private final String playAddress;
    /**
     * Held by reference: build and copyFrom pass the same PlayerStatistics object along, and
     * setStatistics replaces it.
     */
    private PlayerStatistics playerStatistics;
    private int rcCheckPolicy = TV_CHECK_RC;
    private String sourceId;
    private int audioType = 0;
    private int audioLang = 0;
    private int audioChannelType = 0;
    private String k_from;
    private String extend_info;
    private boolean isSaveRc = true;
    /**
     * PLAY_TYPE_MANUAL is declared further down. As a static constant it is set before any
     * instance exists, so using it here is valid.
     */
    private int playType = PLAY_TYPE_MANUAL;
    private int businessType;
    private int saveRcTime;
    private boolean isUploadVV = true;
    private int adid;
    private String plist_id;
    private String urlExtend;
    private int cid = -1;  // 所属分区专辑 ID
    private int plt_episode = 0;
    private int logo = 1;  // logo显示控制
    private int cpt_r = -1; // CPT 配置信息
    private ArrayList<String> logoHiddenList; // logo区域隐藏控制列表
    private int hdrType = -1;
    


    /**
     * Stays -1 when Builder.playScene(int) is never called. It is both compared in equals and
     * hashed.
     */
    private int playScene = -1;
    private String belongCardName;
    
    
    /**
     * Values for playType. Builder.playType(int) stores any int without checking it against these.
     */
    public static final int PLAY_TYPE_MANUAL = 0;
    public static final int PLAY_TYPE_AUTO = 1;

    /**
     * Reads the Builder once, so later Builder calls do not reach this object. The list and
     * statistics references are shared, though: changing the ArrayList passed to logoHiddenList
     * shows through both the Builder and every object built from it.
     */
    private PlayData(final Builder builder) {
        title = builder.title;
        albumId = builder.albumId;
        audioType = builder.audioType;
        audioChannelType = builder.audioChannelType;
        audioLang = builder.audioLang;
        tvId = builder.tvId;
        ctype = builder.ctype;
        panoramaType = builder.panoramaType;
        dimensionType = builder.dimensionType;
        loadImage = builder.loadImage;
        subLoadImage = builder.subLoadImage;
        playAddressType = builder.playAddressType;
        playAddress = builder.playAddr;
        cupidSource = builder.playSource;
        playTime = builder.playTime;
        bitRate = builder.bitRate;
        playerStatistics = builder.playerStatistics;
        h5Url = builder.h5Url;
        rcCheckPolicy = builder.rcCheckPolicy;
        videoType = builder.videoType;
        sourceId = builder.sourceId;
        k_from = builder.k_from;
        extend_info = builder.extend_info;
        isSaveRc = builder.isSaveRc;
        playType = builder.playType;
        businessType = builder.businessType;
        saveRcTime = builder.saveRcTime;
        isUploadVV = builder.isUploadVV;
        urlExtend = builder.urlExtend;
        cid = builder.cid;
        cpt_r = builder.cpt_r;
        logo = builder.logo;
        logoHiddenList = builder.logoHiddenList;
        plt_episode = builder.pltEpisode;
        adid = builder.adId;
        plist_id = builder.plistId;
        mCurrentSpeed = builder.currentSpeed;
        belongCardName = builder.belongCardName;
        hdrType = builder.hdrType;

        playScene = builder.playScene;
    }

    /**
     * @see Builder#currentSpeed(int)
     * @return 当前视频倍速值
     */
    public int getCurrentSpeed() {
        return mCurrentSpeed;
    }

    /**
     * @see Builder#currentSpeed(int)
     */
    public void setCurrentSpeed(int currentSpeed) {
        // mCurrentSpeed is left out of equals and hashCode, so objects that were equal stay equal
        // after this call.
        mCurrentSpeed = currentSpeed;
    }

    /**
     * @see Builder#title(String)
     * @return 视频标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * @see Builder#title(String)
     */
    @Deprecated
    public void setTitle(String title) {
    }

    /**
     * @see Builder#audioChannelType(int)
     * @return 音轨声道
     */
    public int getAudioChannelType() {
        return audioChannelType;
    }

    /**
     * @see Builder#audioLang(int)
     * @return 音轨语言
     */
    public int getAudioLang() {
        return audioLang;
    }

    /**
     * @see Builder#albumId(String)
     * @return 专辑id
     */
    public String getAlbumId() {
        return albumId;
    }

    /**
     * @see Builder#k_from(String)
     * @return 调用来源
     */
    public String getK_from() {
        return k_from;
    }

    /**
     * @see Builder#k_from(String)
     */
    @Deprecated
    public void setK_from(String k_from) {
        // k_from is neither compared in equals nor hashed, so this setter leaves equality
        // unchanged.
        this.k_from = k_from;
    }

    /**
     * @see Builder#tvId(String)
     * @return 视频id
     * @see #getTv_id()
     */
    public String getTvId() {
        return tvId;
    }

    /**
     * @see Builder#cid(int)
     * @return 所属分区专辑ID
     */
    public int getCid() {
        return cid;
    }

    public int getPlayScene() {
        return playScene;
    }

    /**
     * @see Builder#ctype(int)
     * @return 类型
     */
    public int getCtype() {
        return ctype;
    }

    /**
     * @see Builder#ctype(int)
     */
    @Deprecated
    public void setCtype(int ctype) {
    }

    /**
     * @see Builder#panoramaType(int)
     * @return 全景视频显示模式
     */
    public int getPanoramaType() {
        return panoramaType;
    }

    /**
     * @see Builder#dimensionType(int)
     * @return 2d/3d类型
     */
    public int getDimensionType() {
        return dimensionType;
    }

    /**
     * @see Builder#loadImage(String)
     * @return 视频icon
     */
    public String getLoadImage() {
        return loadImage;
    }

    /**
     * @see Builder#subLoadImage(String)
     * @return 视频大图icon
     */
    public String getSubLoadImage() {
        return subLoadImage;
    }

    /**
     * @see Builder#playAddr(String)
     * @return 播放地址
     */
    public String getPlayAddr() {
        // Returns the same field as getPlayAddress. Both read the value passed to
        // Builder.playAddr.
        return playAddress;
    }

    /**
     * @see Builder#playAddr(String)
     */
    @Deprecated
    public void setPlayAddr(String playAddr) {
    }

    /**
     * 播放地址
     *
     * @see Builder#playAddr(String)
     * @return 播放地址
     */
    public String getPlayAddress() {
        return playAddress;
    }

    /**
     * @see Builder#playAddressType(int)
     * @return 播放地址类型
     */
    @Deprecated
    public int getMediaType() {
        // Same value as getPlayAddressType. Builder.mediaType and Builder.playAddressType write
        // the same field.
        return playAddressType;
    }

    /**
     * @see Builder#playAddressType(int)
     */
    @Deprecated
    public void setMediaType(int mediaType) {
    }

    /**
     * @see Builder#playAddressType(int)
     * @return 播放地址类型
     */
    public int getPlayAddressType() {
        return playAddressType;
    }

    /**
     * @see Builder#adId(int)
     * @return 广告id
     */
    public int getAdid() {
        return adid;
    }

    /**
     * @see Builder#plistId(String)
     * @return 播单id
     */
    public String getPlist_id() {
        return plist_id;
    }

    /**
     * @see Builder#plistId(String)
     */
    public void setPlist_id(String plist_id) {
        // plist_id is ignored by equals and hashCode. The Builder default is the empty string, so
        // a built object holds null here only if null was passed in.
        this.plist_id = plist_id;
    }

    /**
     * @see Builder#playSource(int)
     * @return 播放源
     */
    public int getCupidSource() {
        return cupidSource;
    }

    /**
     * @see Builder#playTime(int)
     * @return 续播开始时间，毫秒
     */
    public int getPlayTime() {
        // Either -1, the Builder default when no time was accepted, or a value of at least 1000,
        // because Builder.playTime discards smaller input.
        return playTime;
    }

    /**
     * @see Builder#bitRate(int)
     * @return 码率类型
     */
    public int getBitRate() {
        return bitRate;
    }

    /**
     * @see Builder#videoType(int)
     * @return 视频类型
     */
    public int getVideoType() {
        return videoType;
    }

    /**
     * @see #getVideoType()
     */
    @Deprecated
    public void setVideoType(int videoType) {
        // videoType is both compared in equals and hashed. Calling this on an object already used
        // as a HashMap key or HashSet element changes its hash, so lookups with it may then miss.
        this.videoType = videoType;
    }

    /**
     * @see Builder#playerStatistics(PlayerStatistics)
     * @return 统计对象
     */
    public PlayerStatistics getPlayerStatistics() {
        return playerStatistics;
    }

    /**
     * @see Builder#h5Url(String)
     * @return H5链接
     */
    public String getH5Url() {
        return h5Url;
    }

    /**
     * @see Builder#isCheckRC(boolean)
     * @see Builder#rcCheckPolicy(int)
     */
    public int getRCCheckPolicy() {
        // Holds one of the RC constants when set through isCheckRC. A value set through
        // rcCheckPolicy(int) is stored unchanged, whatever int it is.
        return rcCheckPolicy;
    }

    /**
     * @see Builder#sourceId(String)
     * @return 视频源id
     */
    public String getSourceId() {
        return sourceId;
    }

    /**
     * @see Builder#audioType(int)
     * @return 音轨类型
     */
    public int getAudioType() {
        return audioType;
    }

    /**
     * @see Builder#extend_info(String)
     * @return 扩展字符串
     */
    public String getExtend_info() {
        return extend_info;
    }

    /**
     * 是否保存播放记录
     *
     * @see Builder#isSaveRC(boolean)
     * @return 需要保存播放记录
     */
    public boolean isSaveRc() {
        return isSaveRc;
    }

    /**
     * @see Builder#playType(int)
     * @see #PLAY_TYPE_MANUAL
     * @see #PLAY_TYPE_AUTO
     * @return 播放类型
     */
    public int getPlayType() {
        return playType;
    }
    /**
     * @see Builder#businessType(int)
     * @return 业务类型
     */
    public int getBusinessType() {
        return businessType;
    }

    /**
     * @see Builder#saveRcTime(int)
     * @return 记录时间
     */
    public int getSaveRcTime() {
        return saveRcTime;
    }

    /**
     * @see Builder#isUploadVV(boolean)
     * @return 是否需要上传VV
     */
    public boolean isUploadVV() {
        return isUploadVV;
    }

    /**
     * @see Builder#extendParam(String)
     */
    public String getUrlExtend() {
        return urlExtend;
    }

    public int getLogo() {
        // logo is compared in equals but not hashed, so changing it can make two objects unequal
        // while their hash codes stay the same.
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public ArrayList<String> getLogoHiddenList() {
        // Returns the stored list itself. Adding to it changes what this object holds, yet equals
        // still sees the same reference.
        return logoHiddenList;
    }

    public void setLogoHiddenList(ArrayList<String> logoHiddenList) {
        // Replaces the reference that equals compares, so afterwards equality with another object
        // needs that object to hold this same list.
        this.logoHiddenList = logoHiddenList;
    }

    public int getCpt_r() {
        return cpt_r;
    }

    public void setCpt_r(int cpt_r) {
        // cpt_r is compared in equals but not hashed. The Builder default is -1.
        this.cpt_r = cpt_r;
    }

    public int getPlt_episode() {
        return plt_episode;
    }
    
    public String getBelongCardName() {
        return belongCardName;
    }

    public void setBelongCardName(String belongCardName) {
        // The Builder default is the empty string. belongCardName is left out of equals, hashCode
        // and toString.
        this.belongCardName = belongCardName;
    }

    public int getHdrType() {
        // Stays -1 unless Builder.hdrType was called.
        return hdrType;
    }

    /**
     * Collects values through chained setters that each return this, and build() makes a new
     * PlayData from the current values. One Builder can build several objects, each fixing the
     * values held at that moment. The field initializers below are the defaults a built object
     * receives.
     */
    public static final class Builder {
        private String title;
        private String albumId;
        private String tvId;
        private String loadImage;
        private String subLoadImage;
        private int ctype = -1;
        private int panoramaType;
        private int dimensionType;
        private int playAddressType;
        private int playSource;
        private int playTime = -1;
        private int audioType;
        private int audioLang = 0;
        private int audioChannelType = 0;
        private int bitRate = -1;
        private String playAddr;
        private int videoType;
        private PlayerStatistics playerStatistics;
        private String h5Url;
        private int rcCheckPolicy = TV_CHECK_RC;
        private String sourceId;
        private String k_from;
        private String extend_info;
        private boolean isSaveRc = true;
        private int playType = PLAY_TYPE_MANUAL;
        private int businessType;
        private int saveRcTime;
        private boolean isUploadVV = true;
        private String urlExtend;
        private int cid = -1;  // 所属分区专辑 ID
        private int logo = 1;
        private int cpt_r = -1;
        /**
         * Defaults to an empty string, unlike most string fields here, which start as null.
         */
        private String plistId = "";
        private boolean isSpeedVideo = false;  // 是否是倍速视频
        private String belongCardName = "";
        private int pltEpisode;
        private int adId;
        /**
         * This default of 100 reaches getCurrentSpeed when currentSpeed(int) is not called.
         */
        private int currentSpeed = 100;
        private ArrayList<String> logoHiddenList; // logo区域隐藏控制列表
        private int hdrType = -1;
        private int playScene = -1;

        public Builder() {

        }

        /**
         * Presets the two ids, the same as calling albumId and tvId on a Builder made with the
         * no-argument constructor.
         */
        public Builder(String albumId, String tid) {
            this.albumId = albumId;
            this.tvId = tid;
        }

        /**
         * Overwrites this Builder's values with those of instance and returns this for more
         * changes. For example, new Builder().copyFrom(old).bitRate(4).build() gives a copy that
         * differs only in bit rate. Each value goes through its setter, so the playTime rule still
         * applies: copying an instance whose playTime is -1 leaves this Builder's own playTime as
         * it was. That is -1 on a fresh Builder, but 5000 if playTime(5000) was called earlier.
         * The list and statistics are passed by reference.
         */
        public final Builder copyFrom(final PlayData instance) {
            // Called before any getter, so a null instance reaches PreconditionUtils before any
            // method is called on it.
            PreconditionUtils.requireNonNull(instance, "instance");
            return title(instance.getTitle())
                    .albumId(instance.getAlbumId())
                    .tvId(instance.getTvId())
                    .cid(instance.getCid())
                    .ctype(instance.getCtype())
                    .panoramaType(instance.getPanoramaType())
                    .dimensionType(instance.getDimensionType())
                    .loadImage(instance.getLoadImage())
                    .subLoadImage(instance.getSubLoadImage())
                    .playAddr(instance.getPlayAddress())
                    .playAddressType(instance.getPlayAddressType())
                    .playSource(instance.getCupidSource())
                    .playTime(instance.getPlayTime())
                    .bitRate(instance.getBitRate())
                    .playerStatistics(instance.getPlayerStatistics())
                    .h5Url(instance.getH5Url())
                    .rcCheckPolicy(instance.getRCCheckPolicy())
                    .videoType(instance.getVideoType())
                    .sourceId(instance.getSourceId())
                    .audioType(instance.getAudioType())
                    .k_from(instance.getK_from())
                    .extend_info(instance.getExtend_info())
                    .isSaveRC(instance.isSaveRc())
                    .playType(instance.getPlayType())
                    .businessType(instance.getBusinessType())
                    .saveRcTime(instance.getSaveRcTime())
                    .isUploadVV(instance.isUploadVV())
                    .extendParam(instance.getUrlExtend())
                    .logo(instance.getLogo())
                    .logoHiddenList(instance.getLogoHiddenList())
                    .cpt_r(instance.getCpt_r())
                    .pltEpisode(instance.getPlt_episode())
                    .adId(instance.getAdid())
                    .plistId(instance.getPlist_id())
                    .currentSpeed(instance.getCurrentSpeed())
                    .audioLang(instance.getAudioLang())
                    .audioChannelType(instance.getAudioChannelType())
                    .belongCardName(instance.getBelongCardName())
                    .hdrType(instance.getHdrType())
                    .playScene(instance.playScene);
        }

        /**
         * @param title 视频标题
         * @return this
         */
        public final Builder title(final String title) {
            this.title = title;
            return this;
        }

        public final Builder hdrType(final int hdrType) {
            this.hdrType = hdrType;
            return this;
        }

        /**
         * @param audioLang 音轨语言
         * @return this
         */
        public final Builder audioLang(final int audioLang) {
            this.audioLang = audioLang;
            return this;
        }

        /**
         * @param audioChannelType 音轨声道
         * @return this
         */
        public final Builder audioChannelType(final int audioChannelType) {
            this.audioChannelType = audioChannelType;
            return this;
        }

        /**
         * @param aid 专辑id
         * @return this
         */
        public final Builder albumId(final String aid) {
            albumId = aid;
            return this;
        }

        /**
         * @param tid 视频id
         * @return this
         */
        public final Builder tvId(final String tid) {
            tvId = tid;
            return this;
        }

        /**
         * @param cid 所属分区专辑ID
         * @return this
         */
        public final Builder cid(final int cid) {
            this.cid = cid;
            return this;
        }

        /**
         * @param ctype 类型
         * @return this
         */
        public final Builder ctype(final int ctype) {
            this.ctype = ctype;
            return this;
        }

        /**
         * @param panoramaType 全景视频显示模式
         * @return this
         */
        public final Builder panoramaType(final int panoramaType) {
            this.panoramaType = panoramaType;
            return this;
        }

        /**
         * @param dimensionType 2d/3d类型
         * @return this
         */
        public final Builder dimensionType(final int dimensionType) {
            this.dimensionType = dimensionType;
            return this;
        }

        /**
         * @param load_image 视频icon
         * @return this
         * @see #loadImage
         */
        public final Builder loadImage(final String load_image) {
            loadImage = load_image;
            return this;
        }

        /**
         * @param subLoadImage 视频大图icon
         * @return this
         */
        public final Builder subLoadImage(final String subLoadImage) {
            this.subLoadImage = subLoadImage;
            return this;
        }

        /**
         * @param playAddr 播放地址
         * @return this
         */
        public final Builder playAddr(final String playAddr) {
            this.playAddr = playAddr;
            return this;
        }

        /**
         * @param playAddressType 播放地址类型
         * @return this
         */
        public final Builder playAddressType(final int playAddressType) {
            this.playAddressType = playAddressType;
            return this;
        }

        /**
         * @param playSource 播放源
         * @return this
         */
        public final Builder playSource(final int playSource) {
            this.playSource = playSource;
            return this;
        }

        /**
         * 小于1000的值会被忽略
         *
         * @param playTime 续播开始时间，毫秒
         * @return this
         */
        public final Builder playTime(final int playTime) {
            // Values under 1000 are dropped, not clamped: playTime(999) keeps the earlier value
            // and playTime(1000) stores 1000. Because a rejected call keeps what was there,
            // playTime(0) cannot clear a time set before. That takes a fresh Builder.
            if (playTime >= 1000) {
                this.playTime = playTime;
            }
            return this;
        }

        public Builder isSpeedVideo(boolean isSpeedVideo) {
            this.isSpeedVideo = isSpeedVideo;
            return this;
        }

        /**
         * Accepts any int without checks.
         */
        public Builder currentSpeed(final int currentSpeed) {
            this.currentSpeed = currentSpeed;
            return this;
        }

        public Builder belongCardName(String belongCardName) {
            this.belongCardName = belongCardName;
            return this;
        }

        /**
         * @param bitRate 码率类型
         * @return this
         */
        public final Builder bitRate(final int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        /**
         * @param statistics 统计对象
         * @return this
         */
        public final Builder playerStatistics(final PlayerStatistics statistics) {
            playerStatistics = statistics;
            return this;
        }

        /**
         * @param h5_url H5链接
         * @return this
         */
        public final Builder h5Url(final String h5_url) {
            h5Url = h5_url;
            return this;
        }

        /**
         * @param rcCheckPolicy 播放记录检查策略
         *                      {@link #TV_CHECK_RC}
         *                      {@link #ALBUM_CHECK_RC}
         *                      {@link #IGNORE_ALL_RC}
         * @return this
         */
        public final Builder rcCheckPolicy(final int rcCheckPolicy) {
            // Stores any int unchanged. This class defines only 0, 1 and 2 as policy constants.
            this.rcCheckPolicy = rcCheckPolicy;
            return this;
        }

        /**
         * @param audioType 音轨类型
         * @return this
         */
        public final Builder audioType(final int audioType) {
            this.audioType = audioType;
            return this;
        }

        /**
         * @param videoType 视频类型
         * @return this
         */
        public Builder videoType(int videoType) {
            this.videoType = videoType;
            return this;
        }

        /**
         * @param isCheckRC true 时使用 {@link #ALBUM_CHECK_RC}，否则 {@link #TV_CHECK_RC}
         * @return this
         * @see Builder#rcCheckPolicy(int)
         */
        @Deprecated
        public Builder isCheckRC(boolean isCheckRC) {
            // This and rcCheckPolicy(int) write the same field, so whichever is called last wins.
            if (isCheckRC) {
                this.rcCheckPolicy = PlayData.ALBUM_CHECK_RC;
            } else {
                this.rcCheckPolicy = PlayData.TV_CHECK_RC;
            }
            return this;
        }

        @Deprecated
        public Builder _pc(int pc) {
            return this;
        }

        /**
         * @param mediaType 播放地址类型
         * @return this
         * @see Builder#playAddressType(int)
         */
        @Deprecated
        public Builder mediaType(int mediaType) {
            // Writes the same field as playAddressType(int), so whichever of the two is called
            // last wins.
            this.playAddressType = mediaType;
            return this;
        }


        /**
         * @param sourceId 视频源id
         * @return this
         */
        public Builder sourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        /**
         * @param k_from 调用来源
         * @return this
         */
        public Builder k_from(String k_from) {
            this.k_from = k_from;
            return this;
        }

        /**
         * @param extend_info 扩展字段信息
         * @return this
         */
        public Builder extend_info(String extend_info) {
            this.extend_info = extend_info;
            return this;
        }

        /**
         * @param isSaveRc 是否保存播放记录
         * @return this
         */
        public Builder isSaveRC(boolean isSaveRc) {
            this.isSaveRc = isSaveRc;
            return this;
        }

        /**
         * @param playType 播放类型
         * @return this
         * @see #PLAY_TYPE_MANUAL
         * @see #PLAY_TYPE_AUTO
         */
        public Builder playType(int playType) {
            this.playType = playType;
            return this;
        }

        /**
         * @param businessType 业务类型
         * @return this
         */
        public Builder businessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        /**
         * @param saveRcTime 记录时间
         * @return this
         */
        public Builder saveRcTime(int saveRcTime) {
            this.saveRcTime = saveRcTime;
            return this;
        }

        /**
         * @param isUploadVV 是否需要上传VV
         * @return this
         */
        public Builder isUploadVV(boolean isUploadVV) {
            this.isUploadVV = isUploadVV;
            return this;
        }

        /**
         * @param urlExtend 播放地址扩展参数
         * @return this
         */
        public Builder extendParam(String urlExtend) {
            this.urlExtend = urlExtend;
            return this;
        }

        public Builder logo(int logo) {
            this.logo = logo;
            return this;
        }

        public Builder cpt_r(int cpt_r) {
            this.cpt_r = cpt_r;
            return this;
        }

        public Builder logoHiddenList(ArrayList<String> logoHiddenList) {
            this.logoHiddenList = logoHiddenList;
            return this;
        }

        public Builder pltEpisode(int pltEpisode) {
            this.pltEpisode = pltEpisode;
            return this;
        }

        public Builder adId(int adId) {
            this.adId = adId;
            return this;
        }

        public Builder plistId(String plistId) {
            this.plistId = plistId;
            return this;
        }

        public Builder playScene(int playScene) {
            this.playScene = playScene;
            return this;
        }
        
        /**
         * Each call makes a new object from the Builder's current values. The Builder stays
         * usable, and later setter calls do not change objects already built.
         */
        public PlayData build() {
            return new PlayData(this);
        }
    }

    /**
     * Compares a subset of fields. k_from, extend_info, h5Url, saveRcTime, isUploadVV, urlExtend,
     * cid, plt_episode, adid, plist_id, mCurrentSpeed and belongCardName are ignored.
     * logoHiddenList is compared by reference, so two lists with equal contents still count as
     * different. Null object fields are equal only to null.
     */
    private boolean equalTo(PlayData other) {
        // Every field hashed in hashCode is compared here, which keeps equal objects at equal hash
        // codes. logo, logoHiddenList and cpt_r are compared here but not hashed.
        return objEq(title, other.title) && objEq(albumId, other.albumId)
                && objEq(tvId, other.tvId) && ctype == other.ctype
                && panoramaType == other.panoramaType && dimensionType == other.dimensionType
                && objEq(loadImage, other.loadImage) && objEq(subLoadImage, other.subLoadImage)
                && objEq(playAddress, other.playAddress) && playAddressType == other.playAddressType
                && cupidSource == other.cupidSource && playTime == other.playTime
                && businessType == other.businessType && bitRate == other.bitRate
                && rcCheckPolicy == other.rcCheckPolicy && videoType == other.videoType
                && objEq(sourceId, other.getSourceId()) && audioType == other.getAudioType()
                && objEq(playerStatistics, other.playerStatistics)
                && isSaveRc == other.isSaveRc && playType == other.playType
                && logo == other.logo && logoHiddenList == other.logoHiddenList && audioLang == other.audioLang && audioChannelType==other.audioChannelType
                && hdrType == other.hdrType
                && cpt_r == other.cpt_r
                && playScene == other.playScene;
    }

    private static boolean objEq(Object a, Object b) {
        // Two nulls are equal and null against non-null is unequal. Otherwise a.equals(b) decides.
        return a == null ? b == null : a.equals(b);
    }

    private static int objHash(Object o) {
        // Gives 0 for null so that an absent value still takes a step in the hash.
        return o == null ? 0 : o.hashCode();
    }

    @Override
    public boolean equals(Object another) {
        // The reference check skips the field-by-field comparison when an object is compared with
        // itself.
        if (this == another) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false. PlayData is final, so no
        // subclass can make the comparison one-sided.
        return another instanceof PlayData && equalTo((PlayData) another);
    }

    @Override
    public int hashCode() {
        // Each step computes h*33 + value (h plus h shifted left by 5), starting from 5381, and
        // int overflow wraps without error. With a null title, for example, the first step gives
        // 5381*33 + 0 = 177573.
        int h = 5381;
        h += (h << 5) + objHash(title);
        h += (h << 5) + objHash(albumId);
        h += (h << 5) + objHash(tvId);
        // Primitive ints are added directly, so negative values such as the -1 defaults simply
        // lower the running sum.
        h += (h << 5) + ctype;
        h += (h << 5) + panoramaType;
        h += (h << 5) + dimensionType;
        h += (h << 5) + objHash(loadImage);
        h += (h << 5) + objHash(subLoadImage);
        h += (h << 5) + objHash(playAddress);
        h += (h << 5) + playAddressType;
        h += (h << 5) + cupidSource;
        h += (h << 5) + playTime;
        h += (h << 5) + businessType;
        h += (h << 5) + bitRate;
        h += (h << 5) + rcCheckPolicy;
        h += (h << 5) + videoType;
        h += (h << 5) + objHash(sourceId);
        h += (h << 5) + audioType;
        // Null object fields hash as 0, much as toString checks playerStatistics for null.
        h += (h << 5) + objHash(playerStatistics);
        h += (h << 5) + audioLang;
        h += (h << 5) + audioChannelType;
        h += (h << 5) + hdrType;
        h += (h << 5) + playScene;
        return h;
    }

    @Override
    public String toString() {
        // Prints most fields but not k_from, extend_info, audio language or channel, cid,
        // plt_episode, adid, plist_id, speed, logoHiddenList, hdrType, playScene or
        // belongCardName. playerStatistics shows only fromType and fromSubType, or nothing when it
        // is null, and isUploadVV appears under the label isNeedUploadVV.
        return "PlayData{"
                + "title='" + title + '\'' +
                ", albumId='" + albumId + '\'' +
                ", tvId='" + tvId + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", ctype=" + ctype +
                ", panoramaType=" + panoramaType +
                ", dimensionType=" + dimensionType +
                ", loadImage='" + loadImage + '\'' +
                ", subLoadImage='" + subLoadImage + '\'' +
                ", playAddressType=" + playAddressType +
                ", videoType=" + videoType +
                ", cupidSource=" + cupidSource +
                ", playTime=" + playTime +
                ", bitRate=" + bitRate +
                ", playerStatistics=" + (playerStatistics == null ? "" : (playerStatistics.getFromType() + ", " + playerStatistics.getFromSubType())) +
                ", rcCheckPolicy=" + rcCheckPolicy +
                ", playAddress='" + playAddress + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", audioType=" + audioType +
                ", isSaveRc=" + isSaveRc +
                ", playType=" + playType +
                ", businessType=" + businessType +
                ", saveRcTime=" + saveRcTime +
                ", isNeedUploadVV=" + isUploadVV +
                ", urlExtend=" + urlExtend +
                ", cpt_r=" + cpt_r +
                ", logo=" + logo +
                '}';
    }

    /** @see #getSubLoadImage() */
    @Deprecated
    public void setLoad_image(String load_image) {
    }

    /**
     * A holder of public statistics fields. setStatistics turns one into a PlayerStatistics
     * through PlayDataUtils.
     */
    @Deprecated
    public static class QYStatistics {
        public int fromType;
        public int fromSubType;
        public String isfan;
        public String mVVStatistics;
    }

    /**
     * With SOURCE retention the compiler discards the annotation, so it can mark playType values
     * for tools but cannot be seen through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayType {}

    @Deprecated
    public void setStatistics(QYStatistics qyStatistics) {
        // Replaces the statistics object after build. playerStatistics is both compared and
        // hashed, so this changes the results of equals and hashCode.
        playerStatistics = PlayDataUtils.getPlayerStatistics(qyStatistics);
    }

    @Deprecated
    public String getTv_id() {
        // Delegates to getTvId, so both return the same value.
        return getTvId();
    }

}
