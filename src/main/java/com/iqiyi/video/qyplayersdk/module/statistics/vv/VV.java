/*
 * Collects one playback's statistics fields in two shapes: a tab-separated record built from an
 * integer-keyed map, and a map with named keys derived from it. The constructor gives every field
 * a default and creates two time-based ids, and initCommonValue then adds device, network and
 * account values. Other callers change single fields through update, append, mergeJsonStr and
 * updateStatExt. generateParam and generateVV2Map both read the same integer-keyed map, so a field
 * written before either call shows in both outputs. Several fields hold JSON text or packed
 * strings that generateVV2Map splits into separate named keys.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.DeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.velreren.baselib.util.time.TimeUtils;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;

/**
 * Holds the state of a single play record; each instance gets its own ids and field map, and
 * release clears only the integer-keyed map.
 */
class VV {
    /**
     * 空白分隔符
     */
    private static final char TAB = '\t';
    /**
     * Client type written by initClientType when the current package matches the paopao
     * package-name constant.
     */
    private static final String PAOPAO_CLIENT_TYPE = "33";
    private static final String ERRCODE_NO_ERROR = "0"; //无错误
    private static final String ERRCODE_NO_ADDR = "1"; //无地址
    private static final String ERRCODE_OFFLINE = "2"; //下线
    private static final String ERRCODE_OTHER = "99"; //其他错误
    /**
     * Field values keyed by the integer constants in IVV; generateParam emits them in key order,
     * so a field's key fixes its column in the record.
     */
    private final ConcurrentHashMap<Integer, String> mVVDatas = new ConcurrentHashMap<>(90);
    /**
     * Named-key output filled by generateVV2Map; the same instance is reused and returned on every
     * call, so keys put only under a condition keep their value from an earlier call.
     */
    private final ConcurrentHashMap<String, String> mVV2Map = new ConcurrentHashMap<>(100);
    /**
     * Raw value passed to setBstp; getIsrsInfo compares it with 3.
     */
    private String mBstp;
    private String mVVId;
    private String mVV2Id;

    VV() {
        // Defaults must be in place before any caller updates a field, since update, append and
        // generateVV2Map read existing values.
        init();
    	// Both ids are fixed here for the life of the instance; there is no setter.
    	mVVId = generateVVId();
    	mVV2Id = generateVV2Id();
    }

