/*
 * Keeps a queue of feed videos for preloading in the native programs manager, and keeps it in step
 * with a size-bounded LRU map keyed by tvid. addPreloadList runs on a serial job queue. It creates
 * the shared programs manager on first use, logs in, records each valid item in the map and pushes
 * its movie params natively. When the map drops an entry, its removal listener routes it to
 * onDataRemove, which deletes the same params natively. Native push, play and delete events are
 * fanned out to registered callbacks, and release tears down the listener, the native manager and
 * the callback list.
 */
package org.teldetix.video.feedprecache;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PassportAdapter;
import com.iqiyi.video.qyplayersdk.core.data.QYPlayerInfoTools;
import com.iqiyi.video.qyplayersdk.util.HDCPParaUtil;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.programsmanager.IMctoProgramsManager;
import com.norvabex.player.programsmanager.IMctoProgramsManagerHandler;
import com.norvabex.player.programsmanager.ProgramsManager;
import com.norvabex.player.programsmanager.ProgramsManagerInvalidException;
import com.velreren.baselib.net.NetworkInfoUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.mode.BitRateConstants;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

@SuppressWarnings({"unused", "DefaultFileTemplate"})
public class PlayerPreloadManager {
    public static final String TAG = "PlayerPreloadManager";
    // Capacity shared by the LRU map and, plus one, the native queue. The constructor replaces it
    // only with a positive stored preference.
    private int mMaxSize = 20;
    // Capacity the shared map is built with, before the constructor may resize it.
    public static final int MAX_FILE_SIZE = 20;
    private VideoDataRemovedListener mDataRemoveLister;
    // Volatile so the double-checked creation in addPreloadList publishes a fully built manager to
    // other threads. It is null before the first add and again after release.
    private static volatile IMctoProgramsManager sProgramsManager;
    // Static, so every removal from it reaches whichever listener the constructor attached.
    private static PreLoadLRUCacheMap<String, PreloadVideoData> mDataMap = new PreLoadLRUCacheMap<>(MAX_FILE_SIZE);
    // Copy-on-write lets native event callbacks iterate while callers add or remove listeners
    // without locking.
    private static final List<IMctoProgramsManagerHandler> PRELOAD_CALLBACKS = new CopyOnWriteArrayList<>();


    // Holder idiom: the singleton is built on the first getInstance call, and class initialisation
    // makes that thread-safe.
    private static class PlayerPreloadManagerHolder {
        private static final PlayerPreloadManager PRELOAD_MANAGER = new PlayerPreloadManager();
    }

    public static PlayerPreloadManager getInstance() {
        return PlayerPreloadManagerHolder.PRELOAD_MANAGER;
    }


    private PlayerPreloadManager() {
        // A stored value of 30 resizes the map to 30, while 0, a negative value or 20 keeps the
        // default of 20.
        int get = SharedPreferencesFactory.get(QyContext.sAppContext, "feed_preload_maxsize", mMaxSize);
        mDataRemoveLister = new VideoDataRemovedListener(this);
        mDataMap.setVideoDataRemovedListener(mDataRemoveLister);
        if (get > 0 && get != mMaxSize) {
            this.mMaxSize = get;
            mDataMap.resize(this.mMaxSize);
        }
    }

    // The native limit is one above the map capacity, for example 21 for 20. A SetMax failure is
    // only logged, and the manager is returned anyway.
    private IMctoProgramsManager createProgramsManager(int maxSize) {
        IMctoProgramsManager initIMctoProgramsManager = ProgramsManager.CreateMctoProgramsManager(new MctoProgramsManagerHandler());
        try {
            initIMctoProgramsManager.SetMax(maxSize + 1);
        } catch (ProgramsManagerInvalidException e) {
            DebugLog.i(TAG, "SetMax Method Exception");
        }
        return initIMctoProgramsManager;
    }


