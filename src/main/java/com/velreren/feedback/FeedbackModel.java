/*
 * Submits a user feedback form as one multipart POST. postFeedback first builds the body: phone
 * and email are encrypted, each image path becomes a file part, and type/subType are packed into a
 * one-element JSON array. The auth cookie is fetched from the passport module during this build.
 * sendRequest then posts the body and maps the JSON reply onto the callback. Only a code of
 * "20001" counts as success; any other code, or an HTTP error, is a failure. A single eagerly
 * created instance is shared.
 */
package com.velreren.feedback;

import android.content.Context;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.baselib.crypto.CryptoUtils;
import com.velreren.baselib.util.JsonUtils;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.time.TimeUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.context.QyContext;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.net.postfile.MultipartBody;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;

public class FeedbackModel {

    private static FeedbackModel instance = new FeedbackModel();

    private FeedbackModel() {

    }

    public static FeedbackModel getInstance() {
        return instance;
    }

    public <V> void postFeedback(Context context, String entranceId, String productVersion, String type, String subType,
                                 String phone, String email, String content, ArrayList<String> paths, String attachedInfo, String feedbackLogPath, Callback<V> callback) {
        // The only call to sendRequest passes false, so feedback always goes to the HTTPS address
        // and the protocol header is never added.
        sendRequest(false, buildFeedbackBody(context, entranceId, productVersion, type, subType, phone, email, content, paths, attachedInfo, feedbackLogPath), callback);
    }

    private <V> void sendRequest(final boolean isHttp, final MultipartBody.Builder builder, final Callback<V> callback) {

        // A null body fails immediately without any network call. The callback must be non-null
        // here and in both response paths, because it is invoked without a check.
        if (builder == null) {
            callback.onFail(null);
            return;
        }

        String url = isHttp ? "http://service.example/feedbacks" : "https://service.example/feedbacks";
        Request<JSONObject> request = new Request.Builder<JSONObject>()
                .url(url)
                .method(Request.Method.POST)
                .connectTimeOut(50000)
                .maxRetry(0)
                .addHeader("user-agent", UserAgentUtils.getUserAgent())
                .setBody(builder.build())
                .build(JSONObject.class);

        if (isHttp) {
            DebugLog.d("FeedbackModel", "try http");
            // The header is added to the already-built request, and only for the plain-HTTP
            // variant.
            request.addHeader("protocol", "http");
        } else {
            DebugLog.d("FeedbackModel", "try https");
        }
        DebugLog.d("FeedbackModel", "postFeedback start: ", TimeUtils.getCurrentTime());
        request.sendRequest(new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DebugLog.d("FeedbackModel", "postFeedback onResponse:", response != null ? response.toString() : "", ", time = ", TimeUtils.getCurrentTime());
                // The code is compared as the string "20001". Both outcomes pass null to the
                // callback, so callers learn only pass or fail, never the server's message.
                if (!StringUtils2.isEqual("20001", JsonUtils.getString(response, "code"))) {
                    DebugLog.d("FeedbackModel", "postFeedback error!");
                    callback.onFail(null);
                } else {
                    DebugLog.d("FeedbackModel", "postFeedback success!");
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                DebugLog.d("FeedbackModel", "postFeedback onErrorResponse: isHttp = ", isHttp, ", e.getCause() = ", e.getCause(), ", e.getMessage() = ", e.getMessage(), ", time = ", TimeUtils.getCurrentTime());
                // The HttpException is only logged; the callback receives null, the same as a
                // rejected response.
                callback.onFail(null);
            }
        });
    }

    private MultipartBody.Builder buildFeedbackBody(Context context, String entranceId, String productVersion, String type, String subType, String phone,
                                                    String email, String content, ArrayList<String> paths, String attachedInfo, String feedbackLogPath) {

        // Only non-empty values are encrypted, and empty ones are sent as they are. The
        // isEncrypted parameter below is "true" regardless.
        if (!StringUtils2.isEmpty(phone)) {
            phone = CryptoUtils.encrypt(phone);
        }
        if (!StringUtils2.isEmpty(email)) {
            email = CryptoUtils.encrypt(email);
        }
        MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder();
        if (!StringUtils2.isEmptyCollection(paths)) {
            // Each path becomes an "images" part named after its file name. The file is not
            // checked for existence here.
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                multiPartBuilder.addFileInfo("images", file.getName(), file);
            }
        }

        JSONArray problems = new JSONArray();
        // If building the object throws, the error is printed and the array stays empty, but the
        // request is still sent.
        try {
            JSONObject problemJson = new JSONObject();
            problemJson.put("type", type);
            if (!StringUtils2.isEmpty(subType)) {
                problemJson.put("subType", subType);
            }
            problems.put(problemJson);
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
        }

        if (StringUtils2.isEmpty(problems.toString())) {
            return null;
        }
        // All parameters are added whether or not their values are null. getAuthCookie runs
        // synchronously at this point, inside the body build.
        multiPartBuilder.addParams("entranceId", entranceId)
                .addParams("problems", problems.toString())
                .addParams("productVersion", productVersion)
                .addParams("authCookie", getAuthCookie())
                .addParams("qyid", QyContext.getQiyiId(context))
                .addParams("isEncrypted", "true")
                .addParams("phone", phone)
                .addParams("email", email)
                .addParams("content", content)
                .addParams("feedbackLog", feedbackLogPath)
                .addParams("attachedInfo", attachedInfo);

        return multiPartBuilder;
    }

    private String getAuthCookie() {
        // A synchronous query to the passport module; its result is cast straight to String.
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_AUTHCOOKIE));
    }
}
