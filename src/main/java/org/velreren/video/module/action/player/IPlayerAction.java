/*
 * Defines integer codes for player actions as public static final fields, with no methods or
 * state. The values fall into bands: 101 to 107, 201 to 225, 500 to 516, 601 to 611, 700 to 704
 * and 801 to 823, with gaps such as 104, 210, 216 and 602 to 605. Each value appears only once in
 * this class. Declaration order within a band does not follow the numbers, so check the whole band
 * before picking a new value. Callers must be rebuilt after any value changes, because
 * compile-time constants are copied into them.
 */
package org.velreren.video.module.action.player;

/**
 * Player模块定义的功能列表 
 *
 */
public final class IPlayerAction {

	
	/**
	 * 通过Qimo播放一个视频
	 */
	public static final int ACTION_PLAY_WITH_QIMO = 101;
	
	/**
	 * 播放一个下载视频
	 */
	public static final int ACTION_PLAY_WITH_DOWNLOAD_OBJECT = 102;
	
	/**
	 * 跳转到PlayerActivity，通过相应的 action 参数，通知上游活动进行逻辑。
	 */
	public static final int ACTION_PLAY_USE_ACTIVITY = 103;
	
	/**
	 * 播放一个视频。
	 */
	public static final int ACTION_PLAY = 105;
	
	/**
	 *  提前播放一个视频
	 */
	public static final int ACTION_PLAY_ADVANCE = 106;
	
	/**
	 * 播放一个视频，不走播前逻辑，比如不需要单点预下发
	 */
	public static final int ACTION_PLAY_NOPRELOAD = 107;
	
	/**
	 * 获取player服务端API版本
	 */
	public static final int ACTION_GET_SERVER_API_VERSION = 506;
	
	/**
	 * 新搜索数据,key:ISearchDataParam.ACTION_NEW_SEARCH_DATA
	 */
	public static final int ACTION_NEW_SEARCH_DATA = 500;
	
	/**
	 * 获取平台类型,key:IM5Data.ACTION_GET_PLATFORM_TYPE
	 */
	public static final int ACTION_GET_PLATFORM_TYPE = 501;
	
	/**
	 * 平台ID,key:IM5Data.ACTION_GET_PLATFORM_ID
	 */
	public static final int ACTION_GET_PLATFORM_ID = 502;
	
	/**
	 * 获取安全参数头（USERID/EXTIER等这些基本的头部信息）,key:IM5Data.ACTION_GET_SECURITY_HEADER_INFO
	 */
	public static final int ACTION_GET_SECURITY_HEADER_INFO = 503;
	
	/**
	 * 获取boss code
	 */
	public static final int ACTION_GET_BOSS_CODE = 504;
		
	/**
	 * 获取平台号,key:IM5Data.ACTION_GET_PLATFORM_CODE
	 */
	public static final int ACTION_GET_PLATFORM_CODE = 505;
	
	
	/**
	 * 获得广告ID,key:IM5Data.ACTION_GET_CUP_ID
	 */
	public static final int ACTION_GET_CUP_ID = 507;
	
	/**
	 * 获取广告播放器ID,key:IM5Data.ACTION_GET_AD_PLAYER_ID
	 */
	public static final int ACTION_GET_AD_PLAYER_ID = 508;
	
	/**
	 * 获得Qimo发送设备的类型，比如：mobile,pc .etc
	 */
	public static final int ACTION_GET_QIMO_CTYPE = 509;
	
	/**
	 * 调试用，获取Player的Core信息
	 */
	public static final int ACTION_GET_PLAYER_CORE_INFO = 510;
	
	/**
	 * 调试用，获取Player的Log信息
	 */
	public static final int ACTION_GET_MCTO_PLAYER_LOG = 511;
	
	/**
	 * 判断当前设备是否支持动态硬解码
	 */
	public static final int ACTION_IS_SUPPORT_HARDWARE_DECODE = 512;

	/*
	 * 获取是否在软播情况下，默认也打开硬解的开关
	 */
	public static final int ACTION_GET_HARDWARE_DECODE_SWITCH = 513;
	
	/**
	 * 设置在软播情况下，是否也打开硬解的开关
	 */
	public static final int ACTION_SET_HARDWARE_DECODE_SWITCH = 514;   
	
	 
	/**
	 * 发送plaer第三方统计
	 */
	public static final int ACTION_DELIVER_ACTION_TRAFFIC_STATISTICS = 515;   
	
	/**
	 * 给第三方展示编码器信息
	 */
	public static final int ACTION_GET_CODEC_INFO = 516;
	
	/**
	 * 判断当前的设备是否支持硬解码
	 */
	public static final int ACTION_IF_SUPPORT_HWDECODE = 201;
	
