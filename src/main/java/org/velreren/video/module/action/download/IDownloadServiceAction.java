/*
 * Int codes for the download service: module init and teardown, player start and quit notices,
 * login and user updates, adding, pausing, starting, stopping and deleting tasks, red-dot state,
 * switches, download path, rate and parallel count, task counts and batch queries, HCDN info, and
 * the auto-cache reservation codes 304 to 307.
 */
package org.velreren.video.module.action.download;

/**
 * The class is not final because IDownloadAction extends it. Every field is a public static final
 * int set from a literal, so each is a compile-time constant copied into the classes that use it,
 * and a changed value reaches a caller only after that caller is recompiled.
 */
public class IDownloadServiceAction {

    /**
     * 初始化下载模块
     */
    public static final int ACTION_DOWNLOAD_DOWNLOADER_INIT = 2;

    /**
     * 通知下载模块播放器启动
     */
    public static final int ACTION_DOWNLOAD_ON_START_PLAYER = 14;

    /**
     * 通知下载模块播放器退出
     */
    public static final int ACTION_DOWNLOAD_ON_QUIT_PLAYER = 13;

    /**
     * 回收下载模块，用于模块内存不足时回收，等到可以使用时，会重新初始化
     */
    public static final int ACTION_DOWNLOAD_DOWNLOADER_DESTROY = 59;

    /**
     * 下载模块是否正在自动下载
     */
    public static final int ACTION_DOWNLOAD_GET_IS_AUTO_RUNNING = 24;

    /**
     * 设置下载模块为自动下载模型
     * obj：boolean
     */
    public static final int ACTION_DOWNLOAD_SET_AUTORUNNING = 18;

    /**
     * 下载模块是否有进行中/等待中/已排队的任务
     */
    public static final int ACTION_DOWNLOAD_HAS_TASK_RUNNIG = 21;

    /**
     * The login (22) and logout (23) notices sit beside the auto-running query at 24, so every
     * code from 18 to 26 is already taken.
     */
    public static final int ACTION_DOWNLOAD_NOTIFY_LOGIN = 22;

    public static final int ACTION_DOWNLOAD_NOTIFY_LOGIN_OUT = 23;

    /**
     * 下载模块更新用户信息
     */
    public static final int ACTION_DOWNLOAD_UPDATE_RC = 87;

    /**
     * 下载模块暂停所有正在下载任务
     */
    public static final int ACTION_DOWNLOAD_PAUSE_ALL_TASK = 19;

    public static final int ACTION_DOWNLOAD_SET_PLAY_CORE = 74;

    /**
     * 下载模块开始全部下载任务
     */
    public static final int ACTION_DOWNLOAD_START_ALL_TASK = 36;

    /**
     * 下载模块停止全部下载任务
     */
    public static final int ACTION_DOWNLOAD_STOP_ALL_TASK = 38;

    /**
     * 添加下载任务
     * @param obj 一个List<DownloadObject>
     */
    public static final int ACTION_DOWNLOAD_ADD_BATCH_SYNC = 26;
    /**
     * Deprecated codes such as 8 still hold their numbers and only draw a compiler warning at use
     * sites, so they are not free for a new action.
     */
    @Deprecated
    public static final int ACTION_DOWNLOAD_ADD_ONE = 8;

    /**
     * 异步批量添加下载任务
     */
    public static final int ACTION_DOWNLOAD_ADD_BATCH_ASYNC = 1;

    public static final int ACTION_DOWNLOAD_ADD_TRANS_DOWNLOAD_FROM_PARAM = 51;

    /**
     * The downloaded video count (225) and completed size (226) use codes in the 200s, next to
     * IDownloadAction's codes there, which do not include 225 or 226.
     */
    public static final int ACTION_GET_DOWNLOADED_VIDEO_COUNT = 225;
    public static final int ACTION_GET_DOWNLOADED_COMPLETE_SIZE = 226;

    /**
     *  删除下载任务，异步
     *  @param obj 下载对象 DownloadObject
     */
    public static final int ACTION_DEL_DOWNLOAD_TASK_ASYNC = 104;

    /**
     *  删除下载任务，同步
     */
    public static final int ACTION_DEL_DOWNLOAD_TASK_SYNC = 222;

    @Deprecated
    public static final int ACTION_DOWNLOAD_REMOVE_DOWNLOAD_TASK_ASYNC = 25;

    /**
     * 获取变量所有下载任务
     * @return list<DownloadObejct>
     */
    @Deprecated
    public static final int ACTION_DOWNLOAD_GET_DOWNLOADING_OBJ = 40;

