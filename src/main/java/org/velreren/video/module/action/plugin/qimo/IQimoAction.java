/*
 * Lists integer codes for actions exchanged with the Qimo plugin as public static final fields,
 * with no methods or state. Because the class extends IPluginCommon, any static members declared
 * there are also reachable through this class name. Values run from 8342 to 9219, with consecutive
 * runs such as 8464 to 8473 and 9042 to 9049. Declaration order does not follow the numbers, and
 * each value here is used only once, so choose a new code only after checking the whole class, not
 * just its neighbours. These are compile-time constants, so callers must be rebuilt after any
 * value changes.
 */
package org.velreren.video.module.action.plugin.qimo;

import org.velreren.video.module.action.plugin.IPluginCommon;

/**
 * 同Qimo插件交互的Action<br>
 */
public final class IQimoAction extends IPluginCommon {
	/**
	 * Qimo控制动作：调出菜单
	 */
	public static final int ACTION_QIMO_CALLMENU = 8467;
	/**
	 * Qimo控制动作：切换清晰度
	 */
	public static final int ACTION_QIMO_CHANGERESOLUTOIN = 8465;
	/**
	 * Qimo控制动作：返回
	 */
	public static final int ACTION_QIMO_GOBACK = 8466;
	/**
	 * 推送视频
	 */
	public static final int ACTION_QIMO_PUSH = 8464;
	/**
	 * 推送视频列表
	 */
	public static final int ACTION_QIMO_PUSHVIDEOLIST = 8342;
	/**
	 * 搜索设备
	 */
	public static final int ACTION_QIMO_SEARCH = 8481;
	/**
	 * 放大
	 */
	public static final int ACTION_QIMO_ZOOMIN = 8482;
	/**
	 * 精确seek
	 */
	public final static int ACTION_QIMO_SEEKACCURATE_V2 = 8484;
	/**
	 * 调用发送点击动作
	 */
	public final static int ACTION_QIMO_ACTIONCLICK = 8473;
	/**
	 * 设置音量
	 */
	public static final int ACTION_QIMO_SETVOLUME= 8489;
	/**
	 * 获取播放位置
	 */
	public static final int ACTION_QIMO_GETPOSITION_V2 = 8483;
	/**
	 * 重命名设备
	 */
	public static final int ACTION_QIMO_RENAME_V2 = 8485;
	/**
	 * 跳过片头片尾
	 */
	public static final int ACTION_QIMO_SKIPBEGININGENDING_V2 = 8486;
	/**
	 *查询跳过片头片尾设置
	 */
	public final static int ACTION_QIMO_SKIPQUERY_V2 = 8487;
	/**
	 * 设置是否允许跳过
	 */
	public static final int ACTION_QIMO_SET_SKIP_ENABLE = 8513;
	
	/**
	 *调用发送长按动作
	 */
	public final static int ACTION_QIMO_ACTIONLONGPRESS = 8480;
	
	/*
	 * Qimo控制动作：滚动、滑动、seek、音量、显示主屏
	 */
	public static final int ACTION_QIMO_ACTIONSCROLL = 8468;
	/**
	 * Second of the five consecutive codes, 8468 to 8472, that the comment above lists in
	 * declaration order; this one matches the sliding action.
	 */
	public static final int ACTION_QIMO_ACTIONFLY = 8469;
	/**
	 * Third code of that run (8470); it matches the seek entry in the comment above and is a
	 * separate value from ACTION_QIMO_SEEKACCURATE_V2 (8484).
	 */
	public static final int ACTION_QIMO_ACTIONSEEK = 8470;
	/**
	 * Fourth code of the run (8471); it matches the volume entry and is a separate value from
	 * ACTION_QIMO_SETVOLUME (8489) and ACTION_DLNA_SETVOLUME (9047).
	 */
	public static final int ACTION_QIMO_ACTIONVOLUME = 8471;
	/**
	 * Last code of the run (8472); the next value, 8473, is taken by ACTION_QIMO_ACTIONCLICK, so
	 * this run cannot grow upward without renumbering.
	 */
	public static final int ACTION_QIMO_ACTIONSHOWHOMESCREEN = 8472;
	
