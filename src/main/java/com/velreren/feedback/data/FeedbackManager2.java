/*
 * Supplies the list of feedback categories, each with its FAQ entries, for the feedback screens.
 * getFeedbackTypes reads synchronously: the cached JSON from the last successful fetch, else a
 * bundled raw resource, parsed by parseFeedbackTypes and then trimmed by filterForRegion.
 * requestFeedbackTypes fetches the same JSON over HTTP and runs the same parse and filter. On a
 * non-empty result it caches the raw response for later reads and hands the list to
 * FeedbackCallback. A pair of timestamps in shared preferences lets hasNewUpdate tell whether a
 * fetch has caught up with the stored "this" value.
 */
package com.velreren.feedback.data;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.util.JsonUtils;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.feedback.config.FeedbackUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class FeedbackManager2 {

    /**
     * Receives the parsed, region-filtered types after a fetch; it is not called on HTTP errors or
     * when the response parses to no types.
     */
    public interface FeedbackCallback {
        void onLoaded(ArrayList<FeedbackType> types);
    }

    /**
     * Returns a new list on every call, empty for a null context. The cache wins whenever it holds
     * a non-empty string, so the raw resource is read only when nothing has been cached.
     */
    public static ArrayList<FeedbackType> getFeedbackTypes(Context context) {
        ArrayList<FeedbackType> rst = new ArrayList<>();

        if (context == null) {
            return rst;
        }

        // 读取缓存的配置
        String cfgInSp = SPBigStringFileFactory.getInstance(context).getKeyMergeFromSPSync(
                "sp_feedback_data",
                "",
                "default_sharePreference");
        if (TextUtils.isEmpty(cfgInSp)) {
            // 从raw资源读取
            String raw = FeedbackUtils.readRawResource("feedback", context);
            rst = parseFeedbackTypes(raw);
        } else {
            rst = parseFeedbackTypes(cfgInSp);
        }

        // 按地区过滤
        filterForRegion(rst);

        return rst;
    }

    /**
     * 拉取数据
     */
    public static void requestFeedbackTypes(final FeedbackCallback callback, final Context context) {

        // Without a context nothing is sent and the callback is never called.
        if (context == null) {
            return;
        }

        StringBuffer url = new StringBuffer("http://api.example/control/3.0/help_feedback"
                + "?series_id=3");

        // Common query parameters are appended to the base URL, and the body is requested as a
        // String, which onResponse casts back.
        String reqUrl = UrlAppendCommonParamTool.appendCommonParams(url, context, 3).toString();
        new Request.Builder<>()
                .url(reqUrl)
                .build(String.class)
                .sendRequest(new IHttpCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {

                        // An empty body leaves the cache, the timestamp and the callback
                        // untouched.
                        if (!StringUtils2.isEmpty(response)) {

                            // 解析，并保存
                            ArrayList<FeedbackType> parsedTypes = parseFeedbackTypes(response);

                            // 地域性选择一下
                            filterForRegion(parsedTypes);

                            // Only a result with at least one type after filtering replaces the
                            // cache, so a malformed or fully filtered response does not overwrite
                            // the previous config. The unfiltered response text is what gets
                            // stored, and getFeedbackTypes filters it again on each read.
                            if (!StringUtils2.isEmpty((Collection) parsedTypes)) {
                                //存到merge缓存
                                SPBigStringFileFactory.getInstance(context).addKeyAsync(
                                        "sp_feedback_data",
                                        response);
                                // Marks the fetched config as current, so hasNewUpdate returns
                                // false until the "this" timestamp changes.
                                saveUpdateTimestamp(context);

                                if (callback != null) {
                                    callback.onLoaded(parsedTypes);
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpException e) {
                        // Failures are only logged and no callback follows, so the caller keeps
                        // whatever getFeedbackTypes returned.
                        ExceptionUtils.printStackTrace(e);
                    }
                });
    }

    /**
     * 根据地区（是否在台湾），选择哪个类型的反馈选项在当前有效
     */
    private static void filterForRegion(ArrayList<FeedbackType> types) {
        // Outside Taiwan mode the list is left as is. In Taiwan mode it is changed in place: a
        // type stays only when twEffective is exactly "1". Type 20 also loses its zero-traffic
        // FAQs when FeedbackUtils.isVideoTransferInstalled() is true.
        if (ModeContext.isTaiwanMode()) {
            // Removal goes through the iterator so entries can be dropped while walking the list
            // without a ConcurrentModificationException.
            Iterator<FeedbackType> iterator = types.iterator();
            while (iterator.hasNext()) {
                FeedbackType type = iterator.next();
                if (!type.twEffective.equals("1")) {
                    // 不在台湾生效
                    iterator.remove();
                }
                if (type.typeId == 20) {
                    // 满足条件时移除《零流量传片》相关问题
                    if (FeedbackUtils.isVideoTransferInstalled()) {
                        removeZeroTrafficFaqs(type);
                    }
                }
            }
        }
    }

    /**
     * Drops in place each FAQ whose simplified question or traditional questionTw contains the
     * zero-traffic phrase; a null type or an empty FAQ list returns at once.
     */
    private static void removeZeroTrafficFaqs(FeedbackType type) {
        if (type == null || StringUtils2.isEmpty((Collection) type.faqs)) {
            return;
        }

        Iterator<FaqItem> iterator = type.faqs.iterator();
        while (iterator.hasNext()) {
            FaqItem item = iterator.next();
            // 移除 零流量传片
            if (StringUtils2.contains((CharSequence) item.question, (CharSequence) "零流量传片")
                    || StringUtils2.contains((CharSequence) item.questionTw, (CharSequence) "零流量傳片")) {
                iterator.remove();
            }
        }
    }

    /**
     * Expects {"result":{"types":[...]}}; a missing result or types key yields an empty list. A
     * type's faqs array fills its faqs list only when present and non-empty. Invalid JSON is
     * logged and whatever was added before the exception is returned, so callers never get null.
     */
    private static ArrayList<FeedbackType> parseFeedbackTypes(String raw) {
        ArrayList<FeedbackType> ret = new ArrayList<>();

        try {
            JSONObject root = new JSONObject(raw);
            if (root.has("result")) {
                JSONObject result = JsonUtils.getJSONObject(root, "result");
                if (result.has("types")) {
                    // 解析主要内容
                    JSONArray types = JsonUtils.getJSONArray(result, "types");
                    int typeSize = types.length();

                    for (int i = 0; i < typeSize; ++i) {
                        JSONObject typeObj = JsonUtils.getJSONObject(types, i);
                        FeedbackType item = new FeedbackType();
                        item.typeName = JsonUtils.getString(typeObj, "typename");
                        item.typeNameTw = JsonUtils.getString(typeObj, "typename_tw");
                        item.sceneHint = JsonUtils.getString(typeObj, "reserved_scene");
                        item.sceneHintTw = JsonUtils.getString(typeObj, "reserved_scene_tw");
                        item.contactHint = JsonUtils.getString(typeObj, "reserved_contact");
                        item.contactHintTw = JsonUtils.getString(typeObj, "reserved_contact_tw");
                        item.typeId = JsonUtils.getInt(typeObj, "help_type");
                        item.orderId = JsonUtils.getInt(typeObj, "type_order_id");
                        item.versionType = JsonUtils.getString(typeObj, "version_type");
                        item.platformType = JsonUtils.getString(typeObj, "platform_type");
                        item.twEffective = JsonUtils.getString(typeObj, "tw_effective");
                        JSONArray faqJson = JsonUtils.getJSONArray(typeObj, "faqs");
                        ArrayList<FaqItem> faqs = new ArrayList<>();
                        if (faqJson != null && faqJson.length() > 0) {
                            for (int j = 0; j < faqJson.length(); ++j) {
                                FaqItem faqItem = new FaqItem();
                                JSONObject faqObj = JsonUtils.getJSONObject(faqJson, j);
                                faqItem.id = JsonUtils.getInt(faqObj, "id");
                                faqItem.question = JsonUtils.getString(faqObj, "question");
                                faqItem.reservedScene = JsonUtils.getString(faqObj, "reserved_scene");
                                faqItem.reservedContact = JsonUtils.getString(faqObj, "reserved_contact");
                                faqItem.orderId = JsonUtils.getInt(faqObj, "order_id");
                                faqItem.questionTw = JsonUtils.getString(faqObj, "question_tw");
                                faqItem.reservedSceneTw = JsonUtils.getString(faqObj, "reserved_scene_tw");
                                faqItem.reservedContactTw = JsonUtils.getString(faqObj, "reserved_contact_tw");
                                faqItem.version = JsonUtils.getString(faqObj, "version");
                                faqItem.platform = JsonUtils.getString(faqObj, "platform");
                                faqItem.questionType = JsonUtils.getInt(faqObj, "question_type");
                                faqItem.selectedDefault = JsonUtils.getInt(faqObj, "selected_default");
                                // the names the detail list and the send check read
                                faqItem.title = faqItem.name = faqItem.question;
                                // The traditional-Chinese question and scene text are mirrored
                                // into subTypeTitle and subTypeHint alongside the simplified title
                                // and hint.
                                faqItem.subTypeTitle = faqItem.questionTw;
                                faqItem.hint = faqItem.reservedScene;
                                faqItem.subTypeHint = faqItem.reservedSceneTw;
                                faqs.add(faqItem);
                            }
                            // add to return
                            item.faqs.addAll(faqs);
                        }

                        // add to return
                        ret.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return ret;
    }

    /**
     * True only when a "this" timestamp is stored and differs from the one saved at the last
     * successful fetch; e.g. this=500 and last=0 gives true, and once saveUpdateTimestamp copies
     * 500 into last it gives false.
     */
    public static boolean hasNewUpdate(Context context) {

        long lastTimestamp = SharedPreferencesFactory.get(context, "sp_feedback_update_timestamp", 0L);
        long thisTimestamp = SharedPreferencesFactory.get(context, "sp_feedback_update_this_timestamp", 0L);

        if (thisTimestamp == 0L) {
            return false;
        }

        return lastTimestamp != thisTimestamp;
    }

    /**
     * Copies the current "this" timestamp into the last-seen key; when none is stored (0) nothing
     * is written, and hasNewUpdate stays false anyway.
     */
    private static void saveUpdateTimestamp(Context context) {
        long thisTimestamp = SharedPreferencesFactory.get(context, "sp_feedback_update_this_timestamp", 0L);

        if (thisTimestamp == 0L) {
            return;
        }

        SharedPreferencesFactory.set(context, "sp_feedback_update_timestamp", thisTimestamp);
    }
}