    /**
     * 各字段下标的默认值
     */
    private void init() {
    	final String now = TimeUtils.getCurrentTime();
        // generateParam starts its loop at key 3, so these three entries never appear in the
        // tab-separated record.
        mVVDatas.put(0, "");
        mVVDatas.put(1, "");
        mVVDatas.put(2, "");

        mVVDatas.put(IVV.KEY_TYPE, "0"); //play_t=播放时长
        mVVDatas.put(IVV.KEY_CREATE_TIME, now); //stime
        mVVDatas.put(IVV.KEY_TVID, "");
        mVVDatas.put(IVV.KEY_FROM_TYPE, "");
        mVVDatas.put(IVV.KEY_FROM_SUB_TYPE, "");
        mVVDatas.put(IVV.KEY_CATEGORY_ID, ""); //c1

        mVVDatas.put(IVV.KEY_LEAF_CATEGORY_ID, "");
        mVVDatas.put(IVV.KEY_ISVIDEO1, "0");
        mVVDatas.put(IVV.KEY_AD_REQ_TIME, "0");
        mVVDatas.put(IVV.KEY_ISVV2, "1");
        mVVDatas.put(IVV.KEY_ISVIDEO2, "0");
        mVVDatas.put(IVV.KEY_LOAD_TIME, "0");
        mVVDatas.put(IVV.KEY_ISVIDEO3, "0"); //endtp
        mVVDatas.put(IVV.KEY_PLAY_DURATION, ""); //pt
        mVVDatas.put(IVV.KEY_RES_TYPE, ""); //ra
        mVVDatas.put(IVV.KEY_BUFFER_CNT, "");
        mVVDatas.put(IVV.KEY_ISVV1, "0");
        mVVDatas.put(IVV.KEY_API_LOAD_TIME, "");
        mVVDatas.put(IVV.KEY_ADDR_LOAD_TIME, "");
        mVVDatas.put(IVV.KEY_API_RESPONSE_CODE, "");
        mVVDatas.put(IVV.KEY_ALBUM_ID, ""); //fatherid
        mVVDatas.put(IVV.KEY_PAY_TYPE, "");
        mVVDatas.put(IVV.KEY_PLAYER, "");
        mVVDatas.put(IVV.KEY_CODEC_TYPE, "");
        mVVDatas.put(IVV.KEY_PHONE_NUMBER, "");
        mVVDatas.put(IVV.KEY_ISFEE, ""); //ht
        mVVDatas.put(IVV.KEY_RPT, "0"); //rpt
        mVVDatas.put(IVV.KEY_PLAY_TYPE, "0");
        mVVDatas.put(IVV.KEY_YS, "");
        mVVDatas.put(IVV.KEY_DIY, "");
        mVVDatas.put(IVV.KEY_ERRCODE, "0");
        mVVDatas.put(IVV.KEY_IDFA, "");
        mVVDatas.put(IVV.KEY_JYB, "");
        mVVDatas.put(IVV.KEY_CARD_INFO, ""); //卡片信息，格式 s2,s3:spos
        mVVDatas.put(IVV.KEY_SEEK_LOAD_TIMES, "");
        mVVDatas.put(IVV.KEY_NATURE_LOAD_TIMES, "");
        mVVDatas.put(IVV.KEY_TVID_TYPE, "0");
        mVVDatas.put(IVV.KEY_SWITCH, "0"); //isdm
        mVVDatas.put(IVV.KEY_ISPRE, "0"); //ispre
        mVVDatas.put(IVV.KEY_ISDOLBY, "0"); //duby
        mVVDatas.put(IVV.KEY_FROM_CATEGORY_ID, "");
        mVVDatas.put(IVV.KEY_ALBUM_EXT_INFO, ""); //JSON: isshortv, preview, iscache, plftype, plfstype, rtype, pos
        mVVDatas.put(IVV.KEY_HALF_PLY_PPST, "");
        mVVDatas.put(IVV.KEY_FLOAT_TM, "");
        mVVDatas.put(IVV.KEY_ISFAN, ""); //fan
        mVVDatas.put(IVV.KEY_UPLOADERID, ""); //upid
        mVVDatas.put(IVV.KEY_ISEARPHONE, ""); //eptm
        mVVDatas.put(IVV.KEY_ISVR, "0");
        mVVDatas.put(IVV.KEY_ISRS, "");
        mVVDatas.put(IVV.KEY_VR_TM, "0"); //vrtm
        mVVDatas.put(IVV.KEY_SPEED, ""); //speed
        mVVDatas.put(IVV.KEY_ISONLYTA, "0"); //isot
        mVVDatas.put(IVV.KEY_ISAM, "0");
        mVVDatas.put(IVV.KEY_AM_TM, "");
        mVVDatas.put(IVV.KEY_ISDCDU, ""); //isdcdu
        mVVDatas.put(IVV.KEY_ISSTAUTO, "0"); //stauto
        // stat_ext starts as a JSON object with isswin and iszoomai set to "0"; updateStatExt
        // later adds keys to this object rather than replacing it.
        mVVDatas.put(IVV.KEY_STAT_EXT, generateStatExt()); //stat_ext
        mVVDatas.put(IVV.KEY_ADPLT, ""); //adplt
        mVVDatas.put(IVV.KEY_ADCRID, ""); //adcrid
    }

