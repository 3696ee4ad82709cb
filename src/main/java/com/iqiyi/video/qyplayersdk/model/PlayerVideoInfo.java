/*
 * An immutable, serializable description of one video for the player, covering title, timing,
 * URLs, rate lists, danmaku switches, share info and nested info objects. Instances are created
 * only through Builder: callers chain setters, then build() passes the builder to the private
 * constructor, which copies every value across. Because of that copy, defaults come from the
 * builder's field initializers rather than from this class's own. Builder.copyFrom reads an
 * existing instance back through its getters so a caller can derive a changed copy. Lists, arrays
 * and nested objects stay shared between both instances, so changing them through a getter affects
 * every holder.
 */
package com.iqiyi.video.qyplayersdk.model;

import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.PlayerTopicInfo;
import org.teldetix.video.mode.PreviewImage;
import org.teldetix.video.mode.StarInfoMap;

public class PlayerVideoInfo implements Serializable
{
    /**
     * Fixed stream version id; keep it when fields are added or removed so previously serialized
     * instances still deserialize, because a mismatch makes deserialization fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3265989595146917708L;
    private String title;
    /**
     * The initializers on these fields (-1, "" and 0) never reach a built instance, because the
     * only constructor overwrites every field from the Builder; change defaults in Builder
     * instead.
     */
    private int order = -1;
    private int length = -1;
    private String description;
    private String duration;
    private String startTime;
    private String endTime;
    private String id;
    private String url;
    private String img;
    private String subtitle;
    private List<PlayerRate> mp4Res;
    private String webUrl = "";
    private int playMode;
    private int episodeType;
    private int contentType;
    private String liveType;
    /**
     * Set through Builder int setters in which only the value 1 means on.
     */
    private boolean isOpenDanmaku;
    // 弹幕开关 + 弹幕点赞开关
    private boolean isShowDanmakuContent;
    // 弹幕发送开关
    private boolean isShowDanmakuSend;
    //仿真弹幕开关
    private boolean isSupportDanmakuFake;
    private String anchorName = "";
    private int videoCtype = -1;
    private String sourceId = "";
    private PreviewImage preImg;
    private List<PlayerDataSizeInfo> playerDataSizeInfos;
    private StarInfoMap mStarInfoMap;
    /**
     * The Builder's default for this is 0, not -1, so a built instance reports 0 unless
     * videoCaptureLimitState(...) is called.
     */
    private int videoCaptureLimitState = -1;

    /**
     * Transient, so serialization skips it: after deserialization this list is null whatever was
     * built, and callers of getCaptureVideoTimeList have to handle null.
     */
    private transient ArrayList<Pair> captureVideoTimeList;
    /**
     * Holds the raw int from the builder; isSegmentVideo() counts only the value 1 as segmented.
     */
    private int isSegmentVideo; //是否为分段视频
    private int[] vipTypes; //vip标签
    private int danmuRoleType;
    private String shareH5Url = "";
    //0：默认播放 1:只能播放音频
    private int audioMode;

    private String shareWxImage;
    private int videoAvailable = 0;
    private List<PlayerTopicInfo> topicInfos;
    private VideoHotInfo videoHotInfo;
    private InteractVideoInfo interactVideoInfo;

