/*
 * Uploads an avatar file, then submits the returned picture URL as the user's new icon. It reports
 * the result to a Handler as UPLOADPIC_SUCCESS carrying the URL, or as UPLOADPIC_FAIL. setHandler
 * has to be called before send, because most callback paths post to the handler without checking
 * it.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Handler;
import android.os.Message;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PayUserHelper;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploadThread {

    private final String TAG = getClass().getSimpleName();

    /**
     * Null until setHandler is called.
     */
    private Handler myHandler = null;
    
    public final static int UPLOADPIC_SUCCESS = 1;
    
    public final static int  UPLOADPIC_FAIL = 2;
    
    public void send(String filePath, String uid) {
        PayUserHelper.uploadPic(filePath, uid, new ICallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                // A null response is routed through the same failure path as a failed request.
                if (data != null) {
                    String picUrl = parsePic(data.toString());
                    if (null != myHandler) {
                        // parsePic returns null on bad JSON, a different code, or a missing
                        // picurl, and an empty URL is treated as a failure too; in each of these
                        // cases modify_icon is skipped.
                        if (picUrl != null && !PsdkUtils.isEmpty(picUrl)) {
                            modify_icon(picUrl);
                        } else {
                            myHandler.sendEmptyMessage(UPLOADPIC_FAIL);
                        }
                    }
                }else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(Object e) {
                myHandler.sendEmptyMessage(UPLOADPIC_FAIL);
            }
        });
    }

    /**
     * 修改用户头像
     * 
     * @param icon
     */
    private void modify_icon(final String icon) {
        PassportApi.modify_icon(icon, new ICallback<Void>() {

            @Override
            public void onSuccess(Void v) {
                // The obj of the success message is the icon URL that was just applied.
                myHandler.obtainMessage(UPLOADPIC_SUCCESS,icon).sendToTarget();
            }

            @Override
            public void onFailed(Object obj) {
                // Only failure strings starting with P00181 are passed on as the message obj;
                // every other failure sends an empty UPLOADPIC_FAIL.
                if (obj instanceof  String && ((String)obj).startsWith("P00181")) {
                    Message msg = Message.obtain();
                    msg.what = UPLOADPIC_FAIL;
                    msg.obj = obj;
                    myHandler.sendMessage(msg);
                }else {
                    myHandler.sendEmptyMessage(UPLOADPIC_FAIL);
                } 
            }
            
        });
    }
    /**
     * For {"code":"A00000","data":{"picurl":"u"}} this returns "u"; any other code, no data
     * object, or no picurl gives null.
     */
    public String parsePic(String jsonData) {
        if (jsonData == null || PsdkUtils.isEmpty(jsonData)) {
            return null;
        }
        String picUrl = null;
        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.has("code") && "A00000".equals(json.optString("code"))) {
                if (json.has("data")) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null && data.has("picurl")) {
                        picUrl = data.optString("picurl");
                    }
                }
            }
        } catch (JSONException e) {
            PassportLog.d(TAG, "parsePic:%s", e.getMessage());
            return null;
        }
        return picUrl;
    }
    public void setHandler(Handler handler) {
        myHandler = handler;
    }
}
