package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's video info of the playing movie (see PumaPlayer).
 */
public class MctoPlayerVideoInfo {
    public int width;
    public int height;
    public int dimension_type;
    public int pano_type;
    public int vr_render_type;
    public int title_time;
    public int trailer_time;
    public int stream_type;
    public int bitstream;
    public long audio_size;
    public int frame_rate;
    public int dropped_frames;
    public int speed;
    public int average_speed;
    public int audio_codec;
    public int video_codec;
}
