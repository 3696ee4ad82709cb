/*
 * Describes one selectable stream: rate code, free or VIP type, descriptions, size, HDR and Dolby
 * Vision flags, unlock type arrays, and stream and CDN types. The two-argument constructor derives
 * a rank from the rate code, and compareTo uses it so that sorting puts higher ranks first. The
 * no-argument constructor leaves the rank at 0. toJsonString and toString render the fields in two
 * different formats.
 */
package org.teldetix.video.mode;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONObject;
import org.velreren.android.corejar.common.RateConstants;

public class PlayerRate extends RateConstants implements Serializable, Comparable<PlayerRate> {

    /**
     * HDR10
     */
    public static final int HDR_TYPE_HDR10          = 2;
    /**
     * dolby_vision
     */
    public static final int HDR_TYPE_DOLBY_VISION   = 1;
    public static final int HDR_TYPE_DEFAULT        = -1;

    private static final long serialVersionUID = -4283227144802523828L;

    /**
     * Changing rt after construction does not recompute order. PlayerCodecInfo.getResMap assigns
     * rt directly.
     */
    @Deprecated
    public int rt;

    @Deprecated
    public String url;

    @Deprecated
    public String vid;

    /**
     * This is true only when the constructor receives type 1. setType does not update it.
     */
    public boolean isVipBitStream = false;

    public static final int TYPE_FREE = 0;
    public static final int TYPE_VIP = 1;

    @Deprecated
    public String desc;

    private String simpleDesc;

    public boolean isPlayed;

    @Deprecated
    public boolean isMinRate;

    public long len;

    private int order;
    private int mType;   //0 非会员码流;1 会员码流

    private int audioTrackType;

    private boolean isSupportHdr = false;

    /**
     * The getters and setters for these arrays pass the array reference itself.
     */
    private int[] mVipUnlockTypes;

    private int[] mVipTypes;

    private int[] mUnlockTypes;

    private boolean mHdrIsOpen = false;

    private boolean mDolbyVisionOpen = false;

    private boolean mIsSupportDolbyVision = false;

    /**
     * -1 until setS is called.
     */
    private int mStreamType = -1;

    /**
     * -1 until setCtype is called.
     */
    private int mCtype = -1; // CDN类型

    public int[] getVut() {
        return mVipUnlockTypes;
    }

    public void setVut(int[] mVipUnlockTypes) {
        this.mVipUnlockTypes = mVipUnlockTypes;
    }

    public int[] getVipTypes() {
        return mVipTypes;
    }

    public void setVipTypes(int[] mVipTypes) {
        this.mVipTypes = mVipTypes;
    }

    public int[] getUt() {
        return mUnlockTypes;
    }

    public void setUt(int[] mUnlockTypes) {
        this.mUnlockTypes = mUnlockTypes;
    }

    public boolean isDolbyVisionOpen() {
        return mDolbyVisionOpen;
    }

    public boolean isSupportDolbyVision() {
        return mIsSupportDolbyVision;
    }

    public void setIsSupportDolbyVision(boolean mIsSupportDolbyVision) {
        this.mIsSupportDolbyVision = mIsSupportDolbyVision;
    }

    public void setDolbyVisionOpen(boolean mDolbyVisionOpen) {
        this.mDolbyVisionOpen = mDolbyVisionOpen;
    }

    public int getS() {
        return this.mStreamType;
    }

    public void setS(int streamType) {
        this.mStreamType = streamType;
    }

    private boolean isLocalSavedBitRate = false;

    public boolean isLocalSavedBitRate() {
        return isLocalSavedBitRate;
    }

    public void setLocalSavedBitRate(boolean isLocalSavedBitRate) {
        this.isLocalSavedBitRate = isLocalSavedBitRate;
    }

    public int getCtype() {
        return mCtype;
    }

    public void setCtype(int mCtype) {
        this.mCtype = mCtype;
    }

    @Deprecated
    public PlayerRate() {
    }

    public PlayerRate(int rt) {
        this(rt, TYPE_FREE);
    }

    /**
     * Any type other than 1 leaves isVipBitStream false, but mType keeps the value given.
     */
    public PlayerRate(int rt, int type) {
        this.rt = rt;
        this.isVipBitStream = type == 1;
        this.mType = type;
        this.order = generateOrderByRate(rt);
    }

