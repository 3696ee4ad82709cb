/*
 * Int codes for the download module on top of those in IDownloadServiceAction: player and business
 * download tasks, lookups of downloaded videos by aid, tvid, batch or plist id, cache and database
 * lookups, offline and danmaku file info, and binding or stopping the download service.
 */
package org.velreren.video.module.action.download;

/**
 * Because this class extends IDownloadServiceAction, the parent's public static codes are also
 * reachable through this class name. For example, IDownloadAction.ACTION_DOWNLOAD_DOWNLOADER_INIT
 * resolves to the parent's value 2. No code declared here repeats a parent value, so the two sets
 * share one numeric space without clashes.
 */
public final class IDownloadAction extends IDownloadServiceAction {

    /**
     * 静默下载视频
     * 注意：调用此方法前请先判断 扩展库 和 下载模块 是否需要引入混淆规则
     * obj: BaseDownloadObject
     */
    public static final int ACTION_ADD_DOWNLOAD_TASK_FOR_PLAYER = 220;

    /**
     * A deprecated code keeps its number, and using it only draws a compiler warning.
     */
    @Deprecated
    public static final int ACTION_DOWNLOAD_PUT_DOWNLOAD_LIST_TO_CACHE = 804;

    public static final int ACTION_GET_DOWNLOADED_LIST = 223;

    /**
     * 获取唯一已下载视频
     *
     * obj: BaseDownloadObject 需要包含aid信息
     *
     * return:
     * 精确下载 Episode
     * 下载合辑，返回最新下载Episode
     * null - 返回null,没有匹配结果
     */
    public static final int ACTION_GET_FINISHED_VIDEO_BY_AID = 209;

    /**
     * 获取AID和TVID 唯一确定的下载视频信息
     *
     * @param obj 传入BaseDownloadObject 类型数据
     * @return BaseDownloadObject
     *
     */
    public static final int ACTION_GET_FINISHED_VIDEO_BY_BATCH = 97;

    public static final int ACTION_GET_UNFINISHED_VIDEO_BY_BATCH = 98;

    /**
     * Codes 800 to 819 form the cache (CACHE_) and database (DB_) lookup block. 808 is declared
     * before 806 and 807, so scan the whole block before picking a new number.
     */
    public static final int ACTION_CACHE_GET_VIDEO_OBJECT = 808;

    public static final int ACTION_CACHE_UPDATE_VIDEO = 806;
    public static final int ACTION_CACHE_REMOVE_VIDEO = 807;

    public static final int ACTION_CACHE_CHECK_DOWNLOADED_BY_AID_TVID = 809;
    public static final int ACTION_CACHE_GET_FINISHED_VIDEO_BY_AID_TVID = 812;
    public static final int ACTION_CACHE_CHECK_TV_HAS_DOWNLOAD_FINISH = 811;
    public static final int ACTION_CACHE_CHECK_DOWNLOADED_BY_AID = 810;
    public static final int ACTION_CACHE_CHECK_TV_DOWNLOADED_BY_CLM = 813;
    public static final int ACTION_CACHE_GET_FINISHED_VIDEOS = 814;
    public static final int ACTION_CACHE_GET_FINISHED_VIDEO_BY_AID = 815;
    public static final int ACTION_CACHE_GET_FINISHED_VIDEOS_BY_PLISTID = 816;

    public static final int ACTION_DOWNLOAD_GET_EPISODE_DOWNLAOD_STATE = 817;

    /**
     * 数据缓存优化
     */
    public static final int ACTION_DB_GET_FINISHED_VIDEO_BY_AID_EPISODE = 801;
    public static final int ACTION_DB_GET_FINISHED_VIDEO_BY_AID_TVID = 802;
    public static final int ACTION_DB_GET_FINISHED_VIDEO_BY_TVID = 803;
    @Deprecated
    public static final int ACTION_DB_INIT = 800;

    /**
     * 根据传入的tvid列表，过滤出未下载视频
     * @param obj List<String> tvId
     * @return List<String> filtedlist
     */
    public static final int ACTION_FILTER_UNDOWNLOAD_TVID_LIST = 819;

    /**
     * 获取变量所有下载记录
     * @return List<BaseDownloadObject>
     */
    public static final int ACTION_DB_GET_ALL_DOWNLOAD_RECORD = 818;

    @Deprecated
    public static final int ACTION_DOWNLOAD_CLEAR_CACHE = 805;

    /**
     * The offline info lookups by aid alone (239) and by aid plus tvid (240) use neighbouring
     * codes.
     */
    public static final int ACTION_GET_OFFLINE_INFO_BY_AID = 239;
    public static final int ACTION_GET_OFFLINE_INFO_BY_AID_TVID = 240;

    /**
     * 获取视频已下载的弹幕文件列表
     */
    public static final int ACTION_GET_DANMAKU_FILE_LIST = 245;
    public static final int ACTION_STOP_DOWNLOAD_SERVICE = 246;

    /**
     * The service binding and status codes 200 to 203 sit beside 206 and 208. Neither this class
     * nor its parent uses 204, 205 or 207.
     */
    public static final int ACTION_DOWNLOAD_BIND_SERVICE = 200;
    public static final int ACTION_DOWNLOAD_GET_BIND_STATUS = 201;
    public static final int ACTION_DOWNLOAD_HAS_DOWNLOADING_TASK = 202;
    public static final int ACTION_DOWNLOAD_UNBIND_SERVICE = 203;
    public static final int ACTION_GET_FINISHED_VARIETY_BY_CLM = 208;

    /**
     * 下载模块接收播放器消息
     */
    public static final int ACTION_DOWNLOAD_RECEIVE_PLAYER_MESSAGE = 206;

    /**
     * 添加下载任务
     * @param obj 下载对象 BaseDownloadObject
     */
    public static final int ACTION_ADD_DOWNLOAD_TASK_FOR_BIZ = 251;

    /**
     * 【推荐】给定AID 获取全部已下载的视频，包括正片/反馈/花絮/片花/预告/MV/资讯/其他
     * 1.优点：对同一部电视剧的多次下载任务合并展示；只传递一个AID 进行查询返回全部结果
     * 2.注意：结果的顺序即展示顺序
     *
     * return:
     * 集正序，合辑倒序
     * 正片,反馈合并输出
     * null - 返回null,没有匹配结果
     */
    public static final int ACTION_GET_ALL_VIDEO_BY_BATCH = 96;

}
