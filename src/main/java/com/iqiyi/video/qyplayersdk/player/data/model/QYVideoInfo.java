/*
 * Holds a snapshot of a video's geometry and playback figures, stored as ints plus one long, with
 * getters only. One constructor takes just the five geometry values and leaves the rest at 0. The
 * other copies every field from a MctoPlayerVideoInfo when it runs, so later changes to that
 * source are not seen. isHDR10 and isDolbyVision classify the stream by comparing streamType with
 * the STREAM_TYPE constants.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;

/**
 * 视频信息
 */
public class QYVideoInfo {
    // 全景视频类型，普通视频
    public static final int PANORAMA_TYPE_NORMAL_2D = 1;

    // 全景视频类型，360°全景
    public static final int PANORAMA_TYPE_360 = 2;

    // 全景视频类型，180°全景
    public static final int PANORAMA_TYPE_180 = 3;

    // 全景视频类型, 大角度
    public static final int PANORAMA_TYPE_WIDE_ANGLE = 4;

    // stream type : intertrust
    public static final int STREAM_TYPE_INTERTRUST_DRM = 21;

    // stream type : 杜比
    public static final int STREAM_TYPE_DOLBY_VISION = 35;

    // stream type : hdr10
    public static final int STREAM_TYPE_DRMP_HDR10 = 34;

    // stream type : hdr10
    public static final int STREAM_TYPE_DRMT_HDR10 = 33;

    // stream type : drmt h265
    public static final int STREAM_TYPE_DRMT_H265 = 30;

    // stream type : hdr
    public static final int STREAM_TYPE_HDR = 27;

    /**
     * No setters exist, so each value stays as the constructor left it.
     */
    private int width;
    private int height;
    private int dimensionType;
    private int panoramaType = PANORAMA_TYPE_NORMAL_2D;
    private int vrRenderType;

    private int titleTime;
    private int trailerTime;
    private int streamType;
    private int bitstream;
    private long audioSize;
    private int frameRate;
    private int droppedFrames;
    private int speed;
    private int averageSpeed;
    private int audioCodec;
    private int videoCodec;

    /**
     * Sets only the five geometry fields; streamType and the other figures stay 0, so isHDR10 and
     * isDolbyVision both return false for such an object.
     */
    public QYVideoInfo(int width, int height, int dimensionType,
                       int panoramaType, int vrRenderType) {
        this.width = width;
        this.height = height;
        this.dimensionType = dimensionType;
        this.panoramaType = panoramaType;
        this.vrRenderType = vrRenderType;
    }

    /**
     * Copies each field of videoInfo by value; a null videoInfo throws NullPointerException on the
     * first field read.
     */
    public QYVideoInfo(MctoPlayerVideoInfo videoInfo) {
        this.width = videoInfo.width;
        this.height = videoInfo.height;
        this.dimensionType = videoInfo.dimension_type;
        this.panoramaType = videoInfo.pano_type;
        this.vrRenderType = videoInfo.vr_render_type;

        this.titleTime = videoInfo.title_time;
        this.trailerTime = videoInfo.trailer_time;

        this.streamType = videoInfo.stream_type;
        this.bitstream = videoInfo.bitstream;

        this.audioSize = videoInfo.audio_size;
        this.frameRate = videoInfo.frame_rate;
        this.droppedFrames = videoInfo.dropped_frames;

        this.speed = videoInfo.speed;
        this.averageSpeed = videoInfo.average_speed;
        this.audioCodec = videoInfo.audio_codec;
        this.videoCodec = videoInfo.video_codec;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDimensionType() {
        return dimensionType;
    }

    public int getPanoramaType() {
        return panoramaType;
    }

    public int getVrRenderType() {
        return vrRenderType;
    }

    public int getTitleTime() {
        return titleTime;
    }

    public int getTrailerTime() {
        return trailerTime;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getBitstream() {
        return bitstream;
    }

    public int getDroppedFrames() {
        return droppedFrames;
    }

    public int getSpeed() {
        return speed;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getAudioCodec() {
        return audioCodec;
    }
    public int getVideoCodec() {
        return videoCodec;
    }

    @Override
    public String toString() {
        // Reports only streamType and bitstream, for example "QYVideoInfo streamType = 34 ;
        // bitStream = 5".
        return "QYVideoInfo streamType = " + streamType + " ; bitStream = " + bitstream;
    }

    /**
     * True for stream types 27, 33 and 34. Type 35 counts only as Dolby Vision, and types 21 and
     * 30 match neither method.
     */
    public boolean isHDR10() {
        return (streamType == STREAM_TYPE_HDR
                || streamType == STREAM_TYPE_DRMP_HDR10
                || streamType == STREAM_TYPE_DRMT_HDR10);
    }

    /**
     * True only when streamType is 35, so a stream that passes here never also passes isHDR10.
     */
    public boolean isDolbyVision(){
        return streamType == STREAM_TYPE_DOLBY_VISION;
    }
}
