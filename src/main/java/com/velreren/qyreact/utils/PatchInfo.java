package com.velreren.qyreact.utils;

/**
 * One entry of the patch list the bundle server answers: {id, version, sig, download}.
 */
public class PatchInfo {
    public String id;
    public String version;
    public String sig;
    public String download;
}