	/**
	 * 设备休眠
	 */
	public static final int ACTION_QIMO_SLEEP = 8497;
	/**
	 * 设备唤醒
	 */
	public static final int ACTION_QIMO_WAKEUP = 8496;
	/**
	 * 缩小
	 */
	public static final int ACTION_QIMO_ZOOMOUT = 8498;
	/**
	 * Qimo的播放控制动作:pushUrl
	 */
	public static final int ACTION_DLNA_PUSHURL = 9043;
	/**
	 * Qimo的播放控制动作:play
	 */
	public static final int ACTION_DLNA_PLAY = 9044;
	/**
	 * Qimo的播放控制动作:pause
	 */
	public static final int ACTION_DLNA_PAUSE = 9045;
	/**
	 * Qimo的播放控制动作:stop
	 */
	public static final int ACTION_DLNA_STOP = 9046;
	/**
	 * Qimo的播放控制动作:setVolume
	 */
	public static final int ACTION_DLNA_SETVOLUME = 9047;
	/**
	 * Qimo的播放控制动作:getVolume
	 */
	public static final int ACTION_DLNA_GETVOLUME = 9048;
	/**
	 * Qimo的播放控制动作:dlnaSeek
	 */
	public static final int ACTION_DLNA_SEEK = 9049;
	/**
	 * Qimo的播放控制动作:获取播放位置
	 */
	public static final int ACTION_DLNA_GETPOSITION = 9056;
	/**
	 * Qimo的播放控制动作:获取播放状态
	 */
	public static final int ACTION_DLNA_GETSTATE = 9057;
	/**
	 * Qimo的播放控制动作:获取播放地址
	 */
	public static final int ACTION_DLNA_GETURI = 9058;
	/**
	 * dlna默认动作
	 */
	public static final int ACTION_DLNA_DEFAULT = 9042;
	/**
	 * 云OS 上传apk
	 */
	public static final int ACTION_DLNA_YUNOS_UPLOAD_APK = 9097;
	/**
	 * 判断是否YUNOS设备
	 */
	public static final int ACTION_DLNA_IS_YUNOS_DEVICE = 9096;
	/**
	 * 获取云OS上传进度
	 */
	public static final int ACTION_DLNA_GET_YUNOS_UPLOAD_PERCENT = 9104;
	/**
	 * QimoService服务方法：取消上传
	 */
	public static final int ACTION_DLNA_YUNOS_UPLOAD_CANCEL = 9108;
	/**
	 * QimoService服务方法：开启调试模式
	 */
	public static final int ACTION_DLNA_START_DEBUG = 9109;
	/**
	 * QimoService服务方法：关闭调试模式
	 */
	public static final int ACTION_DLNA_CLOSE_DEBUG = 9110;
	/**
	 * QimoService服务方法：清空Log
	 */
	public static final int ACTION_DLNA_CLEAR_LOG = 9111;
	/**
	 * 删除云端设备
	 */
	public static final int ACTION_DLNA_DEL_CLOUD_DEVICES = 9218;
	/**
	 * QimoService服务方法，服务是否运行
	 */
	public static final int ACTION_QIMO_IS_SERVICE_RUNNING = 9013;
	/**
	 * QimoService服务方法，绑定服务
	 */
	public static final int ACTION_QIMO_BIND_SERVICE = 9014;
	/**
	 * QimoService服务方法，解除绑定服务
	 */
	public static final int ACTION_QIMO_UNBIND_SERVICE = 9015;
	
	/**
	 * QimoService服务方法，推送成功
	 */
	public static final int ACTION_QIMO_DELIVER_PUSHSUCCESS =  9016;
	/**
	 * QimoService服务方法，推送发送失败
	 */
	public static final int ACTION_QIMO_DELIVER_PUSHFAILEDSEND =  9017;
	/**
	 * QimoService服务方法，推送设备失败
	 */
	public static final int ACTION_QIMO_DELIVER_PUSHFAILEDDEVICE =  9024;
	/**
	 * QimoService服务方法，推送控制器创建完成，以前handle方式
	 */
	public static final int ACTION_QIMO_DELIVER_CONTROLLERSUCCESS =  9025;
	/**
	 * QimoService服务方法，推送控制器创建失败，以前的handle方式
	 */
	public static final int ACTION_QIMO_DELIVER_CONTROLLERFAILED =  9026;
	/**
	 * QimoService服务方法，dongle配置开始，以前的handle方式
	 */
	public static final int ACTION_QIMO_DELIVER_CONFIGDONGLESTART =  9027;
	/**
	 * QimoService服务方法，dongle配置完成，以前的handle方式
	 */
	public static final int ACTION_QIMO_DELIVER_CONFIGDONGLESUCCESS =  9028;
	/**
	 * QimoService服务方法，dongle配置失败，以前的handle方式
	 */
	public static final int ACTION_QIMO_DELIVER_CONFIGDONGLEFAILED =  9029;
	/**
	 * QimoService服务方法，手动添加dongle的pingback
	 */
	public static final int ACTION_QIMO_MANUAL_ADD_DONGLE_PINGBACK = 9040;
	/**
	 * QimoService服务方法，播放视频
	 */
	public final static int ACTION_QIMO_PLAYVIDEO = 9030;
	/**
	 * QimoService服务方法，是否就绪
	 */
	public static final int ACTION_QIMO_ISREADY =  9031;
	
