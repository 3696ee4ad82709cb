/*
 * Copies details of a stopped video into one shared instance and sends them to a partner as a
 * broadcast Intent. Both onPerVideoPlayStop overloads fill the fields from the album and video
 * info and call feedbackToThirdPartner when their flag is set. onPerVideoPlayStart makes the same
 * call when a new album id differs from the partner's. The partner's receiver action, id and album
 * id are read from the WholeVideoPlayStats instance for the given hash code, and a send clears the
 * action and the id there.
 */
package org.teldetix.video.player;

import android.content.Intent;
import android.text.TextUtils;

import org.teldetix.video.mode.PlayerAlbumInfo;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerVideoInfo;
import org.velreren.basecore.utils.StringUtils;

/**
 * 第三方合作相关数据记录、反馈
 */
public class ThirdPartner {

    private int playTime = 0;
    private String videoName = "";
    private int videoOrder = 0;
    private int cid = 0;
    private String img = "";
    
    private ThirdPartner() {
    }

    private static class SingleHolder {
        static ThirdPartner instance = new ThirdPartner();
    }

    public static ThirdPartner getInstance() {
        if (SingleHolder.instance == null) {
            SingleHolder.instance = new ThirdPartner();
        }
        return SingleHolder.instance;
    }

    /**
     * 记录数据
     */
    public void onPerVideoPlayStop(boolean isPlayTimeValid, PlayerVideoInfo playerVideoInfo, PlayerAlbumInfo mCurrentAlbumInfo, int playTime, int hashCode)
	{
		// Missing info leaves the fields as they were and sends nothing.
		if ((null == mCurrentAlbumInfo) || (null == playerVideoInfo)) {
			return;
		}
		cid = mCurrentAlbumInfo._cid;
		videoName = playerVideoInfo._n;
		videoOrder = playerVideoInfo._od;
		img = playerVideoInfo._img;
		this.playTime = playTime;
		if (isPlayTimeValid) {
			feedbackToThirdPartner(hashCode);
		}
	}

    /**
     * 记录数据,解决playTime超出int数值范围的问题
     */
    public void onPerVideoPlayStop(boolean needFeedback, com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo playerVideoInfo,
            com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo mCurrentAlbumInfo,
            long playDuration, int hashCode) {
        if ((null == mCurrentAlbumInfo) || (null == playerVideoInfo)) {
            return;
        }
        cid = mCurrentAlbumInfo.getCid();
        videoName = playerVideoInfo.getTitle();
        videoOrder = playerVideoInfo.getOrder();
        img = playerVideoInfo.getImg();
        // A duration too large for an int becomes 0 instead of wrapping: 3,000,000,000 gives 0,
        // while 5,000 gives 5,000.
        if (playDuration > Integer.MAX_VALUE) {
            playTime = 0;
        } else {
            playTime = (int) playDuration;
        }
        if (needFeedback) {
            feedbackToThirdPartner(hashCode);
        }
    }
    
    
    /**
     * 发反馈
     */
    public void onPerVideoPlayStart(String albumId, int hashCode) {
        String mThridPartnerAlbumId = WholeVideoPlayStats.getInstance(hashCode).getThirdPartnerProvideAlbumId();
        // Sends only when both ids are non-empty and differ: partner album "A" with new album "B"
        // sends, but "A" again does not.
        if ((!StringUtils.isEmpty(albumId)) && (!TextUtils.isEmpty(mThridPartnerAlbumId))) {
            if (!mThridPartnerAlbumId.equals(albumId)) {
                feedbackToThirdPartner(hashCode);
            }
        }
    }

    private void feedbackToThirdPartner(int hashCode) {
        if (!TextUtils.isEmpty(WholeVideoPlayStats.getInstance(hashCode).getThirdPartnerReceiverAction())) {
            // Requires partner id 111. After sending, the id becomes -1 and the action null, which
            // stops further sends until both are set again.
            if (WholeVideoPlayStats.getInstance(hashCode).getThirdPartnerId() == 111) {
                Intent i = new Intent();
                i.putExtra("videoOrder", videoOrder);
                i.putExtra("videoName", videoName);
                i.putExtra("playTime", playTime);
                i.putExtra("cid", cid);
                i.putExtra("img", img);
                i.putExtra("albumId", WholeVideoPlayStats.getInstance(hashCode).getThirdPartnerProvideAlbumId());
                i.setAction(WholeVideoPlayStats.getInstance(hashCode).getThirdPartnerReceiverAction());
                // Uses the app-wide context held in PlayerGlobalStatus.
                PlayerGlobalStatus.playerGlobalContext.sendBroadcast(i);
                WholeVideoPlayStats.getInstance(hashCode).setThirdPartnerId(-1);
                WholeVideoPlayStats.getInstance(hashCode).setThirdPartnerReceiverAction(null);

            }
        }
    }

    public void onDestroy() {

    }
}
