/*
 * Collects the SDK's shared constants: server result codes, key names for passing values, request
 * codes, h5 page addresses, length limits and status codes for the mobile-number verification
 * flow. Every member is public static final, and each String and primitive member is a
 * compile-time constant. Java therefore inlines these values into the calling classes, so changing
 * a value requires recompiling those callers, not just this class. The class holds no state and
 * has no methods.
 */
package com.iqiyi.passportsdk.constant;

public class PassportConstants {
    public static final String VCURL = "https://qcaptcha.iqiyi.com";
    /**
     * 跳转到安全中心
     */
    public static final String MDEVICE = "https://www.iqiyi.com/kszt/mainDevice.html";
    public static final String SAOYISAO = "http://www.iqiyi.com/kszt/saoyisao.html";
    public static final String LOGIN_HISTORY = "http://m.iqiyi.com/m5/security/location.html?isHideNav=1";

    /**
     * The value ends with a slash, so callers can append a path to it directly.
     */
    public static final String PASSPORT_SWITCH_URL_INFO = "http://static-s.iqiyi.com/sdks/";
    public static final String FEEDBACK_URL = "http://feedback.iqiyi.com/f/b/s.html";
    /**
     * Server result codes are held as Strings, so compare them with equals rather than ==.
     */
    public static final String CODE_P00600 = "P00600";//帐号被冻结
    public static final String CODE_P00182 = "P00182";//帐号禁止找回
    public static final String CODE_P01118 = "P01118";//网络机票被锁定
    public static final String CODE_P01119 = "P01119";//网络机票被锁定
    public static final String CODE_P01100 = "P01100";//need auxiliary verify
    public static final String CODE_P00181 = "P00181";//用户名帐号不匹配
    public static final String CODE_P00180 = "P00180";//用户名不存在
    public static final String CODE_P00183 = "P00183";//帐号未绑定手机
    public static final String CODE_P00159 = "P00159";//密码过于简单啦
    public static final String CODE_P00223 = "P00223";//帐号不存在
    public static final String CODE_P00225 = "P00225";//手机号被占用
    public static final String CODE_A00000 = "A00000";//接口调用成功
    public static final String CODE_A00001 = "A00001";//接口调用失败
    public static final String CODE_A00005 = "A00005";//登录成功
    public static final String CODE_A00301 = "A00301";//有焦敏感用户访问，触发失败
    public static final String CODE_P00405 = "P00405";//修改邮箱时，新邮箱已被注册
    public static final String CODE_G00000 = "G00000";//调用合法，请求成功
    /**
     * This vcode-required code does not follow the CODE_ naming, so also search for its value,
     * P00107, when tracing its use.
     */
    public static final String NEED_ENTER_VCODE = "P00107";//需要验证码
    /**
     * The key names from here on are Strings used as lookup names, not user-facing text. Both
     * sides of a lookup must use the same constant.
     */
    public static final String PHONENUM = "phoneNumber";//手机号
    public static final String PHONE_AREA_CODE = "areaCode";//国际区域码
    /**
     * The two dialog type values are 1 and 2. The removal code 20001 below is a separate int and
     * equals neither of them.
     */
    public static final int DIALOG_TYPE_PUSH_LOGOUT = 1;//推送异地登录提示框
    public static final int DIALOG_TYPE_MOBILE_LOGIN = 2;//手机登录提示框
    public static final String IS_MAIN_DEVICE_CHANGE_PHONE = "isMdeviceChangePhone";//是否需要进入绑定手机页面
    public static final String IS_BASELINE = "isBaseLine";//通过控制变量来定位是否需要基线下发之后，进入手机登录界面
    public static final String IS_SET_MAIN_DEVIDE = "isSetPrimaryDevice";//是否设置主设备
    public static final int DIALOG_REMOVE_MOBILE_LOGIN = 20001;//手机登录提示框
    /**
     * The request and result codes in this block are all distinct: 50000, and 30000 through 30003.
     * Within that range, 30002 marks an already-checked fingerprint rather than a request.
     */
    public static final int REQUEST_PREMISSION_LOGOUT_WRITE = 50000;//退出的申请权限请求
    public static final String AUTHCOOKIE = "authcookie";
    public static final String USER_EMAIL = "email";//用户邮箱
    public static final String PAGE_ACTION = "page_action_vcode";
    public static final String KEY_PAGE_ACTION_PRIMARY = "page_action_primary";
    public static final String PSDK_HIDDEN_PHONENUM = "psdk_hidden_phoneNum";//隐藏的手机号
    public static final String IS_BINDPHONENUM_EQUALS_MOBILE_NUM = "is_bind_phoneNum_equals_mobile_num";//绑定手机号是否与本机号码一致
    public static final String IS_FROM_MOBILE_VERIFY = "is_from_mobile_verify";
    //finger print
    public static final String KEY_FINGER_RECEIVER_RESULT = "KEY_FINGER_RESULT";
    public static final String KEY_FINGER_FROM = "KEY_FINGER_FROM";
    public static final String KEY_FINGER_PHONE_NUM = "KEY_FINGER_PHONE_NUM";
    public static final String KEY_FINGER_USER_ID = "KEY_FINGER_USER_ID";
    public static final String KEY_FINGER_ALREADY_REGISTER = "KEY_FINGER_ALREADY_REGISTER";// 标注从指纹界面过来
    public static final String KEY_INSPECT_FLAG= "KEY_INSPECT_FLAG";
    public static final String LOGIN_FROM_PAY = "pay"; //判断是从支付界面过来
    public static final int FINGE_SET_LOGIN_SLIDE_REQUEST = 30000; //请求手势反馈
    public static final int FINGE_AUTH_LOGIN_SLIDE_REQUEST = 30001; //滑动校验成功
    public static final int ACTION_INSPECT_REGISTER_SLIDE = 30003; //注册页面，通过滑块验证后，点击注册进到注册接口时的跳转
    public static final int VALUE_FINGER_ALREDY_CHECKED = 30002; //指纹已校验
    public static final String PSDK_AUTHCOCE = "authCode";  // 指纹一次性 token，换取二级 token用

