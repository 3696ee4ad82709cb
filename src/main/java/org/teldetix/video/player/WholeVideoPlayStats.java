/*
 * Holds player state keyed by an integer hash code. getInstance returns one instance per code from
 * a static map, and clear removes that instance from the map. Most members are plain accessors for
 * the playback source, player style, continuous-play counts, third-party partner data and similar
 * flags; ThirdPartner reads and resets the partner fields here. Several getters load a value from
 * shared preferences and cache it in the field instead. They read again only while the field still
 * holds its empty or -1 starting value.
 */
package org.teldetix.video.player;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.HashMap;

import org.teldetix.video.constants.FromSource;
import org.teldetix.video.constants.PlaybackSource;
import org.teldetix.video.constants.PlayerStyle;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.context.QyContext;

public class WholeVideoPlayStats {
    //全局共享数据MAP
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, WholeVideoPlayStats> mWholeVideoPlayStatsPartMap = new HashMap<Integer, WholeVideoPlayStats>();
    //当前HashCode
    private static int currentHashCode;

    /**
     * Public and starting at 2, so it can be read or written directly as well as through its
     * accessors.
     */
    public int mFromVideoBackToPlace = 2;
    // 播放来源
    private FromSource mFromSource = FromSource.BASELINE;
    // 播放器皮肤样式，默认为无
    private PlayerStyle mPlayerStyle = PlayerStyle.DEFAULT;
    // 连播个数
    private int mContinuouPlayCount = 0;
    // 连播次数
    private int mContinuouPlayTimes = 0;
    // 外部码流，默认不指定任何码流
    private int outerSpecifyCodeRate = -1;
    // 组的PlaybackSource
    private PlaybackSource mPlaybackSource = PlaybackSource.CLIENT_IN_NO_DOWNLOAD_UI;

    /**
     * Creates the instance on the first request for a hash code and returns that same instance
     * afterwards. It also stores the code in the static currentHashCode, which is shared by all
     * instances and reset by clear.
     */
    public static synchronized WholeVideoPlayStats getInstance(int hashCode)
	{
        currentHashCode = hashCode;
		if (mWholeVideoPlayStatsPartMap.get(currentHashCode) == null)
		{
            mWholeVideoPlayStatsPartMap.put(currentHashCode, new WholeVideoPlayStats());
		}
        return mWholeVideoPlayStatsPartMap.get(currentHashCode);
	}

    /**
     * These four strings start empty, and an empty value is what makes their getters read shared
     * preferences.
     */
    private String vrBtnText = "";
    private String vrBizData = "";
    private String vrMachineText = "";
    private String vrMachineData = "";

    /**
     * -1 marks these three fields as not yet loaded; each getter replaces it with the stored value
     * on the first call.
     */
    private int portraitToolPosition = -1;
    private int openCaptureVideoState = -1;
    private int mCapturVideoMaxCount = -1;
    
    public String getVrBtnText() {
    	// Reads the preference only while the field is empty. Once a non-empty value is cached,
    	// later changes to the preference are not seen; if the stored value is empty too, every
    	// call reads it again.
    	if(StringUtils.isEmpty(vrBtnText)) {
    		vrBtnText = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_btn_text", "");
    	}
		return vrBtnText;
	}

	public String getVrBizData() {
		if(StringUtils.isEmpty(vrBizData)) {
    		vrBizData = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_biz_data", "");
    	}
		return vrBizData;
	}

	public String getVrMachineText() {
		if(StringUtils.isEmpty(vrMachineText)) {
    		vrMachineText = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_machine_text", "");
    	}
		return vrMachineText;
	}

	public String getVrMachineData() {
		if(StringUtils.isEmpty(vrMachineData)) {
    		vrMachineData = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_machine_data", "");
    	}
		return vrMachineData;
	}

	public int getPortraitToolPosition() {
		// Defaults to 1 when nothing is stored; a stored -1 would make this read run on every
		// call.
		if(portraitToolPosition == -1) {
		    portraitToolPosition = SharedPreferencesFactory.get(QyContext.sAppContext, "portrait_tool_position", 1);
		}
		return portraitToolPosition;
	}
	
	public boolean isOpenCaptureVideo() {
	    if(openCaptureVideoState == -1) {
	        openCaptureVideoState = SharedPreferencesFactory.get(QyContext.sAppContext, "capture_video", 0);
	    }
        // Only a stored 1 counts as on; the default 0 or any other value returns false.
        return openCaptureVideoState == 1;
    }

	public int getCaptureVideoMaxCount() {
        if(mCapturVideoMaxCount == -1) {
            // Falls back to 60 when nothing is stored.
            mCapturVideoMaxCount = SharedPreferencesFactory.get(QyContext.sAppContext, "capture_query_count", 60);
        }
	    return mCapturVideoMaxCount;
	}
	
    public FromSource getFromSource() {
        return mFromSource;
    }

    public void setFromSource(FromSource fromSource) {
        this.mFromSource = fromSource;
    }

    public PlayerStyle getPlayerStyle() {
        return mPlayerStyle;
    }

    public void setPlayerStyle(PlayerStyle playerStyle) {
        this.mPlayerStyle = playerStyle;
    }

    public int getFromVideoBackToPlace() {
        return mFromVideoBackToPlace;
    }

    public void setFromVideoBackToPlace(int mFromVideoBackToPlace) {
        this.mFromVideoBackToPlace = mFromVideoBackToPlace;
    }

    public int getContinuouPlayCount() {
        return mContinuouPlayCount;
    }

