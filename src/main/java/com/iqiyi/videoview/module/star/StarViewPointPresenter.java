/*
 * Drives the star view point feature against the player API. A stored preference decides whether
 * the feature is on. loadStarInfo pushes the album's star id into the player. showStarViewPoint
 * fills the track controller with the star's identity and with view points parsed from the online
 * movie JSON or from a finished download's slice file. Every public method first checks the
 * activity, the player API and the enabled flag, and returns quietly if any check fails. After
 * showing, the control panel is hidden and the player may be told to update its button.
 */
package com.iqiyi.videoview.module.star;

import android.app.Activity;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerContract;
import com.iqiyi.videoview.state.StarInfoHolder;

import java.io.File;

import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.StarViewPoint;
import org.teldetix.video.mode.util.StarInfoUtils;
import org.teldetix.video.mode.util.StarViewPointUtils;
import org.teldetix.video.utils.DownloadModuleHelper;
import org.json.JSONArray;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.module.download.exbean.DownloadObject;

public class StarViewPointPresenter implements StarViewPointController {
    private Activity activity;
    private PlayerContract.PlayerPresenter playerPresenter;
    private PlayerApi playerInfoProvider;
    /**
     * Set once in the constructor and never changed afterwards; setEnabled does not write it.
     */
    private boolean starViewPointEnabled;

    public StarViewPointPresenter(Activity activity, PlayerContract.PlayerPresenter playerPresenter, PlayerApi playerInfoProvider) {
        this.activity = activity;
        this.playerPresenter = playerPresenter;
        this.playerInfoProvider = playerInfoProvider;
        // Only a stored "1" turns the feature on; the default "0" keeps it off when nothing was
        // stored.
        String spValue = SharedPreferencesFactory.get(this.activity, "star_view_point", "0");
        starViewPointEnabled = spValue.equals("1");
    }

    @Override
    public boolean isEnabled() {
        return starViewPointEnabled;
    }

    @Override
    public void loadStarInfo() {
        if (activity == null) {
            return;
        }
        if (playerInfoProvider == null) {
            return;
        }
        if (!isEnabled()) {
            return;
        }

        PlayerInfo playerInfo = playerInfoProvider.getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        if (playerInfo.getAlbumInfo() == null) {
            return;
        }

        // The star id is resolved from the album id by StarInfoUtils and handed to the player
        // through setUserAgent.
        String starId = StarInfoUtils.getStarIdFromRC(activity, playerInfo.getAlbumInfo().getId());
        playerInfoProvider.setUserAgent(starId);
    }

    @Override
    public void showStarViewPoint() {
        if (activity == null) {
            return;
        }
        if (playerInfoProvider == null) {
            return;
        }
        if (!isEnabled()) {
            return;
        }

        PlayerInfo playerInfo = playerInfoProvider.getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        // Video info is required because addStarViewPoints reads the star info map from it for
        // downloads.
        if (playerInfo.getVideoInfo() == null) {
            return;
        }
        if (playerInfo.getAlbumInfo() == null) {
            return;
        }
        //明星身份
        addStarInfo(playerInfo);
        //明星看点
        addStarViewPoints(playerInfo);
        // The panel is hidden only after the holder has received both the star info and the view
        // points.
        if (playerPresenter != null) {
            playerPresenter.hidePanel();
        }
    }

    @Override
    public void setEnabled(boolean checked) {
        if (activity == null) {
            return;
        }
        if (playerInfoProvider == null) {
            return;
        }
        // Since the flag never changes here, this only hides the panel when the feature is already
        // on and checked is true; checked false does nothing.
        if (!isEnabled()) {
            return;
        }

        if (checked) {
            playerPresenter.hidePanel();
        }
    }

    /**
     * Builds a new StarInfo from the album's star id and name as resolved by StarInfoUtils;
     * without a track controller nothing happens.
     */
    private void addStarInfo(PlayerInfo playerInfo) {
        StarInfoHolder trackController = playerInfoProvider.getTrackController();
        if (trackController != null) {
            StarInfo starInfo = new StarInfo();
            starInfo.setId(StarInfoUtils.getStarIdFromRC(activity, PlayerInfoUtils.getAlbumId(playerInfo)));
            starInfo.setName(StarInfoUtils.getStarNameFromRC(activity, PlayerInfoUtils.getAlbumId(playerInfo)));
            trackController.setStarInfo(starInfo);
        }
    }

    /**
     * The holder always receives a freshly created StarViewPoint. It stays as constructed when the
     * video is neither online nor a finished download with star support.
     */
    private void addStarViewPoints(PlayerInfo playerInfo) {
        StarInfoHolder trackController = playerInfoProvider.getTrackController();
        if (trackController != null) {
            StarViewPoint starViewPoint = new StarViewPoint();
            // Online videos take their view points from the video view's movie JSON, if a video
            // view exists.
            if (PlayerInfoUtils.isOnlineVideo(playerInfo)) {
                QYVideoView videoView = playerInfoProvider.getVideoView();
                if (videoView != null) {
                    StarViewPointUtils.parseStarViewPoint(starViewPoint, videoView.getMovieJson());
                }
            } else if (PlayerInfoUtils.isDownLoadVideo(playerInfo)) {
                // Downloads are looked up by album and tv id in the finished-download cache. Only
                // objects flagged supportStar are used; their star names, images and info are
                // merged into the video's star info map before the slice file is read.
                DownloadObject downloadObject = DownloadModuleHelper.getFinishedDownloadObjectFromCache(PlayerInfoUtils.getAlbumId(playerInfo), PlayerInfoUtils.getTvId(playerInfo));
                if (downloadObject != null && downloadObject.supportStar) {
                    StarInfoUtils.updateStarInfoMapFromDownload(playerInfo.getVideoInfo().getStarInfoMap(), downloadObject.getStarNameAndImg(), downloadObject.starInfo);
                    String content = FileUtils.file2String(new File(downloadObject.getStarSliceFilePath()), null);
                    // Any failure while parsing the slice content is printed and swallowed, so the
                    // holder still receives the StarViewPoint and the button check still runs.
                    try {
                        StarViewPointUtils.parseStarViewPointsSlice(starViewPoint, new JSONArray(content));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            trackController.setStarViewPoint(starViewPoint);
            updateStarViewPointButton(starViewPoint);
        }
    }

    private void updateStarViewPointButton(StarViewPoint starViewPoint) {
        // Property 13 is read with "{}" as default and used as a key into starViewPointsMap; if a
        // view point exists under that key, message 78 with "1" is sent to the player.
        String currTime = playerInfoProvider.getPlayerProperty(13, "{}");
        if (starViewPoint.starViewPointsMap.get(currTime) != null) {
            playerInfoProvider.sendMessage(78, String.valueOf(1));
        }
    }
}