    // 跳转到安全加固 webview 统计的序列值
    public static final String ICON = "ICON";
    public static final String NICK = "NICK";
    public static final String SELF_INTRO = "SELF_INTRO";
    public static final String BIRTHDAY = "BIRTHDAY";
    public static final String GENDER = "GENDER";
    public static final String ANDROID_NATIVE = "android_native";

    /**
     * Bind / change email h5 url
     */
    public static final String H5BINDEMAIL = "http://m.iqiyi.com/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL";
    public static final String H5CHANGEEMAIL = "http://m.iqiyi.com/m5/security/verifyMode.html?isHideNav=1&f=CHANGEMAIL";

    public static final int MAX_NICKNAME_NUM = 30;
    public static final int MIN_NICKNAME_NUM = 4;

    public static final String IQIYI_SDK_VERSION = "10.3.0";

    /**
     * Evaluates to the long value 3000. Because it is declared long, it can be passed where a long
     * is expected without a cast.
     */
    public static final long PREFETCH_PHONE_TIMEOUT = 3 * 1000;

    /**
     * Two action values, 1 and 2, distinguish fetching from syncing with the external SDK. Only
     * the value matters, not the order of declaration.
     */
    public static final int SYNC_INFO_FOR_BAIDU_SDK = 2;//在providerCallBack时向百度SDK进行同步
    public static final int GET_INFO_FROM_BAIDU_SDK = 1;//从百度SDK获取信息

    /**
     * The fingerprint auth types and the business scenes both use the values 1 and 2. An int alone
     * therefore does not tell which of the two sets it came from.
     */
    public static final int PSDK_FINGER_AUTHTYPE_FIDO = 1;//设备支持的指纹类型是fido
    public static final int PSDK_FINGER_AUTHTYPE_KEYSTORE = 2;//设备支持的指纹类型是 keysotre

    public static final int PSDK_FINGER_BIZ_LOGIN = 1;//登录场景
    public static final int PSDK_FINGER_BIZ_PAY = 2;//支付场景

