/*
 * Integer codes that record where a video view came from, used as the from_type value of view
 * statistics, plus sub-type codes that refine some of those sources. The values are plain
 * constants grouped only by their names. Several distinct names share one value, so a reported
 * number cannot always be mapped back to a single name. Negative values mark custom or default
 * sources apart from the positive codes, and one push sub-type is a String rather than an int.
 */
package org.velreren.android.corejar.vvstatparam;

/**
 * Fields in an interface are implicitly public static final; an implementing class can use them
 * unqualified.
 */
public interface VVStatParam {
	// vv统计来源类型 from_type
	public final static int FROM_TYPE_FOCUS = 1;
	public final static int FROM_TYPE_SPECIAL = 2;
	public final static int FROM_TYPE_CATEGORY = 3;
	public final static int FROM_TYPE_SEARCH = 4;
	public final static int FROM_TYPE_RECORD = 5;
	public final static int FROM_TYPE_PLAY_EPISODE = 6;
    /**
     * Shares value 7 with FROM_TYPE_AUTO_RECMD below; named as a sub-type, so it is read together
     * with a from_type rather than alone.
     */
    public final static int FROM_SUB_TYPE_DOWNLOAD_EXPIRED = 7;

    public static final int FROM_TYPE_AUTO_RECMD = 7;//自动推荐
	public final static int FROM_TYPE_FAVOR = 8;//我的收藏
	public final static int FROM_TYPE_SEARCH_SUGGEST = 9;//同时搜索栏sug
	public final static int FROM_TYPE_BAIDU_SEARCH_APP = 10; 
	public final static int FROM_TYPE_TOP = 11;
	public final static int FROM_TYPE_DOWNLOAD = 12;
	public final static int FROM_TYPE_CONTINUE = 13;
	public final static int FROM_TYPE_RECOMMENT = 14;
	public final static int FROM_TYPE_SPECIAL_A = 17;
	public final static int FROM_TYPE_NEXT = 18;
	public final static int FROM_TYPE_MINI = 23;
	// 基线流转极简版
	public final static int FROM_TYPE_BASELINE_TO_MINI = 25;
	
	// 极简版流转基线版
	public final static int FROM_TYPE_MINI_TO_BASELINE = 26;
	
	//微信
	public final static int FROM_TYPE_WEIXIN = 27;
    public final static int FROM_TYPE_GPS_START = 28; 
    //爱奇纵谈
    public final static int FROM_TYPE_QISHEGN = 29;
    //乐play
    public final static int FROM_TYPE_QIMO = 30;
    //语音搜索
    public final static int FROM_TYPE_VOICE_SEARCH = 33;
    //互联星空
    public final static int FROM_TYPE_SVOD_SXK = 34;
    //福利活动
    public final static int FROM_TYPE_SVOD_ZTH = 35;
    
    //离线下载
    public final static int FROM_TYPE_SVOD_OFFLINE = 36;
    
    //正片右侧视频边摘
    public final static int FROM_TYPE_SVOD_PLAYBACK= 37;
    
    //边摘短视频列表
    public final static int FROM_TYPE_SVOD_PASTRIES = 38;
    public final static int FROM_TYPE_RECOMMEND_AFTER_PLAY = 39;
    //地区首页专A上方楼层
    public final static int FROM_TYPE_LOCATION_INDEX_TOP_AD = 40;
    //点击排播角标进入
    public final static int FROM_TYPE_TIPS = 41;
    
  //未登录vip广告
    public final static int FROM_TYPE_PHONEUNDERLOGIN_VIP = 42;

    // 我的热搜
    public final static int FROM_TYPE_CARTOON_MY_POPULAR_HITS = 43;
    
    public final static int FROM_TYPE_STAR_RECOMMEND = 44;
    
    public final static int FROM_TYPE_STAR_PROGRAMLIST = 45;
    
    public final static int FROM_TYPE_SHARE = 46;
    public final static int FROM_TYPE_SVOD=48;
    public final static int FROM_TYPE_FEED=51;
    
    public final static int FROM_TYPE_MESSAGE=52;
    
    /**
     * 50 is declared after 51 and 52; values are not kept in ascending order, so check for
     * existing uses of a number before adding a code.
     */
    public final static int FROM_TYPE_PERSONAL_MAINPAGE=50;
    
