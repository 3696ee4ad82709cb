/*
 * Links the player and a DLNA casting module in both directions. showDlanAnchors gives the module
 * this delegate's hash code, the two anchor views and a DlanCallback. The module then calls
 * onDlanCallback with numeric ids to drive local playback, read player data, manage audio focus or
 * open a web page. One of these calls, id 32784, delivers an IPlayerCallBack that all outbound
 * control methods use. Until it arrives, every control call does nothing and the boolean queries
 * return false. The same hash code goes with every outbound call and to PlaySDKDlnaUtils.
 */
package com.iqiyi.videoview.cast;

import android.app.Activity;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.cupid.util.CupidTransmitData;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.cast.control.CastActionListener;
import com.iqiyi.videoview.player.PlayerContract;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.CommonStatus;
import org.teldetix.video.utils.PlayerAudioUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.utils.PlaySDKDlnaUtils;
import org.velreren.video.dlanmodule.DlanExBean;
import org.velreren.video.dlanmodule.IDlanCallBack;
import org.velreren.video.dlanmodule.IPlayerCallBack;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class DlanCastDelegate {

    /**
     * Identity hash taken once in the constructor. It keys this delegate in the bean, in each
     * playerCallback call and in the PlaySDKDlnaUtils calls.
     */
    private int playerHashCode;
    private Activity activity;
    private CastActionListener actionListener;
    private PlayerContract.PlayerPresenter playerHost;
    /**
     * Set only when the module calls back with id 32784. It is null before that, which turns the
     * control methods into no-ops.
     */
    private IPlayerCallBack playerCallback;

    public DlanCastDelegate(Activity activity, CastActionListener actionListener, PlayerContract.PlayerPresenter playerHost) {
        this.activity = activity;
        this.playerHashCode = hashCode();
        this.actionListener = actionListener;
        this.playerHost = playerHost;
    }

    public void showDlanAnchors(ViewGroup portraitRoot, ViewGroup landscapeRoot) {

        // The bean carries the activity, the hash code, a new DlanCallback and the portrait and
        // landscape roots under their anchor keys. Calling this again sends another bean with
        // another callback instance.
        ICommunication dlanModule = ModuleManager.getInstance().getDlanModule();
        DlanExBean bean = DlanExBean.obtain(100);

        bean.setContext(activity);
        bean.setmHashCode(playerHashCode);
        bean.setFromThirdParty(true);
        bean.setmPlayDlabCallback(new DlanCallback());
        bean.addAnchorView("portraitAnchorView", portraitRoot);
        bean.addAnchorView("landAnchorView", landscapeRoot);

        dlanModule.sendDataToModule(bean);
    }

    /**
     * Forwards the touch event with the hash code; the event is dropped when no player callback
     * has been delivered.
     */
    public void sendTouchEvent(MotionEvent motionEvent) {
        if (playerCallback != null){
            playerCallback.onPlayerCallback(524290, playerHashCode, motionEvent);
        }
    }

    /**
     * The module's answer is cast to boolean, so it must return a Boolean for this id.
     */
    public boolean isCastPaused() {
        return playerCallback != null && (boolean)playerCallback.onPlayerCallback(524291, playerHashCode);
    }

    public void setCastMuted(boolean muted) {
        if (playerCallback != null){
            playerCallback.onPlayerCallback(524299, playerHashCode, muted);
        }
    }

    public void pauseCast() {
        if (playerCallback != null){
            playerCallback.onPlayerCallback(524293, playerHashCode);
        }
    }

    public void resumeCast() {
        if (playerCallback != null){
            playerCallback.onPlayerCallback(524294, playerHashCode);
        }
    }

    public void stopCast() {
        if (playerCallback != null){
            playerCallback.onPlayerCallback(524295, playerHashCode);
        }
    }

    public void setCastFullScreen(boolean fullScreen) {
        if (playerCallback != null){
            playerCallback.onPlayerCallback(524297, playerHashCode, fullScreen);
        }
    }

    /**
     * Same pattern as isCastPaused with a different id; it returns false before the player
     * callback exists.
     */
    public boolean isCastPlaying(){
        return playerCallback != null && (boolean)playerCallback.onPlayerCallback(524289, this.playerHashCode);
    }

    /**
     * Asks PlaySDKDlnaUtils by hash code instead of going through playerCallback, so it answers
     * even before the callback arrives.
     */
    public boolean isDlanMode() {
        return PlaySDKDlnaUtils.isDlanModel(playerHashCode);
    }

    /**
     * Handles the module's requests. Ids that query something return a value, and the rest act and
     * return null. Most branches check the host, view or arguments they need and do nothing when
     * these are missing.
     */
    private class DlanCallback implements IDlanCallBack {

        @Override
        public Object onDlanCallback(int id, Object... args) {
            switch (id){
                // The cases from here to 20489 relay to the CastActionListener. 20486 returns its
                // isPlaying result, or null when there is no listener, and 20489 always seeks to
                // position 1.
                case 20481:
                    if (actionListener != null) {
                        actionListener.play();
                    }
                    break;
                case 20486:
                    if (actionListener != null) {
                        return actionListener.isPlaying();
                    }
                    break;
                case 20487:
                    if (actionListener != null) {
                        actionListener.stop();
                    }
                    break;
                case 20488:
                    if (actionListener != null) {
                        actionListener.release();
                    }
                    break;
                case 20489:
                    if (actionListener != null) {
                        actionListener.seekTo(1);
                    }
                    break;
                // 24577 stops local playback. 24578 also signals try-see completion to the video
                // view. Both pass true to stopPlayback.
                case 24577:
                    if (playerHost != null) {
                        if (playerHost.getVideoView() != null) {
                            playerHost.getVideoView().stopPlayback(true);
                        }
                    }
                    break;
                case 24578:
                    if (playerHost != null) {
                        if (playerHost.getVideoView() != null) {
                            playerHost.getVideoView().stopPlayback(true);
                            playerHost.getVideoView().onTrySeeCompletion();
                        }
                    }
                    break;
                // Returns the local duration, or falls through to null when the host or view is
                // missing.
                case 28673:
                    if (playerHost != null) {
                        if (playerHost.getVideoView() != null) {
                            return playerHost.getVideoView().getDuration();
                        }
                    }
                    break;
                case 28674:
                    playFromDlan(args);
                    break;
                case 28675:
                    // The unbind flag is true only when args[0] is a Boolean true. Any other
                    // argument stops playback with false.
                    if (playerHost != null) {
                        boolean isUnbindSurface = args != null && args.length > 0 && args[0] instanceof Boolean
                                && (boolean) args[0];
                        if (playerHost.getVideoView() != null) {
                            playerHost.getVideoView().stopPlayback(isUnbindSurface);
                        }
                    }
                    break;
                // Returns a snapshot of the current play info, or null when player data is
                // incomplete.
                case 32769:
                    return buildPlayInfo();
                case 32770:
                    return getPlayerState();
                case 32772:
                    return false;
                case 32773:
                    // The pair holds the portrait height first and the landscape width second,
                    // both read from CommonStatus at call time.
                    return new Pair(CommonStatus.getInstance().getPortHeight(), CommonStatus.getInstance().getLandWidth());
                case 32775:
                    // Updates the player's album and video info from the cast play info
                    if (args != null && args.length > 1) {
                        DlanData.PlayInfo info = args[1] instanceof DlanData.PlayInfo ? (DlanData.PlayInfo) args[1] : null;
                        if (info != null) {
                            String albumId = info.getAlbumId();
                            String tvId = info.getTvId();
                            if (playerHost != null) {
                                QYVideoView videoView = playerHost.getVideoView();
                                if (videoView != null) {
                                    PlayerInfo nullablePlayerInfo = videoView.getNullablePlayerInfo();
                                    if (nullablePlayerInfo == null) {
                                        // When player info is missing, this logs and leaves the
                                        // switch, so no update reaches the host.
                                        DebugLog.d("videoplay", "\u64ad\u653e\u6570\u636e\u5f02\u5e38",
                                                " eObj is null !! from updatePlayDataCenterObject");
                                        break;
                                    }
                                    PlayerVideoInfo videoInfo = nullablePlayerInfo.getVideoInfo();
                                    PlayerVideoInfo newVideoInfo = new PlayerVideoInfo.Builder().copyFrom(videoInfo)
                                            .tvId(tvId).title(info.getTitle()).build();
                                    PlayerAlbumInfo albumInfo = nullablePlayerInfo.getAlbumInfo();
                                    PlayerAlbumInfo newAlbumInfo = new PlayerAlbumInfo.Builder().from(albumInfo)
                                            .albumId(albumId).build();
                                    playerHost.updateVideoInfo(newAlbumInfo, newVideoInfo);
                                }
                            }
                        }
                    }
                    break;
                case 32776:
                    PlayerAudioUtils.requestAudioFocus();
                    break;
                case 32777:
                    // Abandons focus only when args[0] is a Boolean and passes that value on;
                    // otherwise nothing happens.
                    if (args != null && args.length > 0 && args[0] instanceof Boolean) {
                        PlayerAudioUtils.abandonAudioFocus((boolean)args[0]);
                    }
                    break;
                case 32778:
                    // Needs at least two arguments: the URL at args[0] and a title at args[1].
                    // Either one that is not a String becomes an empty string before the web
                    // container opens on this activity.
                    if (args != null && args.length > 1) {
                        String url = args[0] instanceof String ? (String) args[0] : "";
                        String referObject = args[1] instanceof String ? (String) args[1] : "";
                        CupidTransmitData transmitData = new CupidTransmitData();
                        transmitData.setTitle(referObject);
                        WebviewTool.openWebviewContainer(activity, url, transmitData);
                    }
                    break;
                case 32780:
                    // Returns the local position truncated to int, but only when args[0] is an
                    // Integer and a view exists; otherwise it returns 0. The integer's value
                    // itself is not used.
                    return args != null && args.length > 0 && args[0] instanceof Integer
                            && playerHost != null && playerHost.getVideoView() != null ?
                            (int) playerHost.getVideoView().getCurrentPosition() : 0;
                case 32781:
                    if (args != null && args.length > 0 && args[0] instanceof Integer) {
                        // When the player has no album info, this hands the host an empty
                        // PlayerAlbumInfo together with null video info.
                        if (getAlbumInfo() == null) {
                            if (playerHost != null) {
                                playerHost.updateVideoInfo(new PlayerAlbumInfo.Builder().build(), null);
                            }
                        }
                    }
                    break;
                case 32782:
                    if (args != null && args.length > 0 && args[0] instanceof Integer) {
                        ((Integer) args[0]).intValue();
                    }
                    return 0;
                case 32783:
                    return 0;
                case 32784:
                    // Stores the module's player callback, replacing any earlier one. Every
                    // outbound control method goes through it from then on.
                    if(args != null && args.length > 0 && args[0] instanceof IPlayerCallBack) {
                        playerCallback = (IPlayerCallBack)args[0];
                    }
                    break;
                default:
                    break;
            }
            return null;
        }

        /**
         * Walks host, video view and player info, and returns null as soon as one is missing.
         */
        private PlayerAlbumInfo getAlbumInfo() {
            PlayerInfo eObj;
            if(playerHost != null) {
                QYVideoView videoView = playerHost.getVideoView();
                if (videoView != null) {
                    eObj = videoView.getNullablePlayerInfo();
                    if (eObj != null) {
                        return eObj.getAlbumInfo();
                    }
                }
            }
            return null;
        }

        /**
         * Builds PlayData from the album id, tv id and play time (narrowed to int) of args[0] and
         * hands it to the host with a null config. Nothing happens without a host or when args is
         * null.
         */
        private void playFromDlan(Object... args) {
            if(playerHost != null) {

                DlanData.PlayInfo info = null;

                if (args != null) {
                    info = ((DlanData.PlayInfo)args[0]);
                }

                if (info != null) {

                    DebugLog.i("videoplay", "doPlayFromDlan");

                    PlayData.Builder builder = new PlayData.Builder();
                    PlayData playData = builder
                            .albumId(info.getAlbumId())
                            .tvId(info.getTvId())
                            .playTime((int) info.getPlayTime())
                            .build();

                    playerHost.setPlayDataWithConfig(playData, null);
                }
            }
        }

        private int getPlayerState(){
            return 0;
        }

        /**
         * Returns null when the host, the video view, the player info or its album or video info is
         * missing. Otherwise it
         * snapshots the ids, title, current position and packed audio track.
         */
        private DlanData.PlayInfo buildPlayInfo(){

            if (playerHost == null || playerHost.getVideoView() == null || playerHost.getVideoView().getNullablePlayerInfo() == null){
                return null;
            }

            DlanData.PlayInfo info;

            PlayerInfo nullablePlayerInfo = playerHost.getVideoView().getNullablePlayerInfo() ;
            if (nullablePlayerInfo.getAlbumInfo() == null || nullablePlayerInfo.getVideoInfo() == null) {
                return null;
            }

            // The album and tv ids come from the album and video info checked above; the playlist
            // id comes from the album info.
            String mAlbumId = nullablePlayerInfo.getAlbumInfo().getId();
            String mTvId = nullablePlayerInfo.getVideoInfo().getId();
            String mPlistId = nullablePlayerInfo.getAlbumInfo().getPlistId();

            String tvYear = "";
            String mHits = "";
            String mPC = "0";

            // -1 marks no audio track language; otherwise the value is the packed int from
            // packTrackLanguage.
            int audioTrack = -1;
            MctoPlayerAudioTrackLanguage trackLanguage = playerHost.getAudioTrackLanguage();
            if (trackLanguage != null) {
                audioTrack = packTrackLanguage(trackLanguage);
            }


            // cid and ctype stay -1 when there is no album info. mPC becomes "1" only for a
            // positive pc.
            int ctype = -1;
            int cid = -1;

            int order;
            PlayerAlbumInfo albumInfo = nullablePlayerInfo.getAlbumInfo();
            if (albumInfo != null) {
                cid = albumInfo.getCid();
                tvYear = albumInfo.getYear();
                ctype = albumInfo.getCtype();
                mPC = (albumInfo.getPc() > 0)? "1": "0";
            }

            // order is the video's order, or -1 without video info. Together with the year and an
            // empty hits string, it is stored in PlaySDKDlnaUtils under this delegate's hash
            // before the info is built.
            order = nullablePlayerInfo.getVideoInfo() != null ?
                    nullablePlayerInfo.getVideoInfo().getOrder() : -1;
            PlaySDKDlnaUtils.setDatacenterData(tvYear, order, mHits, playerHashCode);


            // The position is read when the module asks, and the timestamp below records the
            // wall-clock milliseconds of the same moment.
            int currentTime = (int) playerHost.getVideoView().getCurrentPosition();
            String mTitle = nullablePlayerInfo.getVideoInfo().getTitle();

            DlanData.PlayInfo.Builder builder = new DlanData.PlayInfo.Builder(mAlbumId, mTvId);
            info = builder
                    .title(mTitle)
                    .position(currentTime)
                    .plistId(mPlistId)
                    .build();

            info.setPc(mPC);
            // cid and ctype are sent as decimal strings; for example, -1 becomes "-1".
            info.setCtype(ctype + "");
            info.setCid(cid + "");
            info.setTimestamp(System.currentTimeMillis());
            info.setYear("");
            info.setAudioTrack(audioTrack);

            return info;
        }

        // Packs language (bits 0-11), type (bits 16-19) and channel type (bits 20-23) into one int
        private int packTrackLanguage(MctoPlayerAudioTrackLanguage trackLanguage) {
            int retCode = 0;
            // Example: lang 0x0123, type 2 and channel_type 3 give 0x0123 | 0x20000 | 0x300000 =
            // 0x00320123. The masks drop lang bits above 12 and type or channel bits above 4.
            retCode |= trackLanguage.lang & 0x0FFF;
            retCode |= (trackLanguage.type << 16) & 0x000F0000;
            retCode |= (trackLanguage.channel_type << 20) & 0x00F00000;
            return retCode;
        }
    }

}
