/*
 * Fills a ShareBean from a player info's album and video data, and returns extra share fields as a
 * JSON string. covertPlayerExtraObject writes into the caller's ShareBean as a side effect. It
 * then passes the same album, video and live data to getShareLiveInfo, which builds the returned
 * JSON.
 */
package org.teldetix.video.data;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;

public class DataHelperUtils {

    /**
     * Returns "" without touching shareBean when playerInfo is null. The bean is filled only when
     * both album and video info exist, but the JSON is built either way from whichever parts are
     * present; shareBean must be non-null in the filling case.
     */
    public static String covertPlayerExtraObject(ShareBean shareBean, PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return "";
        }
        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();

        if (null != albumInfo && null != videoInfo) {
            shareBean.setC1("" + albumInfo.getCid());
            shareBean.setR(albumInfo.getId());
            shareBean.set_pc(albumInfo.getPc());
            shareBean.setCtype(albumInfo.getCtype() + "");
            shareBean.set_t(albumInfo.getTitle());
            shareBean.setVv(albumInfo.getVv());
            shareBean.setTitle(albumInfo.getTitle());
            shareBean.setDes(albumInfo.getDesc());
            shareBean.setBitmapUrl(albumInfo.getV2Img());
            // Falls back to the plain image when the V2 image is empty.
            if (TextUtils.isEmpty(shareBean.getBitmapUrl())) {
                shareBean.setBitmapUrl(albumInfo.getImg());
            }
            shareBean.setTvid(videoInfo.getId());
            // Overwrites the album title set above, so the video title wins. The description works
            // the other way: the album text is kept unless it is empty.
            shareBean.setTitle(videoInfo.getTitle());
            if (TextUtils.isEmpty(shareBean.getDes())) {
                shareBean.setDes(videoInfo.getDescription());
            }
            shareBean.setDn(videoInfo.getDuration());

        }
        return getShareLiveInfo(albumInfo, videoInfo, playerInfo.getEPGLiveData());
    }

    private static String getShareLiveInfo(PlayerAlbumInfo albumInfo, PlayerVideoInfo videoInfo, EPGLiveData epgLiveData) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (videoInfo != null) {
                jsonObject.put("web_url", videoInfo.getWebUrl());
                jsonObject.put("anchorName", videoInfo.getAnchorName());
            }
            if (albumInfo != null) {
                jsonObject.put("t_pc", albumInfo.getTPc());
            }
            if (epgLiveData != null) {
                String msgType = epgLiveData.getMsgType();
                // Only these two message types are copied as-is. For "cannotPlayEposide" the fail
                // type is stored under the same "msgType" key, and any other type adds nothing.
                if ("replayEposide".equals(msgType) || "playEposide".equals(msgType)) {
                    jsonObject.put("msgType", msgType);
                }
                if ("cannotPlayEposide".equals(msgType)) {
                    jsonObject.put("msgType", epgLiveData.getFailType());
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
