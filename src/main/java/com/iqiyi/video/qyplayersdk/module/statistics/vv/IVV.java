/*
 * Declares the contract of a play statistics ("VV") recorder: integer keys for its fields, string
 * codes for their values, and callbacks for each stage of a play. Field values are stored under
 * these int keys through updateVVData, whose batch form takes them as SparseArray keys, and read
 * back through retrieve. The callbacks carry each stage's data: play info, addresses, seek and
 * buffer edges, ad state and durations. saveVVDataOnActivityPause and uploadVVDataOnEndPlayVideo
 * are the two callbacks that receive the play duration.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

public interface IVV
{
    /**
     * 字段的index。
     */
    int KEY_TYPE                       =  3;
    int KEY_CREATE_TIME                =  4;
    int KEY_DEVICE_ID                  =  5;
    int KEY_PLATFORM                   =  6;
    int KEY_OS_VERSION                 =  7;
    int KEY_RESOLUTION                 =  8;
    int KEY_UA                         =  9;
    int KEY_NETWORK                    = 10;
    int KEY_PASSPORTID                 = 11;
    int KEY_MKEY                       = 12;
    int KEY_VERSION                    = 13;
    int KEY_TVID                       = 14;
    int KEY_FROM_TYPE                  = 15;
    int KEY_FROM_SUB_TYPE              = 16;
    int KEY_CATEGORY_ID                = 17;
    int KEY_LEAF_CATEGORY_ID           = 18;
    int KEY_ISVIDEO1                   = 19;
    int KEY_AD_REQ_TIME                = 20;
    int KEY_ISVV2                      = 21;
    int KEY_ISVIDEO2                   = 22;
    int KEY_LOAD_TIME                  = 23;
    int KEY_ISVIDEO3                   = 24;
    int KEY_PLAY_DURATION              = 25;
    int KEY_RES_TYPE                   = 26;
    int KEY_BUFFER_CNT                 = 27;
    int KEY_ISVV1                      = 28;
    int KEY_API_LOAD_TIME              = 29;
    int KEY_ADDR_LOAD_TIME             = 30;
    int KEY_GPS                        = 31;
    int KEY_API_RESPONSE_CODE          = 32;
    int KEY_ALBUM_ID                   = 33;
    int KEY_PAY_TYPE                   = 34;
    int KEY_PLAYER                     = 35;
    int KEY_CODEC_TYPE                 = 36;
    int KEY_UNIQID                     = 37;
    int KEY_OPENUDID                   = 38;
    int KEY_PHONE_NUMBER               = 39;
    int KEY_ISVIP                      = 40;
    int KEY_USER_TYPE                  = 41;
    int KEY_ISFEE                      = 42;
    int KEY_RPT                        = 43;
    int KEY_PLAY_TYPE                  = 44;
    int KEY_CLIENT_TYPE                = 45;
    int KEY_IDFV                       = 46;
    int KEY_YS                         = 47;
    int KEY_DIY                        = 48;
    int KEY_ERRCODE                    = 49;
    int KEY_IDFA                       = 50;
    int KEY_JYB                        = 51;
    int KEY_MACADDRESS                 = 52;
    int KEY_CARD_INFO                  = 53;
    int KEY_SEEK_LOAD_TIMES            = 54;
    int KEY_NATURE_LOAD_TIMES          = 55;
    int KEY_TVID_TYPE                  = 56;
    int KEY_SWITCH                     = 57;
    int KEY_ISPRE                      = 58;//是否播放广告
    int KEY_ISDOLBY                    = 59;
    int KEY_FROM_CATEGORY_ID           = 60;
    int KEY_ALBUM_EXT_INFO             = 61;
    int KEY_GRAYV                      = 62;
    int KEY_SID                        = 63;//sessionId
    int KEY_IRV                        = 64;
    int KEY_MOD                        = 65;
    int KEY_AQYID                      = 66;
    int KEY_QYIDV2                     = 67;
    int KEY_HALF_PLY_PPST              = 68;
    int KEY_FLOAT_TM                   = 69;
    int KEY_ISFAN                      = 70;
    int KEY_UPLOADERID                 = 71;
    int KEY_DFP                        = 72;
    int KEY_ISEARPHONE                 = 73;
    int KEY_ISVR                       = 74;
    int KEY_ISRS                       = 75;
    int KEY_VR_TM                      = 76;
    int KEY_SPEED                      = 77;
    int KEY_ISONLYTA                   = 78;
    int KEY_ISAM                       = 79;
    int KEY_AM_TM                      = 80;
    int KEY_ISDCDU                     = 81;
    int KEY_ISSTAUTO                   = 82;
    int KEY_STAT_EXT                   = 83;
    int KEY_ADPLT                      = 84;
    int KEY_ADCRID                     = 85;
    int KEY_IQID                       = 86;
    /**
     * Keys run without gaps from 3 to 87, one index per field; a new key needs an unused number,
     * or it would overwrite another field stored under the same index.
     */
    int KEY_BIQID                      = 87;


    /**
     * 一些定义信息
     */
    String TYPE_ONLINE          = "0";//在线播放
    String TYPE_OFFLINE         = "1";//离线播放
    String TYPE_OUTSIDE         = "2";//外链播放
    String TYPE_LIVING          = "3";//直播播放

    /**
     * Flags are the strings "1" and "0" rather than booleans, because every field is stored as a
     * String value.
     */
    String STATUS_TRUE          = "1";
    String STATUS_FALSE         = "0";
    /**
     * Play result codes reuse "1" and "0" for success and failure, with "3" and "4" for the null
     * and malformed play address cases named here.
     */
    String STATUS_VPLAY_SUCCESS =  "1";
    String STATUS_VPLAY_FAILURE = "0";
    String STATUS_VPLAY_PLAYADDRISNULL = "3";
    String STATUS_VPLAY_PLAYADDRFORMATERROR = "4";

    /**
     * Unlike the codes above, these two are field names, not values.
     */
    String PLFTYPE              ="plftype";
    String PLFSTYPE             = "plfstype";


    /**
     * Receives the device-info and passport adapters at each play start as arguments, instead of
     * taking them once at construction.
     */
    void initVVDataOnBeginPlayVideo(boolean isForceInValidDeviceId, IDeviceInfoAdapter deviceInfoAdapter, IPassportAdapter passportAdapter);

    void sendNotYetUploadStatisticsIfNecessary();

    void updateConfig(QYPlayerStatisticsConfig configData);

    void onBeginRequestVPlayDetail();

    void onFetchVPlayDetailSuccess(PlayerInfo playerInfo);

    void onBeginRequestPlayAddress();

    void onFetchRealAddressSuccess(String realAddress);

    /**
     * The boolean says which edge is being reported, true at the start of a seek and false at its
     * end; onBuffer works the same way for buffering.
     */
    void onSeek(boolean isSeekBegin);

    void onBuffer(boolean isBufferStart);

    void onPrepared(PlayerInfo playerInfo, int whereBegin);

    /**
     * loadDataTime is a long here and in uploadVVDataOnEndPlayVideo, but an int in onMovieStart.
     */
    void saveVVDataOnActivityPause(long loadDataTime, long playDuration);

    void onAdStateChange(CupidAdState state);

    void onMovieStart(PlayerInfo playerInfo, BitRateInfo bitRateInfo, int loadDataTime);

    void uploadVVDataOnEndPlayVideo(PlayerInfo playerInfo, long loadDataTime, long playDuration);

    /**
     * Single-field and batch forms; the batch form takes a SparseArray keyed by the KEY_ constants
     * above.
     */
    void updateVVData(int key, String value);
    void updateVVData(SparseArray<String> vvDataArray);

    void release();

    /**
     * Reads one field back by the same int key that was used with updateVVData.
     */
    String retrieve(int key);

}
