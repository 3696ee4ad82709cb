/*
 * Turns a login response JSON into a UserInfo.LoginResponse, filling message, code, new-device
 * verification fields and, for the A00000 code, account details and four membership records. In
 * the shown code the constructor's action decides one thing: with ACTION_VERIFY_NEWDEVICE, the
 * success data is read from a nested login_userinfo object. Parsing also has side effects: the
 * P00223 branch stores a CheckEnvResult in LoginFlow, and update_items writes per-user profile
 * flags through PassportSpUtils. Any exception during parsing makes the result null.
 */
package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONObject;

public class LoginResponseParser extends AbsParser<UserInfo.LoginResponse> {

    //登录流程
    public static final int ACTION_LOGIN = 0;
    // 处理新设备验证返回流程
    public static final int ACTION_VERIFY_NEWDEVICE = 1;
    // 处理验证手机流程
    public static final int ACTION_VERIFICATION_PHONE = 2;
    // 处理开平登录流程
    public static final int ACTION_OPT_LOGIN = 3;

    /**
     * Set once in the constructor and compared only with ACTION_VERIFY_NEWDEVICE, so the other
     * three action constants behave the same here.
     */
    private int parserAction;

    public LoginResponseParser(int parserAction){
        this.parserAction = parserAction;
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jSONObject) {
        UserInfo.LoginResponse responseData = null;
        try {
            responseData = new UserInfo.LoginResponse();

            // code and msg are copied first, so error responses still expose them; msg falls back
            // to an empty string.
            String code = readString(jSONObject, "code");
            JSONObject dataObj = readObj(jSONObject, "data");

            responseData.msg = readString(jSONObject, "msg", "");
            responseData.code = code;

            // The four membership objects are attached before data is checked, so a returned
            // response carries non-null records even for failures; their fields are filled only on
            // the success path.
            UserInfo.Vip vip = new UserInfo.Vip();
            UserInfo.TennisVip qiyiTennisVip = new UserInfo.TennisVip();
            UserInfo.FunVip funVip = new UserInfo.FunVip();
            UserInfo.SportVip sportVip = new UserInfo.SportVip();
            responseData.vip = vip;
            responseData.tennisVip = qiyiTennisVip;
            responseData.funVip = funVip;
            responseData.sportVip = sportVip;
            // Without a data object, the response carries only code, msg and the empty membership
            // records.
            if (null != dataObj) {
                // 新设备验证
                responseData.token = readString(dataObj, "token", "");
                responseData.newdevice_phone = readString(dataObj, "phone", "");
                responseData.newdevice_area_code = readString(dataObj, "area_code", "");
                responseData.newDeviceBindPhone = readBoolean(dataObj, "guide_to_bind_phone", false);
                responseData.need_up_msg = readBoolean(dataObj, "need_up_msg", false);
                responseData.recommend_qrcode = readBoolean(dataObj, "recommend_qrcode", false);
                responseData.master_device = readString(dataObj, "master_device", "");
                responseData.isNeedCode = readInt(dataObj, "needcode", 0);
                responseData.imgtype = readInt(dataObj, "imgtype");
                // For this code, the nested data object feeds a CheckEnvResult that goes to the
                // LoginFlow singleton rather than into the response. optInt and optString give 0
                // and an empty string for missing keys, and nothing is stored when the nested
                // object is absent.
                if ("P00223".equals(code)) {//介入
                    JSONObject jsonObject = PsdkJsonUtils.readObj(dataObj, "data");
                    if(jsonObject != null){
                        CheckEnvResult checkEnvResult = new CheckEnvResult();
                        checkEnvResult.setLevel(jsonObject.optInt("level"));
                        checkEnvResult.setToken(jsonObject.optString("token"));
                        checkEnvResult.setAuth_type(jsonObject.optInt("auth_type"));
                        LoginFlow.get().setSecondaryCheckEnvResult(checkEnvResult);
                    }
                } else if ("A00000".equals(code)) {
                    // In the new-device flow the account data sits one level deeper; if
                    // login_userinfo is missing, the parser returns null instead of a partly
                    // filled response.
                    if (ACTION_VERIFY_NEWDEVICE == parserAction) {
                        dataObj = readObj(dataObj, "login_userinfo");
                        if (dataObj == null) {
                            return null;
                        }
                    }
                    // All sections are fetched up front. guid, update_items and the four
                    // membership sections are each null-checked before their fields are read.
                    JSONObject viplist = readObj(dataObj, "qiyi_vip_info");
                    JSONObject tennisjson = readObj(dataObj, "qiyi_tennis_vip");
                    JSONObject funVipJson = readObj(dataObj, "fun_vip");
                    JSONObject sportJson = readObj(dataObj, "sport_vip");
                    JSONObject userinfo = readObj(dataObj, "userinfo");
                    JSONObject guid = readObj(dataObj, "guid");
                    JSONObject updateItems = readObj(dataObj, "update_items");

                    // guid is optional; without it, the four guidance strings are left unset.
                    if (guid != null){
                        responseData.privilege_content = readString(guid, "privilege_content");
                        responseData.choose_content = readString(guid, "choose_content");
                        responseData.accept_notice = readString(guid, "accept_notice");
                    	responseData.bind_type = readString(guid, "bind_type");
                    }

                    responseData.insecure_account = readInt(dataObj,"insecure_account");

                    responseData.cookie_qencry = readString(dataObj, "authcookie");
                    // uid is kept in a local because the update_items flags below are stored per
                    // user under this id.
                    String uid = readString(userinfo, "uid");
                    responseData.setUserId(uid);
                    responseData.uname = readString(userinfo, "nickname");
                    responseData.phone = readString(userinfo, "phone");
                    responseData.area_code = readString(userinfo, "area_code");
                    responseData.email = readString(userinfo, "email");
                    responseData.icon = readString(userinfo, "icon");
                    responseData.accountType = readString(userinfo, "accountType");
                    responseData.email = readString(userinfo, "email");
                    responseData.edu = readString(userinfo, "edu");
                    responseData.birthday = readString(userinfo, "birthday");
                    responseData.self_intro = readString(userinfo, "self_intro");
                    responseData.gender = readString(userinfo, "gender");
                    responseData.province = readString(userinfo, "province");
                    responseData.city = readString(userinfo, "city");
                    responseData.real_name = readString(userinfo, "real_name");
                    responseData.work = readString(userinfo, "work");
                    responseData.industry = readString(userinfo, "industry");
                    responseData.activated = readString(userinfo, "activated");

                    // Each membership record gets the top-level response code, even when its own
                    // JSON section is missing.
                    vip.code = code;
                    qiyiTennisVip.code = code;
                    funVip.code = code;
                    sportVip.code = code;

                    // payType is tried first and pay_type only when that comes back empty. The
                    // expiry date comes from deadline.date and is left unchanged when deadline is
                    // absent.
                    if (viplist != null) {
                        vip.level = readString(viplist, "level");
                        vip.status = readString(viplist, "status");
                        vip.pay_type = readString(viplist, "payType");
                        if(PsdkUtils.isEmpty(vip.pay_type)){
                            vip.pay_type = readString(viplist, "pay_type");//新字段payType取不到，老字段再取一次
                        }
                        vip.name = readString(viplist, "name", "");
                        vip.v_type = readString(viplist, "vipType");
                        vip.type = readString(viplist, "type");
                        JSONObject vip_expire_time = readObj(viplist, "deadline");
                        if (vip_expire_time != null) {
                            vip.deadline = readString(vip_expire_time, "date", "");
                        }
                        vip.surplus = readString(viplist, "surplus", "");
                        vip.channel = readString(viplist, "channel", "");
                        vip.autoRenew = readString(viplist, "autoRenew", "");
                    }

                    // Same mapping as the main membership section, read from qiyi_tennis_vip.
                    if (tennisjson != null) {
                        qiyiTennisVip.level = readString(tennisjson, "level");
                        qiyiTennisVip.status = readString(tennisjson, "status");
                        qiyiTennisVip.pay_type = readString(tennisjson, "payType");
                        if(PsdkUtils.isEmpty(qiyiTennisVip.pay_type)){
                            qiyiTennisVip.pay_type = readString(tennisjson, "pay_type");
                        }
                        qiyiTennisVip.name = readString(tennisjson, "name", "");
                        qiyiTennisVip.v_type = readString(tennisjson, "vipType");
                        qiyiTennisVip.type = readString(tennisjson, "type");
                        JSONObject vip_expire_time = readObj(tennisjson, "deadline");
                        if (vip_expire_time != null) {
                            qiyiTennisVip.deadline = readString(vip_expire_time, "date", "");
                        }
                        qiyiTennisVip.surplus = readString(tennisjson, "surplus", "");
                        qiyiTennisVip.channel = readString(tennisjson, "channel", "");
                        qiyiTennisVip.autoRenew = readString(tennisjson, "autoRenew", "");
                    }

                    // Same mapping again, read from fun_vip.
                    if (funVipJson != null) {
                        funVip.level = readString(funVipJson, "level");
                        funVip.status = readString(funVipJson, "status");
                        funVip.pay_type = readString(funVipJson, "payType");
                        if(PsdkUtils.isEmpty(funVip.pay_type)){
                            funVip.pay_type = readString(funVipJson, "pay_type");
                        }
                        funVip.name = readString(funVipJson, "name", "");
                        funVip.v_type = readString(funVipJson, "vipType");
                        funVip.type = readString(funVipJson, "type");
                        JSONObject vip_expire_time = readObj(funVipJson, "deadline");
                        if (vip_expire_time != null) {
                            funVip.deadline = readString(vip_expire_time, "date", "");
                        }
                        funVip.surplus = readString(funVipJson, "surplus", "");
                        funVip.channel = readString(funVipJson, "channel", "");
                        funVip.autoRenew = readString(funVipJson, "autoRenew", "");
                    }

                    // Same mapping again, read from sport_vip.
                    if (sportJson != null) {
                        sportVip.level = readString(sportJson, "level");
                        sportVip.status = readString(sportJson, "status");
                        sportVip.pay_type = readString(sportJson, "payType");
                        if(PsdkUtils.isEmpty(sportVip.pay_type)){
                            sportVip.pay_type = readString(sportJson, "pay_type");
                        }
                        sportVip.name = readString(sportJson, "name", "");
                        sportVip.v_type = readString(sportJson, "vipType");
                        sportVip.type = readString(sportJson, "type");
                        JSONObject vip_expire_time = readObj(sportJson, "deadline");
                        if (vip_expire_time != null) {
                            sportVip.deadline = readString(vip_expire_time, "date", "");
                        }
                        sportVip.surplus = readString(sportJson, "surplus", "");
                        sportVip.channel = readString(sportJson, "channel", "");
                        sportVip.autoRenew = readString(sportJson, "autoRenew", "");
                    }

                    // getBoolean throws when a key is missing or not a boolean, which reaches the
                    // catch and discards the whole response. Each flag is stored inverted: NICK
                    // true becomes setNeedNickname(false, uid).
                    if (null != updateItems) {
                        boolean nickNameExist = updateItems.getBoolean("NICK");
                        boolean genderExist = updateItems.getBoolean("GENDER");
                        boolean iconExist = updateItems.getBoolean("ICON");
                        boolean bioExist = updateItems.getBoolean("SELF_INTRO");
                        boolean birthdayExist = updateItems.getBoolean("BIRTHDAY");

                        PassportSpUtils.setNeedNickname(!nickNameExist, uid);
                        PassportSpUtils.setNeedIcon(!iconExist, uid);
                        PassportSpUtils.setNeedGender(!genderExist, uid);
                        PassportSpUtils.setNeedBirth(!birthdayExist, uid);
                        PassportSpUtils.setNeedSelfIntro(!bioExist, uid);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including JSON type errors, yields null rather than a partial
            // response, so callers must handle null for malformed input as well as for a missing
            // login_userinfo.
            e.printStackTrace();
            responseData = null;
        }

        return responseData;

    }

}