	/**
	 * 发送pingback
	 */
	public static final int ACTION_QIMO_PINGBACK_R4634 = 8992;
	
	/**
	 * Has no description of its own. It is declared with the pingback codes, and its value, 9032,
	 * falls between ACTION_QIMO_ISREADY (9031) and ACTION_QIMO_SEARCH_DEVICE_PINGBACK (9033),
	 * which leaves no free number on either side.
	 */
	public static final int ACTION_QIMO_PINGBACK_MOJING = 9032;
	
	/**
	 * 搜索设备的pingback
	 */
	public static final int ACTION_QIMO_SEARCH_DEVICE_PINGBACK = 9033;
	
	/**
	 * 单击信息流
	 * Param Long mPlugId  插件ID
	 */
	public static final int ACTION_KPG_DISPLAY_ALL = 8517;
	
	/**
	 * 点击红点
	 */
	public static final int ACTION_KPG_NONDISPLAYED_COUNT = 8518;
	
	/**
	 * 插入插件推荐
	 */
	public static final int ACTION_KPG_GET_ITEMS_WITH_LIMITED = 8519;
	
	/**
	 * Has no description of its own. With 8516 it sits directly below the three KPG codes 8517 to
	 * 8519, so the four KPG constants form one unbroken run.
	 */
	public static final int ACTION_KPG_ENABLE = 8516;
	
	/**
	 * 获取Qimo插件版本
	 */
	public static final int ACTION_QIMOPLUGIN_VERSION = 8544;
	
	/*
	 * QimoService服务方法，连接设备
	 */
	public static final int ACTION_QIMO_CONNECT = 8344;
	
	/*
	 * QimoService服务方法，获取设备列表
	 */
	public static final int ACTION_QIMO_GETDEVICES = 8345;
	
	/*
	 * QimoService服务方法，是否有已连接的设备
	 */
	public static final int ACTION_QIMO_HASCONNECTEDDEVICE = 8448;
	
	/*
	 * QimoService服务方法，获取已连接设备的UUID
	 */
	public static final int ACTION_QIMO_GETCONNECTEDDEVICEUUID = 8449;
	
	/*
	 * QimoService服务方法，获取已连接的设备
	 */
	public static final int ACTION_QIMO_GETCONNECTEDDEVICE = 8450;
	
	/*
	 * QimoService服务方法，断开连接
	 */
	public static final int ACTION_QIMO_DISCONNECT = 8452;
	
	/*
	 * QimoService服务方法，GET方法，根据UUID连接设备
	 */
	public static final int ACTION_QIMO_CONNECTBYUUID = 8451;
	
	/*
	 * QimoService服务方法，GET方法，判断是否是盒子
	 */
	public static final int ACTION_QIMO_ISBOX = 8455;
	
	/*
	 * QimoService服务方法，GET方法，判断是否是dongle
	 */
	public static final int ACTION_QIMO_ISDONGLE = 8453;
	
	/*
	 * QimoService服务方法，GET方法，判断是否是电视
	 */
	public static final int ACTION_QIMO_ISTV = 8454;
	
	/*
	 * QimoService服务方法，GET方法，判断是否是新设备
	 */
	public static final int ACTION_QIMO_ISNEWDEVICE = 8456;
	
	/*
	 * QimoService服务方法，GET方法，判断是否是老设备
	 */
	public static final int ACTION_QIMO_ISOLDDEVICE = 8457;
	
	/*
	 * QimoService服务方法，GET方法，判断是否是dlna设备
	 */
	public static final int ACTION_QIMO_ISDLNADEVICE = 8504;
	
