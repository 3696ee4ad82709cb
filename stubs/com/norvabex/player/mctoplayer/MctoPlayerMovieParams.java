package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's movie to play (see PumaPlayer).
 */
public class MctoPlayerMovieParams {
    public String tvid;
    public String vid;
    public int type;
    public long start_time;
    public String filename;
    public boolean is_video_offline;
    public MctoPlayerMovieSetting player_movie_setting;
    public String vrs_param;
    public String vrs_vd_data;
    public int cupid_vvid;
    public String extend_info;
}