    /**
     * Copies each builder field by reference, so lists, arrays, the star map and other objects end
     * up shared between the builder and every instance built from it.
     */
    private PlayerVideoInfo(Builder builder) {
        order = builder.order;
        length = builder.length;
        title = builder.title;
        description = builder.description;
        duration = builder.duration;
        startTime = builder.startTime;
        endTime = builder.endTime;
        id = builder.id;
        url = builder.url;
        img = builder.img;
        subtitle = builder.subtitle;
        mp4Res = builder.mp4Res;
        webUrl = builder.webUrl;
        liveType = builder.liveType;
        isOpenDanmaku = builder.isOpenDanmaku;
        isShowDanmakuContent = builder.isShowDanmakuContent;
        isShowDanmakuSend = builder.isShowDanmakuSend;
        isSupportDanmakuFake = builder.isSupportDanmakuFake;
        anchorName = builder.anchorName;
        videoCtype = builder.videoCtype;
        sourceId = builder.sourceId;
        preImg = builder.preImg;
        playerDataSizeInfos = builder.playerDataSizeInfos;
        mStarInfoMap = builder.mStarInfoMap;
        videoCaptureLimitState = builder.videoCaptureLimitState;
        captureVideoTimeList = builder.captureVideoTimeList;
        isSegmentVideo = builder.isSegment;
        vipTypes = builder.vipTypes;
        shareH5Url = builder.shareH5Url;
        danmuRoleType = builder.danmuType;
        audioMode = builder.audioMode;
        shareWxImage = builder.shareWxImage;
        videoAvailable = builder.videoAvailable;
        videoHotInfo = builder.videoHotInfo;
        topicInfos = builder.topicInfos;
        playMode = builder.playMode;
        episodeType = builder.episodeType;
        contentType = builder.contentType;
        interactVideoInfo = builder.interactVideoInfo;
    }

    public InteractVideoInfo getInteractVideoInfo() {
        return interactVideoInfo;
    }

    public int getOrder() {
        return order;
    }