 // 百度站内搜索入口
    public static final int FROM_TYPE_BAIDU_INAPPSEARCH = 27;
    public static final int FROM_TYPE_SUBTYPE_BAIDU_INAPPSEARCH = 9;
    
    //订阅栏
    public final static int FROM_TYPE_SUBSCRIBE = 57;
    
    //热点模块
    public final static int FROM_TYPE_HOTSPOT = 58;
    public final static int FROM_TYPE_CHASE=21;
    
    /**
     * 70 is also FROM_TYPE_MINE_PAGE, so the two cannot be told apart by value alone.
     */
    public final static int FROM_TYPE_CAST_LOCK_SCREEN = 70;
    public final static int FROM_TYPE_PLAY_FOCUS = 65;
    public final static int FROM_TYPE_PLAY_PAOPAO = 66;
    public final static int FROM_TYPE_MINE_PAGE = 70;
    public final static int FROM_TYPE_OFFLINE_REPLAY = 71;
    public final static int FROM_TYPE_WELCOM = 74;
    public final static int USER_FROM_TYPE_MULTI_CAMERA = 75;
    //热门播放
    public static final int FROM_TYPE_HOT_PLAY = 95;
    
    //大播放页
    public static final int FROM_TYPE_BIG_PLAY_HOT= 76;
    //播放页推荐--> 排行榜
    public final static int FROM_TYPE_CHARTS=22;
    
    public final static int FROM_TYPE_OFFLINE_CHANGERATE_TO_ONLINE = 87;
    //追剧push消息
    public final static int FROM_TYPE_CHASE_PUSH_MSG = 20;
    //push消息
    public final static int FROM_TYPE_PUSH_MSG =19;
    /**
     * Declared as a String rather than an int; it is the play sub-type that goes with
     * FROM_TYPE_PUSH_MSG (19).
     */
    public final static String FROM_TYPE_PUSH_MSG_SUBTYPE_PLAY = "1";

    // from_typ=1 焦点图
    public final static int FROM_TYPE_CATEGORY_SUBTYPE_FOCUS = 1;
    // from_typ=2 频道(调用implicitSDK) 现象：限免、vr
	public final static int FROM_TYPE_CATEGORY_SUBTYPE_QYPRODUCE = 2;
	// from_typ=3 频道(调用plugin) 现象：专题、预告、优惠、积分、儿歌、音乐、污。
	public final static int FROM_TYPE_CATEGORY_SUBTYPE_SPECIAL = 3;
	//专辑详情页
	public final static int FROM_TYPE_CATEGORY_SUBTYPE_ALBUM = 4;
	
	public final static int FROM_TYPE_PLAY_EDUCATION_PLAN = 69;
	/**
	 * 999 lies well outside the range of the other positive codes.
	 */
	public final static int FROM_TYPE_PLAY_FOCUS_IN_EPISODE = 999;
	// 1为最新上线、2为最高人气；
	public final static int FROM_TYPE_STAR_RECOMMEND_SUBTYPE_NEW = 1;
	public final static int FROM_TYPE_STAR_RECOMMEND_SUBTYPE_HOT = 2;
	
	public final static int FROM_TYPE_INDEX_MY = 99;

	/**
	 * -100 is also USER_DEFINE_DEFAULE_FROM, so this source and the default share one value.
	 */
	public final static int FROM_TYPE_PLAY_PAOPAO_VIDEO_LIST=-100;
	// 播放页进入专辑详情页
	public final static int FROM_TYPE_PLAY_ALBUM_SERIES = -101;
	/**
	 * Both PAOPAO sub-types are 2, so MES and STARWALL share one value.
	 */
	public final static int FROM_TYPE_PLAY_PAOPAO_SUBTYPE_MES=2;
	public final static int FROM_TYPE_PLAY_PAOPAO_SUBTYPE_STARWALL=2;
	
	/**
	 * Negative codes from -100 to -104 are kept apart from the positive from_type values; -100 is
	 * shared with FROM_TYPE_PLAY_PAOPAO_VIDEO_LIST.
	 */
	public final static int USER_DEFINE_DEFAULE_FROM = -100;
	public final static int FROM_TYPE_RAP_CUSTOM = -102;
	public final static int FROM_TYPE_CUSTOM_2 = -103;
	public final static int FROM_TYPE_CUSTOM_3 = -104;
}
