/*
 * Int codes for collection actions. Queries are numbered from 100 (limit, favored status, local
 * list, red dot, unseen count), and changes or setup from 200 (add, delete, cloud list, collect,
 * cancel, cache and database init).
 */
package org.velreren.video.module.action.collection;

/**
 * Declaration order is not numeric order: 102 is declared before 100 and 101. A new code must
 * therefore be checked against every value in the class, not only the last one declared.
 */
public final class ICollectionAction {

	/**
	 * 获取历史收藏是否到达上限
	 */
	public static final int ACTION_COLLECTION_GET_IS_COLLECTION_REACH_MAX = 102;
	/**
	 * 获取某个具体视频是否已经收藏
	 */
	public static final int ACTION_COLLECTION_GET_IS_FAVORED = 100;
	
	/**
	 * 获取本地收藏的播放历史
	 */
	public static final int ACTION_COLLECTION_GET_LOCAL_COLLECTION = 101;


    /**
     * 获取是否收藏页面需要显示红点
     */
    public static final int ACTION_COLLECTION_GET_IS_SHOW_REDDOT = 103;

    /**
     * 获取收藏页面更新数
     */
    public static final int ACTION_COLLECTION_GET_UPDATE_UNSEEN_COUNT = 104;

    /**
	 * 添加本地收藏的播放历史
	 */
	public static final int ACTION_COLLECTION_ADD_COLLECTION = 200;
	
	/**
	 * 删除收藏的播放历史
	 */
	public static final int ACTION_COLLECTION_DELETE_COLLECTION = 201;
	/**
	 * 获取在线收藏的播放历史
	 */
	public static final int ACTION_COLLECTION_GET_CLOUD_COLLECTION = 202;

	/**
	 * 兼容低版本的播放记录
	 */
	public static final int ACTION_COLLECTION_COMPATIBLE_LOW_VERSION_COLLECTION = 203;

	/**
	 * 保存播放内页
	 */
	public static final int ACTION_COLLECTION_SAVE_VIDEO_BROWSE_INFO = 204;

	/**
	 * 收藏视频
	 */
	public static final int ACTION_COLLECTION_COLLECT_MOVIE = 205;

	/**
	 * 取消收藏视频
	 */
	public static final int ACTION_COLLECTION_CANCEL_COLLECT_MOVIE = 206;

	/**
	 * 初始化数据库
	 */
	public static final int ACTION_COLLECTION_INIT_DATABASE = 207;

	/**
	 * 初始化缓存
	 */
	public static final int ACTION_COLLECTION_INIT_CACHE = 208;
}
