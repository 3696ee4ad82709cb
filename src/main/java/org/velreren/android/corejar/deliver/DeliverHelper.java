/*
 * Builds GET delivery URLs for statistics messages from an annotated message object.
 * MessageAnnotation on the object's class supplies the base URL, an encode flag and a name. The
 * name picks a user-id parameter, added first, and a block of device and client parameters, added
 * last; the object's own String fields go in between. All three steps write into one HashMap, so a
 * later put replaces an earlier key of the same name, and hashmapToUrl joins the result into a
 * query string. constructGetUrl does all of this on the calling thread, while constructGetUrlNew
 * moves the field and public-parameter steps off the main thread and reports the URL through
 * ConstructUrlCallback.
 */
package org.velreren.android.corejar.deliver;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.anno.HideAnnotation;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.android.corejar.deliver.miui.MIUIUtils;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.LocaleUtils;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.DeviceUtils;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class DeliverHelper {
    private static final String TAG = "MessageDelivery";

    /**
     * Receives the finished URL from constructGetUrlNew on the thread that built it, which is
     * never the main looper thread; if the build throws, it is not invoked at all.
     */
    public interface ConstructUrlCallback{
        void onConstruct(String url);
    }

    /**
     * Returns at once for a null object, without invoking the callback. The class needs a
     * MessageAnnotation with a non-null requestUrl: without one, name stays "" and requestUrl
     * stays null, hashmapToUrl then throws, the exception is only printed and the callback never
     * fires.
     */
    public static void constructGetUrlNew(final Context context, final Object object, final ConstructUrlCallback callback){
        if(object == null){
            return;
        }
        try {
            String name = "";
            String requestUrl = null;
            boolean isEncode = true;
            if (object.getClass().isAnnotationPresent(MessageAnnotation.class)) {
                MessageAnnotation messageInfo = object.getClass().getAnnotation(MessageAnnotation.class);
                if (messageInfo != null) {
                    isEncode = messageInfo.isEncode();
                    requestUrl = messageInfo.requestUrl();

                    name = messageInfo.name();
                    DebugLog.log(TAG, "requestUrl =", requestUrl);
                    DebugLog.log(TAG, "name =", name);
                }
            }
            final HashMap<String, String> hashmap = new HashMap<>();
            // The user-id step runs on the caller's thread, the main thread included, before any
            // handoff; only the reflective field read and the public parameters are deferred.
            addBizParamsSync(name, hashmap);

            // Off the main looper the work runs inline, so the callback fires before this method
            // returns; on the main thread it is queued on MessageDelivery's singlePool and the
            // callback fires later on that pool's thread.
            if(Looper.myLooper() != Looper.getMainLooper()){
                constructGetUrlAsync(context,object,name,isEncode,requestUrl,hashmap,callback);
            }else {
                // Final copies let the anonymous Runnable capture the values; the hashmap is
                // created per call, so after the handoff only the queued task touches it.
                final String finalName = name;
                final boolean finalIsEncode = isEncode;
                final String finalRequestUrl = requestUrl;
                MessageDelivery.getInstance().singlePool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions inside the pool task, such as a non-String field or a null
                        // requestUrl, are only printed, and the callback is not called.
                        try {
                            constructGetUrlAsync(context, object, finalName, finalIsEncode, finalRequestUrl, hashmap, callback);
                        } catch (Exception e) {
                            ExceptionUtils.printStackTrace(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * Order matters: object fields are written over the user-id entry, then the name's public
     * parameters are written over both, so a field sharing a public key name such as v is replaced
     * in the final URL.
     */
    private static void constructGetUrlAsync(final Context context, final Object object,
                                             final String name, boolean isEncode, String requestUrl,
                                             HashMap<String, String> hashmap,
                                             final ConstructUrlCallback callback) throws IllegalAccessException {
        addFieldParamsAsync(object, isEncode, hashmap);
        addBizParamsAsync(name,context, hashmap);

        String url = hashmapToUrl(requestUrl, hashmap);
        DebugLog.log(TAG, "object构建投递地址:", url);
        if (callback != null) {
            callback.onConstruct(url);
        }
    }

    /**
     * Synchronous variant that does all three steps on the caller's thread. It returns null for a
     * null object; any Throwable during the build, including a missing requestUrl or a non-String
     * field, is printed and the initial "" is returned instead of a URL.
     */
    public static String constructGetUrl(final Context context, final Object object) {
        String url = "";
        if(object == null){
            return null;
        }
        try {
            String name = "";
            String requestUrl = null;
            boolean isEncode = true;
            if (object.getClass().isAnnotationPresent(MessageAnnotation.class)) {
                MessageAnnotation messageInfo = object.getClass().getAnnotation(MessageAnnotation.class);
                if (messageInfo != null) {
                    isEncode = messageInfo.isEncode();
                    requestUrl = messageInfo.requestUrl();

                    name = messageInfo.name();
                    DebugLog.log(TAG, "requestUrl =", requestUrl);
                    DebugLog.log(TAG, "name =", name);
                }
            }
            final HashMap<String, String> hashmap = new HashMap<>();
            addBizParamsSync(name, hashmap);
            // Same order as constructGetUrlAsync: fields overwrite the user-id key, and public
            // parameters overwrite fields.
            addFieldParamsAsync(object, isEncode, hashmap);
            addBizParamsAsync(name,context, hashmap);

            url = hashmapToUrl(requestUrl, hashmap);
            DebugLog.log(TAG, "object构建投递地址:", url);
        } catch (Throwable e) {
            ExceptionUtils.printStackTrace(e);
        }
        return url;
    }

    /**
     * Puts the current user id under pu or ppid depending on the message name. pingback_qos also
     * adds hu from getVIPLevel, share_qos adds nothing, and any unlisted name falls to the ppid
     * default, including the "" used when the class has no annotation. getUserId is not wrapped in
     * a try here, so a passport-module failure reaches the caller's catch.
     */
    private static void addBizParamsSync(String name, HashMap<String, String> hashmap) {
        if (name.equals("dragon_qos")) {
            hashmap.put("pu", getUserId());
        } else if (name.equals("dragon_crash_qos")) {  //dragon里面的crash质量投递
            hashmap.put("pu", getUserId());
        } else if (name.equals("download_qos")) {
            hashmap.put("pu", getUserId());
        } else if (name.equals("traffic")) {   //流量费统计
            hashmap.put("pu", getUserId());
        } else if (name.equals("file_download")) {  //通用下载器任务投递
            hashmap.put("pu", getUserId());
        } else if (name.equals("pingback_qos")) {   //点击pingback
            hashmap.put("pu", getUserId());
            hashmap.put("hu", getVIPLevel());
        } else if (name.equals("mdb_qos")) {   //MDB质量统计
            hashmap.put("ppid", getUserId());
        } else if (name.equals("share_qos")) {   //分享质量统计，不带用户参数
        } else if (name.equals("yb_qos")) {
            hashmap.put("pu", getUserId());
        } else if (name.equals("ybpush_qos") || name.equals("ybcontroller_qos")) {
            hashmap.put("pu", getUserId());
        } else if ("push_app_store_activity".equals(name)) {
            hashmap.put("ppid", getUserId());
        } else if ("plugin_reader".equals(name)) {
            hashmap.put("pu", getUserId());
        } else {                                             //默认投递使用账号系统
            hashmap.put("ppid", getUserId());
        }
    }

    /**
     * Chooses the public-parameter block by the same names as addBizParamsSync. share_qos reuses
     * the dragon block, the two YB names share one method with the push flag set only for
     * ybpush_qos, and unknown names get the generic QoS block.
     */
    private static void addBizParamsAsync(String name,Context context, HashMap<String, String> hashmap) {
        if (name.equals("dragon_qos")) {
            addDragonPublicParams(context, hashmap);
        } else if (name.equals("dragon_crash_qos")) {  //dragon里面的crash质量投递
            addDragonCrashPublicParams(context, hashmap);
        } else if (name.equals("download_qos")) {
            addDownloadPublicParams(context, hashmap);
        } else if (name.equals("traffic")) {   //流量费统计
            addTrafficPublicParams(context, hashmap);
        } else if (name.equals("file_download")) {  //通用下载器任务投递
            addUniversalDownloaderPublicParams(context, hashmap);
        } else if (name.equals("pingback_qos")) {   //点击pingback
            addClickPublicParams(context, hashmap);
        } else if (name.equals("mdb_qos")) {   //MDB质量统计
            addQosPublicParams(context, hashmap);
        } else if (name.equals("share_qos")) {   //分享质量统计
            addDragonPublicParams(context, hashmap);
        } else if (name.equals("yb_qos")) {
            addYBPublicParams(context, hashmap);
        } else if (name.equals("ybpush_qos") || name.equals("ybcontroller_qos")) {
            addYBMorePublicParams(context, hashmap, name.equals("ybpush_qos"));
        } else if ("push_app_store_activity".equals(name)) {
            addPushAppstoreParams(context, hashmap);
        } else if ("plugin_reader".equals(name)) {
            addReaderPublicParams(context, hashmap);
        } else {                                             //默认公共接口
            addQosPublicParams(context, hashmap);
        }
    }

    /**
     * Reads every field declared directly on the object's class, static ones included but not
     * superclass fields, and skips those marked HideAnnotation. Each included field is cast to
     * String, so a field of any other type throws ClassCastException and aborts the whole build;
     * null becomes "". With isEncode set, field d goes through StringUtils.encodingUTF8 and every
     * other field through StringUtils.encoding before it is stored under the field name.
     */
    private static void addFieldParamsAsync(Object object,boolean isEncode,HashMap<String, String> hashmap) throws IllegalAccessException {
        Field[] fs = object.getClass().getDeclaredFields();
        StringBuilder paramLog = null;
        // The log buffer exists only when DebugLog.isDebug is true, so other runs skip the string
        // building.
        if(DebugLog.isDebug()){
            paramLog = new StringBuilder("[");
        }
        for (int i = 0; i < fs.length; i++) {
            // Lets get read fields that are not public; without it, get throws the
            // IllegalAccessException this method declares.
            fs[i].setAccessible(true); // 设置些属性是可以访问的

            if (!fs[i].isAnnotationPresent(HideAnnotation.class)) { // 不需要隐藏的属性
                String value = (String) fs[i].get(object);
                if (value == null) {
                    value = "";
                } else if(paramLog != null){
                    paramLog.append(" , " + fs[i].getName() + " = " + value);
                }
                if(isEncode) {
                    if ("d".equals(fs[i].getName())) {        //字段d使用UTF-8编码
                        value = StringUtils.encodingUTF8(value);
                    } else {
                        value = StringUtils.encoding(value);
                    }
                }
                hashmap.put(fs[i].getName(), value);
            }
        }
        if(paramLog != null){
            DebugLog.log(TAG,paramLog.append("]").toString());
        }
    }

    /**
     * Generic QoS block, also the default for unknown names. p is Gpad or GPhone depending on
     * QYProperties.isClientPad. Only ua is encoded; the other values are stored as returned, and
     * hashmapToUrl adds no encoding.
     */
    public static void addQosPublicParams(final Context context, final HashMap<String, String> hashmap) {
        if (hashmap == null || context == null) {
            return;
        }
        DebugLog.log(TAG, "addQosPublicParams");
        if(QYProperties.isClientPad()){
            hashmap.put("p", "Gpad");
        }else {
            hashmap.put("p", "GPhone");                    //1.平台id
        }
        hashmap.put("qyid", QyContext.getQiyiId(context));                                //2,qyid
        hashmap.put("k", AppConstants.param_mkey_phone);  //3.连接key
        String ver = "";
        if (TextUtils.isEmpty(ver)) {
            hashmap.put("v", QyContext.getClientVersion(context));//4.客户端功能版本号
        } else {
            hashmap.put("v", ver);//4.客户端功能版本号
            DebugLog.log(TAG, "灰度版本号为 = ", ver);
        }

        // When MIUIUtils.isMIUI is true, the value of MIUIUtils.getKeyMiuiVersion is appended
        // after an underscore; otherwise ov is the plain OS version string.
        if(MIUIUtils.isMIUI()){
            hashmap.put("ov", DeviceUtil.getOSVersionInfo() + "_" + MIUIUtils.getKeyMiuiVersion());  //5.系统版本号
        }else{
            hashmap.put("ov", DeviceUtil.getOSVersionInfo());  //5.系统版本号
        }
        hashmap.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));          //6.手机型号类型
        hashmap.put("net", NetWorkTypeUtils.getNetWorkType(context));                    //7.网络链接状态
        hashmap.put("qyidv2", DeviceUtils.getQyIdV2(context));          //10.QYID2
    }

    /**
     * Same keys as addQosPublicParams, except that p is fixed to "22" for every client type.
     * Putting qyid before p has no effect on the URL, since HashMap iteration order does not
     * follow insertion.
     */
    public static void addPushAppstoreParams(final Context context, final HashMap<String, String> hashmap) {
        if (hashmap == null || context == null) {
            return;
        }
        DebugLog.log(TAG, "addPushAppstoreParams");
        hashmap.put("qyid", QyContext.getQiyiId(context));                                //2,qyid
        hashmap.put("p", "22");                    //1.平台id
        hashmap.put("k", AppConstants.param_mkey_phone);  //3.连接key
        String ver = "";
        if (TextUtils.isEmpty(ver)) {
            hashmap.put("v", QyContext.getClientVersion(context));//4.客户端功能版本号
            DebugLog.log(TAG, "灰度版本号为 = null");
        } else {
            hashmap.put("v", ver);//4.客户端功能版本号
            DebugLog.log(TAG, "灰度版本号为 = ", ver);
        }

        if(MIUIUtils.isMIUI()){
            hashmap.put("ov", DeviceUtil.getOSVersionInfo() + "_" + MIUIUtils.getKeyMiuiVersion());  //5.系统版本号
        }else{
            hashmap.put("ov", DeviceUtil.getOSVersionInfo());  //5.系统版本号
        }
        hashmap.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));          //6.手机型号类型
        hashmap.put("net", NetWorkTypeUtils.getNetWorkType(context));                    //7.网络链接状态
        hashmap.put("qyidv2", DeviceUtils.getQyIdV2(context));          //10.QYID2
    }

    /**
     * Dragon-format block, also used for share_qos. It uses u, mkey and os where the QoS block
     * uses qyid, k and ov, and it adds pf, p1, brand and mod. The pad branch fixes pf to "2";
     * otherwise pf depends on ApkInfoUtil's package check: "2" when it passes and "202" when it
     * does not.
     */
    public static void addDragonPublicParams(final Context context, final HashMap<String, String> hashmap) {
        if (hashmap == null || context == null) {
            return;
        }
        DebugLog.log(TAG, "addDragonPublicParams");
        if (QYProperties.isClientPad()) {
            hashmap.put("pf", "2");
            hashmap.put("p", "21");                    //1.平台id
            hashmap.put("p1", "212");                    //1.平台id
        } else {
            hashmap.put("pf", ApkInfoUtil.isQiyiPackage(context) ? "2" : "202");
            hashmap.put("p", "22");                    //1.平台id
            hashmap.put("p1", "222");//1.平台id
        }
        hashmap.put("u", QyContext.getQiyiId(context));                                //2,qyid
        hashmap.put("mkey", AppConstants.param_mkey_phone);  //3.连接key
        String ver = "";
        if (TextUtils.isEmpty(ver)){
            hashmap.put("v", QyContext.getClientVersion(context));//4.客户端功能版本号
            DebugLog.log(TAG, "灰度版本号为 = null");
        } else {
            hashmap.put("v", ver);//4.客户端功能版本号
            DebugLog.log(TAG, "灰度版本号为 = ", ver);
        }

        if(MIUIUtils.isMIUI()){
            hashmap.put("os", DeviceUtil.getOSVersionInfo() + "_" + MIUIUtils.getKeyMiuiVersion());  //5.系统版本号
        }else{
            hashmap.put("os", DeviceUtil.getOSVersionInfo());  //5.系统版本号
        }

        hashmap.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));          //6.手机型号类型
        hashmap.put("net", NetWorkTypeUtils.getNetWorkType(context));                    //7.网络链接状态

        hashmap.put("qyidv2", DeviceUtils.getQyIdV2(context));          //10.QYID2
        // Build.BRAND passes through StringUtils.encoding like ua, since hashmapToUrl adds no
        // encoding of its own.
        hashmap.put("brand", StringUtils.encoding(Build.BRAND));
        // mod comes from getAreaMode and is one of tw_s, tw_t, cn_s or cn_t.
        String areMode = getAreaMode(context);
        hashmap.put("mod", areMode);                                       // 9. 地区交付模式
    }

    /**
     * Crash variant of the dragon block. It has the same platform, id, key, os, ua, net and qyidv2
     * entries, but no v, brand or mod, and its debug line carries the addDragonPublicParams label.
     */
    public static void addDragonCrashPublicParams(final Context context, final HashMap<String, String> hashmap) {
        if (hashmap == null || context == null) {
            return;
        }
        DebugLog.log(TAG, "addDragonPublicParams");
        if (QYProperties.isClientPad()) {
            hashmap.put("pf", "2");
            hashmap.put("p", "21");                    //1.平台id
            hashmap.put("p1", "212");                    //1.平台id
        } else {
            hashmap.put("pf", ApkInfoUtil.isQiyiPackage(context) ? "2" : "202");
            hashmap.put("p", "22");                    //1.平台id
            hashmap.put("p1", "222");//1.平台id
        }
        hashmap.put("u", QyContext.getQiyiId(context));                                //2,qyid
        hashmap.put("mkey", AppConstants.param_mkey_phone);  //3.连接key

        if(MIUIUtils.isMIUI()){
            hashmap.put("os", DeviceUtil.getOSVersionInfo() + "_" + MIUIUtils.getKeyMiuiVersion());  //5.系统版本号
        }else{
            hashmap.put("os", DeviceUtil.getOSVersionInfo());  //5.系统版本号
        }
        hashmap.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));          //6.手机型号类型
        hashmap.put("net", NetWorkTypeUtils.getNetWorkType(context));                    //7.网络链接状态

        hashmap.put("qyidv2", DeviceUtils.getQyIdV2(context));          //10.QYID2
    }


    /**
     * Packs the platform values into one p1 string: "2_21_212" for pads, otherwise "2_22_222" or
     * "202_22_222" by the package check. Unlike the QoS and dragon blocks, os never gets the MIUI
     * suffix.
     */
    public static void addDownloadPublicParams(final Context context, final HashMap<String, String> hashmap) {
        if (hashmap == null || context == null) {
            return;
        }

        if (QYProperties.isClientPad()) {
            hashmap.put("p1", "2_21_212");                    //1.平台id
        } else {
            hashmap.put("p1", ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222");//1.平台id
        }

        hashmap.put("u", QyContext.getQiyiId(context));                                //2,qyid
        hashmap.put("v", QyContext.getClientVersion(context));//4.客户端功能版本号
        hashmap.put("os", DeviceUtil.getOSVersionInfo());  //5.系统版本号
        hashmap.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));          //6.手机型号类型
        hashmap.put("mkey", AppConstants.param_mkey_phone);  //3.连接key
        hashmap.put("net", NetWorkTypeUtils.getNetWorkType(context));                    //7.网络链接状态

        hashmap.put("qyidv2", DeviceUtils.getQyIdV2(context));          //10.QYID2
    }

    /**
     * tickcnt is the wall-clock time when this block runs. On the main-thread path of
     * constructGetUrlNew, that is when the pool task executes, not when the caller asked.
     */
    public static void addTrafficPublicParams(final Context context, final HashMap<String, String> hashmap) {
        if (hashmap == null || context == null) {
            return;
        }
        if (QYProperties.isClientPad()) {
            hashmap.put("p1", "2_21_212");                    //1.平台id
        } else {
            hashmap.put("p1", ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222");//1.平台id
        }

        hashmap.put("u", QyContext.getQiyiId(context));                  //2,qyid
        hashmap.put("v", QyContext.getClientVersion(context));//4.客户端功能版本号
        hashmap.put("net_type", NetWorkTypeUtils.getNetWorkType(context));//网络链接状态
        hashmap.put("tickcnt", String.valueOf(System.currentTimeMillis()));//流量费在发生的时候的时间戳
    }

    /**
     * Uses ua_model and net_work where other blocks use ua and net, and adds no mkey or qyidv2.
     */
    public static void addUniversalDownloaderPublicParams(final Context context, final HashMap<String, String> hashmap) {
        if (hashmap == null || context == null) {
            return;
        }

        if (QYProperties.isClientPad()) {
            hashmap.put("p1", "2_21_212");                    //1.平台id
        } else {
            hashmap.put("p1", ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222");//1.平台id
        }

        hashmap.put("v", QyContext.getClientVersion(context));//4.客户端功能版本号
        hashmap.put("u", QyContext.getQiyiId(context));                                //2,qyid
        hashmap.put("os", DeviceUtil.getOSVersionInfo());  //5.系统版本号
        hashmap.put("ua_model", StringUtils.encoding(DeviceUtil.getMobileModel()));          //6.手机型号类型
        hashmap.put("net_work", NetWorkTypeUtils.getNetWorkType(context));                    //7.网络链接状态
    }

    /**
     * stime and rn are two separate reads of the current time, so they can differ by a millisecond
     * or more; de is the session id held by MessageDelivery.
     */
    public static void addClickPublicParams(final Context context, final HashMap<String, String> hashmap) {
        if (hashmap == null || context == null) {
            return;
        }

        if (QYProperties.isClientPad()) {
            hashmap.put("p1", "2_21_212");                    //1.平台id
        } else {
            hashmap.put("p1", ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222");//1.平台id
        }

        hashmap.put("u", QyContext.getQiyiId(context));                                //2,qyid
        hashmap.put("v", QyContext.getClientVersion(context));                      //4.客户端功能版本号
        hashmap.put("mkey", AppConstants.param_mkey_phone);
        hashmap.put("stime", "" + System.currentTimeMillis());
        hashmap.put("qyidv2", DeviceUtils.getQyIdV2(context));          //10.QYID2
        String areMode = getAreaMode(context);
        hashmap.put("mod", areMode);                                       // 9. 地区交付模式
        hashmap.put("rn", String.valueOf(new Date().getTime()));
        hashmap.put("de", MessageDelivery.getInstance().getSessionId());
    }

    /**
     * On pads u is the id from QyContext.getQiyiId, and on other clients it is QyContext.getIMEI,
     * so the same key carries different identifiers by client type.
     */
    public static void addReaderPublicParams(final Context context, final HashMap<String, String> hashmap) {
        if (QYProperties.isClientPad()) {
            hashmap.put("p1", "2_21_212");                    //1.平台id
            hashmap.put("u", QyContext.getQiyiId(context));
        } else {
            hashmap.put("p1", ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222");//1.平台id
            hashmap.put("u", QyContext.getIMEI(context));
        }

        hashmap.put("v", QyContext.getClientVersion(context));                      //4.客户端功能版本号
        hashmap.put("mkey", AppConstants.param_mkey_phone);
    }

    /**
     * YB block with t fixed to "11", pf "2" on both branches, p2 "3900", and empty ybid and v.
     * ua_model comes from DeviceUtil.getUserAgentInfo, not the model name used by other blocks.
     */
    public static void addYBPublicParams(final Context context, final HashMap<String, String> hashmap) {
        if (hashmap == null || context == null) {
            return;
        }
        hashmap.put("t", "11");
        if (QYProperties.isClientPad()) {
            hashmap.put("pf", "2");
            hashmap.put("p", "21");                    //1.平台id
            hashmap.put("p1", "212");                    //1.平台id

        } else {
            hashmap.put("pf", "2");
            hashmap.put("p", "22");                    //1.平台id
            hashmap.put("p1", "222");//1.平台id

        }

        hashmap.put("p2", "3900");
        hashmap.put("ybid", "");
        hashmap.put("deviceid", QyContext.getIMEI(context));
        hashmap.put("v", "");

        hashmap.put("ua_model", StringUtils.encoding(DeviceUtil.getUserAgentInfo()));
        hashmap.put("qyidv2", DeviceUtils.getQyIdV2(context));          //10.QYID2
    }

    /**
     * Shared by ybpush_qos and ybcontroller_qos. isPush is true only for ybpush_qos and sets
     * action to "3", otherwise "4". Here u is the MAC address, and the IMEI goes under imei.
     */
    public static void addYBMorePublicParams(final Context context, final HashMap<String, String> hashmap, boolean isPush) {
        if (QYProperties.isClientPad()) {
            hashmap.put("p1", "2_21_212");                    //1.平台id
        } else {
            hashmap.put("p1", ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222");//1.平台id
        }
        hashmap.put("t", "2ndscreen_050909");
        hashmap.put("action", isPush ? "3" : "4");
        hashmap.put("u", QyContext.getMacAddress(context));
        hashmap.put("v", QyContext.getClientVersion(context));                      //4.客户端功能版本号
        hashmap.put("imei", QyContext.getIMEI(context));
        hashmap.put("qyidv2", DeviceUtils.getQyIdV2(context));          //10.QYID2
        hashmap.put("ua_model", StringUtils.encoding(DeviceUtil.getUserAgentInfo()));
    }

    public static String hashmapToUrl(String requestUrl, HashMap<String, String> hashmap){
        if(hashmap != null){
            StringBuilder builder = new StringBuilder(requestUrl);
            if(requestUrl.contains("?")){
                builder.append('&');
            }else {
                builder.append('?');
            }
            for (Map.Entry<String, String> entry: hashmap.entrySet()){
                String key = entry.getKey().toString();
                String value = "";
                // Null and empty values both become an empty value after =, so the key is still
                // sent.
                if (!TextUtils.isEmpty(entry.getValue())) {
                    value = entry.getValue().toString();
                }
                builder.append(key).append('=').append(value).append('&');
            }
            // Drops the trailing & after the last entry, or, when the map is empty, the separator
            // itself.
            builder.deleteCharAt(builder.length()-1);
            requestUrl = builder.toString();
        }
        return requestUrl;
    }


    //获取用户的地域模式
    public static String getAreaMode(Context context) {
        //判断是否是台湾用户 -1：default，1: true，0：false
        int isTaiwan = SharedPreferencesFactory.get(context, "AREA_MODE_TAIWAN", -1);
        // The AREA_MODE_TAIWAN preference defaults to -1, and only a stored 1 selects the tw
        // prefix, so -1 and 0 both give cn. The suffix is s when isSimple is true and t otherwise;
        // for example, a stored 1 with LocaleUtils.isTraditional true gives "tw_t".
        String areaMode;
        if (isTaiwan == 1) {
            //台湾用户
            areaMode = isSimple(context) ? "tw_s" : "tw_t";
        } else {
            //非台湾用户
            areaMode = isSimple(context) ? "cn_s" : "cn_t";
        }
        return areaMode;
    }


    /** 是否为简体 */
    public static boolean isSimple(Context context) {
        // Any locale that LocaleUtils.isTraditional does not accept counts as simplified here.
        return !LocaleUtils.isTraditional(context);
    }

    /**
     * Queries the passport module with code 101 and casts the reply to UserInfo. It returns the
     * LoginResponse, or null when the reply or its login response is null or when any exception is
     * thrown, a failed cast included.
     */
    public static UserInfo.LoginResponse getUserInfo(){
        try {
            UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
            if (userInfo != null && userInfo.getLoginResponse() != null) {
                return userInfo.getLoginResponse();
            }
        }catch (Exception e){
            DebugLog.e(TAG, new Object[]{"getUserInfo exception:", e.getMessage()});
            ExceptionUtils.printStackTrace(e);
        }
        return null;
    }

    /**
     * When DeliverOptimize is enabled, the id comes from MessageDelivery's cached data instead of
     * a passport query with code 103. There is no exception handling, so a non-String reply throws
     * ClassCastException to the caller.
     */
    public static String getUserId(){
        if(DeliverOptimize.isDeliverOptimizeEnable()){
            return MessageDelivery.getInstance().cacheData.getCurUserId();
        }
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
    }

    /**
     * Same 101 query as getUserInfo; a null reply or any exception yields LOGOUT, so callers see
     * failures as a logged-out user.
     */
    public static UserInfo.USER_STATUS getUserStatus(){
        try {
            UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
            if (userInfo != null) {
                return userInfo.getUserStatus();
            }
        }catch (Exception e){
            ExceptionUtils.printStackTrace(e);
        }
        return UserInfo.USER_STATUS.LOGOUT;
    }

    /**
     * Queries codes 111, 112, 108 and 113 before checking login, unboxing each reply. A null or
     * non-Boolean reply throws, is printed, and leaves the default "-1", even for a logged-in
     * user.
     */
    public static String getVIPLevel(){
        String vipLevel = "-1";
        try {
            ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
            Object data = passportModule.getDataFromModule(PassportExBean.obtain(111));
            boolean isQiyiVIP = (Boolean) data;

            data = passportModule.getDataFromModule(PassportExBean.obtain(112));
            boolean isQiyiMini = (Boolean) data;

            data = passportModule.getDataFromModule(PassportExBean.obtain(108));
            boolean is36VIP = (Boolean) data;

            data = passportModule.getDataFromModule(PassportExBean.obtain(113));
            boolean isKnowledgeVip = (Boolean) data;

            // Logged-out users get "-1". Otherwise the first true reply wins in this order: 108
            // gives "3", 111 gives "2", 113 gives "0", 112 gives "4", and none gives "1". For
            // example, a user with 111 and 112 both true gets "2".
            if(getUserStatus() == UserInfo.USER_STATUS.LOGOUT){
                //用户未登录
                vipLevel = "-1";
            }else {
                if (is36VIP) {
                    vipLevel = "3";
                }else if(isQiyiVIP){
                    vipLevel = "2";
                }else if(isKnowledgeVip){
                    vipLevel = "0";
                } else if(isQiyiMini){
                    vipLevel = "4";
                }
                else {
                    //用户未开通VIP
                    vipLevel = "1";
                }
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        return vipLevel;
    }

    /*
     * 获取流量费pingback的指令状态，读取失败时为0
     */
    public static int getPingbackOrderStatus() {
        // Reads through QyContext.sAppContext, so no caller context is needed; the result is
        // logged under the SettingFlow tag.
        int trafficOrderStatus = 0;
        try {
            trafficOrderStatus = SharedPreferencesFactory.get(QyContext.sAppContext, "SP_TRAFFIC_PINGBACK_ORDER_STATUS", 0);
        } catch (Exception e){
            ExceptionUtils.printStackTrace(e);
        }
        DebugLog.log("SettingFlow", "getPingbackOrderStatus:", String.valueOf(trafficOrderStatus));
        return trafficOrderStatus;
    }

    /**
     * Unboxes the reply to code 100 directly; with no catch here, a null reply throws
     * NullPointerException to the caller.
     */
    public static boolean isLogin() {
        Object data = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
        boolean isLogin = (Boolean) data;
        return isLogin;
    }

    /**
     * Same pattern as isLogin, with code 107 and no exception handling.
     */
    public static boolean isVipValid() {
        Object data = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
        boolean isValid = (Boolean) data;
        return isValid;
    }

    /**
     * Returns the isnew entry from FileUtils.getOnlySign, or "1" when no sign map exists; the
     * entry may be null if the map lacks that key. The value is read before storeOnlySign2File
     * writes "0", and that write happens on every call.
     */
    public static String isNew(Context context){
        HashMap<String, String> uSign = FileUtils.getOnlySign(context);
        String isnew;
        if(uSign == null){
            isnew = "1";
        }else {
            isnew = uSign.get("isnew");
        }
        FileUtils.storeOnlySign2File(context, "0");
        return isnew;
    }

    /**
     * Queries the fingerprint module with code 102, passing the context on the bean. It returns ""
     * when an exception occurs, otherwise whatever String the module gives, which may be null.
     */
    public static String getDfp(Context context){
        String value = "";
        try {
            FingerPrintExBean bean = new FingerPrintExBean(102);
            bean.context = context;
            value = (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(bean);
        }catch (Exception e){
            ExceptionUtils.printStackTrace(e);
        }
        return value;
    }


}