    @SuppressWarnings({"unused", "WeakerAccess"})
    public void addPreloadList(final List<PreloadVideoData> list) {
        // Work is posted serially under TAG, so overlapping calls run one at a time in submission
        // order.
        JobManagerUtils.postSerial(new Runnable() {
            @Override
            public void run() {
                // Until native library loading has executed, the list is dropped, not queued for
                // later.
                if (!DLController.getInstance().hasloadLibExecuted()) {
                    return;
                }
                // Preloading happens only on the big-core path; with the system core the whole
                // call does nothing.
                if (!DLController.getInstance().checkIsSystemCore()) {
                    if (sProgramsManager == null) {
                        synchronized (IMctoProgramsManager.class) {
                            if (sProgramsManager == null) {
                                sProgramsManager = createProgramsManager(mMaxSize);
                            }
                        }
                    }
                    if (sProgramsManager != null) {
                        try {
                            // Login and network state are refreshed on every call. A failure here
                            // is only logged, and pushing still goes ahead.
                            sProgramsManager.Login(QYPlayerInfoTools.builderUserInfo(new PassportAdapter()));
                            BigCoreModuleManager.getInstance().setNetworkState(NetworkInfoUtils.getNetworkState(QyContext.sAppContext));
                            BigCoreModuleManager.getInstance().setMptcpState();
                        } catch (ProgramsManagerInvalidException e) {
                            if (DebugLog.isDebug()) {
                                ExceptionUtils.printStackTrace(e);
                            }
                        }

                        if (list != null && !list.isEmpty()) {
                            List<PreloadVideoData> tempList = list;
                            // Only the newest mMaxSize items are kept; for example, 25 items with
                            // a maximum of 20 keeps indexes 5 to 24.
                            if (list.size() > mMaxSize) {
                                tempList = list.subList(list.size() - mMaxSize, list.size());
                            }
                            Iterator<PreloadVideoData> iterator = tempList.listIterator();
                            while (iterator.hasNext()) {
                                PreloadVideoData data = iterator.next();
                                String tvid = data.getTvid();
                                // Items whose tvid is empty, "0", "-1" or "1" are removed through
                                // the iterator. Because subList is a view, this also removes them
                                // from the caller's list. Valid items enter the LRU map, and any
                                // entry it evicts is deleted natively through the listener.
                                if (!TextUtils.isEmpty(tvid) && !"0".equals(tvid) && !"-1".equals(tvid) && !"1".equals(tvid)) {
                                    mDataMap.put(tvid, data);
                                } else {
                                    iterator.remove();
                                    DebugLog.i(TAG, "filter a error tvid");
                                }
                            }

                            // Only items that passed the filter are pushed, in list order. A
                            // failed PushFront is logged, and the loop moves on to the next item.
                            for (PreloadVideoData data : tempList) {
                                MctoPlayerMovieParams moviewParams = generateMoviewParams(data);
                                try {
                                    DebugLog.i(TAG, "pushFront ", moviewParams.tvid, " start_time = ", moviewParams.start_time);
                                    sProgramsManager.PushFront(moviewParams);
                                } catch (ProgramsManagerInvalidException e) {
                                    if (DebugLog.isDebug()) {
                                        ExceptionUtils.printStackTrace(e);
                                    }
                                    DebugLog.i(TAG, "PreLoad pushBack failed");
                                }
                            }
                        }
                    }
                }
            }
        }, TAG);
    }