    private String generateStatExt() {
        JSONObject json = new JSONObject();
        try {
            json.put("isswin", "0");
            json.put("iszoomai", "0");
        } catch (JSONException e) {
            // A put with plain string keys and values is not expected to fail; if it did, the
            // fields added so far are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    private String generateVVId(){
        // Combines the identity hash with the current time in milliseconds, e.g. hash 1234 at time
        // 1700 gives "1234_1700".
        return hashCode() + "_" + Long.toString(System.currentTimeMillis());
    }

    private String generateVV2Id(){
        // Same parts as the first id, with a "v2_" prefix so the two ids can be told apart.
        return "v2_" + hashCode() + "_" + Long.toString(System.currentTimeMillis());
    }

    public String getVVId() {
    	return mVVId;
    }
    
    public String getVV2Id() {
        return mVV2Id;
    }

    /**
     * 初始化统计公参
     */
    void initCommonValue(Context context, IDeviceInfoAdapter deviceInfo, IPassportAdapter passport) {
        // Falls back to the default adapter when none is given; passport has no such fallback and
        // must be non-null.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfoAdapter();
        }
        String hu_id = deviceInfo.getDeviceId(context);
        String platform_id = deviceInfo.getPlatform();
        String ua = UserAgentUtils.getUserAgent();
        String bits = deviceInfo.getResolution(context);
        String os = UserAgentUtils.getOsInfo();
        String ntwk = initNetWork(context);
        String u = passport.getUserId();
        String mkey = deviceInfo.getMkey();
        String v = deviceInfo.getApkVersion(context);
        String qyid = deviceInfo.getAqyid(context);
        String qyidv2 = deviceInfo.getQyidV2(context);
        String dfp = deviceInfo.getDfp(context);
        String gps = deviceInfo.getGPS(context);
        String veid = deviceInfo.getGrayVersion();
        String wifiMacAddr = deviceInfo.getMacAddress(context);
        String udid = deviceInfo.getIdfv(context);
        String pcyc = deviceInfo.getIrSDKVersion();
        String vd = deviceInfo.getMod();
        String uid = deviceInfo.getUniqid(context);
        String pcid = deviceInfo.getOpenUdid(context);
        String veId = deviceInfo.getSid();
        // String.valueOf never returns null here, so the null checks on utype and hu below always
        // take the value.
        String utype = String.valueOf(passport.getLoginType());
        String hu = passport.isValidVip() ? "1" : "0";
        String pla = initClientType(context);
        String wlanMacAddr = deviceInfo.getWlanMacAddress(context);
        String iqid = deviceInfo.getIqid(context);
        String biqid = deviceInfo.getBiqid(context);
        mVVDatas.put(IVV.KEY_DEVICE_ID, hu_id == null ? "" : hu_id);
        mVVDatas.put(IVV.KEY_PLATFORM, platform_id == null ? "" : platform_id);
        mVVDatas.put(IVV.KEY_OS_VERSION, ua == null ? "" : ua);
        // The resolution is stored as two comma-joined parts with the second fixed to "null", e.g.
        // "A,null", or "null,null" when bits is empty; updateResolution splits this format again.
        mVVDatas.put(IVV.KEY_RESOLUTION, TextUtils.isEmpty(bits) ?
                    "null" + "," + "null" : bits + "," + "null");
        mVVDatas.put(IVV.KEY_UA, os == null ? "" : os);
        mVVDatas.put(IVV.KEY_NETWORK, ntwk == null ? "" : ntwk);
        mVVDatas.put(IVV.KEY_PASSPORTID, u == null ? "" : u);
        mVVDatas.put(IVV.KEY_MKEY, mkey == null ? "" : mkey);
        mVVDatas.put(IVV.KEY_VERSION, v == null ? "" : v);
        mVVDatas.put(IVV.KEY_GPS, gps == null ? "" : gps);
        mVVDatas.put(IVV.KEY_UNIQID, uid == null ? "" : uid);
        mVVDatas.put(IVV.KEY_OPENUDID, pcid == null ? "" : pcid);
        mVVDatas.put(IVV.KEY_ISVIP, hu == null ? "" : hu);
        mVVDatas.put(IVV.KEY_USER_TYPE, utype == null ? "" : utype);
        mVVDatas.put(IVV.KEY_CLIENT_TYPE, pla == null ? "" : pla);
        mVVDatas.put(IVV.KEY_IDFV, udid == null ? "" : udid);
        mVVDatas.put(IVV.KEY_MACADDRESS, wifiMacAddr == null ? "" : wifiMacAddr);
        mVVDatas.put(IVV.KEY_GRAYV, veid == null ? "" : veid);
        mVVDatas.put(IVV.KEY_SID, veId == null ? "" : veId);
        mVVDatas.put(IVV.KEY_IRV, pcyc == null ? "" : pcyc);
        mVVDatas.put(IVV.KEY_MOD, vd == null ? "" : vd);
        mVVDatas.put(IVV.KEY_AQYID, qyid == null ? "" : qyid);
        mVVDatas.put(IVV.KEY_QYIDV2, qyidv2 == null ? "" : qyidv2);
        mVVDatas.put(IVV.KEY_DFP, dfp == null ? "" : dfp);
        mVVDatas.put(IVV.KEY_IQID, iqid == null ? "" : iqid);
        mVVDatas.put(IVV.KEY_BIQID, biqid == null ? "" : biqid);
        // This value goes into the stat_ext JSON instead of its own key, and parseStatExt reads it
        // back out as "wifimac".
        updateStatExt("wifimac", wlanMacAddr);
    }

