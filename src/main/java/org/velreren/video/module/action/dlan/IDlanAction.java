/*
 * Int codes for DLNA and qimo casting actions. Codes 100 to 107 set up the play controller, pass
 * touch events, set flags and data, and broadcast play events. Codes from 500 query cast state,
 * devices, tokens and the small window, and forward activity lifecycle, key and volume events.
 * They also control plugin debug and log output, and 533 to 545 drive the lock-screen panel, its
 * activity lifecycle and pushed videos.
 */
package org.velreren.video.module.action.dlan;

/**
 * Every field is a public static final int set from a literal, so each is a compile-time constant
 * copied into the classes that use it. A changed number reaches a caller only after that caller is
 * recompiled. Values must stay distinct within this class, and declaration order is not numeric
 * order (531 is declared before 530), so check a new code against the whole class. The same
 * numbers recur in other action classes, such as 100 and 101 in ICollectionAction and
 * IDownloadServiceAction, so a bare number does not show which class's action it names.
 */
public final class IDlanAction {

	/**
	 * 初始化dlan的playcontroller
	 */
	public static final int ACTINO_INIT_DLAN_PLAYCONTROLLER = 100;
	
	/**
	 * dlan活动的屏幕事件
	 */
	public static final int ACTINO_ON_TOUCHEVENT = 101;
	/**
	 * 设置qimo
	 */
	public static final int ACTION_SET_QIMO = 102;
	
	/**
	 * 设置是否是iconplugin
	 */
	public static final int ACTION_SET_ISPUSHASISANT = 103;

	/**
	 * 设置isIconPlay,标记icon影片是否来自push或pullQimoNotification
	 */
	public static final int ACTION_SET_ICONPLAY = 104;

	/**
	 * 设置isFromDlanButton，标记是否从dlan button发来的信号
	 */
	public static final int ACTION_SET_ISFROMDLANBUTTON = 105;


	/**
	 * 播放事件广播到接收者们
	 */
	public static final int ACTION_BROADCAST_EVENT = 106;

	/**
	 * 设置dlan的相关数据
	 */
	public static final int ACTION_SET_DATA = 107;

	/**
	 * 是否为dlan的push
	 */
	public static final int ACTION_IS_DLAN_PUSH = 500;

	/**
	 * 获取qimo渲染端类型
	 */
	public static final int ACTION_GET_QIMO_CTYPE = 501;

	/**
	 * 是否为dlan或qimo信号
	 */
	public static final int ACTION_GET_IS_DLAN = 502;

	/**
	 * 获取qimo投出的aid
	 */
	public static final int ACTION_GET_DLAN_AID = 503;

	/**
	 * 获取qimo投出的tvid
	 */
	public static final int ACTION_GET_DLAN_TVID = 504;

	/**
	 * 投屏时是否需要更新界面
	 */
	public static final int ACTION_NEED_UPDATE_UI = 505;

	/**
	 * qimo进入的dlan好像是空页面（没视频播放），需要展示dlan界面。或者是其他页面，点击后，需要有跳转到dlan的入口。
	 */
	public static final int ACTION_SHOW_DLAN = 506;

	/**
	 * qimo进入dlan页面中, 点返回按钮弹对话框的相关逻辑客户端做
	 */
	public static final int ACTION_KEY_BACK_EVENT = 507;
	
	/**
	 * qimo进入dlan页面中时, 当播放广告时，需要实时更新qimo变声条 
	 */
	public static final int ACTION_KEY_VOLUME_CHANGE = 508;
	
	/**
	 * 投屏的resume
	 */
	public static final int ACTION_ON_ACTIVITY_RESUME = 509;
	
	/**
	 * 投屏的pause
	 */
	public static final int ACTION_ON_ACTIVITY_PAUSE = 510;
	
	/**
	 * 投屏的stop
	 */
	public static final int ACTION_ON_ACTIVITY_STOP = 511;
	
	/**
	 * 当用户点击qimo按钮时，需要dis掉自己，并且不能finish打断当前界面
	 */
	public static final int ACTION_ON_ACTIVITY_DESTROY = 512;
	
	/**
	 * dlna推送
	 */
	public static final int ACTION_ON_PUSH_DLNA = 513;