    /**
     * 删除播放列表
     */
    @SuppressWarnings("unused")
    public void removePreLoadList(List<PreloadVideoData> list) {
        // Runs synchronously on the caller's thread, unlike addPreloadList. It needs loaded
        // libraries, the big core and an existing manager, and it leaves the LRU map untouched.
        if (DLController.getInstance().hasloadLibExecuted()) {
            if (!DLController.getInstance().checkIsSystemCore()) {
                if (sProgramsManager != null) {
                    // The list must not be null; null items inside it are skipped.
                    for (PreloadVideoData data : list) {
                        if (data != null) {
                            MctoPlayerMovieParams moviewParams = generateMoviewParams(data);
                            // Each item triggers a full GetStatus query and parse. The start_time
                            // the native queue reports for the tvid replaces the data's own value
                            // in the Delete params.
                            PreLoadresultData.QueryRlData queryRlData = queryStatusByTvid(data.getTvid());
                            if (queryRlData != null && moviewParams.start_time != queryRlData.start_time) {
                                //同步一下播放进度
                                moviewParams.start_time = queryRlData.start_time;
                            }
                            try {
                                DebugLog.i(TAG, "Delete " + moviewParams.tvid);
                                sProgramsManager.Delete(moviewParams);
                            } catch (ProgramsManagerInvalidException e) {
                                if (DebugLog.isDebug()) {
                                    ExceptionUtils.printStackTrace(e);
                                }
                                DebugLog.i(TAG, "PreLoad delete failed");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 查询所有缓存数据
     */
    public List<PreLoadresultData.QueryRlData> qureyALLStatus() {
        // Returns null when no manager exists, when GetStatus throws, or when the status text is
        // empty.
        List<PreLoadresultData.QueryRlData> queryRlDataList = null;
        if (sProgramsManager != null) {
            try {
                queryRlDataList = PreLoadresultData.QueryRlData.parse(sProgramsManager.GetStatus());
            } catch (ProgramsManagerInvalidException e) {
                if (DebugLog.isDebug()) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }
        return queryRlDataList;
    }

    /**
     * 通过Tvid查询缓存状态
     */
    @SuppressWarnings("WeakerAccess")
    public PreLoadresultData.QueryRlData queryStatusByTvid(String tvid) {
        // Searches a fresh full status query linearly, and the first entry whose tvid matches
        // exactly wins.
        if (TextUtils.isEmpty(tvid)) {
            return null;
        }
        List<PreLoadresultData.QueryRlData> queryRlDataList = qureyALLStatus();
        if (queryRlDataList == null || queryRlDataList.isEmpty()) {
            return null;
        }
        for (PreLoadresultData.QueryRlData queryRlData : queryRlDataList) {
            if (queryRlData.tvid.equals(tvid)) {
                return queryRlData;
            }
        }
        return null;
    }


    /**
     * 当队列中有视频缓存被删除
     */
    public void onDataRemove(PreloadVideoData data) {
        // Reached through the map's removal listener, so evicting or removing a map entry becomes
        // a native Delete. Unlike removePreLoadList, start_time comes from the data without a
        // native status lookup.
        if (sProgramsManager != null && data != null) {
            MctoPlayerMovieParams movieParams = generateMoviewParams(data);
            try {
                sProgramsManager.Delete(movieParams);
                DebugLog.i(TAG, "PreLoad delete:", data.getTvid());
            } catch (ProgramsManagerInvalidException e) {
                if (DebugLog.isDebug()) {
                    ExceptionUtils.printStackTrace(e);
                }
                DebugLog.i(TAG, "PreLoad delete failed");
            }
        }
    }


    @SuppressWarnings("unused")
    public void release() {
        // Clearing the listener's manager reference stops later map removals from reaching
        // onDataRemove. The map keeps its entries.
        if (mDataRemoveLister != null) {
            mDataRemoveLister.release();
            mDataRemoveLister = null;
        }
        if (sProgramsManager != null) {
            ProgramsManager.DestoryMctoProgramsManager(sProgramsManager);
            // With the field null, the next addPreloadList builds a new native manager.
            sProgramsManager = null;
        }
        PRELOAD_CALLBACKS.clear();
        DebugLog.i(TAG, "release");
    }

    // Builds native params from the data, mapping a start_time of 0 to -1. When start_time is -1
    // or 0 and the skip setting is not "-1", start_time stays -1 and "skip_titles":1 is merged
    // into the extend_info JSON (the stored default "0" counts as not "-1"). For example,
    // start_time 0, null extend_info and skip "0" give start_time -1 and extend_info
    // {"skip_titles":1}. If extend_info is not valid JSON, the error is logged and the original
    // string is kept.
    public MctoPlayerMovieParams generateMoviewParams(PreloadVideoData data) {
        MctoPlayerMovieParams movieParams = new MctoPlayerMovieParams();
        movieParams.player_movie_setting = generateMovieSetting(data);
        movieParams.type = data.getType();
        movieParams.tvid = data.getTvid();
        movieParams.start_time = data.getStart_time() == 0 ? -1 : data.getStart_time();
        // Gives a query string of the form from_type=A&from_sub_type=B&hdcp=C.
        movieParams.vrs_param = "from_type=" + data.getFromType() + "&from_sub_type=" + data.getFromSubType() + "&hdcp=" + HDCPParaUtil.generateHDCPVersion();
        long startTime = movieParams.start_time;
        String extendInfo = data.getExtend_info();
        if (startTime == -1 || startTime == 0) {
            String skip = SharedPreferencesFactory.get(QyContext.sAppContext, "KEY_SETTING_SKIP", "0");
            boolean isOpen = !"-1".equals(skip);
            if (isOpen) {
                movieParams.start_time = -1;
                try {
                    JSONObject jsonObject;
                    if (TextUtils.isEmpty(extendInfo)) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = new JSONObject(extendInfo);
                    }
                    jsonObject.put("skip_titles", 1);
                    extendInfo = jsonObject.toString();
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }
        movieParams.extend_info = extendInfo;
        return movieParams;
    }


    private MctoPlayerMovieSetting generateMovieSetting(PreloadVideoData data) {
        MctoPlayerMovieSetting movieSetting = new MctoPlayerMovieSetting();
        // The data's bitstream code is translated into the big core's rate through the constants
        // table. The audio language is copied as given.
        MctoPlayerVideostream videostream = new MctoPlayerVideostream(BitRateConstants.V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.get(data.getBitstream()), -1, null);
        MctoPlayerAudioTrackLanguage language = new MctoPlayerAudioTrackLanguage();
        language.lang = data.getLanguage();
        movieSetting.bitstream = videostream;
        movieSetting.audiotrack_lang = language;
        return movieSetting;
    }

    // Static nested class, so the shared static map holds only this listener. release cuts its
    // link to the manager.
    private static class VideoDataRemovedListener implements PreLoadLRUCacheMap.IVideoDataRemovedListener {
        private PlayerPreloadManager mManager;

        public VideoDataRemovedListener(PlayerPreloadManager manager) {
            this.mManager = manager;
        }

        @Override
        public void removed(boolean evicted, String key, PreloadVideoData preloadVideoData) {
            if (mManager != null) {
                mManager.onDataRemove(preloadVideoData);
            }
        }

        public void release() {
            this.mManager = null;
        }

    }

    @SuppressWarnings("deprecation")
    private static class MctoProgramsManagerHandler implements IMctoProgramsManagerHandler {
        @Override
        public void OnProgramPreloaded(String s) {

        }

        @Override
        public void OnProgramPushed(String s) {
            DebugLog.i(TAG, "OnProgramPushed s = ", s);
            for (IMctoProgramsManagerHandler callback : PRELOAD_CALLBACKS) {
                callback.OnProgramPushed(s);
            }
        }

        @Override
        public void OnProgramPlaying(String s) {
            DebugLog.i(TAG, " OnProgramPlaying s = ", s);
            for (IMctoProgramsManagerHandler callback : PRELOAD_CALLBACKS) {
                callback.OnProgramPlaying(s);
            }
        }

        @Override
        public void OnProgramDeleted(String s) {
            DebugLog.i(TAG, "OnProgramDeleted  s = ", s);
            for (IMctoProgramsManagerHandler callback : PRELOAD_CALLBACKS) {
                callback.OnProgramDeleted(s);
            }
        }
    }

    public void addPreloadCallback(IMctoProgramsManagerHandler callback) {
        // The contains check keeps equal callbacks from being registered twice.
        if (!PRELOAD_CALLBACKS.contains(callback)) {
            PRELOAD_CALLBACKS.add(callback);
        }
    }

    public void removeCallback(IMctoProgramsManagerHandler callback) {
        if (PRELOAD_CALLBACKS.contains(callback)) {
            PRELOAD_CALLBACKS.remove(callback);
        }
    }
}
