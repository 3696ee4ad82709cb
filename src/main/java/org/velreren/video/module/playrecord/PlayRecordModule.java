/*
 * Each record is kept twice. One copy sits in an in-memory LinkedHashMap ordered oldest to newest.
 * The other is one SharedPreferences entry per key, holding the record as Gson JSON.
 * initController must run with a Context first; until then preferences is null, so adds are
 * dropped and reads find nothing. initCache rebuilds the map from the stored entries, sorted by
 * addtime, so the order survives a restart. Methods that touch the map are synchronized on the
 * singleton.
 */
package org.velreren.video.module.playrecord;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.velreren.video.module.api.playrecord.IPlayRecordApi;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;
import org.velreren.video.module.playrecord.exbean.ViewHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The "playrecord" module: the player's watch records, one per key (album id, or tv id for the
 * kinds keyed by video), kept in the app's SharedPreferences so that a video starts again where
 * it was left. The player saves through the module bus (action 207) and reads through the typed
 * API. This app has no cloud history or history page, so those calls answer empty.
 */
public class PlayRecordModule extends BaseCommunication<PlayRecordExBean> implements IPlayRecordApi {

    private static final String SP_NAME = "play_record";

    private static PlayRecordModule sInstance;

    private final Map<String, RC> records = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private SharedPreferences preferences;

    /**
     * Synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized PlayRecordModule getInstance() {
        if (sInstance == null) {
            sInstance = new PlayRecordModule();
        }
        return sInstance;
    }

    @Override
    public String getModuleName() {
        return "playrecord";
    }

    @Override
    public <V> void sendDataToModule(PlayRecordExBean moduleBean, Callback<V> callback) {
        // Only action 207 is handled; other actions and the callback are ignored. initController
        // runs first so that a save arriving before any other setup still finds preferences.
        if (moduleBean.getAction() == 207) {
            initController(moduleBean.mContext);
            addPlayRecord(moduleBean.mRc);
        }
    }

    @Override
    public synchronized void addPlayRecord(RC playRC) {
        if (playRC == null || preferences == null) {
            return;
        }
        // Seconds since the epoch; initCache orders records by this value.
        playRC.addtime = System.currentTimeMillis() / 1000;
        String key = playRC.getID();
        // Removing first moves an existing key to the end, since a plain put keeps a LinkedHashMap
        // key in its first position. For example, saving A, then B, then A again gives the order
        // B, A.
        records.remove(key);
        records.put(key, playRC);
        // The map is updated before this write, and apply writes to disk in the background, so
        // reads see the record at once.
        preferences.edit().putString(key, gson.toJson(playRC)).apply();
    }

    @Override
    public synchronized RC getPlayRecordByKey(String key) {
        return TextUtils.isEmpty(key) ? null : records.get(key);
    }

    /**
     * Newest first.
     */
    @Override
    public synchronized List<RC> getAllRC() {
        List<RC> all = new ArrayList<>(records.values());
        // The map runs oldest to newest, so reversing gives newest first.
        Collections.reverse(all);
        return all;
    }

    @Override
    public synchronized void initCache() {
        if (preferences == null) {
            return;
        }
        records.clear();
        List<RC> saved = new ArrayList<>();
        for (Object json : preferences.getAll().values()) {
            // Each stored value is cast to String and parsed as an RC.
            saved.add(gson.fromJson((String) json, RC.class));
        }
        // Collections.sort is stable, so records with equal addtime keep the unspecified order
        // that getAll returned.
        Collections.sort(saved, (a, b) -> Long.compare(a.addtime, b.addtime));
        for (RC rc : saved) {
            // Keys are recomputed with getID, the same key that addPlayRecord stores under.
            records.put(rc.getID(), rc);
        }
    }

    @Override
    public synchronized void initController(Context context) {
        // Only the first call with a non-null context loads anything, and later calls do nothing
        // until release clears preferences. The application context keeps no Activity alive.
        if (preferences == null && context != null) {
            preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            initCache();
        }
    }

    @Override
    public ViewHistory getViewHistoryByKey(String key) {
        return null;
    }

    @Override
    public List<ViewHistory> getViewHistoryList(Context context) {
        return new ArrayList<>();
    }

    @Override
    public Fragment getViewHistoryFragment(boolean isJump) {
        return null;
    }

    @Override
    public <V> void getCloudRC(Context context, boolean fromBack, Callback<V> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean ifHasNextVideo(RC next) {
        // There is a next video exactly when the record carries a non-empty nextTvid.
        return next != null && !TextUtils.isEmpty(next.nextTvid);
    }

    @Override
    public <V> void getVerticalStatus(Bundle extras, Callback<V> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public List<RC> filterRCAccordingToShortVideoSwitch(List<RC> refInput, Context context) {
        // Returns the same list object, unfiltered.
        return refInput;
    }

    @Override
    public synchronized void release() {
        // Clears memory only; the stored entries remain and are reloaded by the next
        // initController.
        records.clear();
        preferences = null;
    }

    @Override
    public void jumpToSomewhere(Context context, RC rc, Bundle extras, int albumPageType) {
    }

    @Override
    public void initDatabase(Context ctx) {
        // Same as initController; no separate database is opened.
        initController(ctx);
    }
}
