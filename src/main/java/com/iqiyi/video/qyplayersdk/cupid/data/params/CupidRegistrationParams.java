/*
 * Mutable holder whose five fields are written through setters and read back unchanged; nothing is
 * validated, so any String may be null.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.params;

/**
 * What an ad click that opens a registration (plug-in) page hands on: its type, URL, tunnel and the video.
 */
public class CupidRegistrationParams {
    private int type;
    /**
     * AdsUtilsHelper.onJumpToPlugin reads only this field and opens nothing when it is null or
     * empty; it does not use the other fields.
     */
    private String registrationUrl;
    private String tunnel;
    private String albumId;
    private String tvId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public void setRegistrationUrl(String registrationUrl) {
        this.registrationUrl = registrationUrl;
    }

    public String getTunnel() {
        return tunnel;
    }

    public void setTunnel(String tunnel) {
        this.tunnel = tunnel;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }
}