    public static final int ACTION_DOWNLOAD_SEARCH_CFG_FILE_SYNC = 308;

    /**
     * 查找下载模块中是否已经下载
     */
    public static final int ACTION_DOWNLOAD_FIND_VIDEO = 17;

    /**
     * 清除下载模块的红点列表
     */
    public static final int ACTION_DOWNLOAD_CLEAR_RED_LIST = 54;
    /**
     * 下载小红点清零
     */
    public static final int ACTION_DOWNLOAD_CLEAR_VIDEO = 81;

    public static final int ACTION_DOWNLOAD_COLLECT_DEBUG = 90;

    /**
     * The parallel task count code 244 sits next to IDownloadAction's danmaku file list (245) and
     * service stop (246).
     */
    public static final int ACTION_DOWNLOAD_SET_PARALLE_NUM = 244;

    /**
     * 通过任务的媒体类别，获取任务标记状态
     *
     * obj: BaseDownloadObject
     * 媒体类别 mediaType - 0x1 影,0x2 综,0x3 视,0x4 音
     * return: 任务标记状态 e.g. DownloadState.Enum.RUNNING  | DownloadState.Enum.WAITTING
     */
    public static final int ACTION_GET_VIDEO_TASK_STATUS = 91;

    /**
     * 通过任务的唯一标识，查找任务是否存在
     *
     * obj: BaseDownloadObject
     * AID & TVID - 精确匹配是否存在
     * AID          - 模糊匹配，匹配到的第一个Entity
     * null - 返回null,没有匹配结果
     *
     */
    public static final int ACTION_IS_VIDEO_TASK_EXIST = 92;

    /**
     * The task counts 93 to 95 follow the lookups at 91 and 92 and run straight into
     * IDownloadAction's batch queries at 96 to 98, so 91 to 98 is one block split across both
     * classes.
     */
    public static final int ACTION_GET_ALL_VIDEO_COUNT = 93;

    public static final int ACTION_GET_FINISHED_VIDEO_COUNT = 94;

    public static final int ACTION_GET_UNFINISHED_VIDEO_COUNT = 95;

    /**
     * The SERVICE_ list and batch queries use 300 to 303, apart from IDownloadAction's similarly
     * named GET_ queries at 223, 96, 97 and 98.
     */
    public static final int ACTION_SERVICE_GET_DOWNLOADED_LIST = 300;
    public static final int ACTION_SERVICE_GET_UNFINISHED_VIDEO_BY_BATCH = 302;
    public static final int ACTION_SERVICE_GET_FINISHED_VIDEO_BY_BATCH = 303;
    public static final int ACTION_SERVICE_GET_ALL_VIDEO_BY_BATCH = 301;

    /**
     * 获取下载模块HCDN信息
     */
    public static final int ACTION_DOWNLOAD_GET_HCDN_INFO = 80;

    /**
     * 下载模块 打开/关闭 开关
     *
     */
    public static final int ACTION_DOWNLOAD_OPEN_OR_CLOSE_SWITCH = 72;
    public static final int ACTION_DOWNLOAD_GET_SWITCH_IS_VISIABLE = 73;


    @Deprecated
    public static final int ACTION_DOWNLOAD_SET_MY_MAIN_UI_VISIBLE = 236;

    @Deprecated
    public static final int ACTION_DOWNLOAD_SET_OFFLINE_CENTER_VISIBLE = 232;

    /**
     * Red-dot codes are not contiguous: 15, 52 to 54, 81, 85, 231, 233 and 234 all name red-dot
     * actions.
     */
    public static final int ACTION_DOWNLOAD_CLEAR_MY_MAIN_REDDOT = 231;

    public static final int ACTION_DOWNLOAD_CLEAR_MY_TAB_REDDOT = 233;

    public static final int ACTION_DOWNLOAD_GET_MY_TAB_REDDOT = 234;

    public static final int ACTION_DOWNLOAD_AUTO_START_TASK = 237;

    public static final int ACTION_DOWNLOAD_UPDATE_DUBI_SWITCH = 238;

    public static final int ACTION_DOWNLOAD_SET_CARD_NAME = 229;

    public static final int ACTION_DOWNLOAD_GET_REDDOT_LIST = 52;
    public static final int ACTION_DOWNLOAD_GET_DOWNLOAD_REDDOT_LIST = 53;
    @Deprecated
    public static final int ACTION_DOWNLOAD_SET_DOWNLOAD_UI_VISIABLE = 56;

