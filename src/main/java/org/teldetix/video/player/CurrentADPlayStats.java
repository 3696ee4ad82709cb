/*
 * Keeps ad playback state for the player, one instance per integer hash code, handed out by
 * getInstance from a static map. Callers set flags on that instance, such as whether an ad or an
 * image ad is showing, and setAdShowing records in mHasAdShown when an ad stops showing. resetSome
 * returns the flags and counters to their starting values for the next ad. clear drops the
 * instance from the map, so the next getInstance for that key builds a fresh one. A map from ad id
 * to URL tracks which native ad is playing.
 */
package org.teldetix.video.player;

import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerCommonAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.StringUtils;

public class CurrentADPlayStats
{
    private static HashMap<Integer, CurrentADPlayStats> mCurrentADStatslMap = new HashMap<Integer, CurrentADPlayStats>();

    private CupidAD<BannerCommonAD> mCupidAD;
    /**
     * Key of the latest getInstance call, or 0 after clear; because it is static, all instances
     * share this one value.
     */
    private static int currentHashCode;

    private int adid;
    /**
     * Maps an ad id to the URL of the native ad shown for it; adding the same id again replaces
     * its URL. The field is public, which is why the methods below check it for null.
     */
    public Map<Integer, String> currentShowNativeAd = new HashMap<Integer, String>();

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid)
    {
        this.adid = adid;
    }

    /**
     * Creates the instance on the first request for a hash code and returns that same instance
     * afterwards. It also stores the code in the static currentHashCode, which is shared by all
     * instances and reset by clear.
     */
    public static synchronized CurrentADPlayStats getInstance(int hashCode)
    {
        currentHashCode = hashCode;
        if (mCurrentADStatslMap.get(currentHashCode) == null)
        {
            mCurrentADStatslMap.put(currentHashCode, new CurrentADPlayStats());
        }
        return mCurrentADStatslMap.get(currentHashCode);
    }

    private boolean mIsImageAdShowing = false;

    private boolean mHidenOtherAds = false;

    public boolean isHidenOtherAds()
    {
        return mHidenOtherAds;
    }

    public void setHidenOtherAds(boolean mHidenOtherAds)
    {
        this.mHidenOtherAds = mHidenOtherAds;
    }

    private boolean mIsNeedWaitMp4AdAfterImageAd = false;


    private boolean mIsAdShowing = false;

    public boolean isAdShowing()
    {
        return mIsAdShowing;
    }

    public void setAdShowing(boolean mIsAdShowing)
    {
        DebugLog.d("CurrentADPlayStats", "setAdShowing ", mIsAdShowing);
        // Only a change from true to false sets mHasAdShown; false followed by false, or any call
        // with true, leaves it as it was.
        if (!mIsAdShowing && this.mIsAdShowing)
        {
            mHasAdShown = true;
        }
        this.mIsAdShowing = mIsAdShowing;
    }

    private int mCommonOverlayAdShowCount = 0;

    public CupidAD<BannerCommonAD> getCupidAD()
    {
        return mCupidAD;
    }

    public void setCupidAD(CupidAD<BannerCommonAD> mCupidAD)
    {
        this.mCupidAD = mCupidAD;
    }

    private int mADPlayRecord = 0;

    public int getADPlayRecord()
    {
        return mADPlayRecord;
    }

    private boolean isAdHasPlaySuccessInAdDuration = false;

    public boolean isAdHasPlaySuccessInAdDuration()
    {
        return isAdHasPlaySuccessInAdDuration;
    }

    public boolean isImageAdShowing()
    {
        return mIsImageAdShowing;
    }


    public boolean isNeedWaitMp4AdAfterImageAd() {
        return mIsNeedWaitMp4AdAfterImageAd;
    }

    public void setNeedWaitMp4AdAfterImageAd(boolean mIsNeedWaitMp4AdAfterImageAd)
    {
        this.mIsNeedWaitMp4AdAfterImageAd = mIsNeedWaitMp4AdAfterImageAd;
    }

    private boolean mHasAdShown = false;

    public boolean hasAdShown()
    {
        return mHasAdShown;
    }

    public boolean isCommonOverlayAdShowing() {
        return (mCommonOverlayAdShowCount > 0);
    }

    public Map<Integer, String> getCurrentShowNativeAd() {
        // Returns the live map, so changes a caller makes to it affect isNowPlayNativeVideoAd.
        return currentShowNativeAd;
    }

    public boolean isNowPlayNativeVideoAd(int adid,String url) {
        // True only when a URL is stored for the id and equals the one given: with {7: "a"}, (7,
        // "a") gives true, while (7, "b"), (8, "a") or (7, null) give false.
        return (null != currentShowNativeAd)
            && (null != currentShowNativeAd.get(adid))
            && currentShowNativeAd.get(adid).equals(url);
    }

    public void addCurrentShowNativeAd(int adid, String url) {
        if (null != currentShowNativeAd) {
            currentShowNativeAd.put(adid,url);
        }
    }

    private int mPageid;

    public int getPageid() {
        return mPageid;
    }

    public void setPageid(int pageid) {
        mPageid = pageid;
    }

    /**
     * Keeps adid, the page id, the CupidAD and the native-ad map, and unlike clear it leaves the
     * instance in the map.
     */
    public void resetSome()
    {
        DebugLog.d("CurrentADPlayStats", "resetSome ");
        isAdHasPlaySuccessInAdDuration = false;
        mIsAdShowing = false;

        mIsImageAdShowing = false;
        mIsNeedWaitMp4AdAfterImageAd = false;

        mHasAdShown = false;
        mADPlayRecord = 0;
        mHidenOtherAds = false;
        mCommonOverlayAdShowCount = 0;
    }

    /**
     * 清除该Part对应存储所有状态值，并删除对应HashCode的entry
     * */
    public void clear(){
        // Removes the entry that holds this instance, whatever key the latest getInstance call
        // used. Afterwards the current key is 0.
        if(!StringUtils.isEmptyMap(mCurrentADStatslMap)) {
            mCurrentADStatslMap.values().remove(this);
        }
        currentHashCode = 0;
    }



}