	/*
	 * QimoService服务方法，GET方法，判断是否是TV App
	 */
	public static final int ACTION_QIMO_ISTVAPP = 9092;
	
	/**
	 * Has no description of its own. Its value, 8505, follows ACTION_QIMO_ISDLNADEVICE (8504), and
	 * together they close the run that begins with the three ACTOIN_ codes at 8501.
	 */
	public static final int ACTION_QIMO_NOTIFY_MSG = 8505;
	
	/**
	 * Has no description of its own. Its value, 8512, is one below ACTION_QIMO_SET_SKIP_ENABLE
	 * (8513), and the values 8506 to 8511 are unused in this class.
	 */
	public static final int ACTION_QIMO_OFFLINE_QUERY_JSON = 8512;
	
	/**
	 * This and the next two codes use the ACTOIN_ prefix, so references must use that exact
	 * spelling. This value, 8501, is distinct from ACTION_QIMO_ACTIONSHOWHOMESCREEN (8472), even
	 * though the names are alike.
	 */
	public static final int ACTOIN_QIMO_SHOW_HOMESCREEN = 8501;
	
	/**
	 * Second of the ACTOIN_ codes, at 8502, between the home-screen code (8501) and the stop code
	 * (8503).
	 */
	public static final int ACTOIN_QIMO_GET_VIDEO = 8502;
	
	/**
	 * Last of the three ACTOIN_ codes, at 8503. The value right after it, 8504, is already taken
	 * by ACTION_QIMO_ISDLNADEVICE.
	 */
	public static final int ACTOIN_QIMO_STOP_PLAYING_NEWTV = 8503;
	
	/**
	 * 获取dlna授权token
	 */
	public static final int ACTION_QIMO_DLNA_GETAUTHTOKEN = 9093;
	
	/**
	 * 校验dlna授权token
	 */
	public static final int ACTION_QIMO_DLNA_CHECKAUTHTOKEN = 9094;
	
	/**
	 * 查询PUSHID
	 */
	public static final int ACTION_QIMO_GET_PUSH_ID = 9095;
	
	/**
	 * 是否支持手机监听
	 */
	public static final int ACTION_QIMO_CAN_EARPHONE = 9090;
	
	/**
	 * Has no description of its own. It belongs to the phone-listening codes, which run downward
	 * from ACTION_QIMO_CAN_EARPHONE (9090) through this value (9089) to 9088.
	 */
	public static final int ACTION_QIMO_NOTIFY_EARPHONE_STATE = 9089;
	
	/**
	 * Has no description of its own. It is the lowest of the consecutive phone-listening codes
	 * 9088 to 9090, and it is separate from ACTION_QIMO_EARPHONE_START, STOP and SYNC, which take
	 * 9079 to 9081.
	 */
	public static final int ACTION_QIMO_EARPHONE_REQUEST_AUDIO_FOCUS = 9088;
	
	/**
	 * MCPhoneClient服务方法(手机监听)
	 */
	public static final int ACTION_QIMO_EARPHONE_START = 9079;
	
	/**
	 * MCPhoneClient服务方法(手机监听)
	 */
	public static final int ACTION_QIMO_EARPHONE_STOP = 9080;
	
	/**
	 * MCPhoneClient服务方法(手机同步)
	 */
	public static final int ACTION_QIMO_EARPHONE_SYNC = 9081;

	/*
	 * 改变播放速度
	 */	
	public final static int ACTION_QIMO_CHANGE_PLAY_SPEED = 9106;
	
	/**
	 * QimoService播放控制协议：判断视频是否可改变播放速度
	 */
	public static final int ACTION_QIMO_CAN_CHANGE_PLAY_SPEED = 9107;
	
	/**
	 * QimoService播放控制协议：弹幕设置接口
	 */
	public static final int ACTION_QIMO_DANMAKU_SETTING = 9105;
	
	/**
	 * 设置推送来源
	 */
	public static final int ACTION_SET_PUSH_SOURCE = 9112;
	
	/**
	 * 按分类获取设备
	 */
	public static final int ACTION_QIMO_GET_DEVICES_BY_CATEGORY = 9217;
	
	/**
	 * qimoservice切换音轨
	 */
	public static final int ACTION_QIMO_CHANGE_AUDIO_TRACK = 9219;
}
