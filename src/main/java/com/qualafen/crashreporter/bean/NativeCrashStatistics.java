package com.qualafen.crashreporter.bean;

/**
 * The statistics part of a crash upload address: platform, kind of report, client and crash types.
 */
public class NativeCrashStatistics {
    public final String pf;
    public final String p;
    public final String crpo;
    public final String crtype;
    public final String crplg;
    public final String crplgp;
    public final String crplgv;
    public final String pchv;

    public NativeCrashStatistics(String pf, String p, String crpo, String crtype, String crplg, String crplgp, String crplgv, String pchv) {
        this.pf = pf;
        this.p = p;
        this.crpo = crpo;
        this.crtype = crtype;
        this.crplg = crplg;
        this.crplgp = crplgp;
        this.crplgv = crplgv;
        this.pchv = pchv;
    }
}
