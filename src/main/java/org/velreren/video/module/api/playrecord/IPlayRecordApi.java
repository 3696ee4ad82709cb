package org.velreren.video.module.api.playrecord;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.playrecord.exbean.RC;
import org.velreren.video.module.playrecord.exbean.ViewHistory;

/**
 * 播放记录组件接口
 */
@ModuleApi(id = 0x02000000, name = "playrecord")
public interface IPlayRecordApi {
    // add play records
    @Method(id = 207, type = MethodType.SEND)
    void addPlayRecord(RC playRC);

    // get play record by key(albumId||tv_id)
    @Method(id = 103, type = MethodType.GET)
    RC getPlayRecordByKey(String key);

    // get all play record
    @Method(id = 102, type = MethodType.GET)
    List<RC> getAllRC();

    // init the cache
    @Method(id = 210, type = MethodType.SEND)
    void initCache();

    // init the controller
    @Method(id = 205, type = MethodType.SEND)
    void initController(Context context);

    // get viewHistory by key,(albumID||tv_id)
    @Method(id = 104, type = MethodType.GET)
    ViewHistory getViewHistoryByKey(String key);

    // get view history list for watch history page
    @Method(id = 105, type = MethodType.GET)
    List<ViewHistory> getViewHistoryList(Context context);

    // get view history fragment for watch history activity
    @Method(id = 211, type = MethodType.GET)
    Fragment getViewHistoryFragment(boolean isJump);

    /**
     * This is a SEND, so the records come back only through the callback, not as a return value. V
     * is picked by the caller and is not checked against what is delivered.
     */
    @Method(id = 200, type = MethodType.SEND)
    <V> void getCloudRC(Context context, boolean fromBack, Callback<V> callback);

    /**
     * The result is a primitive boolean, so unlike the boxed getters of the player module it can
     * never be null.
     */
    @Method(id = 101, type = MethodType.GET)
    boolean ifHasNextVideo(RC next);

    // judge whether has vertical video in the hit video
    @Method(id = 212, type = MethodType.SEND)
    <V> void getVerticalStatus(Bundle extras, Callback<V> callback);

    /**
     * The filtered records come back as the return value. The declaration does not say whether
     * refInput itself is left unchanged.
     */
    @Method(id = 100, type = MethodType.GET)
    List<RC> filterRCAccordingToShortVideoSwitch(List<RC> refInput, Context context);

    /**
     * 最后释放播放记录功能涉及的对象
     */
    @Method(id = 206, type = MethodType.SEND)
    void release();

    /**
     * 开启immersive映射页面
     * 
     * @param rc
     *            当前处于的播放信息
     */
    @Method(id = 208, type = MethodType.SEND)
    void jumpToSomewhere(Context context, RC rc, Bundle extras, int albumPageType);

    /**
     *初始化播放记录组件数据库
     * @param ctx phoneActivity
     */
    @Method(id = 209, type = MethodType.SEND)
    void initDatabase(Context ctx);
}