    public void setContinuouPlayCount(int continuousPlayCount) {
        this.mContinuouPlayCount = continuousPlayCount;
    }

    public int getContinuouPlayTimes() {
        return mContinuouPlayTimes;
    }

    public void setContinuouPlayTimes(int continuousPlayTimes) {
        this.mContinuouPlayTimes = continuousPlayTimes;
    }

    /*
     * 外部指定当前集码流的值
     */
    public int getOuterSpecifyCodeRate() {
        return outerSpecifyCodeRate;
    }

    public void setOuterSpecifyCodeRate(int outerSpecifyCodeRate) {
        this.outerSpecifyCodeRate = outerSpecifyCodeRate;
    }
    
    
    private boolean isFromNewOuterCaller;

    public boolean isFromNewOuterCaller()
    {
        return isFromNewOuterCaller;
    }

    public void setFromNewOuterCaller(boolean isFromNewOuterCaller)
    {
        this.isFromNewOuterCaller = isFromNewOuterCaller;
    }
    
    
    //第三方合作，receiver广播的action
    private String thirdPartnerReceiverAction;
	/**
	 * ThirdPartner sends its broadcast only while this is non-empty and the partner id is 111, and
	 * it sets this to null after sending.
	 */
	public String getThirdPartnerReceiverAction() {
		return thirdPartnerReceiverAction;
	}

	public void setThirdPartnerReceiverAction(String thirdPartnerReceiverAction) {
		this.thirdPartnerReceiverAction = thirdPartnerReceiverAction;
	}

    private int onCompleteType;

    public int getOnCompleteType() {
        return onCompleteType;
    }

    public void setOnCompleteType(int onCompleteType) {
        this.onCompleteType = onCompleteType;
    }
    
    private String thirdPartnerProvideAlbumId;

	/**
	 * ThirdPartner compares this with a newly started album id and also sends it as the albumId
	 * extra.
	 */
	public String getThirdPartnerProvideAlbumId() {
		return thirdPartnerProvideAlbumId;
	}

	public void setThirdPartnerProvideAlbumId(String thirdPartnerProvideAlbumId) {
		this.thirdPartnerProvideAlbumId = thirdPartnerProvideAlbumId;
	}
	
	private int thirdPartnerId;

	/**
	 * ThirdPartner sets this to -1 after a send.
	 */
	public int getThirdPartnerId() {
		return thirdPartnerId;
	}

	public void setThirdPartnerId(int thirdPartnerId) {
		this.thirdPartnerId = thirdPartnerId;
	}
	
    private int thirdPartnerNeedBackgroud;

	public int getThirdPartnerNeedBackgrond() {
		return thirdPartnerNeedBackgroud;
	}

	public void setThirdPartnerNeedBackgrond(int thirdPartnerNeedBackgrond) {
		this.thirdPartnerNeedBackgroud = thirdPartnerNeedBackgrond;
	}
	
    public PlaybackSource getPlaybackSource()
    {
        return mPlaybackSource;
    }

    public void setPlaybackSource(PlaybackSource mPlaybackSource)
    {
        this.mPlaybackSource = mPlaybackSource;
    }
	
	private int isFouceScreenOritation;
	public int getIsFouceScreenOritation()
	{
		return isFouceScreenOritation;
	}

	public void setIsFouceScreenOritation(int isFouceScreenOritati)
	{
		this.isFouceScreenOritation = isFouceScreenOritati;
	}
	
    private Activity mActivity;

    public Activity getActivity()
    {
        return mActivity;
    }

    public void setActivity(Activity mActivity)
    {
        this.mActivity = mActivity;
    }

    /**
     * 清除该Part对应存储所有状态值，并删除对应HashCode的entry
     * */
    public void clear(){
        // Removes the entry that holds this instance, whatever key the latest getInstance call
        // used. Afterwards the current key is 0.
        if(!StringUtils.isEmptyMap(mWholeVideoPlayStatsPartMap)) {
            mWholeVideoPlayStatsPartMap.values().remove(this);
        }
        // Fields of this object are not reset here. A caller that kept this reference still reads
        // the old values, while the next getInstance for the removed key creates a fresh instance
        // with the defaults.
        currentHashCode = 0;
    }

    /**
     * 当前的视频是否是从推荐的视听播放的
     */
    private boolean isFromEpisodeRecomend = false;
    public boolean isFromEpisodeRecomend() {
        return isFromEpisodeRecomend;
    }

    public void setIsFromEpisodeRecomend(boolean isFromEpisodeRecomend) {
        this.isFromEpisodeRecomend = isFromEpisodeRecomend;
    }

    /**
     * 当前的视频已经显示过网络提示
     */
    public boolean mHasShowNetLayer = false;
    public boolean hasShowNetLayer() {
        return mHasShowNetLayer;
    }

    public void setHasShowNetLayer(boolean hasShowNetLayer) {
        this.mHasShowNetLayer = hasShowNetLayer;
    }


	/**
	 * 下钻维度
	 */
    private int mOpenSourceSubType;

    public int getOpenSourceSubType()
    {
        return mOpenSourceSubType;
    }

    public void setOpenSourceSubType(int mOpenSourceSubType)
    {
        this.mOpenSourceSubType = mOpenSourceSubType;
    }


	/**
	 * 投屏次数
	 */
    private int mCastedTimes = 0;

    public int getCastedTimes()
    {
        return mCastedTimes;
    }

    /**
     * Counts up from 0 by one per call; three calls make getCastedTimes return 3. Calling clear
     * and then getInstance gives an instance that starts again at 0.
     */
    public void castedTimesIncrement()
    {
        mCastedTimes++;
    }
}
