package com.velreren.qyreact.utils;

/**
 * What the bundle patch request needs from the host app: its user id and platform id.
 */
public class PatchDownloadParam {
    public String qyid;
    public String platformId;

    public PatchDownloadParam(String platformId, String qyid) {
        this.platformId = platformId;
        this.qyid = qyid;
    }
}
