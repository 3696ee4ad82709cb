/*
 * Opens purchase flows from the player. Most entry points take a PayExBean from PayExBean.obtain
 * with a fixed action code, copy the caller's ids and statistics fields into it, and hand it to
 * the pay module from ModuleManager. In the host process the bean goes to sendDataToModule; in any
 * other process sendDataToHostProcessModule relays it to the host. toSportsVip works differently:
 * it builds a nested JSON request and starts it through ActivityRouter. No state is kept between
 * calls, so the methods can be called in any order.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.router.ActivityRouter;

public class PlayerPayUtils {

    /**
     * Written into PayExBean.fromtype by toGoldVip, toTennisVip, toGoldVipWithCoupon and toFunVip.
     * The demand, live and educate entry points leave fromtype alone and set isFromMyTab to false
     * instead.
     */
    private static final int FROM_TYPE_PLAYER = 50000;
    public static final int FROM_TYPE_RATE = 0;
    public static final int FROM_TYPE_AD = 1;
    public static final int FROM_TYPE_OTHER = 2;

    /**
     * 播放页面金刚购买黄金会员使用
     *
     * @param objects
     *            0 -- test
     *            1 -- amount
     *            2 -- vipPayAutoRenew
     *            3 -- fv
     *            (1..3 are only read when 0 is a String)
     */
    public static void toGoldVip(String pid, String serviceCode, String albumId, String fr, String fc, Object... objects) {

        ICommunication<PayExBean> payModule = ModuleManager.getInstance().getPayModule();
        PayExBean exbean = PayExBean.obtain(100);
        exbean.pid = pid;
        exbean.serviceCode = serviceCode;
        exbean.albumId = albumId;
        exbean.fromtype = FROM_TYPE_PLAYER;
        exbean.fr = fr;
        exbean.fc = fc;
        // All the optional extras depend on slot 0 being a String. If slot 0 is missing or of
        // another type, none of the four is read. Each later slot n-1 is read only after
        // isEmptyArray(objects, n) passes and only if it holds a String. Empty strings are
        // skipped, so the bean keeps whatever obtain gave it. Example: objects = {"1", "", 5} sets
        // test to "1", skips amount because it is empty, skips vipPayAutoRenew because 5 is an
        // Integer, and leaves fv unset because slot 3 is absent.
        if (!StringUtils2.isEmptyArray(objects, 1) && (objects[0] instanceof String)) {
            String test = ((String) objects[0]).toString();
            if (!TextUtils.isEmpty(test)) {
                exbean.test = test;
            }
            if (!StringUtils2.isEmptyArray(objects, 2) && (objects[1] instanceof String)) {
                String amount = ((String) objects[1]).toString();
                if (!TextUtils.isEmpty(amount)) {
                    exbean.amount = amount;
                }
            }
            if (!StringUtils2.isEmptyArray(objects, 3) && (objects[2] instanceof String)) {
                String autoRenew = ((String) objects[2]).toString();
                if (!TextUtils.isEmpty(autoRenew)) {
                    exbean.vipPayAutoRenew = autoRenew;
                }
            }
            if (!StringUtils2.isEmptyArray(objects, 4) && (objects[3] instanceof String)) {
                String fv = ((String) objects[3]).toString();
                if (!TextUtils.isEmpty(fv)) {
                    exbean.fv = fv;
                }
            }
        }
        // In the host process the pay module gets the bean directly; from any other process the
        // bean is relayed with sendDataToHostProcessModule. This branch ends every entry point in
        // this class except toLivePay and toSportsVip.
        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(exbean);
        } else {
            payModule.sendDataToHostProcessModule(exbean);
        }
    }

    /**
     * 调起网球杯会员bloack页面
     * 
     * @param objects
     *            0 -- test
     */
    public static void toTennisVip(String pid, String serviceCode, String albumId, String fr, String fc, Object... objects){
        ICommunication<PayExBean> payModule = ModuleManager.getInstance().getPayModule();
        PayExBean exbean = PayExBean.obtain(107);
        exbean.pid = pid;
        exbean.serviceCode = serviceCode;
        exbean.albumId = albumId;
        exbean.fromtype = FROM_TYPE_PLAYER;
        exbean.fr = fr;
        exbean.fc = fc;
        // Only slot 0 is read here; any further varargs are ignored.
        if (!StringUtils2.isEmptyArray(objects, 1) && (objects[0] instanceof String)) {
            String test = ((String) objects[0]).toString();
            if (!TextUtils.isEmpty(test)) {
                exbean.test = test;
            }
        }
        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(exbean);
        } else {
            payModule.sendDataToHostProcessModule(exbean);
        }
    }

    /**
     * @param objects
     *            0 -- test
     */
    public static void toDemandPay(String pid, String serviceCode, String albumId, String fr, String fc, Object... objects) {

        ICommunication<PayExBean> payModule = ModuleManager.getInstance().getPayModule();
        PayExBean exbean = PayExBean.obtain(103);
        exbean.pid = pid;
        exbean.serviceCode = serviceCode;
        exbean.albumId = albumId;
        exbean.isFromMyTab = false;
        exbean.fr = fr;
        exbean.fc = fc;
        if (!StringUtils2.isEmptyArray(objects, 1) && (objects[0] instanceof String)) {
            String test = ((String) objects[0]).toString();
            if (!TextUtils.isEmpty(test)) {
                exbean.test = test;
            }
        }
        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(exbean);
        } else {
            payModule.sendDataToHostProcessModule(exbean);
        }
    }

    public static void toLivePay(String pid, String serviceCode, String albumId, String fr, String fc) {
        ICommunication<PayExBean> payModule = ModuleManager.getInstance().getPayModule();
        PayExBean exbean = PayExBean.obtain(104);
        exbean.pid = pid;
        exbean.serviceCode = serviceCode;
        exbean.albumId = albumId;
        exbean.fr = fr;
        exbean.fc = fc;
        exbean.isFromMyTab = false; //现在固定传的是false
        // The bean is dispatched with sendDataToModule without checking isHostProcess, so it
        // reaches the pay module of whichever process makes the call.
        payModule.sendDataToModule(exbean);

    }

    public static void toEducatePay(String pid, String serviceCode, String albumId, String fr, String fc, String coupon) {
        ICommunication<PayExBean> payModule = ModuleManager.getInstance().getPayModule();
        PayExBean exbean = PayExBean.obtain(102);
        exbean.pid = pid;
        exbean.serviceCode = serviceCode;
        exbean.albumId = albumId;
        exbean.isFromMyTab = false; //现在固定传的是false
        exbean.fr = fr;
        exbean.fc = fc;
        // The coupon is copied into the bean exactly as given.
        exbean.coupon = coupon;
        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(exbean);
        } else {
            payModule.sendDataToHostProcessModule(exbean);
        }
    }

    /**
     * 带优惠券的购买黄金会员
     */
    public static void toGoldVipWithCoupon(String pid, String serviceCode, String albumId, String fr, String fc, String coupon, int couponValue) {

        ICommunication<PayExBean> payModule = ModuleManager.getInstance().getPayModule();
        // Uses the same action code as toGoldVip and fills the same fields, with no optional
        // extras.
        PayExBean exbean = PayExBean.obtain(100);
        exbean.pid = pid;
        exbean.serviceCode = serviceCode;
        exbean.albumId = albumId;
        exbean.fromtype = FROM_TYPE_PLAYER;
        exbean.fr = fr;
        exbean.fc = fc;
        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(exbean);
        } else {
            payModule.sendDataToHostProcessModule(exbean);
        }
    }
    
    /**
     * 泛生活生活会员购买入口
     * @param pid 支付页跳转携带关键信息 
     * @param albumId 专辑Id
     * @param fr 播放统计信息 
     * @param fc 播放统计信息
     */
	public static void toFunVip(String pid, String serviceCode, String albumId, String fr, String fc) {
		ICommunication<PayExBean> payModule = ModuleManager.getInstance().getPayModule();
		PayExBean exbean = PayExBean.obtain(115);
		exbean.pid = pid;
		exbean.serviceCode = serviceCode;
		exbean.albumId = albumId;
		exbean.fromtype = FROM_TYPE_PLAYER;
		exbean.fr = fr;
		exbean.fc = fc;
		if (ModuleManager.getInstance().isHostProcess()) {
			payModule.sendDataToModule(exbean);
		} else {
			payModule.sendDataToHostProcessModule(exbean);
		}
	}
	
	/**
	 * 体育会员购买入口
	 * @param type_sys 码率点击购买用0，播放结束页暂停底金刚卡点击购买用1，播放页area6_bar底金刚用2
	 */
	public static void toSportsVip(Context context,int type_sys) {
		try {
			String biz_dynamic_params;
			// Two preset initParams values that are already percent-encoded. The chosen one is
			// appended unchanged after the "initParams=" prefix.
			String biz_params = "%7BisLive%3A0%2CisShowMemOnly%3A1%2CqyId%3A238729374%7D";
			String biz_params_jingang= "%7BisLive%3A0%2CisShowMemOnly%3A0%2CqyId%3A238729374%7D";
			// The router request has two JSON levels. The outer object carries biz_id, plugin and
			// the nested biz_params object. The inner object carries biz_sub_id, a fixed
			// biz_params query string, the chosen dynamic params, and empty extend and statistics
			// fields.
			JSONObject bizParamsLevelOneObj = new JSONObject();
			bizParamsLevelOneObj.put("biz_id", "100");
			bizParamsLevelOneObj.put("plugin", "qiyibase");		
			JSONObject bizParamsLevelTwoObj = new JSONObject();
			bizParamsLevelTwoObj.put("biz_sub_id", "106");
			bizParamsLevelTwoObj.put("biz_params", "bizId=xinying&componentName=TYSingleMatchShopPage"); 
			// type_sys 0 and 1 select the first preset; every other value, including 2 and any
			// unlisted number, selects the second. Example: toSportsVip(ctx, 2) sends
			// "initParams=" followed by the second preset.
			if(type_sys == 0 || type_sys == 1){
				biz_dynamic_params =  biz_params;
			}else{
				biz_dynamic_params =  biz_params_jingang;
			}			
			bizParamsLevelTwoObj.put("biz_dynamic_params", "initParams=" + biz_dynamic_params);
			bizParamsLevelTwoObj.put("biz_extend_params", ""); 
			bizParamsLevelTwoObj.put("biz_statistics", ""); 
			bizParamsLevelOneObj.put("biz_params", bizParamsLevelTwoObj);			
			// The outer object is serialised as a whole with toString, so the inner biz_params
			// arrives as an embedded JSON object rather than as a quoted string.
			ActivityRouter.getInstance().start(context,bizParamsLevelOneObj.toString());			
		} catch (JSONException e) {
			// On JSONException the error is only logged, and no page is started.
			DebugLog.d("PlayerPayUtils toSportsVip",e);
		}
	}
}
