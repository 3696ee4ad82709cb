/*
 * Holds one video's stall (buffering) record and turns it into a tab-separated line for upload.
 * Device, client, network, user and player-core values are captured in the constructor. Buffer
 * start and finish callbacks then add to a count plus comma-joined finish timestamps and
 * durations, kept apart for feature and ad buffering. toString joins everything in a fixed column
 * order.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.kdb;

import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.time.TimeUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.QyContext;

class Catonby
{

    /**
     * Column separator in toString; lists inside a single column are joined with commas instead.
     */
    protected static final char TAB = '\t'; // delimiter
    protected static final String PLATFORM_GHONE = "GPhone";
    private static final String TAG = "Catonby";
    public static final int STATUS_TRUE = 1;
    public static final int STATUS_FALSE = 0;
    private final String mAlbumID;
    private final String mTVID;

    private final String mDeviceID;
    private final String mOSVersion;
    private final String mClientVersion;
    private final String mNetworkType;
    private final String mPlatform;
    private final String mUserAgent;

    private int mResType; // rate
    /**
     * Shared by feature and ad buffering: onBufferFinish and updateAdBufferCount each increment
     * it.
     */
    private int mBufferCount;
    /**
     * Finish timestamps of feature buffering, each followed by a comma that formatBufferTimes
     * strips.
     */
    private final StringBuffer mBufferTimes;
    private long mPlayDuration;

    private String mPPUid;

    private final String openUDID;
    private final String macAddress;

    private String mKey;

    private String start_time = "";
    private String player = "0";

    /**
     * Printed as 0 unless setAd sets it to STATUS_TRUE; nothing resets it.
     */
    private int isVideo1 = 0;  //flag 广告

    /**
     * Start time of the open buffering episode, or -1 when none is open; onBufferStart only sets
     * it from -1, so a repeated start keeps the first time.
     */
    private long kdbStartTime = -1;
    private final StringBuffer ad_buf_time;
    private final StringBuffer ad_kdb_buf_duration;
    private final StringBuffer kdb_buf_duration;
    private final String playerCoreType;

    public Catonby(String albumID, String tvid)
    {
        this.mAlbumID = albumID;
        this.mTVID = tvid;
        // These values are read once from PlayerGlobalStatus.playerGlobalContext, so, for example,
        // a network change during playback is not reflected in the record.
        this.mDeviceID = StringUtils2.encode(QyContext.getQiyiId(PlayerGlobalStatus.playerGlobalContext));
        this.mOSVersion = UserAgentUtils.getOSVersion();
        this.mClientVersion = QyContext.getClientVersion(PlayerGlobalStatus.playerGlobalContext);
        this.mNetworkType = NetworkInfoUtils.getNetworkType(PlayerGlobalStatus.playerGlobalContext);
        this.mPlatform = PLATFORM_GHONE;
        this.mUserAgent = UserAgentUtils.getUserAgent();

        mBufferCount = 0;
        mBufferTimes = new StringBuffer();

        mPPUid = getPPUid();

        openUDID = QyContext.getOpenUDID(PlayerGlobalStatus.playerGlobalContext);
        macAddress = QyContext.getEncodedMacAddress(PlayerGlobalStatus.playerGlobalContext);
        // Creation time, printed as the start_time column; the first column of toString is the
        // time of serialising instead.
        start_time = TimeUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss.S");

        ad_buf_time = new StringBuffer();
        ad_kdb_buf_duration = new StringBuffer();
        kdb_buf_duration = new StringBuffer();

        playerCoreType = DLController.getInstance().getPlayCoreStatus().mCurrentKernelType;
    }

    public void setMkey(String mkey)
    {
        this.mKey = mkey;
    }

    public void setPlayDuration(long duration)
    {
        mPlayDuration = duration;
    }

    public int getBufferCount()
    {
        return this.mBufferCount;
    }

    /**
     * Closes an open episode as ad buffering. Started at 1000 ms and called at 1350 ms, it appends
     * 350 to the ad durations and 1350 to the ad times, resets the start to -1 and bumps the
     * shared count. With no open episode it does nothing.
     */
    public void updateAdBufferCount()
    {
        if (kdbStartTime > 0)
        {
            long l_time_current_tmp = System.currentTimeMillis();
            long diff = l_time_current_tmp - kdbStartTime;
            ad_kdb_buf_duration.append(diff).append(',');
            ad_buf_time.append(l_time_current_tmp).append(',');
            kdbStartTime = -1;
            mBufferCount++;
        }
    }

    private String formatBufferTimes()
    {
        String bufferTimes = mBufferTimes.toString();
        if (StringUtils2.isEmpty(bufferTimes))
            return "";
        // Drops the trailing comma, so "1350,2400," becomes "1350,2400"; an empty buffer gives an
        // empty string.
        return bufferTimes.substring(0, bufferTimes.length() - 1);
    }

    private String formatAdBufferTimes()
    {
        String adBufferTimes = ad_buf_time.toString();
        if (StringUtils2.isEmpty(adBufferTimes))
            return "";
        return adBufferTimes.substring(0, adBufferTimes.length() - 1);
    }

    public String formatBufferDuration()
    {
        String bufferDurations = this.kdb_buf_duration.toString();
        if (StringUtils2.isEmpty(bufferDurations))
            return "";
        return bufferDurations.substring(0, bufferDurations.length() - 1);
    }

    private String formatAdBufferDuration()
    {
        String adBufferDurations = this.ad_kdb_buf_duration.toString();
        if (StringUtils2.isEmpty(adBufferDurations))
            return "";
        return adBufferDurations.substring(0, adBufferDurations.length() - 1);
    }

    public void setPPUid(String ppuid)
    {
        this.mPPUid = ppuid;
    }

    private String getPPUid()
    {
        String uid = PlayerPassportUtils.getUserId();
        // Null becomes an empty string, because StringBuffer.append would print a null String as
        // the text null.
        if (uid == null)
            uid = "";
        return uid;
    }

    public void setAd()
    {
        this.isVideo1 = STATUS_TRUE;
    }

    /**
     * @param playerType current core type
     * @param codeType   codec type of the video
     */
    public void setVideoPlayerType(final int playerType, final int codeType)
    {
        // The flag is STATUS_TRUE only when a big or simplified big core is active and codeType is
        // 3 or 4; otherwise it is STATUS_FALSE + 1, which is 2.
        int isHMTL5 = (DLController.getInstance().checkIsBigCore() || DLController.getInstance().checkIsSimplifiedBigCore()) && codeType != 0 &&
                      (codeType == 3 || codeType == 4) ?
                      STATUS_TRUE :
                      STATUS_FALSE + 1;
        // Core type and flag are concatenated as text: playerType 1 with codeType 3 on a big core
        // gives "11", and on another core "12".
        player = String.valueOf(playerType) + isHMTL5;
    }

    /**
     * buffer数据的上报转串
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer(128);
        // Builds 24 tab-separated columns in a fixed order; mKey is printed as null if setMkey was
        // never called, as StringBuffer does for any null String.
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss.S"));
        sb.append(TAB).append(mDeviceID);
        sb.append(TAB).append(mPlatform);
        sb.append(TAB).append(mOSVersion);
        sb.append(TAB).append(mUserAgent);
        sb.append(TAB).append(mNetworkType);
        sb.append(TAB).append(mPPUid);
        sb.append(TAB).append(mClientVersion);
        sb.append(TAB).append(mAlbumID);
        sb.append(TAB).append(mTVID);
        sb.append(TAB).append(mPlayDuration);
        sb.append(TAB).append(mResType);
        sb.append(TAB).append(mBufferCount);
        sb.append(TAB).append(formatBufferTimes());
        sb.append(TAB).append(mKey);
        sb.append(TAB).append(StringUtils2.toStr((Object) macAddress, ""));
        sb.append(TAB).append(StringUtils2.toStr((Object) openUDID, ""));
        sb.append(TAB).append(start_time);
        sb.append(TAB).append(formatAdBufferTimes());
        sb.append(TAB).append(player);
        sb.append(TAB).append(isVideo1);
        sb.append(TAB).append(formatAdBufferDuration());
        sb.append(TAB).append(formatBufferDuration());
        sb.append(TAB).append(playerCoreType);//播放内核类型

        DebugLog.printObjFileds(this);

        return sb.toString();
    }

    public void onBufferStart()
    {
        if (kdbStartTime == -1)
        {
            kdbStartTime = System.currentTimeMillis();
            DebugLog.v("PLAY_SDK_ST", TAG, "on BufferStart.");
        }
    }

    public void onBufferFinish()
    {
        // Same arithmetic as updateAdBufferCount, but into the feature lists; a finish with no
        // recorded start is ignored.
        if (kdbStartTime > 0)
        {
            long l_time_current_tmp = System.currentTimeMillis();
            long diff = l_time_current_tmp - kdbStartTime;
            kdb_buf_duration.append(diff).append(',');
            mBufferTimes.append(l_time_current_tmp).append(',');
            kdbStartTime = -1;
            mBufferCount++;
            DebugLog.v("PLAY_SDK_ST", TAG, " onBuffferFinish.");
        }
    }

    public void setResType(int resType)
    {
        this.mResType = resType;
    }
}
