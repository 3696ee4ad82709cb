/*
 * Fetches the codec control configuration from the server, applies it through PlayerCodecInfo and
 * caches the response text under CODEC_INFO_SP_KEY. Construction, or a call to initLastCodecInfo,
 * first applies any cached copy, so an earlier configuration is in effect before
 * getVideoCodecInfo's request returns. A later response with code 0 replaces it.
 */
package org.velreren.android.coreplayer.update;

import android.text.TextUtils;

import org.teldetix.video.mode.PlayerCodecInfo;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class VideoCodecInfoCtl {
	private static final String TAG = "VideoCodecInfoCtl";
	public static final String CODEC_INFO_SP_KEY = "codec_info_sp_key";
	public VideoCodecInfoCtl() {
		initLastCodecInfo();
	}

	/**
	 * Reads the cache synchronously; nothing is parsed when it is empty.
	 */
	public static void initLastCodecInfo(){
		String codecInfo = SPBigStringFileFactory
				.getInstance(PlayerGlobalStatus.playerGlobalContext)
				.getKeySync(VideoCodecInfoCtl.CODEC_INFO_SP_KEY,"");
		if (!TextUtils.isEmpty(codecInfo)) {
			PlayerCodecInfo.parseCodeInfo(codecInfo);
		}
	}

	public void getVideoCodecInfo() {

		IPlayerRequestCallBack callBack = new IPlayerRequestCallBack() {
			@Override
			public void onSuccess(int what, Object obj) {
				DebugLog.d("qiyippsplay", TAG,"codec info str = " , obj);
				// VideoCodecInfoTask always sets String as its generic type.
				String codecInfo = (String)obj;
				int debugKeySync = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext,"qiyi_pps_codec_debug_key",0);
				// debug switch on: use the locally stored codec info instead of the response
				if(debugKeySync == 1){
					codecInfo = SPBigStringFileFactory
							.getInstance(PlayerGlobalStatus.playerGlobalContext)
							.getKeySync(VideoCodecInfoCtl.CODEC_INFO_SP_KEY,"");
				}
				try{
					JSONObject object = new JSONObject(codecInfo);
					int code = object.optInt("code",-1);
					// Only code 0 is applied and cached. A missing code reads as -1 and is
					// ignored, and so is any parse error.
					if(code == 0){
						PlayerCodecInfo.parseCodeInfo(codecInfo);
						// With debug on, codecInfo came from the cache, so writing it back is skipped.
						if(debugKeySync != 1) {
							SPBigStringFileFactory
									.getInstance(PlayerGlobalStatus.playerGlobalContext)
									.addKeyAsync(VideoCodecInfoCtl.CODEC_INFO_SP_KEY, codecInfo);
						}
					}
				}catch (Exception e){
					if(DebugLog.isDebug()){
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFail(int what, Object obj) {
				DebugLog.d("qiyippsplay", TAG,"codec info onFail:",what);
			}
		};
		doGetRequest(callBack);
	}

	private void doGetRequest(IPlayerRequestCallBack callBack) {
		VideoCodecInfoTask request = new VideoCodecInfoTask();
		// A null context is passed to the URL builder.
		String url = request.buildRequestUrl(null);
		request.setRequestUrl(url);
		PlayerRequestManager
				.getInstance()
				.requestWorkThreadCallback(request)
				.sendRequest(null, request, callBack);
        // The URL is stored after sending, whether or not the request later succeeds.
        SPBigStringFileFactory
                .getInstance(PlayerGlobalStatus.playerGlobalContext)
                .addKeyAsync("v_ctrl_codec",url);
	}
}
