/*
 * Looks up and saves play records (RC) through two module layers. Lookups by id use the playrecord
 * API from the v2 ModuleManager. Saving and lookups by key build PlayRecordExBean messages for the
 * communication ModuleManager. The four-argument getRc tries an explicit key first and falls back
 * to the id-based lookup.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import org.velreren.video.module.api.playrecord.IPlayRecordApi;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;
import org.velreren.video.module.v2.ModuleManager;

public class PlayerRecordUtils {

    private static final long DEFAULT_END_TIME = 5;

    public static RC getRc(int ctype, String aid, String tvid) {
        // An empty album id falls back to the tv id, so the default branch still has a key.
        // Example: ctype 3, aid "", tvid "123" looks up "123". ctype 9 or 11 always use tvid,
        // whatever aid holds.
        if (TextUtils.isEmpty(aid)) aid = tvid;
        RC rc;
        switch (ctype) {
            case 11:
            case 9:
                rc = getRcByTvId(tvid);
                break;
            default:
                rc = getRcByAlbumId(aid);
                break;
        }
        return rc;
    }

    private static RC getRcByAlbumId(String albumId) {
        return getPlayRecordModule().getPlayRecordByKey(albumId);
    }

    private static RC getRcByTvId(String tvId) {
        return getPlayRecordModule().getPlayRecordByKey(tvId);
    }

    private static IPlayRecordApi getPlayRecordModule() {
        return ModuleManager.getModule("playrecord", IPlayRecordApi.class);
    }

    /**
     * 保存记录
     */

    public static void saveRC(RC mRc, Context mContext) {

        ICommunication<PlayRecordExBean> module = org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .getPlayRecordModule();

        PlayRecordExBean exbean = PlayRecordExBean.obtain(207);
        exbean.mContext = mContext;
        exbean.mRc = mRc;

        // Saving uses action 207, and the bean is relayed to the host process when called from any
        // other process.
        if (org.velreren.video.module.icommunication.ModuleManager.getInstance().isHostProcess()) {
            module.sendDataToModule(exbean);
        } else {
            module.sendDataToHostProcessModule(exbean);
        }
    }

    /**
     * 获取记录
     */

    public static RC getRc(int ctype, String aid, String tvid, String key) {


        RC mCurRc = null;

        //如果外部传递的 key有值，那么就优先利用key查找本地记录
        if (!StringUtils2.isEmpty(key)) {
            ICommunication<PlayRecordExBean> module = org.velreren.video.module.icommunication.ModuleManager.getInstance()
                    .getPlayRecordModule();
            // The key lookup uses action 103 against the module in the current process. A null
            // result, like an empty key, falls through to the ctype-based lookup.
            PlayRecordExBean exbean = PlayRecordExBean.obtain(103);
            exbean.key = key;
            mCurRc = (RC) module.getDataFromModule(exbean);
            if (mCurRc != null)
                return mCurRc;
        }
        //接下来根据tvId albumid ctype等重新获取

        return getRc(ctype, aid, tvid);
    }
}