    public int getLength() {
        return length;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<PlayerRate> getMp4Res() {
        return mp4Res;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getLiveType() {
        return liveType;
    }

    public boolean isOpenDanmaku() {
        return isOpenDanmaku;
    }

    public boolean isShowDanmakuContent() {
        return isShowDanmakuContent;
    }

    public boolean isShowDanmakuSend() {
        return isShowDanmakuSend;
    }

    public boolean isSupportDanmakuFake() {
        return isSupportDanmakuFake;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public int getVideoCtype() {
        return videoCtype;
    }

    public String getSourceId() {
        return sourceId;
    }

    public PreviewImage getPreViewImg() {
        return preImg;
    }

    public StarInfoMap getStarInfoMap() {
        return mStarInfoMap;
    }

    /**
     * Returns the internal array, so writing into it changes this instance's tags.
     */
    public int[] getVipTypes() {
        return vipTypes;
    }

    public List<PlayerDataSizeInfo> getPlayerDataSizeInfos() {
        return playerDataSizeInfos;
    }

    public List<PlayerTopicInfo> getTopicInfos() {
        return topicInfos;
    }

    public int getAudioMode() {
        return audioMode;
    }

    public String getShareWxImage() {
        return shareWxImage;
    }

    public int getDanmuRoleType() {
        return danmuRoleType;
    }

    public String getShareH5Url() {
        return shareH5Url;
    }

    /**
     * True only for exactly 1; because copyFrom turns this back into 1 or 0, a source holding 2
     * yields a copy holding 0.
     */
    public boolean isSegmentVideo() {
        return isSegmentVideo == 1;
    }

    public int getVideoCaptureLimitState() {
        return videoCaptureLimitState;
    }

    public int getVideoAvailable() {
        return videoAvailable;
    }

    /**
     * Returns the live list rather than a copy, and null on any deserialized instance because the
     * field is transient.
     */
    public ArrayList<Pair> getCaptureVideoTimeList() {
        return captureVideoTimeList;
    }

    public VideoHotInfo getVideoHotInfo() {
        return videoHotInfo;
    }

    public int getEpisodeType() {
        return episodeType;
    }

    public int getContentType() {
        return contentType;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Collects values through chained setters and hands itself to the private constructor in
     * build(); each setter overwrites the previous value, so the last call for a field wins.
     */
    public static class Builder {
        private int order = -1;
        private int length = -1;
        private String title;
        private String description;
        private String duration;
        private String startTime;
        private String endTime;
        private int resIndex = -1;
        /**
         * Defaults to an empty string, so getId() on a built instance is "" rather than null
         * unless tvId(null) is passed.
         */
        private String id = "";
        private String url;
        private String img;
        private String subtitle;
        private List<PlayerRate> mp4Res;
        private String webUrl = "";
        /**
         * Default 0 when not set, as are episodeType, contentType, audioMode, danmuType and
         * isSegment.
         */
        private int playMode;
        private int episodeType;
        private int contentType;
        private String liveType;
        private boolean isOpenDanmaku;
        // 弹幕开关 + 弹幕点赞开关
        private boolean isShowDanmakuContent;
        // 弹幕发送开关
        private boolean isShowDanmakuSend;
        //仿真弹幕开关
        private boolean isSupportDanmakuFake;

        private String anchorName = "";
        private int videoCtype = -1;
        private String sourceId = "";
        private PreviewImage preImg;
        private List<PlayerDataSizeInfo> playerDataSizeInfos;
        /**
         * A fresh empty map per builder, so getStarInfoMap() is non-null unless starInfoMap(null)
         * is called; copyFrom replaces it with the source's map, which is then shared.
         */
        private StarInfoMap mStarInfoMap = new StarInfoMap();
        private int videoCaptureLimitState;
        private transient ArrayList<Pair> captureVideoTimeList;
        private int isSegment;
        private int[] vipTypes; //vip标签
        private int danmuType;
        private String shareH5Url = "";
        private int audioMode;

        private String shareWxImage;
        private int videoAvailable = 0;
        private List<PlayerTopicInfo> topicInfos;
        private VideoHotInfo videoHotInfo;
        private InteractVideoInfo interactVideoInfo;

        /**
         * Shallow copy of another instance into this builder. Lists, arrays, the star map and
         * other nested objects are shared, not cloned.
         */
        public Builder copyFrom(PlayerVideoInfo from) {
            // Every field is overwritten, including with nulls from the source, so call this
            // before any setters meant to change the copy; values set earlier on this builder are
            // lost.
            order(from.getOrder());
            length(from.getLength());
            url(from.getUrl());
            title(from.getTitle());
            description(from.getDescription());
            duration(from.getDuration());
            startTime(from.getStartTime());
            endTime(from.getEndTime());
            tvId(from.getId());
            img(from.getImg());
            subtitle(from.getSubtitle());
            mp4Res(from.getMp4Res());
            webUrl(from.getWebUrl());
            liveType(from.getLiveType());
            // Boolean flags go through the int setters as 1 or 0 so they round-trip unchanged,
            // since those setters treat only 1 as true.
            isOpenDanmaku(from.isOpenDanmaku() ? 1 : 0);
            isShowDanmakuContent(from.isShowDanmakuContent() ? 1 : 0);
            isShowDanmakuSend(from.isShowDanmakuSend() ? 1 : 0);
            isSupportDanmakuFake(from.isSupportDanmakuFake() ? 1 : 0);
            anchorName(from.getAnchorName());
            videoCtype(from.getVideoCtype());
            sourceId(from.getSourceId());
            previewImage(from.getPreViewImg());
            playDataSizeInfos(from.getPlayerDataSizeInfos());
            starInfoMap(from.getStarInfoMap());
            videoCaptureLimitState(from.getVideoCaptureLimitState());
            captureVideoTimeList(from.getCaptureVideoTimeList());
            segment(from.isSegmentVideo() ? 1 : 0);
            vipTypes(from.getVipTypes());
            setShareH5Url(from.getShareH5Url());
            setDanmuType(from.getDanmuRoleType());
            setAudioMode(from.getAudioMode());
            setShareWxImage(from.getShareWxImage());
            videoAvailable(from.getVideoAvailable());
            videoHotInfo(from.getVideoHotInfo());
            playerTopicInfos(from.getTopicInfos());
            playMode(from.getPlayMode());
            episodeType(from.getEpisodeType());
            contentType(from.getContentType());
            interactVideoInfo(from.getInteractVideoInfo());
            return this;
        }

        public Builder interactVideoInfo(InteractVideoInfo v) {
            interactVideoInfo = v;
            return this;
        }

        public Builder order(int v) {
            order = v;
            return this;
        }

        public Builder vipTypes(int[] v) {
            vipTypes = v;
            return this;
        }

        public Builder length(int v) {
            length = v;
            return this;
        }

        public Builder title(String v) {
            title = v;
            return this;
        }

        public Builder description(String v) {
            description = v;
            return this;
        }

        public Builder playMode(int v) {
            playMode = v;
            return this;
        }

        public Builder episodeType(int v) {
            episodeType = v;
            return this;
        }

        public Builder contentType(int v) {
            contentType = v;
            return this;
        }

        public Builder duration(String v) {
            duration = v;
            return this;
        }

        public Builder startTime(String v) {
            startTime = v;
            return this;
        }

        public Builder endTime(String v) {
            endTime = v;
            return this;
        }

        public Builder tvId(String v) {
            id = v;
            return this;
        }

        public Builder url(String v) {
            url = v;
            return this;
        }

        public Builder img(String v) {
            img = v;
            return this;
        }

        public Builder subtitle(String v) {
            subtitle = v;
            return this;
        }

        /**
         * Stores the caller's list itself; later changes to that list show through getMp4Res() on
         * every instance built from this builder.
         */
        public Builder mp4Res(List<PlayerRate> v) {
            mp4Res = v;
            return this;
        }

        public Builder webUrl(String v) {
            webUrl = v;
            return this;
        }

        public Builder liveType(String v) {
            liveType = v;
            return this;
        }

        /**
         * Takes the flag as an int and stores true only for 1; 0, 2 or -1 all give false.
         */
        public Builder isOpenDanmaku(int v) {
            isOpenDanmaku = (v == 1);
            return this;
        }

        public Builder isShowDanmakuContent(int v) {
            isShowDanmakuContent = (v == 1);
            return this;
        }

        public Builder isShowDanmakuSend(int v) {
            isShowDanmakuSend = (v == 1);
            return this;
        }

        public Builder isSupportDanmakuFake(int v) {
            isSupportDanmakuFake = (v == 1);
            return this;
        }

        public Builder anchorName(String v) {
            anchorName = v;
            return this;
        }

        public Builder videoCtype(int v) {
            videoCtype = v;
            return this;
        }

        public Builder sourceId(String v) {
            sourceId = v;
            return this;
        }

        public Builder previewImage(PreviewImage v) {
            preImg = v;
            return this;
        }

        public Builder playDataSizeInfos(List<PlayerDataSizeInfo> v) {
            playerDataSizeInfos = v;
            return this;
        }

        public Builder starInfoMap(StarInfoMap v) {
            mStarInfoMap = v;
            return this;
        }

        public Builder videoCaptureLimitState(int v) {
            videoCaptureLimitState = v;
            return this;
        }

        public Builder captureVideoTimeList(ArrayList<Pair> v) {
            captureVideoTimeList = v;
            return this;
        }

        /**
         * Stores the raw int; PlayerVideoInfo.isSegmentVideo() later tests it against 1.
         */
        public Builder segment(int v) {
            isSegment = v;
            return this;
        }

        /**
         * Feeds getDanmuRoleType() on the built instance, whose name differs from this setter's,
         * which matters when tracing copyFrom.
         */
        public Builder setDanmuType(int v) {
            danmuType = v;
            return this;
        }

        public Builder setShareH5Url(String v) {
            shareH5Url = v;
            return this;
        }

        public Builder setAudioMode(int v) {
            audioMode = v;
            return this;
        }

        public Builder setShareWxImage(String v) {
            shareWxImage = v;
            return this;
        }

        public Builder videoAvailable(int v) {
            videoAvailable = v;
            return this;
        }

        public Builder videoHotInfo(VideoHotInfo v) {
            videoHotInfo = v;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several instances that share its reference-typed fields.
         */
        public PlayerVideoInfo build() {
            return new PlayerVideoInfo(this);
        }

        public Builder playerTopicInfos(List<PlayerTopicInfo> v) {
            topicInfos = v;
            return this;
        }

    }


}