	/**
	 * 获取cupid版本
	 */
	public static final int ACTION_GET_CUPID_VERSION = 202;
	
	/**
	 * 获取网络通用参数
	 */
	public static final int ACTION_GET_NETWORK_COMMON_PARAMS = 203;
	
	/**
	 * 获得当前使用的core
	 */
	public static final int ACTION_GET_CURRENT_CORE = 204;
	
	/**
	 * 判断当前的设备是否是第三方投屏
	 */
	public static final int ACTION_IS_THIRD_PARTNER = 205;
	
	/**
	 * 获取第三方投屏当前VERSION版本
	 */
	public static final int ACTION_GET_THIRD_PARTNER_VERSION = 206;
	
	/**
	 * 获取第三方投屏当前平台号
	 */
	public static final int ACTION_GET_THIRD_PARTNER_PLATFORM = 207;
	
	/**
	 * 获取第三方投个请求参数数包含user信息
	 */
	public static final int ACTION_GET_THIRD_PARTNER_SECURITY_CODE_ONE = 208;
	
	/**
	 * 获取第三方投个请求参数数基本通用信息
	 */
	public static final int ACTION_GET_THIRD_PARTNER_SECURITY_CODE_TWO = 209;
	
	/**
	 * 最小化播放窗口（浮窗）是否处于显示状态,key:ILiveParam.ACTION_IF_MINI_PLAYER_SHOWING
	 */
	public static final int ACTION_IF_MINI_PLAYER_SHOWING = 211;
	
	/**
	 * 恢复播放器播放
	 */
	public static final int ACTION_RESUME_PLAYER = 212;
	
	/**
	 * 最近一次码流自动码流
	 */
	public static final int ACTION_GET_LAST_BITSTREAM = 213;
	
	/**
	 * 设置是否从插件Activity进入
	 */
	public static final int ACTION_SET_FROM_PLUGIN_ACTIVITY = 214;
	
	/**
	 * 判断是否是横屏播放
	 */
	public static final int ACTION_GET_IS_PLAY_LAND = 215;
	
	/**
	 * 初始化播放器状态
	 */
	public static final int ACTION_INIT_PLAYER_STATE = 700;
	
	/**
	 * 从播放器获得一些数据 
	 */
	public static final int ACTION_GET_INFO_FROM_PLAYER = 701;
	
	/**
	 * 调用player内部一些功能
	 */
	public static final int ACTION_SEND_COMMAND_TO_PLAYER = 702;
	
	

	/**
	 * key:IDataProjectorFunc.ACTION_REGISTER_BLOCK
	 * 阻塞和唤醒DataProjector，以保证数据的同步性。等同于request与release的功能。
	 * value: boolean 如果为true表示阻塞，为false表示唤醒请求
	 */
	public static final int ACTION_REGISTER_BLOCK = 703;
	
	/**
	 * 判断是否是横屏播放
	 */
	public static final int ACTION_IS_PLAY_LANDSCAPE = 704;
	
	
	/**
	 * Has no description of its own. Its value, 804, sits in the 801 to 823 band between
	 * ACTION_GET_IS_HLS (803) and ACTION_GET_EPISODE_DATA (805), and no other constant in this
	 * class uses it, so it must stay distinct from those neighbours.
	 */
	public static final int ACTION_GET_STATUS_WH = 804;
	
	/**
	 * 检测是否是HLS码流
	 * param:Integer , bitStream
	 * rtn:boolean,true为HLS码流
	 */
	public static final int ACTION_GET_IS_HLS = 803;
	
	/**
	 * 获取视频源信息
	 * @return IVideoSource
	 */
	public static final int ACTION_GET_VIDEO_SOURCE = 801;

	/**
	 * 设置是否允许屏幕旋转
	 */
	public static final int ACTION_UN_ALLLOW_CHANGE_ORIENT = 802;
	
	/**
	 * 获取IEpisodeData
	 * @return IEpisodeData
	 */
	public static final int ACTION_GET_EPISODE_DATA = 805;
	
	/**
	 * 获取专辑数据
	 */
	public static final int ACTION_GET_SUBJECT_DATA = 806;
	
	/**
	 * 更新播放数据中心
	 * 参数 判断是否判断横竖屏
	 */
	public static final int ACTION_UPDATE_PLAY_DATA_CENTER = 807;
	
	/**
	 * 请求音频焦点
	 */
	public static final int ACTION_REQUEST_AUDIO_FOCUS = 808;
	
	/**
	 * 释放音频焦点
	 */
	public static final int ACTION_ABANDON_AUDIO_FOCUS = 809;
	
	/**
	 * 点击插卡开屏时的动作
	 */
	public static final int ACTION_JUMP_TO_ADACTIVITY = 810;
	
	/**
	 * 清空Qimo播放信息
	 */
	public static final int ACTION_SET_QIMO_NULL = 811;
	
