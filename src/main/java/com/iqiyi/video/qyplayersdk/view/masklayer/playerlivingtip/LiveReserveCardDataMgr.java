/*
 * Static helpers for reserving a live stream: onReserveRequest adds or cancels a reservation, and
 * onGetReserveState reads its count and state. Each one builds a request URL by string
 * concatenation from device and client info plus the passed id. It sends the URL through
 * PlayerRequestManager with a parser adapter and reports the parsed holder to a callback supplied
 * by the caller. The parsers read the JSON reply's code and msg and then only the first entry of
 * its data object. A failed request produces no callback, so callers receive nothing in that case.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.util.ui.ActivityUtils;

import java.util.Iterator;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.teldetix.video.playernetwork.response.BaseResponseAdapter;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.context.QyContext;

public class LiveReserveCardDataMgr {
    public static void onReserveRequest(Context mContext, final boolean isAdd, String id, final ReserveCallBack callBack) {
        // Pads identify the device by the client id from QyContext, using the passed context.
        // Other devices use getIMEI with the global player context. The same value fills both
        // deviceId and u.
        String deviceId = "";
        if (QYProperties.isClientPad()) {
            deviceId = QyContext.getQiyiId(mContext);
        } else {
            deviceId = QyContext.getIMEI(PlayerGlobalStatus.playerGlobalContext);
        }
        String clientVersion = QyContext.getClientVersion(PlayerGlobalStatus.playerGlobalContext);
        String url = "";
        // The add and cancel URLs share every query parameter and differ only in the path and the
        // rseat value. The id is used as both subKeys and tvid.
        if (isAdd) {
            url = "https://subscription.video.example/services/subscribe/unlogin/add.htm" + "?"
                    + "subType" + "=" + 3 + "&"
                    + "agentType" + "=" + 21 + "&"
                    + "deviceId" + "=" + deviceId + "&"
                    + "subKeys" + "=" + id + "&"
                    + "p1" + "=" + "2_22_222" + "&"
                    + "u" + "=" + deviceId + "&"
                    + "v" + "=" + clientVersion + "&"
                    + "tvid" + "=" + id + "&"
                    + "pu1" + "=" + "" + "&"
                    + "rseat" + "=" + "ply_book";
            // rpage is appended last and depends on the global context's orientation: landscape
            // gives the full-play value, otherwise the half-play value.
            if (ActivityUtils.isLandscape(PlayerGlobalStatus.playerGlobalContext)) {
                url += "&" + "rpage" + "=" + SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY;
            } else {
                url += "&" + "rpage" + "=" + SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY;
            }
        } else {
            url = "https://subscription.video.example/services/subscribe/unlogin/cancel.htm" + "?"
                    + "subType" + "=" + 3 + "&"
                    + "agentType" + "=" + 21 + "&"
                    + "deviceId" + "=" + deviceId + "&"
                    + "subKeys" + "=" + id + "&"
                    + "p1" + "=" + "2_22_222" + "&"
                    + "u" + "=" + deviceId + "&"
                    + "v" + "=" + clientVersion + "&"
                    + "tvid" + "=" + id + "&"
                    + "pu1" + "=" + "" + "&"
                    + "rseat" + "=" + "ply_unbook";
            if (ActivityUtils.isLandscape(PlayerGlobalStatus.playerGlobalContext)) {
                url += "&" + "rpage" + "=" + SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY;
            } else {
                url += "&" + "rpage" + "=" + SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY;
            }
        }
        DebugLog.d("onReserveRequest", "onReserveRequest url = ", url);
        PlayerRequestImpl<ReserveCallBackData> reserveRequest = new PlayerRequestImpl<>();
        reserveRequest.setRequestUrl(url);
        // isAdd is passed back with the result so one callback can serve both operations. A null
        // parse result skips the callback.
        PlayerRequestManager.getInstance().sendRequest(mContext, reserveRequest,
                new IPlayerRequestCallBack<ReserveCallBackData>() {
                    @Override
                    public void onSuccess(int httpCode, ReserveCallBackData dataRequest) {
                        if (dataRequest != null) {
                            callBack.onCallback(isAdd, dataRequest);
                            DebugLog.d("onReserveRequest", "请求直播订阅或取消订阅 请求 返回 ：", dataRequest.toString());
                        }
                    }

                    @Override
                    public void onFail(int httpCode, Object errorMsg) {

                    }
                }, new ParaseReserveData());
    }

    /**
     * Always identifies the device by IMEI, unlike onReserveRequest, which switches to the client
     * id on pads. A null callBack is accepted here.
     */
    public static void onGetReserveState(Context mContext, String id, final CheckReserveStateCallBack callBack){
        String url = "";
        // Logged-in users hit the login path with the auth cookie added. Everyone else uses the
        // unlogin path with the same remaining parameters.
        if (PlayerPassportUtils.isLogin()) {
            url = "https://subscription.video.example/services/subscribe/login/countAndState.htm" + "?"
                    + "subType" + "=" + 3 + "&"
                    + "agentType" + "=" + 21 + "&"
                    + "deviceId" + "=" + QyContext.getIMEI(PlayerGlobalStatus.playerGlobalContext) + "&"
                    + "authcookie" + "=" + PlayerPassportUtils.getAuthCookie() + "&"
                    + "subKeys" + "=" + id;
        } else {
            url = "https://subscription.video.example/services/subscribe/unlogin/countAndState.htm" + "?"
                    + "subType" + "=" + 3 + "&"
                    + "agentType" + "=" + 21 + "&"
                    + "deviceId" + "=" + QyContext.getIMEI(PlayerGlobalStatus.playerGlobalContext) + "&"
                    + "subKeys" + "=" + id;
        }
        PlayerRequestImpl<CheckReserveStateData> reserveRequest = new PlayerRequestImpl<CheckReserveStateData>();
        reserveRequest.setRequestUrl(url);
        PlayerRequestManager.getInstance().sendRequest(mContext, reserveRequest,
                new IPlayerRequestCallBack<CheckReserveStateData>() {
                    @Override
                    public void onSuccess(int httpCode, CheckReserveStateData dataRequest) {
                        if(callBack != null && dataRequest != null) {
                            callBack.onCallback(dataRequest);
                            DebugLog.d("onGetReserveState", "请求直播订阅状态 返回 ：", dataRequest.toString());
                        }

                    }

                    @Override
                    public void onFail(int httpCode, Object errorMsg) {

                    }
                }, new ParaseCheckReserveStateData());

    }

    /**
     * Holder for the state query. count and state stay 0 when the reply has no inner data object,
     * and become -1 when the inner object lacks those keys.
     */
    public static class CheckReserveStateData {
        public String mCode;
        public String mMsg;
        public int count;
        public int state;

        @Override
        public String toString() {
            return "ReserveCallBackData  mCode = " + mCode + " count = " + count + " mMsg = " + mMsg + " state = " + state;
        }
    }

    /**
     * Holder for the add or cancel reply. mSubscribeNum stays 0 unless the data object's first
     * value can be read as a number.
     */
    public static class ReserveCallBackData {
        public String mCode;
        public String mMsg;
        public int mSubscribeNum;

        @Override
        public String toString() {
            return "ReserveCallBackData  mCode = " + mCode + " mSubscribeNum = " + mSubscribeNum + " mMsg = " + mMsg;
        }
    }


    /**
     * Only parse(JSONObject) builds a result; convert and parse(String) return null.
     */
    public static class ParaseCheckReserveStateData extends BaseResponseAdapter<CheckReserveStateData> {

        @Override
        public CheckReserveStateData convert(byte[] data, String charset) {
            return null;
        }

        @Override
        public boolean isSuccessData(CheckReserveStateData checkReserveStateData) {
            return checkReserveStateData != null;
        }

        @Override
        public CheckReserveStateData parse(String data) {
            return null;
        }

        @Override
        public CheckReserveStateData parse(JSONObject data) {
            // Always returns a holder, even for null input, in which case code and msg stay null.
            // Example: {"code":"c","data":{"42":{"state":1,"count":5}}} gives code c, state 1 and
            // count 5.
            CheckReserveStateData checkReserveStateData = new CheckReserveStateData();
            if (data != null) {
                checkReserveStateData.mCode = data.optString("code", "");
                checkReserveStateData.mMsg = data.optString("msg", "");
                if(data.has("data")){
                    JSONObject dataObject = data.optJSONObject("data");
                    if(dataObject != null){
                        Iterator iter = dataObject.keys();
                        Object object = null;
                        // Only the first key the iterator yields is read, so a reply covering
                        // several ids fills the holder from just one of them.
                        if(iter.hasNext()){
                            object = iter.next();
                            if(object != null){
                                dataObject = dataObject.optJSONObject((String) object);
                                if(dataObject != null){
                                    // Missing keys fall back to -1, which keeps them distinct from
                                    // the 0 left when the inner object is absent.
                                    checkReserveStateData.state = dataObject.optInt("state", Integer.valueOf(-1));
                                    checkReserveStateData.count = dataObject.optInt("count", Integer.valueOf(-1));
                                }
                            }
                        }
                    }
                }
            }
            return checkReserveStateData;
        }
    }

    public static class ParaseReserveData extends BaseResponseAdapter<ReserveCallBackData> {
        @Override
        public ReserveCallBackData convert(byte[] data, String charset) {
            return null;
        }

        @Override
        public boolean isSuccessData(ReserveCallBackData reserveCallBackData) {
            return reserveCallBackData != null;
        }

        @Override
        public ReserveCallBackData parse(String response) {
            ReserveCallBackData reserveCallBackData = null;
            // Empty or null text returns null. Otherwise anything before the first '{' is dropped:
            // for abc{"code":"c"} the index is 3 and the substring starts at the brace. An index
            // of 0 or -1 leaves the text as it is.
            if (!TextUtils.isEmpty(response) && response != null) {
                int index = response.indexOf("{");
                String rightData = "";
                if (index > 0) {
                    rightData = response.substring(index);
                } else {
                    rightData = response;
                }
                JSONObject data = null;
                // Unparseable text is only logged through printStackTrace and leaves data null.
                // The JSONObject parse then still returns an empty, non-null holder.
                try {
                    data = new JSONObject(rightData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reserveCallBackData = parse(data);
            }
            return reserveCallBackData;
        }

        @Override
        public ReserveCallBackData parse(JSONObject data) {
            // Follows the same first-key rule as the state parser, but here the data object's
            // first value is itself the count. For example, {"data":{"42":7}} gives mSubscribeNum
            // 7, and a value that cannot be read as a number gives 0.
            ReserveCallBackData reserveCallBackData = new ReserveCallBackData();
            if (data != null) {
                reserveCallBackData.mCode = data.optString("code", "");
                reserveCallBackData.mMsg = data.optString("msg", "");
                if (data.has("data")) {
                    JSONObject dataObject = data.optJSONObject("data");
                    if (dataObject != null) {
                        Iterator iter = dataObject.keys();
                        Object object = null;
                        if (iter.hasNext()) {
                            object = iter.next();
                            if (object != null) {
                                reserveCallBackData.mSubscribeNum = dataObject.optInt((String) object, 0);
                            }
                        }
                    }
                }
            }
            return reserveCallBackData;
        }
    }

    /**
     * Receives the parsed state. It is called only on success, and only with non-null data.
     */
    public interface CheckReserveStateCallBack {
        void onCallback(CheckReserveStateData dataRequest);
    }

    /**
     * Receives the add or cancel result together with which operation was requested.
     */
    public interface ReserveCallBack {
        void onCallback(boolean isAdd, ReserveCallBackData dataRequest);
    }

}