    /**
     * 取消添加任务
     * @param obj 下载对象 DownloadObject
     */
    @Deprecated
    public static final int ACTION_DOWNLOAD_CANCEL_ADD_TASK = 42;
    public static final int ACTION_DOWNLOAD_UPDATE_OBJECT = 43;

    /**
     * Codes 20 and 41 both update download paths, the latter for all downloads, and 78 sets the SD
     * path separately.
     */
    public static final int ACTION_DOWNLOAD_UPDATE_DOWNLOAD_PATH = 20;
    public static final int ACTION_DOWNLOAD_UPDATE_ALL_DOWNLOAD_PATH = 41;
    public static final int ACTION_DOWNLOAD_REMOVE_REDDOT = 85;

    /**
     * 下载核心方法，此方法拿到对象后，可以在这里开始下载
     */
    public static final int ACTION_DOWNLOAD_SDK_START_DOWNLOAD = 82;
    /**
     * 暂停
     */
    public static final int ACTION_DOWNLOAD_SDK_PAUSE_DOWNLOAD = 83;
    /**
     * 添加下载，供外部统一入口调用
     */
    public static final int ACTION_DOWNLOAD_SDK_ADD_DOWNLOAD = 84;
    public static final int ACTION_DOWNLOAD_SET_QIYICOM = 86;
    public static final int ACTION_DOWNLOAD_UPDATE_RED_DOT = 15;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PORTRAIT_PLAYER_TO_DOWNLOAD_UI = 88;
    /**
     * 设置下载模块下载码率
     */
    public static final int ACTION_DOWNLOAD_SET_DOWNLOAD_RATE = 77;
    /**
     * 根据AID删除列表
     */
    @Deprecated
    public static final int ACTION_DOWNLOAD_CLEAR_VIDEO_BY_KEYS = 100;

    public static final int ACTION_DOWNLOAD_GET_FEEDBACK_LIST = 101;

    @Deprecated
    public static final int ACTION_DOWNLOAD_GET_VIDEO_LIST = 11;
    public static final int ACTION_DOWNLOAD_SET_SD_PATH = 78;
    public static final int ACTION_DOWNLOAD_SET_DOWNLOAD_TYPE_DEBUG = 79;

    /**
     * VIP acceleration has one code to start it (37) and a separate exit code (48).
     */
    public static final int ACTION_DOWNLOAD_VIP_ACCELERATE = 37;
    public static final int ACTION_DOWNLOAD_START_OR_PAUSE_TASK = 12;
    @Deprecated
    public static final int ACTION_DOWNLOAD_GET_UNFINISH_VIDEOLIST = 35;
    public static final int ACTION_DOWNLOAD_VIP_ACCELERATE_EXIT = 48;
    @Deprecated
    public static final int ACTION_ADD_DOWNLOAD_FROM_PARAM = 49;
    @Deprecated
    public static final int ACTION_DOWNLOAD_ADD_QSVDOWNLOAD_FROM_PARAM = 50;
    /**
     * Code 102 deletes a single task. It is separate from the async (104) and sync (222) task
     * deletions and from the deprecated async removal at 25.
     */
    public static final int ACTION_DEL_SINGLE_TASK = 102;
    public static final int ACTION_DOWNLOAD_ADD_OR_REMOVE_SWITCH = 76;

    @Deprecated
    public static final int ACTION_DOWNLOAD_GET_DOWNLOAD_TASK = 103;
    @Deprecated
    public static final int ACTION_DOWNLOAD_GET_FINISH_VIDEOLIST = 57;

    /**
     * 自动缓存服务接口 start
     * auto cache service
     */
    /**
     * 获取预约缓存视频信息
     * obj:AutoCacheEntity
     */
    public static final int ACTION_GET_ALL_RESERVE_AUTOENTITY = 305;
    /**
     * 更新预约缓存视频信息
     * obj: AutoCacheEntity
     */
    public static final int ACTION_UPDATE_RESERVE_DOWNLOAD = 304;
    /**
     * 请求预约缓存的视频信息
     */
    public static final int ACTION_REQUEST_VDOWNLOAD_BATCH = 307;
    /**
     * The cube parameter code 306 sits inside the 304 to 307 auto-cache block, between the reserve
     * update (304), the reserve read (305) and the batch request (307), with the config file
     * search just after it at 308.
     */
    public static final int ACTION_SET_CUBE_PARAM = 306;
    /**
     * 自动缓存服务接口 end
     */
}
