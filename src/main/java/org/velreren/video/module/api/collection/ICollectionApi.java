/*
 * Declares the collection module's API under module id 41943040. The GET methods, ids 100 to 103,
 * return a list or a boolean directly. The SEND methods, ids 200 to 208, return nothing, and five
 * of them report through a Callback instead.
 */
package org.velreren.video.module.api.collection;

import android.content.Context;

import java.util.List;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.Callback;

/**
 * The callback-taking methods are generic in V, so the caller chooses the Callback's result type;
 * nothing in these signatures fixes it.
 */
@ModuleApi(id = 41943040, name = "collection")
public interface ICollectionApi {

    /**
     * Id 101 is declared ahead of id 100, since ids, not position, identify each method. It is the
     * only GET method that returns a list rather than a boolean, and it takes no arguments, unlike
     * the add and delete calls.
     */
    @Method(id = 101, type = MethodType.GET)
    List<QidanInfor> getLocalCollectionList();

    /*判断该视频是否已收藏成功
     * @param albumId 视频所属专辑id
     * @param programId 视频id
     */
    @Method(id = 100, type = MethodType.GET)
    boolean checkCollectionStateOfVideo(int albumId ,String programId);

    /**
     * 如果收藏数目达到上限则返回true
     * @return false:未达到上限 true:达到上限
     */
    @Method(id = 102, type = MethodType.GET)
    boolean ifCollectionReachMax();

    /**
     * 根据收藏的记录来判断gonw视频是否预览过
     * @return false 一定没有预览过true 可能有预览过
     */
    @Method(id = 103, type = MethodType.GET)
    boolean ifMyMainShowCollectionReddot();

    /**
     * @param collections 添加云收藏
     */
    @Method(id = 200, type = MethodType.SEND)
    <V> void addCollection(List<QidanInfor> collections, Callback<V> callback);

    /**
     * @param collections 删除云收藏
     */
    @Method(id = 201, type = MethodType.SEND)
    <V> void deleteCollection(List<QidanInfor> collections, Callback<V> callback);

    /**
     * 拉取云收藏
     * @param callback
     * @param <V>
     */
    @Method(id = 202, type = MethodType.SEND)
    <V> void getCloudCollection(Context mContext, Callback<V> callback);

    /**
     * 处理低版本加显示红点的记录数
     */
    @Method(id = 203, type = MethodType.SEND)
    void handelCollectionOfLowVersion();

    /**
     * 存储视频记录
     */
    @Method(id = 204, type = MethodType.SEND)
    void saveVideoBrowseInfo(QidanInfor qidanInfo);

    /**
     * 收藏同步回调
     */
    @Method(id = 205, type = MethodType.SEND)
    <V> void collectMovie(int albumId,String albumtitle,Callback<V> callback);

    /**
     * 取消收藏同步回调
     */
    @Method(id = 206, type = MethodType.SEND)
    <V> void cancelCollectMovie(int albumId,String albumtitle,Callback<V> callback);

    /**
     * 初始化数据库
     */
    @Method(id = 207, type = MethodType.SEND)
    void initCollectionDatabase(Context mContext);

    /**
     * 初始化数据库缓存
     */
    @Method(id = 208, type = MethodType.SEND)
    void initCollectionCache();


}