	/**
	 * 获取当前播放的Position
	 */
	public static final int ACTION_GET_CURRENT_PLAY_POSITION = 812;
	
	/**
	 * 保存当前视频及专辑信息
	 */
	public static final int ACTION_UPDATE_VIDEO_AND_ALBULM_INFO = 813;
    
    /**
     * 获取当前电池电量
     */
    public static final int ACTION_GET_CURRENT_BATTERY_PERCENT = 814;
    
    /**
     * 获取当前播放的是否是直播
     */
    public static final int ACTION_GET_CURRENT_VIDEO_IS_LIVE = 815;
    
    /**
     * 保存视频
     */
    public final static int ACTION_SAVE_CUT_VIDEO = 816;
    
    /**
     * 获取投屏视频列表
     */
    public final static int ACTION_GET_CAST_VIDEO_LIST = 817;
    
    /**
     * 获取影讯消息条数
     */
    public final static int ACTION_GET_MOVIE_HALL_MESSAGE = 818;
    
    /**
     * 调用跳转至播放窗口的seek窗
     */
    public static final int ACTION_CALL_SEEK_WINDOW = 819;
    
    /**
     * 获取热播播放器Fragment
     */
    public static final int ACTION_GET_HOT_PLAYER_FRAGMENT = 820;
    
    /**
     * 获取当前广告播放状态
     */
    public static final int ACTION_GET_AD_PLAY_STATUS = 821;
    
    /**
     * 上报插卡广告开关状态
     */
    public static final int ACTION_UPLOAD_AD_SWITCH_STATE = 822;
    
    /**
     * 打开WebView
     */
    public final static int ACTION_WEBVIEW = 823;
    
    /**
     * 热启动 热启动是否完成
     */
    public final static int ACTION_GET_HOT_START_PLAYER_STATUS = 610;
    
    /**
	 * 获取广告的播放状态
	 * param:无
	 * rtn:boolean,true表示正在播放，false表示广告播放完毕
	 */
	public static final int ACTION_GET_PLAYING_AD_STATUS = 609;
	
	/**
	 * A3大内核异步下载接口
	 * 0：开始下载， 1:下载完成 -1:下载失败
	 */
	public final static int ACTION_DOWNLOAD_BIGCORE_LIB = 606;
	
	/**
	 * A3大内核下载完成
	 */
	public final static int ACTION_IS_BIGCORE_DOWNLOAD_SUCCESS = 607;
	
	/**
	 * A3 如果大内核没下就下
	 */
	public final static int ACTION_DOWNLOAD_BIGCORE_IF_NEED = 608;
	
	/**
	 * 退出PlayerActivity时，删除前一个画中画活动的引用
	 */
	public final static int ACTION_CLOSD_LAST_PIP_ACTIVITY = 611;
	
	/**
	 * 获取Cocos库的路径
	 * 0:cocosLibPath:String cocos lib所在的路径
	 * 1:ilbColorType:String 0表示黑色背景库，1表示白色背景库
	 * 2:appType:String 0表示商务库，1表示手推库
	 * 3:bitStream:Integer 0表示默认码流，1表示高清，2表示超清
	 */
	public final static int ACTION_GET_COCOS_LIB_PATH = 601;
	
	/**
	 * 预览跳热播
	 * preloadjson:String 将theme里的preload数据转换成一个jsonobject对象
	 * collectionId:String 专辑ID
	 */
	public final static int ACTION_HOTPLAY_PRELOAD = 225;
	
	/**
	 * 预加载
	 */
	public final static int ACTION_PRELOAD = 224;
	
	/**
	 * 暂停正在播放的热播视频
	 */
	public final static int ACTION_PAUSE_PLAYER = 223;
	
	/**
	 * 完全免广告用户是否直接进入正片
	 * 返回值 0 1 2,0表示未知(默认值)，1表示完全免进入片头，2表示完全免不进入片尾。
	 */
	public final static int ACTION_IS_USER_SKIP_HEAD_AND_TAIL = 222;

	/**
	 * 播放界面用户设置码率
	 */
	public final static int ACTION_SET_USER_CHOSEN_RATE = 221;
	
	/**
	 * 播放界面查询用户设置码率
	 */
	public final static int ACTION_GET_USER_CHOSEN_RATE = 220;
	
	/**
	 * 开始计播放时长
	 */
	public final static int ACTION_START_VIEW_TIME_COUNTING = 218;

	/**
	 * 停止计播放时长
	 */
	public final static int ACTION_STOP_VIEW_TIME_COUNTING = 219;
	
	/**
	 * 播放界面的激励广告关闭之后恢复播放
	 */
	public static final int ACTION_REWARD_DIALOG_DISMISS_RESUME_PLAYER = 217;
}