    /**
     * Some codes share a rank: 1 and 128 give 2, 4 and 32 give 4, 2 and 8 give 8. Any code not
     * listed gives 0, which sorts after every listed code.
     */
    private int generateOrderByRate(int rt) {
        int order = 0;
        switch (rt) {
            case 1:
            case 128:
                order = 2; // 省流
                break;
            case 2:
            case 8:
                order = 8; // 高清
                break;
            case 17:
                order = 30;
                break;
            case 4:
            case 32:
                order = 4; // 流畅
                break;
            case 16:
                order = 16; // 超清
                break;
            case 512:
                order = 32; // 蓝光
                break;
            case 522:
                order = 33;
                break;
            case 532:
                order = 34;
                break;
            case 542:
                order = 35;
                break;
            case 552:
                order = 60;
                break;
            case 1024:
                order = 64;
                break;
            case 1034:
                order = 120;
                break;
            case 2048:
                order = 128; // 蓝光4K
                break;
            default:
                break;
        }
        return order;
    }

    @Override
    public int compareTo(PlayerRate r) {
        // Returns the other rank minus this rank, so a higher rank sorts first. Example: 512 (32)
        // against 16 (16) gives 16 - 32 = -16, so 512 comes first. Equal ranks return 0, and null
        // returns 1.
        return r == null ? 1 : (r.getOrder() - this.order);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getRate() {
        return rt;
    }

    public String getMp4Url() {
        return url;
    }

    public PlayerRate setMp4Url(String url) {
        this.url = url;
        return this;
    }

    public String getVid() {
        return vid;
    }

    public PlayerRate setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public long getLength() {
        return len;
    }

    public PlayerRate setLength(long length) {
        this.len = length;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public String getDescription() {
        return desc;
    }

    public PlayerRate setDescription(String desc) {
        this.desc = desc;
        return this;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public PlayerRate setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
        return this;
    }

    public int getAudioTrackType() {
        return audioTrackType;
    }

    public PlayerRate setAudioTrackType(int audioTrackType) {
        this.audioTrackType = audioTrackType;
        return this;
    }

    public void setIsSupportHdr(boolean isSupportHdr) {
        this.isSupportHdr = isSupportHdr;
    }

    public boolean isSupportHdr() {
        return this.isSupportHdr;
    }

    public void setIsOpenHdr(boolean hdrIsOpen) {
        this.mHdrIsOpen = hdrIsOpen;
    }

    public boolean isOpenHdr() {
        return mHdrIsOpen;
    }

    /**
     * desc and simpleDesc are quoted and escaped, or written as null. Other values are appended
     * as is, and arrays print via Arrays.toString, as "[1, 2]" or null.
     */
    public String toJsonString() {
        StringBuilder builder = new StringBuilder();

        // Writes nine keys, using mVut, mUt and mS as the names for the two unlock arrays and the
        // stream type. url, vid, len, order, isPlayed, mVipTypes, audioTrackType and the open
        // flags are left out.
        return builder.append("{\"rt\":")
                .append(rt).append(",\"desc\":")
                .append(quoteJson(desc)).append(",\"simpleDesc\":")
                .append(quoteJson(simpleDesc)).append(",\"mType\":")
                .append(mType).append(",\"isSupportHdr\":")
                .append(isSupportHdr).append(",\"mVut\":")
                .append(Arrays.toString(mVipUnlockTypes)).append(",\"mUt\":")
                .append(Arrays.toString(mUnlockTypes)).append(",\"mS\":")
                .append(mStreamType).append(",\"mCtype\":")
                .append(mCtype).append("}")
                .toString();
    }

    private static String quoteJson(String s) {
        // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
        // characters.
        return s == null ? "null" : JSONObject.quote(s);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        return builder.append("PlayerRate{")
                .append("rt=").append(rt)
                .append(", url='").append(url).append("'")
                .append(", vid='").append(vid).append("'")
                .append(", isVipBitStream=").append(isVipBitStream)
                .append(", desc='").append(desc).append("'")
                .append(", simpleDesc='").append(simpleDesc).append("'")
                .append(", isPlayed=").append(isPlayed)
                .append(", isMinRate=").append(isMinRate)
                .append(", len=").append(len)
                .append(", order=").append(order)
                .append(", mType=").append(mType)
                .append(", audioTrackType=").append(audioTrackType)
                .append(", isSupportHdr=").append(isSupportHdr)
                .append(", mVut=").append(Arrays.toString(mVipUnlockTypes))
                .append(", mUt=").append(Arrays.toString(mUnlockTypes))
                .append(", mHdrIsOpen=").append(mHdrIsOpen)
                .append(", mS=").append(mStreamType)
                .append(", mCtype=").append(mCtype)
                .append("}")
                .toString();
    }
}
