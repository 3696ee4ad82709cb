package com.norvabex.player.livecontroller;

/**
 * Stand-in for the native live-stream controller's settings (see LiveController).
 */
public class MctoLiveControllerParams {
    public String app_version;
    public String device_id;
    public String extend_info;
    public String global_domain;
    public int p1_id;
    public int p2_id;
    public int platform;
    public String platform_code;
    public String os;
}