    private String initNetWork(Context context) {
        String network = NetworkInfoUtils.getNetworkType(context);
        // An empty network type is stored as "0" rather than an empty string.
        return StringUtils2.isEmpty(network) ? "0" : network;
    }

    private String initClientType(Context context) {
		String currentPackageName = context.getPackageName();
		// Any package that matches no branch keeps the default "1".
		String pla = "1";
		// Branches are tried in order and the first match wins, so the third-partner test is
		// reached only when the package is neither of the first two constants.
		if (currentPackageName.equals(QYContextUtil.PPS_PACKAGE_NAME)) {
			pla = "16";
		} else if (currentPackageName.equals(QYContextUtil.QIYI_PACKAGE_NAME)) {
			pla = "1";
		} else if (PlayerStrategy.getInstance().isThirdPartner()
				&& PlayerStrategy.THIRD_COORPERATION_PACKAGE.equals("com.velreren.video.sdkplayer")) {
			pla = "21";
		} else if (currentPackageName.equals(QYContextUtil.PAOPAO_PACKAGE_NAME)) {
			pla = PAOPAO_CLIENT_TYPE;
		}
		return pla;
	}
    
    void updateStatExt(String key, String value){
        // Reads, changes and writes back the whole JSON text; calls are not synchronized, so two
        // concurrent calls can lose one of the keys.
        String oldJson = mVVDatas.get(IVV.KEY_STAT_EXT);
        JSONObject json;
        try {
            // An empty field starts a fresh object; text that fails to parse leaves the field
            // unchanged because the exception is caught before the put.
            if (TextUtils.isEmpty(oldJson)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(oldJson);
            }
            json.put(key, value);
            mVVDatas.put(IVV.KEY_STAT_EXT, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    String generateParam(String from) {
    	// Refreshes the derived ISRS and play-duration fields first, so both outputs reflect the
    	// latest flags.
    	updatePartVVDataBeforeGenerate();
    	StringBuilder builder = new StringBuilder();
    	// Takes keys 3 up to size minus one and skips null values; each value is followed by a
    	// tab.
    	for (int i = 3; i < mVVDatas.size(); i++) {
            if (mVVDatas.get(i) != null) {
                builder.append(mVVDatas.get(i)).append(TAB);
            }
    	}
    	if (builder.length() > 0) {
    		// Drops the final tab, so N values give N-1 separators; an empty builder is left
    		// alone.
    		builder.deleteCharAt(builder.length() - 1);
    	}
    	if (DebugLog.isDebug()) {
    		printVVParam(from);
    	}
    	return builder.toString();
    }
    
    ConcurrentHashMap<String, String> generateVV2Map(final String from) {
    	// Each put copies the current integer-keyed value under a short name; the helper calls in
    	// between add keys taken from packed or JSON fields.
    	mVV2Map.put("stime", mVVDatas.get(IVV.KEY_CREATE_TIME));
        mVV2Map.put("c1", mVVDatas.get(IVV.KEY_CATEGORY_ID));
        mVV2Map.put("gps", mVVDatas.get(IVV.KEY_GPS));
        mVV2Map.put("r", mVVDatas.get(IVV.KEY_TVID));
        mVV2Map.put("ve", mVVDatas.get(IVV.KEY_SID));
        mVV2Map.put("ht", mVVDatas.get(IVV.KEY_ISFEE));
        mVV2Map.put("pt", mVVDatas.get(IVV.KEY_PLAY_DURATION));
        mVV2Map.put("hu", mVVDatas.get(IVV.KEY_ISVIP));
        mVV2Map.put("isdm", mVVDatas.get(IVV.KEY_SWITCH));
        mVV2Map.put("duby", mVVDatas.get(IVV.KEY_ISDOLBY));
        mVV2Map.put("ra", mVVDatas.get(IVV.KEY_RES_TYPE));
        parseClt();
        parseCardInfo();
        parseAlbumExtInfo();
        mVV2Map.put("endtp", mVVDatas.get(IVV.KEY_ISVIDEO3));
        mVV2Map.put("rpt", mVVDatas.get(IVV.KEY_RPT));
        mVV2Map.put("ispre", mVVDatas.get(IVV.KEY_ISPRE));
        mVV2Map.put("utype", mVVDatas.get(IVV.KEY_USER_TYPE));
        mVV2Map.put("fan", mVVDatas.get(IVV.KEY_ISFAN));
        mVV2Map.put("grayv", mVVDatas.get(IVV.KEY_GRAYV));
        mVV2Map.put("play_t", mVVDatas.get(IVV.KEY_TYPE));
        // The same Dolby field is sent both as duby and as dolbyh.
        mVV2Map.put("dolbyh", mVVDatas.get(IVV.KEY_ISDOLBY));
        updateResolution();
        mVV2Map.put("fatherid", mVVDatas.get(IVV.KEY_ALBUM_ID));
        mVV2Map.put("stauto", mVVDatas.get(IVV.KEY_ISSTAUTO));
        parseStatExt();
        mVV2Map.put("adplt", mVVDatas.get(IVV.KEY_ADPLT));
        mVV2Map.put("adplt", mVVDatas.get(IVV.KEY_ADPLT));
        mVV2Map.put("isot", mVVDatas.get(IVV.KEY_ISONLYTA));
        mVV2Map.put("upid", mVVDatas.get(IVV.KEY_UPLOADERID));
        mVV2Map.put("isdcdu", mVVDatas.get(IVV.KEY_ISDCDU));
        mVV2Map.put("adcrid", mVVDatas.get(IVV.KEY_ADCRID));
        mVV2Map.put("eptm", mVVDatas.get(IVV.KEY_ISEARPHONE));
        mVV2Map.put("vrtm", mVVDatas.get(IVV.KEY_VR_TM));
        mVV2Map.put("speed", mVVDatas.get(IVV.KEY_SPEED));
        mVV2Map.put("qyidv2", mVVDatas.get(IVV.KEY_QYIDV2));
        mVV2Map.put("ntwk", mVVDatas.get(IVV.KEY_NETWORK));
        if (DebugLog.isDebug()) {
    		printVV2Param(from);
    	}
    	return mVV2Map;
    }
    
    private void parseClt() {
    	// clt carries the sub-type only when the from-type field equals "27"; otherwise it is
    	// blank.
    	if (mVVDatas.get(IVV.KEY_FROM_TYPE).equals("27")) {
    		mVV2Map.put("clt", mVVDatas.get(IVV.KEY_FROM_SUB_TYPE));
        } else {
        	mVV2Map.put("clt", "");
        }
    }
    
    private void parseCardInfo() {
    	String cc = mVVDatas.get(IVV.KEY_CARD_INFO);
        if (!TextUtils.isEmpty(cc)) {
            // Expects "s2,s3:spos", e.g. "a,b:5" gives s2 "a", s3 "b", spos "5"; empty parts are
            // not put.
            String[] split = cc.split(",");
            if (split.length > 0 && !TextUtils.isEmpty(split[0])) {
            	mVV2Map.put("s2", split[0]);
            }

            if (split.length >= 2 && !TextUtils.isEmpty(split[1])) {
                // lastIndexOf splits on the final colon, so "a:b:7" gives s3 "a:b" and spos "7";
                // without a colon neither key is put.
                int endIndex = split[1].lastIndexOf(":");
                if (endIndex != -1) {
                    StringBuilder s3 = new StringBuilder(split[1].substring(0, endIndex));
                    if (!TextUtils.isEmpty(s3.toString())) {
                    	mVV2Map.put("s3", s3.toString());
                    }
                    StringBuilder spos = new StringBuilder(split[1].substring(endIndex + 1));
                    if (!TextUtils.isEmpty(spos.toString())) {
                    	mVV2Map.put("spos", spos.toString());
                    }
                }
            }
        }
    }

    private void parseAlbumExtInfo() {
    	String autortm = mVVDatas.get(IVV.KEY_ALBUM_EXT_INFO);
        if (!TextUtils.isEmpty(autortm)) {
            try {
                JSONObject json = new JSONObject(autortm);
                // optString yields "" for a missing key, so when the JSON parses, all seven output
                // keys are put, some possibly empty.
                String isshortv = json.optString("isshortv");
                String preview = json.optString("preview");
                String iscahe = json.optString("iscache");
                // The JSON names are renamed for output: plftype to ps2, plfstype to ps3, rtype to
                // stype and pos to pspos.
                String ps2 = json.optString("plftype");
                String ps3 = json.optString("plfstype");
                String stype = json.optString("rtype");
                String pspos = json.optString("pos");
                mVV2Map.put("isshortv", isshortv);
                mVV2Map.put("preview", preview);
                mVV2Map.put("iscahe", iscahe);
                mVV2Map.put("ps2", ps2);
                mVV2Map.put("ps3", ps3);
                mVV2Map.put("stype", stype);
                mVV2Map.put("pspos", pspos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseStatExt() {
    	String stat_ext = mVVDatas.get(IVV.KEY_STAT_EXT);
        if (!TextUtils.isEmpty(stat_ext)) {
            try {
                JSONObject json = new JSONObject(stat_ext);
                // As with the album info, missing keys become "", so a parsed object always puts
                // all four keys; wifimac comes from initCommonValue and abtest only from other
                // updateStatExt callers.
                String zoomai = json.optString("iszoomai");
                String wint = json.optString("isswin");
                String wifiMacAddr = json.optString("wifimac");
                String abtest = json.optString("abtest");
                mVV2Map.put("zoomai", zoomai);
                mVV2Map.put("wint", wint);
                mVV2Map.put("wifimac", wifiMacAddr);
                mVV2Map.put("abtest", abtest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateResolution() {
    	String bits = mVVDatas.get(IVV.KEY_RESOLUTION);
        if (TextUtils.isEmpty(bits)) {
        	mVV2Map.put("vre", "");
        	mVV2Map.put("re", "");
        	return;
        }
        // With the "A,null" format from initCommonValue, re gets "A" and vre is not put; a part
        // equal to "null" is never put, so an earlier value under that key remains.
        String[] resolution = bits.split(",");
        if (!resolution[0].equals("null")) {
        	mVV2Map.put("re", resolution[0]);
        }
        if (!resolution[1].equals("null")) {
        	mVV2Map.put("vre", resolution[1]);
        }
    }
    
    private void updatePartVVDataBeforeGenerate() {
    	String isrsInfo = getIsrsInfo();
        mVVDatas.put(IVV.KEY_ISRS, isrsInfo);
        // When the ISVIDEO2 flag is still "0", the play duration is forced to "0" whatever value
        // was stored.
        if (TextUtils.equals("0", mVVDatas.get(IVV.KEY_ISVIDEO2))) {
            mVVDatas.put(IVV.KEY_PLAY_DURATION, "0");
        }
    }

    private String getIsrsInfo() {
    	String isrsInfo = "0";
    	String fan = mVVDatas.get(IVV.KEY_ISFAN);
        // ISRS becomes "1" only when mBstp parses to 3 and the fan field is exactly "1"; e.g. bstp
        // "3" with fan "0" gives "0", and an unparsable bstp counts as 0.
        if (!StringUtils2.isEmpty(mBstp)
                && StringUtils2.toInt((Object) mBstp, 0) == 3) {
            if ("1".equals(fan)) {
            	isrsInfo = "1";
            }
        }
        return isrsInfo;
    }
    
    private void printVVParam(final String from) {
    	StringBuilder builder = new StringBuilder();
        builder.append("print VV param, source= ").append(from).append(". ");
        // Iteration order of a ConcurrentHashMap is not sorted, so the debug line may list keys
        // out of numeric order.
        Set<ConcurrentHashMap.Entry<Integer, String>> entrySet = mVVDatas.entrySet();
        for (Map.Entry<Integer, String> entry : entrySet) {
            builder.append(entry.getKey())
                    .append(": ")
                    .append(entry.getValue())
                    .append("; ");
        }
        // Only called when debug logging is on, so building this string costs nothing in release
        // runs.
        DebugLog.i("PLAY_SDK_VV", builder.toString());
    }
    
    private void printVV2Param(final String from) {
    	StringBuilder builder = new StringBuilder();
        builder.append("print VV2 param, source= ").append(from).append(". ");
        Set<ConcurrentHashMap.Entry<String, String>> entrySet = mVV2Map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            builder.append(entry.getKey())
                    .append(": ")
                    .append(entry.getValue())
                    .append("; ");
        }
        DebugLog.i("PLAY_SDK_VV", builder.toString());
    }
    
	void update(int key, String value) {
		// Empty or null values are ignored, so this cannot clear a field back to "".
		if (!TextUtils.isEmpty(value)) {
    		mVVDatas.put(key, value);
    	}
	}

	/**
	 * Synchronized because it reads, adds and writes back; e.g. stored "120" plus 30 stores "150",
	 * and an empty stored value counts as 0.
	 */
	synchronized void append(int key, long value) {
    	String oldValue = mVVDatas.get(key);
    	long oldV = 0;
		if (!TextUtils.isEmpty(oldValue)) {
			oldV = StringUtils2.toLong((Object) oldValue, (long) 0);
    	}
		long newV = oldV + value;
		mVVDatas.put(key, newV + "");
	}

    synchronized void append(int key, String value) {
        String oldValue = mVVDatas.get(key);
        // Concatenates onto the stored text under the same lock as the numeric append.
        String lastValue = oldValue + value;
        mVVDatas.put(key, lastValue);
    }

	void mergeJsonStr(int key, String rtmpJsonStr) {
		try {
    		// An empty input leaves the field unchanged.
    		if (!TextUtils.isEmpty(rtmpJsonStr)){
    			final String oldRtmpStr = mVVDatas.get(key);
    			JSONObject rtmpJsonObj = new JSONObject(rtmpJsonStr);
    			Iterator<?> rtmpKeys = rtmpJsonObj.keys();
    			if (rtmpKeys != null) {
    				JSONObject oldRtmpJson = null;
    				// An empty stored value starts a new object, so the merge still produces valid
    				// JSON.
    				if (TextUtils.isEmpty(oldRtmpStr)) {
    					oldRtmpJson = new JSONObject();
    				} else {
    					oldRtmpJson = new JSONObject(oldRtmpStr);
    				}
    				for (; rtmpKeys.hasNext();) {
    					String rtmpKey = (String) rtmpKeys.next();
						// Incoming keys overwrite old ones with the same name; values are stored
						// as their string form, so a nested object becomes JSON text inside a
						// string.
						oldRtmpJson.put(rtmpKey, rtmpJsonObj.opt(rtmpKey) + "");
    				}
    				String newRtmpJsonStr = oldRtmpJson.toString();
    				mVVDatas.put(key, newRtmpJsonStr);
		        }
    		}
    	} catch (Exception e) {
    		if (DebugLog.isDebug()) {
    			e.printStackTrace();
    		}
    	}
	}
	
	String retrieve(int key) {
		String returnValue = mVVDatas.get(key);
		// Unknown keys, or keys removed by release, read as "" instead of null.
		if (returnValue == null) {
			returnValue = "";
		}
		return returnValue;
	}

	void setBstp(String bstp) {
		// Stored as given; getIsrsInfo parses it only when the next record is generated.
		mBstp = bstp;
	}
	
	void release() {
		// Only the integer-keyed map is cleared; the ids, mBstp and mVV2Map keep their values.
		mVVDatas.clear();
	}
	
	@Override
	public String toString() {
		// Identifies the instance by its identity hash in hex, the same hash that forms part of
		// both ids.
		return "VV" + "{@" + Integer.toHexString(hashCode()) + "}";
	}
	
}
