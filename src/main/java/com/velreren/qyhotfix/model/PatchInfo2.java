package com.velreren.qyhotfix.model;

/**
 * A patch that the patch server offers: its id, version, signature (the MD5 of the file) and
 * download address.
 */
public class PatchInfo2 {
    private final String id;
    private final String version;
    private final String sig;
    private final String downloadUrl;

    public PatchInfo2(String id, String version, String sig, String downloadUrl) {
        this.id = id;
        this.version = version;
        this.sig = sig;
        this.downloadUrl = downloadUrl;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getSig() {
        return sig;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