    /**
     * 退出手机播放
     */
    public static final int ACTION_ON_EXIT_QIMO_PLAY = 514;

    /**
     * 判断当前网络下是否有设备列表
     */
    public static final int ACTION_HAS_DLNA_DEVICES = 515;

    /**
     * 申请投屏token
     */
    public static final int ACTION_REQUEST_CAST_TOKEN = 516;

    /**
     * 释放投屏token
     */
    public static final int ACTION_RELEASE_TOKEN = 517;
    
    /**
     * 是否可以进行视频投屏
     */
    public static final int ACTION_HAS_VIP_CAST_DEVICES = 518;
    
    /**
     * 回调方法
     */
    public static final int ACTION_ON_ACTIVITY_RESULT = 520;
    
    /**
     * 是否是dongle设备
     */
    public static final int ACTION_IS_DONGLE_DEVICE = 521;
    
    /**
     * 设备列表中是否含有dongle设备
     */
    public static final int ACTION_HAS_QIMO_DEVICES = 522;
    
    /**
     * 通知广告投放的播放状态给dlna侧，用于在dlna播放广告。
     */
    public static final int ACTION_NOTIFY_AD_PLAY_STATUS_CHANGED = 523;
    
    /**
     * 获取dlna当前是否在使用中
     */
    public static final int ACTION_IS_DLNA_IN_USE = 524;
    
    /**
     * 设置dlna当前是否在使用中
     */
    public static final int ACTION_SET_DLNA_IN_USE = 525;
    
    /**
     * 通知设备音量发生变化
     */
    public static final int ACTION_VOLUME_CHANGE = 526;
    
    /**
     * 获取dlan心跳消息当前的hashcode
     */
    public static final int ACTION_GET_CURRENT_HASHCODE = 527;
    
    /**
     * 启动qimo插件调试
     */
    public static final int ACTION_START_QIMO_PLUGIN_DEBUG = 528;
    
    /**
     * 关闭qimo插件调试
     */
    public static final int ACTION_CLOSE_QIMO_PLUGIN_DEBUG = 529;
    
    /**
     * dlan小窗口是否存在
     */
    public static final int ACTION_IS_DLNA_SMALL_WINDOW_EXIST = 531;
    
    /**
     * 设置dlan小窗口已经存在
     */
    public static final int ACTION_SET_DLNA_SMALL_WINDOW_EXIST = 530;
    
    
    /**
     * 是否将日志输出到sd卡
     */
    public static final int ACTION_OUTPUT_LOG_TO_FILE = 532;
    
    /** 锁屏 */
    
    /**
     * 是否需要显示锁屏全屏
     */
    public static final int LOCK_SCREEN_IS_NEED_SHOW = 533;
    /**
     * 显示锁屏面板
     */
    public static final int LOCK_SCREEN_SHOW_PANEL = 534;
    
    /**
     * 锁屏画面推送视频
     */
    public static final int LOCK_SCREEN_PUSH_VIDEO = 535;
    
    /**
     * 锁屏画面推送视频列表
     */
    public static final int LOCK_SCREEN_PUSH_VIDEOLIST = 536;
    
    /** Activity.start() */
    public static final int LOCK_SCREEN_ACTIVITY_START = 537;
    
    /** Activity.resume() */
    public static final int LOCK_SCREEN_ACTIVITY_RESUME = 538;
    
    /** Activity.stop() */
    public static final int LOCK_SCREEN_ACTIVITY_STOP = 539;
    
    /** Activity.pause() */
    public static final int LOCK_SCREEN_ACTIVITY_PAUSE = 540;
    
    /** Activity.destroy() */
    public static final int LOCK_SCREEN_ACTIVITY_DESTROY = 541;
    
    /**
     * 获取当前屏幕锁屏状态
     */
    public static final int SCREEN_IS_LOCK = 542;
    
    /**
     * 获取当前播放器中播放的视频信息
     */
    public static final int LOCK_SCREEN_GET_CURRENT_VIDEO_MESSAGE = 543;
    
    /**
     * 获取锁屏视频View
     */
    public static final int LOCK_SCREEN_GET_POSTER_VIEW = 544;
    
    /**
     * 设置背景透明度
     */
    public static final int LOCK_SCREEN_SET_BACKGROUND_ALPHA = 545;
    
    
}
