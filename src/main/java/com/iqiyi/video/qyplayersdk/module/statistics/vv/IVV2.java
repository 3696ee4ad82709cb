/*
 * Lists string field names for VV data, covering the fields added beyond those in IVV. Several
 * constants reuse IVV's names but hold a string name instead of an int index.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

/**
 * 列举相比VV增加的字段
 */
public interface IVV2
{
    /**
     * A type that implements both IVV and IVV2 cannot use these shared names unqualified, because
     * Java rejects a simple name inherited from two interfaces as ambiguous.
     */
    String KEY_CATEGORY_ID      = "c1";
    String KEY_TVID             = "r";
    String KEY_ALBUM_ID         = "fatherid";

    String KEY_ADPLT            = "adplt";
    String KEY_ADCRID           = "adcrid";

    String KEY_UPLOADERID       = "upid";

    String KEY_VIDEO_RESOLUTION = "vre";
    String KEY_QYIDV2           = "qyidv2";
    String KEY_GPS              = "gps";

    String POS = "pos";
    String RTYPE = "rtype";
    String KEY_ABTEST = "abtest";

    String KEY_DOLBYH  = "dolbyh";

    //播放来源
    String KEY_STYPE = "stype";

    String KEY_TYPE = "play_t";
    String KEY_CREATE_TIME = "stime";
    String KEY_NETWORK = "ntwk";
    String KEY_SID = "ve";
    String KEY_RESOLUTION = "re";
    String KEY_RES_TYPE = "ra";

    String KEY_USER_TYPE = "utype";
    String KEY_ISFEE = "ht";
    String KEY_RPT = "rpt";
    String KEY_CLT = "clt";
    String KEY_GRAYV = "grayv";
    String KEY_SWITCH = "isdm";
    String KEY_ISDCDU = "isdcdu";
    String KEY_ISDOLBY = "duby";
    String KEY_ISEARPHONE = "eptm";
    String KEY_ISFAN = "fan";
    String KEY_ISONLYTA = "isot";
    String KEY_ISPRE = "ispre";
    String KEY_ISSHORTV = "isshortv";
    String KEY_ISSTAUTO = "stauto";
    String KEY_ISVIDEO3 = "endtp";

    String ISCACHE = "iscache";

    /**
     * KEY_ISSHORTV and ISSHORTV hold the same string, as do KEY_WIFIMAC and WIFIMAC, and
     * KEY_PREVIEW and PREVIEW, so either name refers to the same field.
     */
    String ISSHORTV      = "isshortv";

    String KEY_PS2= "ps2";
    String KEY_PS3= "ps3";
    String KEY_PS4= "ps4";
    String KEY_S2= "s2";
    String KEY_S3= "s3";
    String KEY_S4= "s4";
    String KEY_PSPOS = "pspos";
    String KEY_SPOS = "spos";

    //===============播放结束添加字段==========
    String KEY_PLAY_DURATION = "pt";
    String KEY_VR_TM   = "vrtm";
    String KEY_ISVIP   = "hu";
    String KEY_SPEED   = "speed";
    String KEY_WIFIMAC = "wifimac";
    String KEY_WINT    = "wint";

    String KEY_ZOOMAI = "zoomai";
    String ISZOOMAI  = "iszoomai";

    String KEY_PREVIEW = "preview";
    String PREVIEW     = "preview";
    String ISSWIN      = "isswin";
    String WIFIMAC     = "wifimac";
    /**
     * "iscahe" differs from ISCACHE's "iscache", so these two constants name different fields.
     */
    String KEY_ISCAHE  = "iscahe";

}
