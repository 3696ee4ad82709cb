/*
 * Requests the playable MP4 address for a video and picks which bit rate to ask for; the address
 * request runs with MP4RealAddrResponeAdapter turning the reply into the string handed to the
 * caller's callback, while confirmRequestBitRate only inspects the video's MP4 rate list and never
 * touches the network.
 */
package com.iqiyi.video.qyplayersdk.request.mp4address;

import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;

import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;

public class MP4RealAddrHolder {
	
	private MP4RealAddrRequest mRealAddrRequest;
	
	public void requestRealAddress(String aid, String vid, int bitRate,
			IPlayerRequestCallBack<String> callback) {
		// Each call replaces the held request, so cancelRequest cancels only the one sent most
		// recently.
		mRealAddrRequest = new MP4RealAddrRequest();
		mRealAddrRequest.disableAutoAddParams();
		// aid, vid and bitRate are passed in the order buildRequestUrl reads them, as params[0],
		// params[1] and params[2].
		PlayerRequestManager.getInstance().requestWorkThreadCallback(mRealAddrRequest).sendRequest(
				PlayerGlobalStatus.playerGlobalContext, mRealAddrRequest, callback, new MP4RealAddrResponeAdapter(), aid, vid, bitRate);
	}
	
	/**
	 * 选择下载实际请求的码率:
	 * 1、如果用户码率有选择，则优先选中与用户选择码率一致的码率请求视频下载地址；
	 * 2、如果该码率不存在，则强制选择最低级的码率32k；
	 * 3、如果32k码率也不存在，则强制选择服务器返回码率列表里的最后一个码率；
	 * 4、如果码率列表为空(即上述条件都未命中)，或者码率列表不存在，则强制选择请求码率32k。
	 * 
	 * @param videoInfo PlayerVideoInfo
	 * @param playData PlayData
	 */
	public PlayerRate confirmRequestBitRate(PlayerVideoInfo videoInfo, PlayData playData) {
		PlayerRate curRate = null;
		PlayerRate bit32kRate = null;
		if (videoInfo != null && playData != null) {
			List<PlayerRate> mp4RateList = videoInfo.getMp4Res();
			if (mp4RateList != null && !mp4RateList.isEmpty()) {
				int size = mp4RateList.size();
				for (int i = 0; i < size; i++) {
					curRate = mp4RateList.get(i);
					int bitRate = playData.getBitRate();
					// An exact match returns at once, even if a 32 entry came earlier; 32 is only
					// used after the whole list has no match. Example: list [128, 32, 64] with
					// user rate 64 gives 64, and with 256 gives 32; list [128, 64] with 256 gives
					// 64, the last entry left in curRate.
					if (curRate.getRate() == bitRate) {
						return mp4RateList.get(i);
					} else if (curRate.getRate() == 32) {
						bit32kRate = curRate;
					}
				}
				if (bit32kRate != null) {
					return bit32kRate;
				}
				if (curRate == null) {
					curRate = new PlayerRate(32);
				}
			} else {
				curRate = new PlayerRate(32);
			}
		} else {
			curRate = new PlayerRate(32);
		}
		return curRate;
	}
	
	public void cancelRequest() {
		PlayerRequestManager.getInstance().cancleRequest(mRealAddrRequest);
	}

}