    //移动手机号未校验
    public static final String PSDK_MOBILE_SWITCH_OFF = "A4";// 手机号校验接口未开启  ：visible
    public static final String PSDK_MOBILE_TW_MODE = "A3";//手机号环境属于：通用运营商---台湾
    public static final String PSDK_MOBILE_USER_4G_OFF = "A5";// 4g 未开启 ：visible
    public static final String PSDK_MOBILE_SDK_DOWNLOAD_ERROR = "A1";//开通sdk没下载成功
    public static final String PSDK_MOBILE_FLOW_SWITCH_OFF = "A10";//没开3G流量开关
    public static final String PSDK_MOBILE_PREFER_PHONENUM_FAILED = "A11";// 获取偏好data 号码失败  ；reload
    public static final String PSDK_MOBILE_REQUEST_FAILED = "A9";//发送sdk获取asynToken 失败：reload
    public static final String PSDK_MOBILE_PHONE_NOT_EQUEAL = "A7";//获取data 号码和提示号码不一致：visible
    public static final String PSDK_MOBILE_RETURN_FROM_PLUGIN_FAILED = "A14";//授权登录从授权页返回的时候
    public static final String PSDK_MOBILE_OPERATOR_AUTH_ERROR = "A8";//运营商接口校验失败：visible
    public static final String PSDK_MOBILE_OPPO_MORE_THAN_6 = "A12";
    public static final String PSDK_MOBILE_API_LESS_THAN_21 = "A13"; //api 如果小于21，不显示一键登录按钮：visible
    public static final String PSDK_MOBILE_CHANGE_LOGIN_TYPE = "A6"; //有些机型无任何网络环境，进行登录方式切换：visible

    //移动手机号运营商
    public static final String PSDK_MOBILE_OPERATOR_OTHER = "4";//其他
    public static final String PSDK_MOBILE_OPERATOR_CMCC = "1"; // 移动
    public static final String PSDK_MOBILE_OPERATOR_CUCC = "2";//联通
    public static final String PSDK_MOBILE_OPERATOR_CTCC = "3"; //电信


    public static final String RENEW_LOGOUT_OR_DFP_IS_NULL = "P998";//连续刷新两次时后台返回为 logout 或者 qyid 为空
    public static final String RENEW_MORE_THAN_ONCE = "P999";//刷新接口每一分钟过来的超过两次的会拦截
    public static final String NEWDEVICE_NEED_VERIFY_PHONE = "P00801";//满足验证手机,部分key没有，只能通过互动平台的返回值进行标记
    public static final String NEWDEVICE_NEED_VERIFY_H5 = "P00803";//满足验证码
    public static final String ACCOUNT_PROTECT_NOTINLIST = "P00908";//用户不在账号保护名单里
    public static final String MUST_VERIFY_PHONE = "P00807";//用户必须验证手机
    public static final String TO_VERIFY_ACCOUNT = "to_verify_account";// hybrid 中去验证手机号 跳向本地进行验证
    /**
     * This has the same value as CODE_P00182 above, so a check against either constant matches the
     * same response.
     */
    public static final String ACCOUT_LOGIN_DIS_ALLOW_ALTER = "P00182";  //账号被保护后禁止找回
    public static final String FINGER_SET_RESULT_SUCCESS = "FINGER_SET_RESULT_SUCCESS";
    public static final String FINGER_SET_RESULT_FAILED = "FINGER_SET_RESULT_FAILED";
    public static final String FINGER_AUTO_SHOW_DIALOG = "FINGER_AUTO_SHOW_DIALOG";

    // GET请求时，用于获取参数
    public static final String PSDK_REQUEST_FIELDS = "userinfo,qiyi_vip,qiyi_tennis_vip,fun_vip,sport_vip";
    public static final String FROM_SECOND_INSPECT = "from_second_inspect";
    public static final String FROM_SECOND_INSPECT_ACTION = "from_second_inspect_action";
    /**
     * Held as a String, so 1.1 is used exactly as written instead of passing through a float
     * conversion.
     */
    public static final String INSPECT_API_VERSION = "1.1"; // 滑动校验升级版本
    public static final String INSPECT_SECOND_TOKEN = "secondToken";  // 滑动二级 token，注册 接口用
    public static final String IS_OPEN_LOGOUT_REQUEST = "is_open_logout";
    public static final String AREA_NAME = "areaName";
    public static final String LITE_KEY_IMG_URL = "lite_key_url";

    // 从 share中取出 access token 和 refresh token
    public static final String AUTH_H5_ACCESS_TOKEN = "passport_access_token";
    public static final String AUTH_H5_REFRESH_TOKEN = "passport_refresh_token";
    public static final String AUTH_H5_SAVE_TIME = "passport_save_time";
    public static final String AUTH_H5_EXPIRES_IN = "passport_expires_in";
}
