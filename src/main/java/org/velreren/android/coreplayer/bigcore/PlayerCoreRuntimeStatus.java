/*
 * Holds mutable runtime status of the player core: the kernel type in use, library load results,
 * codec and decode flags, ad version and server block count. Other code writes the public fields
 * directly, and readers use the getters, which return the fields as they are.
 */
package org.velreren.android.coreplayer.bigcore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PlayerCoreRuntimeStatus {

    /**
     * String kernel-type ids that mCurrentKernelType holds; it starts as SYSTEM_CORE.
     */
    public final static String TP_PLAYKERNEL_ID = "1";
    public final static String SYSTEM_CORE = "4";
    public final static String TP_SIMPLIFIED_PLAYKERNEL_ID = "5";

    /**
     * Both load flags start as true, so they report success until some code records a failure.
     */
    public boolean mLoadCupidLibSuccess = true;
    public boolean mLoadMptcpLibSuccess = true;

    /**
     * Unlike the two flags above, this one starts false.
     */
    boolean mLivepartLoadSoSuccess;
    public int isOpenEpg = 0;

    //init status
    public String mCoreLibLoadError;
    public boolean isInitializeIQiyiPlayer = false;
    /**
     * A copy-on-write list lets threads read it while another thread adds entries, with no
     * external locking.
     */
    public List<String> mCurrentLoadLib = new CopyOnWriteArrayList<>();
    public String mCurrentKernelType = SYSTEM_CORE; //1:TP 4:System 5:TP精简
    public int mCodecType = 0;//默认值为0
    public boolean isSupportHWDecodeUseNative;

    public boolean mNeedMptcp = false; //是否需要Mptcp

    /**
     * -1 means no mode has been set yet.
     */
    public int mCurrentCoreAreaMode = -1; //core area mode

    /**
     * 当前广告项版本号
     */
    public String mAdVersion = "";

    public int mServerBlockCount = 0; //服务器返回的分块数

    /**
     * 沃流量免流相关的参数设置标识位
     */
    public boolean isSetWoFlowParams;

    /**
     * Starts as an empty object, so it is never null unless reassigned.
     */
    JSONObject mBigCoreJson = new JSONObject();

    public boolean isLoadCupidLibSuccess() {
        return mLoadCupidLibSuccess;
    }

    public boolean isLoadMptcpLibSuccess() {
        return mLoadMptcpLibSuccess;
    }

    public boolean isInitializeIQiyiPlayer() {
        return isInitializeIQiyiPlayer;
    }

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public List<String> getCurrentLoadLib() {
        return mCurrentLoadLib;
    }

    public String getCurrentKernelType() {
        return mCurrentKernelType;
    }

    public int getCodecType() {
        return mCodecType;
    }

    public boolean isSupportHWDecodeUseNative() {
        return isSupportHWDecodeUseNative;
    }

    public int getIsOpenEpg() {
        return isOpenEpg;
    }

    public int getCurrentCoreAreaMode() {
        return mCurrentCoreAreaMode;
    }

    public boolean isLivepartLoadSoSuccess() {
        return mLivepartLoadSoSuccess;
    }


    /**
     * 获取当前广告项版本号
     */
    public String getAdVersion() {
        return mAdVersion;
    }

    /**
     * 服务器下发的分块数
     */
    public int getServerBlockCount() {
        return mServerBlockCount;
    }

    public String getCoreLibLoadError() {
        return mCoreLibLoadError;
    }

    public boolean isSetWoFlowParams() {
        return isSetWoFlowParams;
    }
}
